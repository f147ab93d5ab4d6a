/*
 * Uses the same header-plus-items layout as Category, for SortModelInfo items. getItemCount is the
 * item count plus one for the category row.
 */
package com.evtemex.kf.bean.category;

import java.util.ArrayList;
import java.util.List;

public class CategoryInfo {
    private List<SortModelInfo> mCategoryItem = new ArrayList<SortModelInfo>();
    private String mCategoryName;

    public CategoryInfo(String mCategroyName) {
        this.mCategoryName = mCategroyName;
    }

    public String getmCategoryName() {
        return mCategoryName;
    }

    public void addItem(SortModelInfo pItemName) {
        mCategoryItem.add(pItemName);
    }

    /**
     * Position 0 yields this object, so callers must check the returned type. A position p above 0
     * reads item p-1.
     */
    public Object getItem(int pPosition) {
        return (pPosition == 0) ? this : mCategoryItem.get(pPosition - 1);
    }

    public int getItemCount() {
        return mCategoryItem.size() + 1;
    }

}

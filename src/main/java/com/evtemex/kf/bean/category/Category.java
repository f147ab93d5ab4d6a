/*
 * Groups SortModel items under a name for a flat list. Position 0 is the category itself, and
 * positions 1 to n are its items in insertion order.
 */
package com.evtemex.kf.bean.category;

import java.util.ArrayList;
import java.util.List;

public class Category {
    private List<SortModel> mCategoryItem = new ArrayList<SortModel>();
    private String mCategoryName;

    public Category(String mCategroyName) {
        this.mCategoryName = mCategroyName;
    }

    public String getmCategoryName() {
        return mCategoryName;
    }

    public void addItem(SortModel pItemName) {
        mCategoryItem.add(pItemName);
    }

    /**
     * With two items, getItem(1) and getItem(2) return them, while getItem(3) or a negative
     * position throws from ArrayList.get.
     */
    public Object getItem(int pPosition) {
        return (pPosition == 0) ? this : mCategoryItem.get(pPosition - 1);
    }

    public int getItemCount() {
        return mCategoryItem.size() + 1;
    }

}

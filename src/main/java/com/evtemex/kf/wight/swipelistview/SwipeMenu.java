/*
 * Holds the context and the ordered button list that a SwipeMenuCreator fills for one row. MenuRow
 * reads this list to build its buttons, and getMenuItems returns the list itself.
 */
package com.evtemex.kf.wight.swipelistview;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

/**
 * The menu items revealed behind one row of a SwipeMenuListView, in display order.
 */
public class SwipeMenu {

    private Context mContext;
    private List<SwipeMenuItem> mItems = new ArrayList<SwipeMenuItem>();

    public SwipeMenu(Context context) {
        mContext = context;
    }

    public Context getContext() {
        return mContext;
    }

    public void addMenuItem(SwipeMenuItem item) {
        mItems.add(item);
    }

    public List<SwipeMenuItem> getMenuItems() {
        return mItems;
    }
}

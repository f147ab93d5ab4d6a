/*
 * Callback that adds SwipeMenuItems to the menu of each newly built row.
 */
package com.evtemex.kf.wight.swipelistview;

/**
 * Fills the menu shown behind each row.
 */
public interface SwipeMenuCreator {

    void create(SwipeMenu menu);
}

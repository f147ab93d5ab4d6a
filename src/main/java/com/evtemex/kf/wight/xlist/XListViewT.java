/*
 * Subclass of XListView that turns both pull gestures off after every constructor and always
 * measures with a very large AT_MOST height, so a parent scroll view gets the full height of all
 * rows.
 */
package com.evtemex.kf.wight.xlist;

import android.content.Context;
import android.util.AttributeSet;

/**
 * XListView for lists placed inside a scrolling page: pull-to-refresh and load-more start off,
 * and the list measures to the height of all its rows.
 */
public class XListViewT extends XListView {

    public XListViewT(Context context) {
        super(context);
        init();
    }

    public XListViewT(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public XListViewT(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        setPullRefreshEnable(false);
        setPullLoadEnable(false);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // A MeasureSpec keeps its size in 30 bits beside two mode bits, so MAX_VALUE shifted right
        // by 2 is the largest size that fits. With AT_MOST and that bound, ListView measures every
        // row instead of only one.
        int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
        super.onMeasure(widthMeasureSpec, expandSpec);
    }
}

/*
 * Plain holder of one menu button's background drawable, icon resource id and width, which MenuRow
 * copies onto an ImageView.
 */
package com.evtemex.kf.wight.swipelistview;

import android.content.Context;
import android.graphics.drawable.Drawable;

/**
 * One button of a SwipeMenu: background, icon and width in pixels.
 */
public class SwipeMenuItem {

    private Drawable mBackground;
    /**
     * 0 means no icon, and MenuRow then sets no image.
     */
    private int mIcon;
    /**
     * Used as the button's layout width in pixels; it is 0 until set.
     */
    private int mWidth;

    public SwipeMenuItem(Context context) {
    }

    public void setBackground(Drawable background) {
        mBackground = background;
    }

    public Drawable getBackground() {
        return mBackground;
    }

    public void setIcon(int resId) {
        mIcon = resId;
    }

    public int getIcon() {
        return mIcon;
    }

    public void setWidth(int width) {
        mWidth = width;
    }

    public int getWidth() {
        return mWidth;
    }
}

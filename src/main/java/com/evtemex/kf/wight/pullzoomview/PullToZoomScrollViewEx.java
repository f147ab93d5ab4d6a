/*
 * The constructor builds the single scroll child: a vertical LinearLayout holding a FrameLayout
 * with the zoom view under the header view, then the content view. Each of the three is inflated
 * from its PullToZoomView attribute when set. onTouchEvent turns downward drags at scroll position
 * 0 into extra height on that FrameLayout. Release or cancel restores the resting height kept in
 * mHeaderHeight. onScrollChanged moves the zoom view for parallax, independently of the zoom.
 */
package com.evtemex.kf.wight.pullzoomview;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import com.evtemex.kf.R;

/**
 * ScrollView whose top part is a header (headerView layout) drawn over a zoom view (zoomView
 * layout), followed by the content (contentView layout). Pulling down at the top stretches the
 * header so the zoom view grows; releasing puts it back. With isHeaderParallax the zoom view
 * scrolls at half speed.
 */
public class PullToZoomScrollViewEx extends ScrollView {

    /**
     * Finger travel is divided by this before it is added to the header, so the header grows half
     * as far as the finger moves.
     */
    private static final float FRICTION = 2.0f;

    private FrameLayout mHeaderContainer;
    private View mZoomView;
    private View mHeaderView;
    private View mContentView;
    private boolean mParallax = true;

    /**
     * Resting header height; 0 until setHeaderLayoutParams or the first pull records it.
     */
    private int mHeaderHeight;
    /**
     * -1 means no position recorded; it is reset at the end of each gesture.
     */
    private float mLastY = -1;
    private boolean mZooming;

    public PullToZoomScrollViewEx(Context context) {
        this(context, null);
    }

    public PullToZoomScrollViewEx(Context context, AttributeSet attrs) {
        super(context, attrs);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        mHeaderContainer = new FrameLayout(context);
        root.addView(mHeaderContainer, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT));

        LayoutInflater inflater = LayoutInflater.from(context);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.PullToZoomView);
        int zoomRes = a.getResourceId(R.styleable.PullToZoomView_zoomView, 0);
        int headerRes = a.getResourceId(R.styleable.PullToZoomView_headerView, 0);
        int contentRes = a.getResourceId(R.styleable.PullToZoomView_contentView, 0);
        mParallax = a.getBoolean(R.styleable.PullToZoomView_isHeaderParallax, true);
        a.recycle();
        if (zoomRes != 0) {
            // The zoom view is added first and fills the frame, so the header added after it draws
            // on top.
            mZoomView = inflater.inflate(zoomRes, mHeaderContainer, false);
            mHeaderContainer.addView(mZoomView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                    FrameLayout.LayoutParams.MATCH_PARENT));
        }
        if (headerRes != 0) {
            mHeaderView = inflater.inflate(headerRes, mHeaderContainer, false);
            mHeaderContainer.addView(mHeaderView);
        }
        if (contentRes != 0) {
            mContentView = inflater.inflate(contentRes, root, false);
            root.addView(mContentView);
        }
        addView(root, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        // Stretches the content to fill the viewport when it is shorter than the screen.
        setFillViewport(true);
    }

    public View getZoomView() {
        return mZoomView;
    }

    public View getHeaderView() {
        return mHeaderView;
    }

    /** Sets the resting size of the header area (zoom view and header together). */
    public void setHeaderLayoutParams(LinearLayout.LayoutParams layoutParams) {
        mHeaderContainer.setLayoutParams(layoutParams);
        // WRAP_CONTENT and MATCH_PARENT are negative, so with those the first pull replaces this
        // value with the measured height.
        mHeaderHeight = layoutParams.height;
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if (mParallax && mZoomView != null) {
            // Moves the zoom view down by half the scroll distance; e.g. scrolled 100px, it shifts
            // 50px and seems to scroll at half speed.
            mZoomView.setTranslationY(t / 2f);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
        case MotionEvent.ACTION_DOWN:
            mLastY = ev.getY();
            break;
        case MotionEvent.ACTION_MOVE:
            // A move with no recorded position starts tracking here, giving dy 0 for this event.
            if (mLastY == -1) {
                mLastY = ev.getY();
            }
            float dy = ev.getY() - mLastY;
            mLastY = ev.getY();
            // Acts only at the very top, and only when pulling down or already zoomed, so pushing
            // back up while zoomed shrinks the header instead of scrolling.
            if (getScrollY() == 0 && (dy > 0 || mZooming)) {
                if (mHeaderHeight <= 0) {
                    mHeaderHeight = mHeaderContainer.getHeight();
                }
                LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) mHeaderContainer.getLayoutParams();
                // Grows by half the move and never drops below the resting height; e.g. resting
                // 300, current 300, dy 40 gives 320; then dy -60 gives max(300, 290) = 300, which
                // ends the zoom.
                int height = Math.max(mHeaderHeight, (int) (mHeaderContainer.getHeight() + dy / FRICTION));
                mZooming = height > mHeaderHeight;
                lp.height = height;
                mHeaderContainer.setLayoutParams(lp);
                if (mZooming) {
                    // Consumed while zoomed, so the ScrollView doesn't scroll at the same time.
                    return true;
                }
            }
            break;
        case MotionEvent.ACTION_UP:
        case MotionEvent.ACTION_CANCEL:
            mLastY = -1;
            if (mZooming) {
                mZooming = false;
                LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) mHeaderContainer.getLayoutParams();
                // Snaps straight back to the resting height with no animation, and the release is
                // consumed.
                lp.height = mHeaderHeight;
                mHeaderContainer.setLayoutParams(lp);
                return true;
            }
            break;
        }
        return super.onTouchEvent(ev);
    }
}

/*
 * Draws one extra header view over the list, placed by configureHeaderView after every layout and
 * scroll from the state the adapter reports for the first visible row. mHeaderVisible, set there,
 * is shared by two readers. dispatchDraw uses it to paint the header over the rows, and
 * onTouchEvent uses it to claim touches inside the header and toggle the top group on release. No
 * header appears until setAdapter receives an IphoneTreeHeaderAdapter and setHeaderView receives a
 * view.
 */
package com.evtemex.kf.wight;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;

/**
 * ExpandableListView that pins the header of the group at the top while its children scroll
 * under it; the next group pushes it up. The adapter decides per row whether the pinned header is
 * hidden (0), shown (1) or being pushed up (2), and fills it. Tapping the pinned header collapses
 * or expands its group.
 */
public class StikyExpandableListView extends ExpandableListView implements AbsListView.OnScrollListener {

    /**
     * Implemented by the adapter passed to setAdapter; the three constants are the values
     * getTreeHeaderState may return.
     */
    public interface IphoneTreeHeaderAdapter {
        int PINNED_HEADER_GONE = 0;
        int PINNED_HEADER_VISIBLE = 1;
        int PINNED_HEADER_PUSHED_UP = 2;

        int getTreeHeaderState(int groupPosition, int childPosition);

        void configureTreeHeader(View header, int groupPosition, int childPosition, int alpha);

        /**
         * Called after a header tap with 0 when the group was just collapsed and 1 when it was
         * just expanded.
         */
        void onHeadViewClick(int groupPosition, int status);

        int getHeadViewClickStatus(int groupPosition);
    }

    private IphoneTreeHeaderAdapter mAdapter;
    private View mHeaderView;
    private boolean mHeaderVisible;
    private boolean mHeaderTouched;

    public StikyExpandableListView(Context context) {
        super(context);
        // The list listens to its own scrolling so the header follows every scroll step; a later
        // setOnScrollListener from outside would replace this listener.
        super.setOnScrollListener(this);
    }

    public StikyExpandableListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        super.setOnScrollListener(this);
    }

    public StikyExpandableListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        super.setOnScrollListener(this);
    }

    @Override
    public void setAdapter(ExpandableListAdapter adapter) {
        super.setAdapter(adapter);
        // Any other adapter leaves mAdapter null, and configureHeaderView then never shows a
        // header.
        mAdapter = adapter instanceof IphoneTreeHeaderAdapter ? (IphoneTreeHeaderAdapter) adapter : null;
    }

    public void setHeaderView(View view) {
        mHeaderView = view;
        setFadingEdgeLength(0);
        requestLayout();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (mHeaderView != null) {
            // The header is never added as a child, so it is measured here by hand against the
            // list's own specs; configureHeaderView reads that measured size.
            measureChild(mHeaderView, widthMeasureSpec, heightMeasureSpec);
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        // Repositions the header after every layout, since its size and the first row may have
        // changed.
        configureHeaderView();
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        configureHeaderView();
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
    }

    private int topGroup() {
        // Group of the first visible flat position, which is the group whose header is pinned.
        return getPackedPositionGroup(getExpandableListPosition(getFirstVisiblePosition()));
    }

    private void configureHeaderView() {
        // Reset first, so any early return leaves the header neither drawn nor touchable.
        mHeaderVisible = false;
        if (mHeaderView == null || mAdapter == null || getChildCount() == 0) {
            return;
        }
        long packed = getExpandableListPosition(getFirstVisiblePosition());
        int group = getPackedPositionGroup(packed);
        int child = getPackedPositionChild(packed);
        // A packed position with no group gives a negative group, and then nothing is pinned.
        if (group < 0) {
            return;
        }
        int width = mHeaderView.getMeasuredWidth();
        int height = mHeaderView.getMeasuredHeight();
        switch (mAdapter.getTreeHeaderState(group, child)) {
        case IphoneTreeHeaderAdapter.PINNED_HEADER_VISIBLE:
            mAdapter.configureTreeHeader(mHeaderView, group, child, 255);
            mHeaderView.layout(0, 0, width, height);
            mHeaderVisible = true;
            break;
        case IphoneTreeHeaderAdapter.PINNED_HEADER_PUSHED_UP:
            // The first row's bottom is where the next group starts. When it is above the header's
            // bottom, the header moves up by the overlap and fades in proportion; e.g. height 60
            // and bottom 45 give y = -15 and alpha 255*45/60 = 191.
            int bottom = getChildAt(0).getBottom();
            int y = bottom < height ? bottom - height : 0;
            int alpha = bottom < height ? 255 * (height + y) / height : 255;
            mAdapter.configureTreeHeader(mHeaderView, group, child, alpha);
            mHeaderView.layout(0, y, width, height + y);
            mHeaderVisible = true;
            break;
        default:
            break;
        }
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        if (mHeaderVisible) {
            // Drawn after the rows so it covers them, at the position configureHeaderView laid
            // out.
            drawChild(canvas, mHeaderView, getDrawingTime());
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (mHeaderVisible) {
            // Compared with the header's current bottom, which is smaller while the header is
            // being pushed up.
            boolean inHeader = ev.getY() <= mHeaderView.getBottom();
            switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Remembered so the rest of the gesture goes to the header only when it started
                // there.
                mHeaderTouched = inHeader;
                if (inHeader) {
                    // Consuming DOWN keeps the list from starting a row press or scroll under the
                    // header.
                    return true;
                }
                break;
            case MotionEvent.ACTION_UP:
                // Toggles only when the finger both went down and came up inside the header;
                // lifting outside cancels.
                if (mHeaderTouched && inHeader) {
                    mHeaderTouched = false;
                    int group = topGroup();
                    if (isGroupExpanded(group)) {
                        collapseGroup(group);
                        mAdapter.onHeadViewClick(group, 0);
                    } else {
                        expandGroup(group);
                        mAdapter.onHeadViewClick(group, 1);
                    }
                    // Scrolls the list so the toggled group sits at the top.
                    setSelectedGroup(group);
                    return true;
                }
                mHeaderTouched = false;
                break;
            default:
                // Moves of a gesture that began on the header are swallowed, so the list doesn't
                // scroll under it.
                if (mHeaderTouched) {
                    return true;
                }
                break;
            }
        }
        return super.onTouchEvent(ev);
    }
}

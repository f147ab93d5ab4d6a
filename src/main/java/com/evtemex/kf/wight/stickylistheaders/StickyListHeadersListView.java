/*
 * Wraps a sectioned adapter so that every row starting a section carries its header view above the
 * item. After the children are drawn, it paints a copy of the top section's header over the list.
 * setAdapter installs the wrapping SectionAdapter, and both its getView and dispatchDraw rely on
 * isSectionStart, which compares the header ids of neighbouring positions. The pinned header view
 * is cached in mStickyHeader together with its id. It is rebuilt when the top section changes and
 * dropped when a new adapter is set or the data changes.
 */
package com.evtemex.kf.wight.stickylistheaders;

import android.content.Context;
import android.content.res.TypedArray;
import android.database.DataSetObserver;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.evtemex.kf.R;

/**
 * ListView for a StickyListHeadersAdapter. Each row shows its section header above it when it is
 * the first row of the section, and the header of the topmost section stays pinned at the top
 * (pushed up by the next one). Rows and positions are the adapter's own, with no extra rows.
 */
public class StickyListHeadersListView extends ListView {

    private StickyListHeadersAdapter mAdapter;
    /**
     * Only readAttrs can set this false, and the one-argument constructor skips readAttrs. When
     * false, no pinned header is drawn, but rows still show their own headers.
     */
    private boolean mHasStickyHeaders = true;
    private View mStickyHeader;
    /**
     * Header id the cached pinned view was built for; it means something only while mStickyHeader
     * is non-null.
     */
    private long mStickyHeaderId;

    public StickyListHeadersListView(Context context) {
        super(context);
    }

    public StickyListHeadersListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        readAttrs(context, attrs);
    }

    public StickyListHeadersListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        readAttrs(context, attrs);
    }

    private void readAttrs(Context context, AttributeSet attrs) {
        // Reads hasStickyHeaders from the layout, falling back to the theme's
        // stickyListHeadersListViewStyle, and defaults to true.
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.StickyListHeadersListView,
                R.attr.stickyListHeadersListViewStyle, 0);
        mHasStickyHeaders = a.getBoolean(R.styleable.StickyListHeadersListView_hasStickyHeaders, true);
        a.recycle();
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        // The cached pinned header belonged to the old adapter's sections, so it must be rebuilt.
        mStickyHeader = null;
        if (adapter instanceof StickyListHeadersAdapter) {
            mAdapter = (StickyListHeadersAdapter) adapter;
            super.setAdapter(new SectionAdapter(mAdapter));
        } else {
            // Any other adapter is used unwrapped, and a null mAdapter turns off the pinned header
            // in dispatchDraw.
            mAdapter = null;
            super.setAdapter(adapter);
        }
    }

    private boolean isSectionStart(int position) {
        // Example: header ids 5, 5, 7 give true for positions 0 and 2 and false for 1. Needs a
        // non-null mAdapter and a position inside its count.
        return position == 0 || mAdapter.getHeaderId(position) != mAdapter.getHeaderId(position - 1);
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        // Children are drawn first so the pinned header is painted over them.
        super.dispatchDraw(canvas);
        if (!mHasStickyHeaders || mAdapter == null || getChildCount() == 0 || mAdapter.getCount() == 0) {
            return;
        }
        int first = getFirstVisiblePosition();
        // Guards against a stale first position left over after the data shrank and before the
        // next layout.
        if (first >= mAdapter.getCount()) {
            return;
        }
        long id = mAdapter.getHeaderId(first);
        // Rebuilds only when the top section changes; passing the old view as convertView lets the
        // adapter reuse it.
        if (mStickyHeader == null || id != mStickyHeaderId) {
            mStickyHeader = mAdapter.getHeaderView(first, mStickyHeader, this);
            mStickyHeaderId = id;
            // The view is never attached, so it is measured to the content width with free height
            // and laid out at the origin, then positioned by translating the canvas.
            int width = getWidth() - getPaddingLeft() - getPaddingRight();
            mStickyHeader.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
            mStickyHeader.layout(0, 0, width, mStickyHeader.getMeasuredHeight());
        }
        int headerHeight = mStickyHeader.getMeasuredHeight();
        int top = getPaddingTop();
        // The next section's header pushes the pinned one up as it arrives.
        if (getChildCount() > 1 && first + 1 < mAdapter.getCount() && isSectionStart(first + 1)) {
            // Child 1 is the row at first + 1. Example: header height 40, top padding 0, nextTop
            // 25 gives top -15, so the pinned header's bottom meets the incoming row.
            int nextTop = getChildAt(1).getTop();
            if (nextTop < top + headerHeight) {
                top = nextTop - headerHeight;
            }
        }
        canvas.save();
        // Clips to the area inside the side and top padding, so a header pushed above the top
        // padding is cut off.
        canvas.clipRect(getPaddingLeft(), getPaddingTop(), getWidth() - getPaddingRight(), getHeight());
        canvas.translate(getPaddingLeft(), top);
        mStickyHeader.draw(canvas);
        canvas.restore();
    }

    /** One row: the section header (first row of a section only) above the item view. */
    private static class SectionRow extends LinearLayout {
        View header;
        View item;

        SectionRow(Context context) {
            super(context);
            setOrientation(VERTICAL);
        }

        void bind(View header, boolean showHeader, View item) {
            this.header = header;
            this.item = item;
            removeAllViews();
            if (showHeader) {
                addView(header);
            }
            addView(item);
        }
    }

    private class SectionAdapter extends BaseAdapter {
        private final StickyListHeadersAdapter delegate;

        SectionAdapter(StickyListHeadersAdapter delegate) {
            this.delegate = delegate;
            delegate.registerDataSetObserver(new DataSetObserver() {
                @Override
                public void onChanged() {
                    // Section ids may have changed, so the cached pinned header is dropped.
                    mStickyHeader = null;
                    notifyDataSetChanged();
                }

                @Override
                public void onInvalidated() {
                    mStickyHeader = null;
                    notifyDataSetInvalidated();
                }
            });
        }

        @Override
        public int getCount() {
            return delegate.getCount();
        }

        @Override
        public Object getItem(int position) {
            return delegate.getItem(position);
        }

        @Override
        public long getItemId(int position) {
            return delegate.getItemId(position);
        }

        @Override
        public boolean hasStableIds() {
            return delegate.hasStableIds();
        }

        @Override
        public int getViewTypeCount() {
            return delegate.getViewTypeCount();
        }

        @Override
        public int getItemViewType(int position) {
            return delegate.getItemViewType(position);
        }

        @Override
        public boolean isEnabled(int position) {
            return delegate.isEnabled(position);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Reuses the row and hands the delegate that row's previous item and header as convert
            // views. Because the delegate's own view types are reported, a recycled row matches
            // the type.
            SectionRow row = convertView instanceof SectionRow ? (SectionRow) convertView : new SectionRow(getContext());
            View item = delegate.getView(position, row.item, row);
            boolean showHeader = isSectionStart(position);
            // A row that does not start a section keeps its old header view only as a reuse
            // candidate; bind does not add it.
            View header = row.header;
            if (showHeader) {
                header = delegate.getHeaderView(position, row.header, row);
            }
            row.bind(header, showHeader, item);
            return row;
        }
    }
}

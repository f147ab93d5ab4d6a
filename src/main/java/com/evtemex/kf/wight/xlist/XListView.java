/*
 * Adds a header row whose height follows the pull distance and a footer row showing either the
 * load-more hint or a progress bar. onTouchEvent grows the header while the list is at its top and
 * accumulates upward pulls at its bottom. On release it either starts a refresh, which holds the
 * header at its content height, or starts a load, then calls the listener. mRefreshing and
 * mLoading block new starts until stopRefresh and stopLoadMore clear them, and updateHeader and
 * updateFooter redraw the hints from these flags.
 */
package com.evtemex.kf.wight.xlist;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.evtemex.kf.R;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * ListView with pull-to-refresh and load-more. The refresh header is always row 0 (it has no
 * height until pulled), and the load-more footer is the last row. Pulling the header past its own
 * height and releasing calls onRefresh; tapping the footer, pulling it up or scrolling to it calls
 * onLoadMore. finishRefresh ends both.
 */
public class XListView extends ListView implements AbsListView.OnScrollListener {

    public interface IXListViewListener {
        void onRefresh();

        void onLoadMore();
    }

    /** A page shorter than this is taken as the last one, so the footer is hidden. */
    private static final int PAGE_SIZE = 10;
    /**
     * Finger movement is divided by this, so a 90 px move grows the header by 50 px.
     */
    private static final float OFFSET_RADIO = 1.8f;
    /**
     * Pull-up distance, after the divisor, that arms load-more for release; converted to pixels
     * with dp().
     */
    private static final int PULL_LOAD_MORE_DELTA = 50; // dp

    private IXListViewListener mListener;
    private ScrollView mParentScrollView;

    private LinearLayout mHeaderView;
    private View mHeaderContent;
    private ImageView mHeaderArrow;
    private View mHeaderProgress;
    private TextView mHeaderHint;
    private TextView mHeaderTime;
    /**
     * Cached measured height of the header content; it stays 0 until headerContentHeight first
     * measures it.
     */
    private int mHeaderContentHeight;

    private LinearLayout mFooterView;
    private View mFooterContent;
    private View mFooterProgress;
    private TextView mFooterHint;
    /**
     * footerActive requires this, so no load can start before setAdapter adds the footer.
     */
    private boolean mFooterAdded;

    private boolean mEnablePullRefresh = true;
    private boolean mEnablePullLoad = true;
    private boolean mFooterShown = true;
    private boolean mRefreshing;
    private boolean mLoading;

    /**
     * -1 marks that no gesture is in progress; up and cancel reset it.
     */
    private float mLastY = -1;
    /**
     * Accumulated upward pull at the bottom of the list, in divided pixels.
     */
    private float mPullUp;

    public XListView(Context context) {
        super(context);
        initView(context);
    }

    public XListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public XListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView(context);
    }

    private void initView(Context context) {
        // The list is its own scroll listener, which onScrollStateChanged depends on.
        super.setOnScrollListener(this);
        LayoutInflater inflater = LayoutInflater.from(context);

        mHeaderView = new LinearLayout(context);
        mHeaderView.setOrientation(LinearLayout.VERTICAL);
        // Bottom gravity keeps the content against the header's lower edge, so its lower part
        // appears first as the header grows from height 0.
        mHeaderView.setGravity(Gravity.BOTTOM);
        mHeaderView.setLayoutParams(new AbsListView.LayoutParams(LayoutParams.MATCH_PARENT, 0));
        mHeaderContent = inflater.inflate(R.layout.xlistview_header, mHeaderView, false);
        mHeaderView.addView(mHeaderContent);
        mHeaderArrow = (ImageView) mHeaderContent.findViewById(R.id.xlistview_header_arrow);
        mHeaderProgress = mHeaderContent.findViewById(R.id.xlistview_header_progressbar);
        mHeaderHint = (TextView) mHeaderContent.findViewById(R.id.xlistview_header_hint_textview);
        mHeaderTime = (TextView) mHeaderContent.findViewById(R.id.xlistview_header_time);
        mHeaderTime.setText(now());
        mHeaderContent.setVisibility(INVISIBLE);
        // Added as a non-selectable row 0 before any header the caller adds.
        addHeaderView(mHeaderView, null, false);

        mFooterView = new LinearLayout(context);
        mFooterView.setOrientation(LinearLayout.VERTICAL);
        mFooterContent = inflater.inflate(R.layout.xlistview_footer, mFooterView, false);
        mFooterView.addView(mFooterContent);
        mFooterProgress = mFooterContent.findViewById(R.id.xlistview_footer_progressbar);
        mFooterHint = (TextView) mFooterContent.findViewById(R.id.xlistview_footer_hint_textview);
        // A tap on the footer goes through the same guards in startLoadMore.
        mFooterContent.findViewById(R.id.xlistview_footer_content).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                startLoadMore();
            }
        });
        updateHeader();
        updateFooter();
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        // The footer is added once, here, so it stays after any header views the caller added.
        if (!mFooterAdded) {
            addFooterView(mFooterView, null, false);
            mFooterAdded = true;
            // Re-applies the footer state now that footerActive can be true.
            updateFooter();
        }
        super.setAdapter(adapter);
    }

    public void setXListViewListener(IXListViewListener listener) {
        mListener = listener;
    }

    public void setPullRefreshEnable(boolean enable) {
        mEnablePullRefresh = enable;
        // Collapses the header unless a refresh is running; stopRefresh collapses it later.
        if (!enable && !mRefreshing) {
            setHeaderHeight(0);
        }
    }

    public void setPullLoadEnable(boolean enable) {
        mEnablePullLoad = enable;
        updateFooter();
    }

    /** Shows the footer only when count rows make at least one full page. */
    public void isShowFooterView(int count) {
        // Example: 7 rows hide the footer and 10 show it; a hidden footer also blocks load-more.
        mFooterShown = count >= PAGE_SIZE;
        updateFooter();
    }

    public void showFooter() {
        mFooterShown = true;
        updateFooter();
    }

    public void hideFooter() {
        mFooterShown = false;
        updateFooter();
    }

    public void stopRefresh() {
        if (mRefreshing) {
            mRefreshing = false;
            // The time label changes only when a refresh actually ran.
            mHeaderTime.setText(now());
        }
        // Also collapses a partly pulled header that never started a refresh.
        setHeaderHeight(0);
    }

    public void stopLoadMore() {
        mLoading = false;
        updateFooter();
    }

    public void finishRefresh() {
        stopRefresh();
        stopLoadMore();
    }

    /** The list then measures to the height of all its rows and scrolls with that parent. */
    public void setParentScrollView(ScrollView parentScrollView) {
        mParentScrollView = parentScrollView;
        requestLayout();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (mParentScrollView != null) {
            // A very large AT_MOST height lets ListView measure every row, so the list becomes as
            // tall as its content; the shift keeps the value within a measure spec's size bits.
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // If no down event was seen, the first event seeds mLastY so that its delta is zero.
        if (mLastY == -1) {
            mLastY = ev.getRawY();
        }
        switch (ev.getActionMasked()) {
        case MotionEvent.ACTION_DOWN:
            mLastY = ev.getRawY();
            mPullUp = 0;
            break;
        case MotionEvent.ACTION_MOVE:
            float deltaY = ev.getRawY() - mLastY;
            mLastY = ev.getRawY();
            int headerHeight = mHeaderView.getLayoutParams().height;
            // Changes the header only at the top of the list, and once it has height an upward
            // move shrinks it too. setSelection(0) keeps row 0 in view while its height changes.
            if (mEnablePullRefresh && !mRefreshing && getFirstVisiblePosition() == 0
                    && (headerHeight > 0 || deltaY > 0)) {
                setHeaderHeight((int) (headerHeight + deltaY / OFFSET_RADIO));
                setSelection(0);
            } else if (footerActive() && !mLoading && deltaY < 0
                    && getLastVisiblePosition() == getCount() - 1) {
                mPullUp -= deltaY / OFFSET_RADIO;
                mFooterHint.setText(mPullUp > dp(PULL_LOAD_MORE_DELTA)
                        ? R.string.xlistview_footer_hint_ready : R.string.xlistview_footer_hint_normal);
            }
            break;
        case MotionEvent.ACTION_UP:
        case MotionEvent.ACTION_CANCEL:
            mLastY = -1;
            // On release, a pulled header starts a refresh if it is taller than its content and
            // collapses otherwise; during a refresh it keeps its height.
            if (!mRefreshing && mHeaderView.getLayoutParams().height > 0) {
                if (mEnablePullRefresh && mHeaderView.getLayoutParams().height > headerContentHeight()) {
                    startRefresh();
                } else {
                    setHeaderHeight(0);
                }
            }
            if (mPullUp > dp(PULL_LOAD_MORE_DELTA)) {
                startLoadMore();
            } else {
                // Resets a ready hint left by a pull that fell short.
                updateFooter();
            }
            mPullUp = 0;
            break;
        }
        // The event is always passed on, so the list still scrolls during pulls.
        return super.onTouchEvent(ev);
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // A scroll that comes to rest with the footer showing loads the next page.
        if (scrollState == SCROLL_STATE_IDLE && getLastVisiblePosition() == getCount() - 1) {
            // getCount includes the header and footer rows; the guards in startLoadMore drop
            // repeats.
            startLoadMore();
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
    }

    private void startRefresh() {
        mRefreshing = true;
        // mRefreshing is set first, so the updateHeader call inside setHeaderHeight already shows
        // the progress bar and the loading hint.
        setHeaderHeight(headerContentHeight());
        if (mListener != null) {
            mListener.onRefresh();
        }
    }

    private void startLoadMore() {
        // Refuses while the footer is hidden, disabled or not yet added, or while a load or
        // refresh runs, so onLoadMore fires once until stopLoadMore.
        if (!footerActive() || mLoading || mRefreshing) {
            return;
        }
        // Set before updateFooter so that the footer switches to the progress bar.
        mLoading = true;
        updateFooter();
        if (mListener != null) {
            mListener.onLoadMore();
        }
    }

    private boolean footerActive() {
        return mEnablePullLoad && mFooterShown && mFooterAdded;
    }

    private void setHeaderHeight(int height) {
        AbsListView.LayoutParams lp = (AbsListView.LayoutParams) mHeaderView.getLayoutParams();
        // Negative heights from an upward drag clamp to 0.
        lp.height = Math.max(height, 0);
        mHeaderView.setLayoutParams(lp);
        // The header's texts are hidden while it has no height.
        mHeaderContent.setVisibility(lp.height > 0 ? VISIBLE : INVISIBLE);
        updateHeader();
    }

    private void updateHeader() {
        // Ready means pulled past the full content height; the arrow turns 180 degrees to show
        // that release will refresh.
        boolean ready = mHeaderView.getLayoutParams().height > headerContentHeight();
        mHeaderArrow.setVisibility(mRefreshing ? INVISIBLE : VISIBLE);
        mHeaderArrow.setRotation(ready ? 180 : 0);
        mHeaderProgress.setVisibility(mRefreshing ? VISIBLE : INVISIBLE);
        if (mRefreshing) {
            mHeaderHint.setText(R.string.xlistview_header_hint_loading);
        } else {
            mHeaderHint.setText(ready ? R.string.xlistview_header_hint_ready : R.string.xlistview_header_hint_normal);
        }
    }

    private void updateFooter() {
        mFooterContent.setVisibility(footerActive() ? VISIBLE : GONE);
        mFooterProgress.setVisibility(mLoading ? VISIBLE : GONE);
        mFooterHint.setVisibility(mLoading ? INVISIBLE : VISIBLE);
        // Always resets to the normal hint; only onTouchEvent sets the ready text.
        mFooterHint.setText(R.string.xlistview_footer_hint_normal);
    }

    private int headerContentHeight() {
        // Measured once and cached; before layout the list width is unknown, so the content is
        // measured with an unspecified width.
        if (mHeaderContentHeight == 0) {
            int widthSpec = getWidth() > 0
                    ? MeasureSpec.makeMeasureSpec(getWidth(), MeasureSpec.EXACTLY)
                    : MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
            mHeaderContent.measure(widthSpec, MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
            mHeaderContentHeight = mHeaderContent.getMeasuredHeight();
        }
        return mHeaderContentHeight;
    }

    private float dp(int value) {
        // Converts dp to pixels with the screen density; for example, 50 dp is 100 px at density
        // 2.
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }

    private static String now() {
        // Current local date and time for the header's last-updated label.
        return new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault()).format(new Date());
    }
}

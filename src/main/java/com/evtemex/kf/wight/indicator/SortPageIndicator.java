/*
 * setViewPager takes over the pager's page-change listener and builds one equal-width TextView tab
 * per adapter page. Tapping a tab moves the pager. The pager's onPageSelected calls
 * setCurrentItem, which recolours the tabs and records mSelectedIndex for dispatchDraw to
 * underline. Because the pager keeps only this listener, other code receives page events through
 * setOnPageChangeListener here, which forwards all three callbacks. notifyDataSetChanged must be
 * called again whenever the pages change, and only after setViewPager.
 */
package com.evtemex.kf.wight.indicator;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evtemex.kf.R;

/**
 * Row of tabs, one per page of a ViewPager, titled with the adapter's page titles. The current
 * page's tab is highlighted and underlined; tapping a tab shows its page. Page changes are passed
 * on to the listener set with setOnPageChangeListener.
 */
public class SortPageIndicator extends LinearLayout implements ViewPager.OnPageChangeListener {

    private ViewPager mViewPager;
    private ViewPager.OnPageChangeListener mListener;
    private int mSelectedIndex;
    private int mSelectedColor;
    private int mNormalColor;
    private Paint mLinePaint;
    private int mLineHeight;

    public SortPageIndicator(Context context) {
        super(context);
        init();
    }

    public SortPageIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        setOrientation(HORIZONTAL);
        mSelectedColor = getResources().getColor(R.color.vpi_text_selected);
        mNormalColor = getResources().getColor(R.color.vpi_text_unselected);
        mLinePaint = new Paint();
        mLinePaint.setColor(mSelectedColor);
        // 2dp underline thickness converted to pixels and truncated.
        mLineHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 2, getResources().getDisplayMetrics());
    }

    public void setViewPager(ViewPager viewPager) {
        mViewPager = viewPager;
        // Replaces any listener already on the pager; those events now arrive only through
        // mListener.
        viewPager.setOnPageChangeListener(this);
        notifyDataSetChanged();
    }

    public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
        mListener = listener;
    }

    public void notifyDataSetChanged() {
        // Rebuilds all tabs from scratch, so the titles and count match the adapter at the time of
        // the call.
        removeAllViews();
        PagerAdapter adapter = mViewPager.getAdapter();
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10, getResources().getDisplayMetrics());
        for (int i = 0; i < adapter.getCount(); i++) {
            TextView tab = new TextView(getContext());
            tab.setGravity(Gravity.CENTER);
            tab.setPadding(0, padding, 0, padding);
            tab.setText(adapter.getPageTitle(i));
            final int index = i;
            tab.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    mViewPager.setCurrentItem(index);
                }
            });
            // Zero width with weight 1 splits the row evenly; e.g. 4 pages on a 400px row give
            // 100px tabs.
            addView(tab, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
        }
        // Marks the pager's current page, which also sets where the underline is drawn.
        setCurrentItem(mViewPager.getCurrentItem());
    }

    public void setCurrentItem(int item) {
        mSelectedIndex = item;
        // Text colour and selected state change together; the selected state also lets state-list
        // backgrounds react.
        for (int i = 0; i < getChildCount(); i++) {
            TextView tab = (TextView) getChildAt(i);
            tab.setSelected(i == item);
            tab.setTextColor(i == item ? mSelectedColor : mNormalColor);
        }
        // Redraws so dispatchDraw moves the underline to the new tab.
        invalidate();
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        // An index past the last tab, e.g. before any tabs exist, draws no line.
        if (mSelectedIndex < getChildCount()) {
            View tab = getChildAt(mSelectedIndex);
            // Spans the selected tab's left and right edges along the bottom mLineHeight pixels of
            // the row, over the tabs.
            canvas.drawRect(tab.getLeft(), getHeight() - mLineHeight, tab.getRight(), getHeight(), mLinePaint);
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        if (mListener != null) {
            mListener.onPageScrolled(position, positionOffset, positionOffsetPixels);
        }
    }

    @Override
    public void onPageSelected(int position) {
        // Updates the tabs before notifying, so the listener sees the new selection already shown.
        setCurrentItem(position);
        if (mListener != null) {
            mListener.onPageSelected(position);
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        if (mListener != null) {
            mListener.onPageScrollStateChanged(state);
        }
    }
}

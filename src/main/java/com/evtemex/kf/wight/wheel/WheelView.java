/*
 * Draws up to seven adapter items around mCurrentItem, shifted by mScrollOffset during a drag and
 * faded with distance from the centre. onTouchEvent adds the drag distance to mScrollOffset and
 * turns each half item of it into a step through setCurrentItem. setCurrentItem wraps or clamps
 * the index and notifies the listeners. Release resets the offset so the current item snaps back
 * to the centre row.
 */
package com.evtemex.kf.wight.wheel;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import com.evtemex.kf.R;
import com.evtemex.kf.wight.wheel.adapters.NumericWheelAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Vertical wheel showing five items with the current one in the middle. Dragging moves it item by
 * item, and a tap on an item above or below selects that item. A cyclic wheel wraps around at both
 * ends. Every change of the current item is reported to the changing listeners.
 */
public class WheelView extends View {

    /**
     * Sets the measured height. onDraw goes one item further on each side (half is 3, giving seven
     * items) so that items slide in during a drag.
     */
    private static final int VISIBLE_ITEMS = 5;

    private NumericWheelAdapter mAdapter;
    /**
     * Index into the adapter, not the shown value; setCurrentItem keeps it within 0 to count - 1.
     */
    private int mCurrentItem;
    private boolean mCyclic;
    private List<OnWheelChangedListener> mChangingListeners = new ArrayList<OnWheelChangedListener>();

    private Paint mTextPaint;
    private int mItemHeight;
    private Drawable mBackground;
    private Drawable mCenter;

    private float mLastY;
    private float mDownY;
    /**
     * Pixel shift of the drawn items during a drag, held within about half an item either way
     * except at an end of a non-cyclic wheel.
     */
    private float mScrollOffset;
    private int mTouchSlop;

    public WheelView(Context context) {
        super(context);
        init(context);
    }

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public WheelView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    private void init(Context context) {
        float textSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 18, getResources().getDisplayMetrics());
        mTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mTextPaint.setTextSize(textSize);
        mTextPaint.setTextAlign(Paint.Align.CENTER);
        // Row height is twice the text size; for example, 36 px text gives 72 px rows.
        mItemHeight = (int) (textSize * 2);
        mBackground = getResources().getDrawable(R.drawable.wheel_bg);
        mCenter = getResources().getDrawable(R.drawable.wheel_val);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setViewAdapter(NumericWheelAdapter adapter) {
        mAdapter = adapter;
        // mCurrentItem is kept as it is, not re-clamped to the new count.
        invalidate();
    }

    public void setCyclic(boolean cyclic) {
        mCyclic = cyclic;
        invalidate();
    }

    public void addChangingListener(OnWheelChangedListener listener) {
        mChangingListeners.add(listener);
    }

    public int getCurrentItem() {
        return mCurrentItem;
    }

    public void setCurrentItem(int index) {
        // With no adapter or no items the call is ignored and the index is left unchanged.
        int count = itemsCount();
        if (count == 0) {
            return;
        }
        if (mCyclic) {
            // The double modulo wraps negative values too: with count 12, -1 gives 11 and 12 gives
            // 0. The non-cyclic branch clamps -1 to 0 and 12 to 11 instead.
            index = ((index % count) + count) % count;
        } else {
            index = Math.max(0, Math.min(index, count - 1));
        }
        // Listeners hear only real changes, and only after mCurrentItem is updated, so
        // getCurrentItem already returns the new value inside onChanged.
        if (index != mCurrentItem) {
            int old = mCurrentItem;
            mCurrentItem = index;
            for (OnWheelChangedListener listener : mChangingListeners) {
                listener.onChanged(this, old, index);
            }
        }
        invalidate();
    }

    private int itemsCount() {
        return mAdapter == null ? 0 : mAdapter.getItemsCount();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Room for four digits plus one item height of margin.
        int width = (int) mTextPaint.measureText("0000") + mItemHeight;
        int height = mItemHeight * VISIBLE_ITEMS + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Top of the middle row, where the current item and the wheel_val highlight sit.
        int centerTop = (getHeight() - mItemHeight) / 2;
        mBackground.setBounds(0, 0, getWidth(), getHeight());
        mBackground.draw(canvas);
        mCenter.setBounds(0, centerTop, getWidth(), centerTop + mItemHeight);
        mCenter.draw(canvas);

        int count = itemsCount();
        if (count == 0) {
            return;
        }
        Paint.FontMetrics fm = mTextPaint.getFontMetrics();
        // Ascent is negative, so half of (row height - ascent - descent) below the row top is the
        // baseline of text centred in the row.
        float baseline = centerTop + (mItemHeight - fm.ascent - fm.descent) / 2 + mScrollOffset;
        int half = VISIBLE_ITEMS / 2 + 1;
        for (int i = -half; i <= half; i++) {
            int index = mCurrentItem + i;
            if (mCyclic) {
                index = ((index % count) + count) % count;
            } else if (index < 0 || index >= count) {
                continue;
            }
            // Distance from the centre in units of four rows; at rest, items 1, 2 and 3 rows away
            // get alpha 255 times 0.75, 0.5 and 0.25.
            float distance = Math.abs(i * mItemHeight + mScrollOffset) / (mItemHeight * (half + 1));
            // setColor also resets alpha, so setAlpha has to follow it.
            mTextPaint.setColor(i == 0 ? 0xFF000000 : 0xFF888888);
            mTextPaint.setAlpha((int) (255 * Math.max(0f, 1f - distance)));
            canvas.drawText(mAdapter.getItemText(index), getWidth() / 2f, baseline + i * mItemHeight, mTextPaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled() || itemsCount() == 0) {
            return false;
        }
        switch (event.getAction()) {
        case MotionEvent.ACTION_DOWN:
            // Stops a scrolling parent from taking the vertical drag away from the wheel.
            mLastY = mDownY = event.getY();
            if (getParent() != null) {
                getParent().requestDisallowInterceptTouchEvent(true);
            }
            break;
        case MotionEvent.ACTION_MOVE:
            mScrollOffset += event.getY() - mLastY;
            mLastY = event.getY();
            // Dragging down shows earlier items, dragging up later ones.
            while (mScrollOffset > mItemHeight / 2f && (mCyclic || mCurrentItem > 0)) {
                mScrollOffset -= mItemHeight;
                setCurrentItem(mCurrentItem - 1);
            }
            while (mScrollOffset < -mItemHeight / 2f && (mCyclic || mCurrentItem < itemsCount() - 1)) {
                mScrollOffset += mItemHeight;
                setCurrentItem(mCurrentItem + 1);
            }
            invalidate();
            break;
        case MotionEvent.ACTION_UP:
            // A tap that moved less than the touch slop selects the row under the finger. With the
            // centre row top at 144 and rows of 72, y 230 gives floor(86/72) = 1 and y 100 gives
            // -1.
            if (Math.abs(event.getY() - mDownY) < mTouchSlop) {
                int centerTop = (getHeight() - mItemHeight) / 2;
                int delta = (int) Math.floor((event.getY() - centerTop) / mItemHeight);
                setCurrentItem(mCurrentItem + delta);
            }
            // Dropping the partial offset snaps the current item back to the centre.
            mScrollOffset = 0;
            invalidate();
            break;
        case MotionEvent.ACTION_CANCEL:
            mScrollOffset = 0;
            invalidate();
            break;
        }
        // Claims the whole gesture while the wheel is enabled and has items.
        return true;
    }
}

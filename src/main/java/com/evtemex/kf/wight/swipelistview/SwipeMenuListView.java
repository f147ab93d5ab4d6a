/*
 * Wraps any adapter so that each row is a MenuRow holding the adapter's view next to a hidden
 * strip of menu buttons, and tracks one open row in mOpenPosition. Touch handling records where a
 * gesture starts. Once a move is clearly horizontal, it opens the touched row on a leftward move,
 * or closes it on a rightward move if it was the open row, then cancels the list's own handling of
 * the gesture. setOpenPosition shows or hides the strip on every visible row, and MenuRow.bind
 * applies the same rule to recycled rows.
 */
package com.evtemex.kf.wight.swipelistview;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;

/**
 * ListView whose rows reveal a menu built by a SwipeMenuCreator. A swipe to the left (or a long
 * press) opens the row's menu, a swipe to the right closes it. Tapping a menu button closes the
 * menu and calls OnMenuItemClickListener with the row position and the button index.
 */
public class SwipeMenuListView extends ListView {

    /**
     * Receives the row's adapter position, that row's own menu, and the index of the tapped button
     * in menu order.
     */
    public interface OnMenuItemClickListener {
        void onMenuItemClick(int position, SwipeMenu menu, int index);
    }

    private SwipeMenuCreator mMenuCreator;
    private OnMenuItemClickListener mOnMenuItemClickListener;
    /**
     * Adapter position of the row whose menu is showing, or INVALID_POSITION when none is; at most
     * one row is open.
     */
    private int mOpenPosition = INVALID_POSITION;

    private int mTouchSlop;
    private float mDownX;
    private float mDownY;
    /**
     * Position under the last down event, or INVALID_POSITION when it hit no row, in which case no
     * swipe is recognised.
     */
    private int mDownPosition;
    /**
     * True from the move recognised as a swipe until up or cancel; during that time the list gets
     * none of the gesture.
     */
    private boolean mSwiping;

    public SwipeMenuListView(Context context) {
        super(context);
        init(context);
    }

    public SwipeMenuListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public SwipeMenuListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    private void init(Context context) {
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        setOnItemLongClickListener(new OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                // A long press on the open row closes it, and on any other row moves the menu
                // there. Returning true consumes the press.
                setOpenPosition(position == mOpenPosition ? INVALID_POSITION : position);
                return true;
            }
        });
    }

    /**
     * MenuRow calls the creator only in its constructor, so rows already built keep the menu they
     * were made with.
     */
    public void setMenuCreator(SwipeMenuCreator menuCreator) {
        mMenuCreator = menuCreator;
    }

    public void setOnMenuItemClickListener(OnMenuItemClickListener listener) {
        mOnMenuItemClickListener = listener;
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        // A new adapter's positions mean something else, so no row stays open.
        mOpenPosition = INVALID_POSITION;
        // Every non-null adapter is wrapped so that its rows become MenuRows; null clears the
        // list.
        super.setAdapter(adapter == null ? null : new MenuAdapter(adapter));
    }

    private void setOpenPosition(int position) {
        mOpenPosition = position;
        // Only attached children are updated here; rows scrolled out get the right state from bind
        // when they are reused.
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child instanceof MenuRow) {
                ((MenuRow) child).showMenu(((MenuRow) child).position == mOpenPosition);
            }
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // The down event is recorded here too, because a child may consume it and onTouchEvent
        // would then never see it.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            mDownX = ev.getX();
            mDownY = ev.getY();
            mDownPosition = pointToPosition((int) mDownX, (int) mDownY);
            mSwiping = false;
        } else if (ev.getAction() == MotionEvent.ACTION_MOVE && isHorizontalSwipe(ev)) {
            // Intercepting takes the rest of the gesture from the child, so the later moves arrive
            // in onTouchEvent.
            return true;
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
        case MotionEvent.ACTION_DOWN:
            mDownX = ev.getX();
            mDownY = ev.getY();
            mDownPosition = pointToPosition((int) mDownX, (int) mDownY);
            mSwiping = false;
            break;
        case MotionEvent.ACTION_MOVE:
            if (!mSwiping && isHorizontalSwipe(ev)) {
                mSwiping = true;
                // A leftward move opens the touched row, replacing any other open row; a rightward
                // move only closes the row if it is the open one.
                if (ev.getX() < mDownX) {
                    setOpenPosition(mDownPosition);
                } else if (mDownPosition == mOpenPosition) {
                    setOpenPosition(INVALID_POSITION);
                }
                // The list itself must not treat the rest of this gesture as a tap or scroll.
                MotionEvent cancel = MotionEvent.obtain(ev);
                cancel.setAction(MotionEvent.ACTION_CANCEL);
                super.onTouchEvent(cancel);
                cancel.recycle();
            }
            if (mSwiping) {
                // Swallows the remaining moves so the list does not scroll.
                return true;
            }
            break;
        case MotionEvent.ACTION_UP:
        case MotionEvent.ACTION_CANCEL:
            if (mSwiping) {
                mSwiping = false;
                // Consuming the up event keeps the list from turning the swipe into an item click.
                return true;
            }
            break;
        }
        return super.onTouchEvent(ev);
    }

    private boolean isHorizontalSwipe(MotionEvent ev) {
        float dx = Math.abs(ev.getX() - mDownX);
        float dy = Math.abs(ev.getY() - mDownY);
        // Example: with a touch slop of 8, dx 20 and dy 9 count as a swipe (20 > 16 and 20 > 18),
        // but dx 20 and dy 11 do not.
        return mDownPosition != INVALID_POSITION && dx > mTouchSlop * 2 && dx > dy * 2;
    }

    /** A row: the adapter's view, followed by the menu buttons (hidden until opened). */
    private class MenuRow extends LinearLayout {
        /**
         * Adapter position last bound. The click listeners read it at tap time, so a recycled row
         * reports its current position.
         */
        int position;
        View content;
        final SwipeMenu menu;
        final LinearLayout menuLayout;

        /**
         * Each row object builds its own SwipeMenu once through the creator; a null mMenuCreator
         * gives an empty strip.
         */
        MenuRow(Context context) {
            super(context);
            setOrientation(HORIZONTAL);
            menu = new SwipeMenu(context);
            if (mMenuCreator != null) {
                mMenuCreator.create(menu);
            }
            menuLayout = new LinearLayout(context);
            menuLayout.setOrientation(HORIZONTAL);
            for (int i = 0; i < menu.getMenuItems().size(); i++) {
                SwipeMenuItem item = menu.getMenuItems().get(i);
                ImageView button = new ImageView(context);
                button.setScaleType(ImageView.ScaleType.CENTER);
                button.setBackgroundDrawable(item.getBackground());
                if (item.getIcon() != 0) {
                    button.setImageResource(item.getIcon());
                }
                // Copied to a final local for the listener; it is the button's place in
                // getMenuItems.
                final int index = i;
                button.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The menu is closed before the listener runs, so the listener sees no
                        // open row.
                        setOpenPosition(INVALID_POSITION);
                        if (mOnMenuItemClickListener != null) {
                            mOnMenuItemClickListener.onMenuItemClick(position, menu, index);
                        }
                    }
                });
                menuLayout.addView(button, new LinearLayout.LayoutParams(item.getWidth(), LayoutParams.MATCH_PARENT));
            }
            menuLayout.setVisibility(GONE);
        }

        void bind(int position, View content) {
            this.position = position;
            this.content = content;
            // A recycled row may hold another item view, so content and strip are removed before
            // being re-added.
            removeAllViews();
            ViewGroup.LayoutParams lp = content.getLayoutParams();
            // Keeps the item's own height, or wrap content when it has no params. Width 0 with
            // weight 1 gives it all the width the visible strip leaves.
            int height = lp == null ? LayoutParams.WRAP_CONTENT : lp.height;
            addView(content, new LinearLayout.LayoutParams(0, height, 1));
            addView(menuLayout, new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
            showMenu(position == mOpenPosition);
        }

        void showMenu(boolean show) {
            menuLayout.setVisibility(show ? VISIBLE : GONE);
        }
    }

    private class MenuAdapter extends BaseAdapter {
        private final ListAdapter delegate;

        MenuAdapter(ListAdapter delegate) {
            this.delegate = delegate;
            // Forwards data changes so the ListView sees them through the wrapper.
            delegate.registerDataSetObserver(new DataSetObserver() {
                @Override
                public void onChanged() {
                    notifyDataSetChanged();
                }

                @Override
                public void onInvalidated() {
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
            MenuRow row = convertView instanceof MenuRow ? (MenuRow) convertView : new MenuRow(getContext());
            // Gives the delegate the row's previous content as convertView, so the delegate
            // recycles its own views inside the MenuRow.
            row.bind(position, delegate.getView(position, row.content, row));
            return row;
        }
    }
}

/*
 * Builds its ViewPager and a dot row in code; setImageResources supplies the items and listener,
 * swaps in a fresh adapter and resets the dots. Auto-advance is one Runnable on mHandler that
 * reposts itself every CYCLE_DELAY while mCycling, mLoop and more than one item all hold, and
 * restartCycle keeps at most one of it pending. Leaving the window drops the pending post but
 * keeps mCycling, so attaching again resumes the cycle.
 */
package com.evtemex.kf.wight;

import android.content.Context;
import android.os.Handler;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.evtemex.kf.R;
import com.evtemex.kf.bean.BannerItem;

import java.util.ArrayList;
import java.util.List;

/**
 * Banner: a ViewPager of images with a row of dots for the current one. The listener loads each
 * picture and receives taps. While cycling is on (startImageCycle) and the banner loops, it moves
 * to the next image every few seconds, wrapping to the first; pushImageCycle stops it.
 */
public class ImageCycleView extends FrameLayout {

    public interface ImageCycleViewListener {
        void displayImage(String imageURL, ImageView imageView);

        void onImageClick(BannerItem.BannerBean info, int position, View imageView);
    }

    private static final long CYCLE_DELAY = 3000;

    private ViewPager mViewPager;
    private LinearLayout mDotGroup;
    private List<BannerItem.BannerBean> mInfos = new ArrayList<BannerItem.BannerBean>();
    private ImageCycleViewListener mListener;
    private boolean mLoop;
    /**
     * Off until startImageCycle, so setImageResources alone never starts auto-advance.
     */
    private boolean mCycling;
    /**
     * Created with the constructing thread's looper, so the cycle runs on the UI thread that built
     * the view.
     */
    private Handler mHandler = new Handler();

    private final Runnable mCycleTask = new Runnable() {
        @Override
        public void run() {
            // Rechecked on every run, so turning any condition off ends the chain without a
            // repost.
            if (mCycling && mLoop && mInfos.size() > 1) {
                int next = (mViewPager.getCurrentItem() + 1) % mInfos.size();
                // Wrapping to 0 jumps without animation instead of sliding back past every page;
                // with three items, index 2 goes straight to 0.
                mViewPager.setCurrentItem(next, next != 0);
                mHandler.postDelayed(this, CYCLE_DELAY);
            }
        }
    };

    public ImageCycleView(Context context) {
        super(context);
        init(context);
    }

    public ImageCycleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        mViewPager = new ViewPager(context);
        addView(mViewPager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        mDotGroup = new LinearLayout(context);
        mDotGroup.setOrientation(LinearLayout.HORIZONTAL);
        int margin = dp(8);
        LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
                Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
        lp.bottomMargin = margin;
        addView(mDotGroup, lp);
        mViewPager.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                selectDot(position);
            }
        });
    }

    public void setImageResources(List<BannerItem.BannerBean> infos, ImageCycleViewListener listener, boolean loop) {
        // Copied, so later changes to the caller's list do not reach the adapter.
        mInfos = new ArrayList<BannerItem.BannerBean>(infos);
        mListener = listener;
        mLoop = loop;
        mDotGroup.removeAllViews();
        for (int i = 0; i < mInfos.size(); i++) {
            ImageView dot = new ImageView(getContext());
            LinearLayout.LayoutParams dotLp = new LinearLayout.LayoutParams(dp(8), dp(8));
            dotLp.leftMargin = dotLp.rightMargin = dp(4);
            mDotGroup.addView(dot, dotLp);
        }
        // A single item or none needs no indicator.
        mDotGroup.setVisibility(mInfos.size() > 1 ? VISIBLE : GONE);
        // A new adapter each time makes the pager rebuild its pages from the new list.
        mViewPager.setAdapter(new CyclePagerAdapter());
        mViewPager.setCurrentItem(0);
        // Marks the first dot directly rather than relying on a page-change callback.
        selectDot(0);
        restartCycle();
    }

    public void startImageCycle() {
        mCycling = true;
        restartCycle();
    }

    public void pushImageCycle() {
        mCycling = false;
        mHandler.removeCallbacks(mCycleTask);
    }

    private void restartCycle() {
        // Removing first keeps at most one run pending, so repeated calls never speed up the
        // cycle.
        mHandler.removeCallbacks(mCycleTask);
        if (mCycling && mLoop && mInfos.size() > 1) {
            mHandler.postDelayed(mCycleTask, CYCLE_DELAY);
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        restartCycle();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Only the pending post is dropped; mCycling stays true so that onAttachedToWindow can
        // resume.
        mHandler.removeCallbacks(mCycleTask);
    }

    private void selectDot(int position) {
        for (int i = 0; i < mDotGroup.getChildCount(); i++) {
            ((ImageView) mDotGroup.getChildAt(i)).setImageResource(i == position ? R.drawable.icon_point_pre : R.drawable.icon_point);
        }
    }

    private int dp(int value) {
        // Truncates to whole pixels: 8dp at density 1.5 gives 12.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }

    private class CyclePagerAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return mInfos.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // Each page object is its ImageView itself.
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, final int position) {
            final ImageView imageView = new ImageView(getContext());
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            imageView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // position is the one captured when this page was built.
                    mListener.onImageClick(mInfos.get(position), position, imageView);
                }
            });
            container.addView(imageView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            // The listener loads the image each time a page is built, including when the pager
            // rebuilds a page it dropped.
            mListener.displayImage(mInfos.get(position).PICTURE_URL, imageView);
            return imageView;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }
    }
}

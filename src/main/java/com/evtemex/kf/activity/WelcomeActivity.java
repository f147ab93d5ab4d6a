/*
 * Builds one full-screen guide page and one indicator dot for each entry in GUIDES, and shows the
 * pages in a ViewPager. onPageSelected keeps the selected dot in step with the page. Tapping the
 * last page opens MainActivity and finishes this screen through AppManager. pages and points share
 * the same index.
 */
package com.evtemex.kf.activity;

import java.util.ArrayList;
import java.util.List;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.evtemex.kf.R;
import com.evtemex.kf.util.AppManager;

/**
 * 第一次启动时的引导页
 */
public class WelcomeActivity extends BaseActivity implements ViewPager.OnPageChangeListener {
    /**
     * The array order is the page order; adding an entry adds both a page and a dot with no other
     * change.
     */
    private static final int[] GUIDES = { R.drawable.welcome_guide1, R.drawable.welcome_guide2,
            R.drawable.welcome_guide3, R.drawable.welcome_guide4 };

    private ViewPager viewPager;
    private LinearLayout pointLayout;
    private List<View> pages = new ArrayList<View>();
    private ImageView[] points;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_welcome);
        viewPager = (ViewPager) findViewById(R.id.welcome_viewpager);
        pointLayout = (LinearLayout) findViewById(R.id.welcome_linearlayout);

        int padding = getResources().getDimensionPixelSize(R.dimen.welcom_point_padding);
        // One dot per page, at the same index as its page.
        points = new ImageView[GUIDES.length];
        for (int i = 0; i < GUIDES.length; i++) {
            ImageView page = new ImageView(this);
            page.setScaleType(ImageView.ScaleType.FIT_XY);
            page.setImageResource(GUIDES[i]);
            pages.add(page);

            ImageView point = new ImageView(this);
            // The dot's look follows setSelected, which setCurrentPoint switches.
            point.setImageResource(R.drawable.welcome_point_selector);
            point.setPadding(padding, padding, padding, padding);
            pointLayout.addView(point);
            points[i] = point;
        }
        // 最后一页点击进入主界面
        pages.get(pages.size() - 1).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                goMain();
            }
        });

        viewPager.setAdapter(new GuideAdapter());
        viewPager.setOnPageChangeListener(this);
        // ViewPager does not call onPageSelected for the starting page, so the first dot is
        // selected here by hand.
        setCurrentPoint(0);
    }

    private void goMain() {
        Intent intent = new Intent(WelcomeActivity.this, MainActivity.class);
        // If MainActivity is already in the task, the activities above it are cleared.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        AppManager.getAppManager().finishActivity(this);
    }

    private void setCurrentPoint(int position) {
        for (int i = 0; i < points.length; i++) {
            // Exactly one dot is selected; a position outside the range selects none.
            points[i].setSelected(i == position);
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        setCurrentPoint(position);
    }

    /**
     * Serves the views already built in pages; instantiateItem adds the page view and returns it,
     * and destroyItem removes it again.
     */
    private class GuideAdapter extends PagerAdapter {
        @Override
        public int getCount() {
            return pages.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // The key returned by instantiateItem is the page view itself, so identity is enough.
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            container.addView(pages.get(position));
            return pages.get(position);
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }
    }
}

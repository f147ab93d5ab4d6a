/*
 * Feeds a ViewPager with banner pages. addItem appends banners to an internal list and notifies
 * the pager, which then calls getCount and instantiateItem for each page. Each page is inflated
 * fresh, its picture is loaded by URL, and it is added to the container; destroyItem removes it
 * again. Pages are never recycled.
 */
package com.evtemex.kf.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.evtemex.kf.R;
import com.evtemex.kf.bean.BannerItem;
import com.evtemex.kf.util.ImageManager;

import java.util.ArrayList;
import java.util.List;

/**
 * Pager of home banner pictures, one page per banner.
 */
public class BannerAdapter extends PagerAdapter {

    private List<BannerItem.BannerBean> list = new ArrayList<BannerItem.BannerBean>();
    private LayoutInflater inflater;

    public BannerAdapter(Context context) {
        this.inflater = LayoutInflater.from(context);
    }

    /**
     * Appends the banners and refreshes the pager.
     */
    public void addItem(List<BannerItem.BannerBean> items) {
        // Appends rather than replaces, so calling addItem twice with the same banners shows each
        // banner twice.
        list.addAll(items);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // instantiateItem returns the page view itself as its key, so an identity comparison is
        // enough here.
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View view = inflater.inflate(R.layout.view_banner_content, container, false);
        ImageView banner_iv = (ImageView) view.findViewById(R.id.banner_iv);
        ImageManager.Load(list.get(position).PICTURE_URL, banner_iv);
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }
}

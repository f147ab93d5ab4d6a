/*
 * Shows report pictures with their time and place, loading each image through ImageManager from
 * either a web address or a local file path. The backing list is created once and only grows: the
 * constructor and setImageBeans both append to it. getImageBeans hands out that same list, so
 * callers can change it directly before refreshing the view.
 */
package com.evtemex.kf.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.evtemex.kf.R;
import com.evtemex.kf.fragment.ReportFragment;
import com.evtemex.kf.util.ImageManager;
import com.nostra13.universalimageloader.core.download.ImageDownloader;

import java.util.ArrayList;
import java.util.List;

public class ReportImageAdapter extends BaseAdapter {
    private List<ReportFragment.ImageBean> imageBeans;
    private Context context;

    public ReportImageAdapter(Context context, List<ReportFragment.ImageBean> imageBeans1) {
        // Runs before context is assigned; setImageBeans does not use context.
        setImageBeans(imageBeans1);
        this.context = context;
    }

    public void setImageBeans(List<ReportFragment.ImageBean> imageBeans1) {
        // Creates the list on the first call; later calls append to it rather than replace it, and
        // a null argument adds nothing.
        if (imageBeans == null)
            imageBeans = new ArrayList<ReportFragment.ImageBean>();
        if (imageBeans1 != null)
            imageBeans.addAll(imageBeans1);
    }

    public List<ReportFragment.ImageBean> getImageBeans() {
        return imageBeans;
    }

    @Override
    public int getCount() {
        return imageBeans.size();
    }

    @Override
    public Object getItem(int i) {
        return imageBeans.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        ViewHolder viewHolder;
        // Views are looked up only when a row is first inflated; recycled rows reuse the holder in
        // their tag.
        if (view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.report_image_layout, null);
            viewHolder = new ViewHolder();
            viewHolder.textview_time = (TextView) view.findViewById(R.id.textview_time);
            viewHolder.editText_address = (TextView) view.findViewById(R.id.editText_address);
            viewHolder.imageView_picture = (ImageView) view.findViewById(R.id.imageView_picture);
            view.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) view.getTag();
        }
        ReportFragment.ImageBean bean = imageBeans.get(i);
        viewHolder.textview_time.setText(bean.time);
        // A known place makes the address field non-focusable, and a null or empty place leaves it
        // focusable. For null, "".equals returns false and the null check then fails, so null
        // falls to the else branch.
        if (!"".equals(bean.place) && bean.place != null) {
            viewHolder.editText_address.setFocusable(false);
        } else {
            viewHolder.editText_address.setFocusable(true);
        }
        viewHolder.editText_address.setText(bean.place);
        // A url starting with "http" is loaded as is; anything else is treated as a local path and
        // wrapped with the file scheme prefix. url must be non-null.
        if (bean.url.startsWith("http")) {
            ImageManager.Load(bean.url, viewHolder.imageView_picture);
        } else {
            ImageManager.Load(ImageDownloader.Scheme.FILE.wrap(bean.url), viewHolder.imageView_picture);
        }
        return view;
    }

    private class ViewHolder {
        public TextView textview_time;
        public TextView editText_address;
        public ImageView imageView_picture;
    }
}

/*
 * Copies and sorts the incoming customer types by FEED_TYPE once in the constructor, then serves
 * rows and sticky headers from that sorted copy. The sticky list asks getHeaderId for every row
 * and draws a new header wherever the id changes, which is why the sort must keep each FEED_TYPE
 * contiguous. Header and row views are both recycled through their tags.
 */
package com.evtemex.kf.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.evtemex.kf.R;
import com.evtemex.kf.bean.SelectTypeBean;
import com.evtemex.kf.wight.stickylistheaders.StickyListHeadersAdapter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * Customer types grouped under a sticky header per FEED_TYPE; each row shows the type number and
 * "scale>payment". The rows are kept sorted by FEED_TYPE so each group is contiguous, and getList
 * returns them in shown order.
 */
public class SelectTypeAdapter extends BaseAdapter implements StickyListHeadersAdapter {

    /**
     * An adapter-owned copy: later changes to the caller's list never reach it, and it is sorted
     * once and not re-sorted.
     */
    private List<SelectTypeBean.CustomerTypeListEntity> list = new ArrayList<SelectTypeBean.CustomerTypeListEntity>();
    private LayoutInflater inflater;

    public SelectTypeAdapter(Context context, List<SelectTypeBean.CustomerTypeListEntity> list) {
        this.inflater = LayoutInflater.from(context);
        this.list.addAll(list);
        // Collections.sort is stable, so rows with the same FEED_TYPE keep their incoming order
        // within a group.
        Collections.sort(this.list, new Comparator<SelectTypeBean.CustomerTypeListEntity>() {
            @Override
            public int compare(SelectTypeBean.CustomerTypeListEntity lhs, SelectTypeBean.CustomerTypeListEntity rhs) {
                // Plain String order with null treated as empty: FEED_TYPE values "B", null, "A"
                // end up as null, "A", "B", so rows without a type come first.
                return feedType(lhs).compareTo(feedType(rhs));
            }
        });
    }

    /**
     * The sorted copy, so an index from a click on the list maps straight to this list's entry.
     */
    public List<SelectTypeBean.CustomerTypeListEntity> getList() {
        return list;
    }

    private static String feedType(SelectTypeBean.CustomerTypeListEntity entity) {
        // Makes null and an empty FEED_TYPE the same group, shown under a blank header.
        return entity.FEED_TYPE == null ? "" : entity.FEED_TYPE;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getHeaderView(int position, View convertView, ViewGroup parent) {
        TextView header;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.listview_item_header, parent, false);
            header = (TextView) convertView.findViewById(R.id.header);
            convertView.setTag(header);
        } else {
            header = (TextView) convertView.getTag();
        }
        // Header text is the row's FEED_TYPE, with null shown as empty.
        header.setText(feedType(list.get(position)));
        return convertView;
    }

    @Override
    public long getHeaderId(int position) {
        // Rows in one group share one id because equal strings give equal hash codes.
        return feedType(list.get(position)).hashCode();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The holder carries both TextViews so a recycled row skips both lookups.
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = inflater.inflate(R.layout.text_item, parent, false);
            holder.textView_num = (TextView) convertView.findViewById(R.id.textView_num);
            holder.textView_name = (TextView) convertView.findViewById(R.id.textView_name);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        SelectTypeBean.CustomerTypeListEntity entity = list.get(position);
        holder.textView_num.setText(entity.CUSTOMER_TYPE_NUMBER);
        holder.textView_name.setText(entity.toString());
        return convertView;
    }

    private static class ViewHolder {
        TextView textView_num;
        TextView textView_name;
    }
}

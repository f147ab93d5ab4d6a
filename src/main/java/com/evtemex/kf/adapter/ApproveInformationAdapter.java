/*
 * Subclasses only supply a layout and three view ids; getView binds name, date and result into
 * them as plain text, with no translation of the result. Views are cached in the row's tag, so
 * reused rows skip findViewById.
 */
package com.evtemex.kf.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.evtemex.kf.bean.ApproveInformation;

import java.util.List;

/**
 * Shared parent of the lists built on bean.ApproveInformation: each row of the given layout shows
 * name, date and result in the three given text views. The list is kept by reference, so callers
 * change it and call notifyDataSetChanged.
 */
public class ApproveInformationAdapter extends BaseAdapter {

    private List<ApproveInformation> list;
    private LayoutInflater inflater;
    /**
     * Each id must exist in the layout, because getView calls setText on whatever findViewById
     * returns.
     */
    private int layoutId, nameId, dateId, resultId;

    public ApproveInformationAdapter(Context context, List<ApproveInformation> list, int layoutId,
                                     int nameId, int dateId, int resultId) {
        this.list = list;
        this.inflater = LayoutInflater.from(context);
        this.layoutId = layoutId;
        this.nameId = nameId;
        this.dateId = dateId;
        this.resultId = resultId;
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
        // The id is simply the position, so it changes when the list is reordered.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView[] views;
        if (convertView == null) {
            convertView = inflater.inflate(layoutId, null);
            // The three views are kept in name, date, result order, and the binding below depends
            // on that order.
            views = new TextView[]{(TextView) convertView.findViewById(nameId),
                    (TextView) convertView.findViewById(dateId), (TextView) convertView.findViewById(resultId)};
            convertView.setTag(views);
        } else {
            // This assumes every reused row came from this adapter and carries a TextView[] tag.
            views = (TextView[]) convertView.getTag();
        }
        ApproveInformation info = list.get(position);
        views[0].setText(info.name);
        views[1].setText(info.date);
        views[2].setText(info.result);
        return convertView;
    }
}

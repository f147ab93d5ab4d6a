/*
 * Adapts a list of evaluation details to evaluatelist_item rows, showing REALNAME and
 * WORK_EVALUATE. Rows are recycled through a ViewHolder kept in each row view's tag.
 */
package com.evtemex.kf.fragment;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.evtemex.kf.R;
import com.evtemex.kf.bean.EvaluateBean;

import java.util.List;

/**
 * Evaluations of a work record: who evaluated and what was said. The list is kept by reference,
 * so callers change it and call notifyDataSetChanged.
 */
public class EvaluateAdapter extends BaseAdapter {

    private List<EvaluateBean.EvaluateBeanDeail> list;
    private LayoutInflater inflater;

    public EvaluateAdapter(Context context, List<EvaluateBean.EvaluateBeanDeail> list) {
        this.list = list;
        this.inflater = LayoutInflater.from(context);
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
        // The id is the position, so ids change whenever the list changes and are not stable.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = inflater.inflate(R.layout.evaluatelist_item, null);
            holder.textView_name = (TextView) convertView.findViewById(R.id.textView_name);
            holder.textView_content = (TextView) convertView.findViewById(R.id.textView_content);
            convertView.setTag(holder);
        } else {
            // A recycled row brings back the holder created with it, so findViewById runs only
            // once per row view.
            holder = (ViewHolder) convertView.getTag();
        }
        EvaluateBean.EvaluateBeanDeail item = list.get(position);
        holder.textView_name.setText(item.REALNAME);
        holder.textView_content.setText(item.WORK_EVALUATE);
        return convertView;
    }

    /**
     * Holds the two text views of a row so that binding does not look them up again.
     */
    public final class ViewHolder {
        public TextView textView_name;
        public TextView textView_content;
    }
}

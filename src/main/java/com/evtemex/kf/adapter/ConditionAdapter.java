package com.evtemex.kf.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.evtemex.kf.R;
import com.evtemex.kf.bean.Condition;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

import java.util.List;

/**
 * Multi-choice condition rows; tapping a row toggles its selected flag in the caller's list
 * (SelectConditionDialog reads the flags on complete).
 */
public class ConditionAdapter extends BaseAdapter {

    private List<Condition> list;
    private LayoutInflater inflater;

    public ConditionAdapter(Activity context, List<Condition> list) {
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
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final Condition condition = list.get(position);
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = inflater.inflate(R.layout.layout_item_condition, null);
            holder.textview_condition = (TextView) convertView.findViewById(R.id.textview_condition);
            holder.imageview_selected = (ImageView) convertView.findViewById(R.id.imageview_selected);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        holder.textview_condition.setText(condition.getConditionName());
        holder.imageview_selected.setVisibility(condition.isSelected() ? View.VISIBLE : View.INVISIBLE);
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSEventTraceEngine.onClickEventEnter(v, this);
                condition.setSelected(!condition.isSelected());
                notifyDataSetChanged();
                NBSEventTraceEngine.onClickEventExit();
            }
        });
        return convertView;
    }

    public final class ViewHolder {
        public TextView textview_condition;
        public ImageView imageview_selected;
    }
}

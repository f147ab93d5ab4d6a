package com.evtemex.kf.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.evtemex.kf.R;
import com.evtemex.kf.bean.DistrbutionAttrbuteBean;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

import java.util.List;

/**
 * Distributor attribute picker rows; tapping a row toggles its isSelected flag in the caller's
 * list (SelectDistDialog counts the flags on complete).
 */
public class DistributionAttributeAdapter extends BaseAdapter {

    private List<DistrbutionAttrbuteBean> list;
    private LayoutInflater inflater;

    public DistributionAttributeAdapter(Context context, List<DistrbutionAttrbuteBean> list) {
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
        final DistrbutionAttrbuteBean bean = list.get(position);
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
        holder.textview_condition.setText(bean.name);
        holder.imageview_selected.setVisibility(bean.isSelected ? View.VISIBLE : View.INVISIBLE);
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSEventTraceEngine.onClickEventEnter(v, this);
                bean.isSelected = !bean.isSelected;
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

/*
 * Shows one date row per stay record and hangs a click listener on each row that starts the detail
 * screen with that record's ID. The holder keeps the date TextView in the row's tag, and the
 * listener is replaced on every bind so it always refers to the row currently shown.
 */
package com.evtemex.kf.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.evtemex.kf.R;
import com.evtemex.kf.activity.attendance.stay.StayRegisterDetailActivity;
import com.evtemex.kf.bean.StayInfo;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

import java.util.List;

/**
 * Stay records by date; a row opens StayRegisterDetailActivity with its ID. The list is kept by
 * reference.
 */
public class StayListAdapter extends BaseAdapter {

    /**
     * Held by reference: the caller changes it and then calls notifyDataSetChanged.
     */
    private List<StayInfo.StayInfoDetail> list;
    private LayoutInflater inflater;
    /**
     * Used both to start the detail activity and to build its Intent.
     */
    private Context context;

    public StayListAdapter(Context context, List<StayInfo.StayInfoDetail> list) {
        this.context = context;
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
        // Final so the click listener below captures this row's record.
        final StayInfo.StayInfoDetail detail = list.get(position);
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = inflater.inflate(R.layout.layout_item_staylist, null);
            holder.textView_date = (TextView) convertView.findViewById(R.id.textView_date);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        holder.textView_date.setText(detail.STAY_DATE);
        // Replaced on every bind: a recycled row would otherwise keep opening the record it showed
        // before.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The trace engine's enter and exit calls bracket the click handling and must stay
                // paired around it.
                NBSEventTraceEngine.onClickEventEnter(v, this);
                Intent intent = new Intent(context, StayRegisterDetailActivity.class);
                // The detail screen reads the record's ID under the key "ID".
                intent.putExtra("ID", detail.ID);
                context.startActivity(intent);
                NBSEventTraceEngine.onClickEventExit();
            }
        });
        return convertView;
    }

    /**
     * Caches the row's date TextView so recycled rows skip findViewById.
     */
    public final class ViewHolder {
        public TextView textView_date;
    }
}

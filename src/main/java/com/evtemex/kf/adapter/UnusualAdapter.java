/*
 * Shows each attendance day with its hours and attaches a click listener per row that opens that
 * day's sign records, passing the day as an Intent extra. Views are recycled through a holder in
 * the row's tag, and the listener is rebuilt on each bind so it always carries the date of the row
 * now shown.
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
import com.evtemex.kf.activity.attendance.attendancequery.AttendanceDetailsSearchActivity;
import com.evtemex.kf.bean.AttendanceInfo;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

import java.util.List;

/**
 * Attendance days with their hours; a row opens that day's sign records
 * (AttendanceDetailsSearchActivity with ATTENDANCE_DATE). The list is kept by reference.
 */
public class UnusualAdapter extends BaseAdapter {

    /**
     * Held by reference: the caller changes it and then calls notifyDataSetChanged.
     */
    private List<AttendanceInfo.AttendanceInfoDetail> list;
    private LayoutInflater inflater;
    /**
     * Used both to build the Intent and to start the activity.
     */
    private Context context;

    public UnusualAdapter(Context context, List<AttendanceInfo.AttendanceInfoDetail> list) {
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
        final AttendanceInfo.AttendanceInfoDetail detail = list.get(position);
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = inflater.inflate(R.layout.layout_item_attendancequery, null);
            holder.textView_date = (TextView) convertView.findViewById(R.id.textView_date);
            holder.textView_time = (TextView) convertView.findViewById(R.id.textView_time);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Both texts are set on every bind so a recycled row never keeps the previous day's
        // values.
        holder.textView_date.setText(detail.ATTENDANCE_DATE);
        // Hours are appended raw with the hours suffix, for example 8 shows "8小时".
        holder.textView_time.setText(detail.ATTENDANCE_HOURS + "小时");
        // Rebuilt on every bind; a reused row would otherwise open the date it showed before.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The trace engine's enter and exit calls must stay paired around the click
                // handling.
                NBSEventTraceEngine.onClickEventEnter(v, this);
                Intent intent = new Intent(context, AttendanceDetailsSearchActivity.class);
                // The day is passed as the same string the row shows, under the key
                // "ATTENDANCE_DATE".
                intent.putExtra("ATTENDANCE_DATE", detail.ATTENDANCE_DATE);
                context.startActivity(intent);
                NBSEventTraceEngine.onClickEventExit();
            }
        });
        return convertView;
    }

    /**
     * Caches the row's two TextViews so recycled rows skip findViewById.
     */
    public final class ViewHolder {
        public TextView textView_date;
        public TextView textView_time;
    }
}

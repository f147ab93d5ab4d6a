/*
 * Binds meeting records to rows showing distributor name, meeting date and check status, with a
 * send button only on records not yet submitted. A tap on that button passes the row's record to
 * the listener registered through setCommintCallBackListener. With no listener registered, a tap
 * only runs the trace calls. The list passed in is kept by reference, so clear() empties it for
 * the caller as well.
 */
package com.evtemex.kf.adapter;

import android.content.Context;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import com.evtemex.kf.R;
import com.evtemex.kf.bean.MeetingRecord;
import com.evtemex.kf.bean.MeetingRecord.MeetingRecordBean;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

import java.util.ArrayList;
import java.util.List;

public class MeetingRecordAdapter extends BaseAdapter {
    /**
     * The constructor replaces this empty default with its argument, which must be non-null
     * because getCount calls size() on it.
     */
    private List<MeetingRecordBean> datas = new ArrayList<MeetingRecord.MeetingRecordBean>();

    private Context context;
    private CommintCallBack mCommintCallBack;

    public MeetingRecordAdapter(Context context, ArrayList<MeetingRecordBean> datas) {
        this.context = context;
        this.datas = datas;
    }

    public void clear() {
        datas.clear();
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return datas.size();
    }

    @Override
    public Object getItem(int position) {
        return datas.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = View.inflate(context, R.layout.layout_item_meeting_record, null);
            holder.meeting_name = (TextView) convertView.findViewById(R.id.name);
            holder.meeting_date = (TextView) convertView.findViewById(R.id.meeting_date);
            holder.meeting_checkstatus = (TextView) convertView.findViewById(R.id.check_stuats);
            holder.send_btn = (Button) convertView.findViewById(R.id.send_btn);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        final MeetingRecordBean recordBean = datas.get(position);
        holder.meeting_name.setText(recordBean.DISTRIBUTOR_NAME);
        holder.meeting_date.setText(recordBean.MEETING_DATE_SHOW);
        holder.meeting_checkstatus.setText(recordBean.CHECK_NAME);
        holder.send_btn.setVisibility(View.INVISIBLE);
        // Visibility and enabled state are reset on every bind because a recycled row may carry a
        // previous record's state. Only a CHECK_NAME equal to "未提交" shows an enabled button; any
        // other value, including null, hides and disables it.
        if ("未提交".equals(recordBean.CHECK_NAME)) {
            holder.send_btn.setVisibility(View.VISIBLE);
            holder.send_btn.setEnabled(true);
        } else {
            holder.send_btn.setVisibility(View.INVISIBLE);
            holder.send_btn.setEnabled(false);
        }

        // The listener is replaced on every bind, so it always captures this row's record.
        holder.send_btn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
            	NBSEventTraceEngine.onClickEventEnter(v, this);
            	// The callback field is read at click time, so a listener set after the rows were
            	// drawn still receives the taps.
            	if(mCommintCallBack != null){
            		mCommintCallBack.BtnCommintCallBack(recordBean);
            	}
            	NBSEventTraceEngine.onClickEventExit();
            }
        });

        return convertView;

    }
    
    public void setCommintCallBackListener(CommintCallBack callback){
    	this.mCommintCallBack = callback;
    }

    /**
     * Receives the record whose send button was pressed.
     */
    public interface CommintCallBack {
    	public void BtnCommintCallBack(MeetingRecordBean recordBean);
    }

    class ViewHolder {
        TextView meeting_name;
        TextView meeting_date;
        TextView meeting_checkstatus;
        Button send_btn;
    }

}

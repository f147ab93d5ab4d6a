/*
 * Feeds a list view of approval requests and opens a detail screen when a row is tapped. Each row
 * shows the current approver and the application date. Two constructors pick the data source: one
 * takes leave records and leaves flag unset, and the other takes back-leave records plus a flag.
 * The value "3" in flag routes getCount, getItem and getView to the back-leave list. The type
 * field, fixed at construction, decides which detail screens a tap may open, and the record's
 * STATUS decides whether the row position travels along in the intent.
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
import com.evtemex.kf.activity.attendance.BackLeaveRecordDetailNActivity;
import com.evtemex.kf.activity.attendance.LeaveRecordDetailNActivity;
import com.evtemex.kf.activity.attendance.LeaveRecordDetailYActivity;
import com.evtemex.kf.activity.attendance.retroactive.RetroactiveRecordDetailNActivity;
import com.evtemex.kf.activity.attendance.retroactive.RetroactiveRecordDetailYActivity;
import com.evtemex.kf.bean.BackLeaveRecList;
import com.evtemex.kf.bean.LeaveRecList;
import com.evtemex.kf.util.StringUtils;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

import java.util.List;

public class PendingApproveFinishAdapter extends BaseAdapter {

	private Context context;
	private List<LeaveRecList.LeaveRecListDetail> list;
	private List<BackLeaveRecList.BackLeaveRecListDetail> backlist;
	private String flag;
	private LayoutInflater inflater;

	/**
	 * 1 selects the attendance detail screens and any other value selects the retroactive-signing
	 * ones; in the back-leave mode only 1 leads to a screen.
	 */
	private int type;// 1:考勤 2：补签

	public PendingApproveFinishAdapter(Context context, List<LeaveRecList.LeaveRecListDetail> list, int type) {
		this.context = context;
		this.list = list;
		this.inflater = LayoutInflater.from(context);
		this.type = type;
	}

	public PendingApproveFinishAdapter(Context context, List<BackLeaveRecList.BackLeaveRecListDetail> list, int type,String flag) {
		this.context = context;
		this.backlist = list;
		this.inflater = LayoutInflater.from(context);
		this.type = type;
		this.flag = flag;
	}

	public int getCount() {
		// Counts the back-leave list when flag is "3" and the leave list otherwise, so the list
		// that matches flag must be non-null.
		return "3".equals(flag)?backlist.size():list.size();
	}

	public Object getItem(int position) {
		return "3".equals(flag)?backlist.get(position):list.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup arg2) {
		// Both branches bind the same row layout and holder; they differ only in the record type
		// and the screens a tap opens.
		if ("3".equals(flag)) {
			final BackLeaveRecList.BackLeaveRecListDetail leaveRecListDetail = backlist.get(position);
			ViewHolder holder = null;
			// A recycled row already carries its holder as its tag, so lookups by id happen only
			// when a row is first inflated.
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = inflater.inflate(R.layout.layout_item_pendingapprovedfinish, null);
				holder.textView_name = (TextView) convertView.findViewById(R.id.textView_name);
				holder.textView_date = (TextView) convertView.findViewById(R.id.textView_date);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			// AUDITOR_NAME goes through StringUtils.changeNullToNo before the approver label is
			// put in front of it; CREATE_DATE is joined as is.
			holder.textView_name.setText("当前审批人 " + StringUtils.changeNullToNo(leaveRecListDetail.AUDITOR_NAME));
			holder.textView_date.setText(leaveRecListDetail.CREATE_DATE + "日申请");
			// A new listener is attached on every bind, so a recycled row opens the record now at
			// this position rather than the one it showed before.
			convertView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					NBSEventTraceEngine.onClickEventEnter(v, this);
					if (type == 1) {
						// Both STATUS cases open the same screen; a STATUS of "0" also passes the
						// row position under "position".
						if ("0".equals(leaveRecListDetail.STATUS)) {
							Intent intent = new Intent(context, BackLeaveRecordDetailNActivity.class);
							intent.putExtra("ID", leaveRecListDetail.ID);
							intent.putExtra("position",position);
							context.startActivity(intent);
						} else {
							Intent intent = new Intent(context, BackLeaveRecordDetailNActivity.class);
							intent.putExtra("ID", leaveRecListDetail.ID);
							context.startActivity(intent);
						}
					}
					NBSEventTraceEngine.onClickEventExit();
				}
			});
		}else{
			final LeaveRecList.LeaveRecListDetail leaveRecListDetail = list.get(position);
			ViewHolder holder = null;
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = inflater.inflate(R.layout.layout_item_pendingapprovedfinish, null);
				holder.textView_name = (TextView) convertView.findViewById(R.id.textView_name);
				holder.textView_date = (TextView) convertView.findViewById(R.id.textView_date);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			holder.textView_name.setText("当前审批人 " + StringUtils.changeNullToNo(leaveRecListDetail.AUDITOR_NAME));
			holder.textView_date.setText(leaveRecListDetail.CREATE_DATE + "日申请");
			convertView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					NBSEventTraceEngine.onClickEventEnter(v, this);
					if (type == 1) {
						// STATUS "0" opens the N screen with ID and position; any other STATUS
						// opens the Y screen with ID only.
						if ("0".equals(leaveRecListDetail.STATUS)) {
							Intent intent = new Intent(context, LeaveRecordDetailNActivity.class);
							intent.putExtra("ID", leaveRecListDetail.ID);
							intent.putExtra("position",position);
							context.startActivity(intent);
						} else {
							Intent intent = new Intent(context, LeaveRecordDetailYActivity.class);
							intent.putExtra("ID", leaveRecListDetail.ID);
							context.startActivity(intent);
						}
					} else {
						// Retroactive records follow the same split: the N screen with position
						// for "0", and the Y screen otherwise.
						if ("0".equals(leaveRecListDetail.STATUS)) {
							Intent intent = new Intent(context, RetroactiveRecordDetailNActivity.class);
							intent.putExtra("ID", leaveRecListDetail.ID);
							intent.putExtra("position",position);
							context.startActivity(intent);
						} else {
							Intent intent = new Intent(context, RetroactiveRecordDetailYActivity.class);
							intent.putExtra("ID", leaveRecListDetail.ID);
							context.startActivity(intent);
						}
					}
					NBSEventTraceEngine.onClickEventExit();
				}
			});
		}
		return convertView;

	}

	/**
	 * Caches the two text views of a row so that rebinding skips findViewById.
	 */
	public final class ViewHolder {
		public TextView textView_name;
		public TextView textView_date;

	}

}

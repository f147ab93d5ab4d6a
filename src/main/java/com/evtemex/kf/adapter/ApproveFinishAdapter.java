/*
 * Binds finished approval records to list rows in one of two modes chosen at construction. When
 * flag is "3", rows come from the cancellation-record list backlist; otherwise they come from the
 * leave or retroactive list, and getCount, getItem and getView all pick the list by that same
 * test. Each row shows the creation date with a "日申请" suffix and a status label mapped from STATUS
 * codes "1" to "3". The int type, fixed for each adapter, chooses the row layout and which detail
 * screen a tap opens, passing the record's ID as the "ID" extra.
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
import com.evtemex.kf.activity.attendance.BackLeaveRecordDetailYActivity;
import com.evtemex.kf.activity.attendance.LeaveRecordDetailYActivity;
import com.evtemex.kf.activity.attendance.retroactive.RetroactiveRecordDetailYActivity;
import com.evtemex.kf.bean.BackLeaveRecList;
import com.evtemex.kf.bean.LeaveRecList;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

import java.util.List;

public class ApproveFinishAdapter extends BaseAdapter {
	private List<LeaveRecList.LeaveRecListDetail> list;
	private List<BackLeaveRecList.BackLeaveRecListDetail> backlist;
	/**
	 * Picks the layout and tap destination. In the leave-list mode 1 and 2 open detail screens and
	 * 3 uses an alternate layout with a cancellation entry; in the flag "3" mode only 1 opens
	 * anything.
	 */
	private int type;
	private Context context;
	private LayoutInflater inflater;
	/**
	 * Stays null when the first constructor is used, so that constructor always yields the
	 * leave-list mode.
	 */
	private String flag;// "3" 表示使用销假记录列表
	/**
	 * 请假/补签记录列表
	 * @param context
	 * @param list
	 * @param type
	 */
	public ApproveFinishAdapter(Context context,List<LeaveRecList.LeaveRecListDetail> list, int type) {
		// Sets only list; backlist and flag stay null, and every method then reads list.
		this.context = context;
		this.list = list;
		inflater = LayoutInflater.from(context);
		this.type = type;
	}
	/**
	 * 销假记录列表
	 * @param context
	 * @param list
	 * @param type
	 */
	public ApproveFinishAdapter(Context context,List<BackLeaveRecList.BackLeaveRecListDetail> list, int type,String flag) {
		this.context = context;
		// Kept in backlist, which the methods read only while flag equals "3".
		this.backlist = list;
		inflater = LayoutInflater.from(context);
		this.type = type;
		this.flag=flag;
	}

	@Override
	public int getCount() {
		// The same flag test recurs in getItem and getView, so the count and the rows always come
		// from one list.
		return "3".equals(flag)?backlist.size():list.size();
	}

	@Override
	public Object getItem(int position) {
		return "3".equals(flag)?backlist.get(position):list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Cancellation-record mode always inflates the first layout, whatever type is.
		if("3".equals(flag)){
			final BackLeaveRecList.BackLeaveRecListDetail leaveRecListDetail = backlist.get(position);
			ViewHolder holder = null;
			// A new row inflates its layout and caches both TextViews in a holder stored as the
			// view's tag. A recycled row reads the holder back, so findViewById runs once for each
			// row view.
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = inflater.inflate(R.layout.layout_item_approvedfinish,null);
				holder.textView_date = (TextView) convertView.findViewById(R.id.textView_date);
				holder.textView_agree = (TextView) convertView.findViewById(R.id.textView_agree);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			holder.textView_date.setText(leaveRecListDetail.CREATE_DATE+ "日申请");
			// Only codes "1", "2" and "3" write a label; any other STATUS leaves the label's
			// existing text.
			if("1".equals(leaveRecListDetail.STATUS)){
				holder.textView_agree.setText("审批中");
			}
			if("2".equals(leaveRecListDetail.STATUS)){
				holder.textView_agree.setText("审批通过");
			}
			if("3".equals(leaveRecListDetail.STATUS)){
				holder.textView_agree.setText("审批未通过");
			}
			// The listener is replaced on every bind, and it captures the final local for this
			// position, so a recycled row opens the record it now shows rather than an earlier
			// one.
			convertView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					NBSEventTraceEngine.onClickEventEnter(v, this);
					// Only type 1 starts the cancellation detail screen; for any other type the
					// tap does nothing beyond the enter and exit trace calls.
					if (1 == type) {
						Intent intent1 = new Intent(context,BackLeaveRecordDetailYActivity.class);
						intent1.putExtra("ID", leaveRecListDetail.ID);
						context.startActivity(intent1);
					}
					NBSEventTraceEngine.onClickEventExit();
				}
			});
		}else{
			final LeaveRecList.LeaveRecListDetail leaveRecListDetail = list.get(position);
			ViewHolder holder = null;
			if (convertView == null) {
				holder = new ViewHolder();
				// Type 3 takes the second layout. Because type never changes for one adapter, a
				// recycled view already has the layout this branch would choose.
				if (3 == type) {
					convertView = inflater.inflate(R.layout.layout_item_approvedfinish2, null);
				} else {
					convertView = inflater.inflate(R.layout.layout_item_approvedfinish,null);
				}
				holder.textView_date = (TextView) convertView.findViewById(R.id.textView_date);
				holder.textView_agree = (TextView) convertView.findViewById(R.id.textView_agree);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			holder.textView_date.setText(leaveRecListDetail.CREATE_DATE + "日申请");
			if ("1".equals(leaveRecListDetail.STATUS)) {
				holder.textView_agree.setText("审批中");
			}
			if ("2".equals(leaveRecListDetail.STATUS)) {
				holder.textView_agree.setText("审批通过");
				// For type 3, an approved record overrides the text just set with "去消假".
				if (3 == type) {
					holder.textView_agree.setText("去消假");
				}
			}
			if ("3".equals(leaveRecListDetail.STATUS)) {
				holder.textView_agree.setText("审批未通过");
			}
			convertView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					NBSEventTraceEngine.onClickEventEnter(v, this);
					if (1 == type) {
						Intent intent = new Intent(context,LeaveRecordDetailYActivity.class);
						intent.putExtra("ID", leaveRecListDetail.ID);
						context.startActivity(intent);
					} else if (2 == type) {
						Intent intent2 = new Intent(context,RetroactiveRecordDetailYActivity.class);
						intent2.putExtra("ID", leaveRecListDetail.ID);
						context.startActivity(intent2);
					} else if (3 == type) {
						// type 3 opens the same leave detail screen as type 1, plus flag "3"
						// (the cancellation button) for an approved leave.
						Intent intent3 = new Intent(context,LeaveRecordDetailYActivity.class);
						intent3.putExtra("ID", leaveRecListDetail.ID);
						// For example, STATUS "2" sends flag "3", while STATUS "1" or "3" sends an
						// empty string.
						intent3.putExtra("flag", "2".equals(leaveRecListDetail.STATUS) ? "3" : "");
						context.startActivity(intent3);
					}
					NBSEventTraceEngine.onClickEventExit();
				}
			});
		}
		return convertView;
	}

	/**
	 * Holds the date and status TextViews of one row view through its tag; both modes share it
	 * because every layout is looked up with the same two ids.
	 */
	public final class ViewHolder {
		public TextView textView_date;
		public TextView textView_agree;
	}
}

/*
 * Lists one day's attendance punches, each row showing a sign type, a time slot and a validity
 * label mapped from string codes. Rows whose SIGN_TYPE is "1", "2" or "3" show a more indicator
 * and, when tapped, open the record screen with the punch's ID as the "ID" extra. All other rows
 * hide the indicator and are made non-clickable. Row views are recycled through a ViewHolder kept
 * in each view's tag.
 */
package com.evtemex.kf.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.evtemex.kf.R;
import com.evtemex.kf.activity.attendance.attendancequery.EffectiveRecordActivity;
import com.evtemex.kf.bean.AttendenceDayInfo;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

import java.util.List;

public class AttendanceDetailAdapter extends BaseAdapter {
	/**
	 * Read on every call, so the count and rows follow whatever the list holds when the view next
	 * asks.
	 */
	private List<AttendenceDayInfo.AttendanceDayInfoDetail> list;
	private Context context;
	private LayoutInflater inflater;

	public AttendanceDetailAdapter(Context context,List<AttendenceDayInfo.AttendanceDayInfoDetail> list) {
		this.context = context;
		this.list = list;
		inflater = LayoutInflater.from(context);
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
		final AttendenceDayInfo.AttendanceDayInfoDetail attendanceDayInfoDetail = list.get(position);
		ViewHolder holder;
		// A new row inflates its layout once and caches its four views in the holder; a recycled
		// row reuses that holder.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.layout_item_attendancedetail, null);
			holder.textView_attendancetype = (TextView) convertView.findViewById(R.id.textView_attendancetype);
			holder.textView_datetype = (TextView) convertView.findViewById(R.id.textView_datetype);
			holder.textView_state = (TextView) convertView.findViewById(R.id.textView_state);
			holder.imageView_more = (ImageView) convertView.findViewById(R.id.imageView_more);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// Only these three codes lead to a detail record. The listener is set again on each bind,
		// so a recycled row opens the punch it now shows.
		if ("1".equals(attendanceDayInfoDetail.SIGN_TYPE) || "2".equals(attendanceDayInfoDetail.SIGN_TYPE) || "3".equals(attendanceDayInfoDetail.SIGN_TYPE)) {
			holder.imageView_more.setVisibility(View.VISIBLE);
			convertView.setClickable(true);
			convertView.setOnClickListener((new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					NBSEventTraceEngine.onClickEventEnter(v, this);
					Intent intent = new Intent(context,EffectiveRecordActivity.class);
					intent.putExtra("ID", attendanceDayInfoDetail.ID);
					context.startActivity(intent);
					NBSEventTraceEngine.onClickEventExit();
				}
			}));
		} else {
			// INVISIBLE keeps the indicator's space, so the row layout does not shift between
			// clickable and non-clickable rows.
			holder.imageView_more.setVisibility(View.INVISIBLE);
			// A recycled view may still hold a listener from an earlier bind; turning clickability
			// off keeps taps on this row from reaching it.
			convertView.setClickable(false);
		}

		// Each check stands alone; a SIGN_TYPE outside "1" to "6" sets no text, and a recycled
		// view keeps its previous label.
		if ("1".equals(attendanceDayInfoDetail.SIGN_TYPE)) {
			holder.textView_attendancetype.setText("出勤");
		}
		if ("2".equals(attendanceDayInfoDetail.SIGN_TYPE)) {
			holder.textView_attendancetype.setText("出差");
		}
		if ("3".equals(attendanceDayInfoDetail.SIGN_TYPE)) {
			holder.textView_attendancetype.setText("在途");
		}
		if ("4".equals(attendanceDayInfoDetail.SIGN_TYPE)) {
			holder.textView_attendancetype.setText("请假");
		}
		if ("5".equals(attendanceDayInfoDetail.SIGN_TYPE)) {
			holder.textView_attendancetype.setText("休息");
		}
		if ("6".equals(attendanceDayInfoDetail.SIGN_TYPE)) {
			holder.textView_attendancetype.setText("旷工");
		}

		// Codes "1" to "4" name the four slots across morning and afternoon; any other value
		// leaves the text as it was.
		if ("1".equals(attendanceDayInfoDetail.TIME_TYPE)) {
			holder.textView_datetype.setText("上午上班");
		}
		if ("2".equals(attendanceDayInfoDetail.TIME_TYPE)) {
			holder.textView_datetype.setText("上午下班");
		}
		if ("3".equals(attendanceDayInfoDetail.TIME_TYPE)) {
			holder.textView_datetype.setText("下午上班");
		}
		if ("4".equals(attendanceDayInfoDetail.TIME_TYPE)) {
			holder.textView_datetype.setText("下午下班");
		}

		// Only "0" and "1" are mapped; any other VALID_FLG leaves the state text unchanged.
		if ("0".equals(attendanceDayInfoDetail.VALID_FLG)) {
			holder.textView_state.setText("无效");
		}
		if ("1".equals(attendanceDayInfoDetail.VALID_FLG)) {
			holder.textView_state.setText("有效");
		}

		return convertView;
	}

	/**
	 * Holds one row's three labels and indicator image so that binding skips findViewById on
	 * recycled views.
	 */
	public final class ViewHolder {
		public TextView textView_attendancetype;
		public TextView textView_datetype;
		public TextView textView_state;
		public ImageView imageView_more;
	}
}

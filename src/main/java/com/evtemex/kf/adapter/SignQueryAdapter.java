/*
 * Lists sign-in query records and uses FLAG to decide how each row is filled and which record
 * screen a tap opens. FLAG "1" rows are attendance records: their TIME_TYPE, SIGN_TYPE and
 * SIGN_VALID codes are turned into Chinese labels, and a tap opens KaoqinRecordActivity. FLAG "2"
 * rows show those fields as raw text and open ZhuSuRecordActivity. Both pass the record ID as the
 * "ID" extra.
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
import com.evtemex.kf.activity.attendance.signquery.KaoqinRecordActivity;
import com.evtemex.kf.activity.attendance.signquery.ZhuSuRecordActivity;
import com.evtemex.kf.bean.SignQueryInfo;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

import java.util.List;

public class SignQueryAdapter extends BaseAdapter {

	private Context context;
	private List<SignQueryInfo.SignQueryInfoDetail> list;
	private LayoutInflater inflater;

	public SignQueryAdapter(Context context, List<SignQueryInfo.SignQueryInfoDetail> list) {
		this.context = context;
		this.list = list;
		this.inflater = LayoutInflater.from(context);
	}

	public int getCount() {
		return list.size();
	}

	public Object getItem(int position) {
		return list.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup arg2) {
		final SignQueryInfo.SignQueryInfoDetail querInfo = list.get(position);
		ViewHolder holder = null;
		// The three text views are found once per inflated row and reused through the tag
		// afterwards.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.layout_item_signquery, null);
			holder.textView_datetype = (TextView) convertView.findViewById(R.id.textView_datetype);
			holder.textView_date = (TextView) convertView.findViewById(R.id.textView_date);
			holder.textView_attendancetype = (TextView) convertView.findViewById(R.id.textView_attendancetype);
			holder.textView_state = (TextView) convertView.findViewById(R.id.textView_state);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// Rows whose FLAG is neither "1" nor "2" get no new text and no click listener.
		if ("1".equals(querInfo.FLAG)) {
			convertView.setClickable(true);
			// The listener is set on each bind, so a recycled row opens the record it now shows.
			convertView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					NBSEventTraceEngine.onClickEventEnter(v, this);
					Intent intent = new Intent(context, KaoqinRecordActivity.class);
					intent.putExtra("ID", querInfo.ID);
					context.startActivity(intent);
					NBSEventTraceEngine.onClickEventExit();
				}
			});
			// Codes 1 to 4 map to morning on-duty, morning off-duty, afternoon on-duty and
			// afternoon off-duty; any other code leaves the text unchanged.
			if ("1".equals(querInfo.TIME_TYPE)) {
				holder.textView_datetype.setText("上午上班");
			}
			if ("2".equals(querInfo.TIME_TYPE)) {
				holder.textView_datetype.setText("上午下班");
			}
			if ("3".equals(querInfo.TIME_TYPE)) {
				holder.textView_datetype.setText("下午上班");
			}
			if ("4".equals(querInfo.TIME_TYPE)) {
				holder.textView_datetype.setText("下午下班");
			}
			// Keeps at most 16 characters, so a value shaped like yyyy-MM-dd HH:mm:ss (19
			// characters) becomes yyyy-MM-dd HH:mm. SIGN_DATE must not be null.
			if (querInfo.SIGN_DATE.length()>16){
				holder.textView_date.setText(querInfo.SIGN_DATE.substring(0,16));
			}else {
				holder.textView_date.setText(querInfo.SIGN_DATE);
			}

			// Codes 1 to 6 map to labels for attendance, business trip, in transit, leave, rest
			// and absence; any other code leaves the text unchanged.
			if ("1".equals(querInfo.SIGN_TYPE)) {
				holder.textView_attendancetype.setText("出勤");
			}
			if ("2".equals(querInfo.SIGN_TYPE)) {
				holder.textView_attendancetype.setText("出差");
			}
			if ("3".equals(querInfo.SIGN_TYPE)) {
				holder.textView_attendancetype.setText("在途");
			}
			if ("4".equals(querInfo.SIGN_TYPE)) {
				holder.textView_attendancetype.setText("请假");
			}
			if ("5".equals(querInfo.SIGN_TYPE)) {
				holder.textView_attendancetype.setText("休息");
			}
			if ("6".equals(querInfo.SIGN_TYPE)) {
				holder.textView_attendancetype.setText("旷工");
			}

			// "0" shows the invalid label and "1" the valid one; other values leave the text
			// unchanged.
			if ("0".equals(querInfo.SIGN_VALID)) {
				holder.textView_state.setText("无效");
			}
			if ("1".equals(querInfo.SIGN_VALID)) {
				holder.textView_state.setText("有效");
			}
		} else if ("2".equals(querInfo.FLAG)) {
			convertView.setClickable(true);
			convertView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					NBSEventTraceEngine.onClickEventEnter(v, this);
					Intent intent = new Intent(context, ZhuSuRecordActivity.class);
					intent.putExtra("ID", querInfo.ID);
					context.startActivity(intent);
					NBSEventTraceEngine.onClickEventExit();
				}
			});
			// TIME_TYPE and SIGN_VALID are shown verbatim here, and the attendance-type column is
			// blanked.
			holder.textView_datetype.setText(querInfo.TIME_TYPE);
			if (querInfo.SIGN_DATE.length()>16){
				holder.textView_date.setText(querInfo.SIGN_DATE.substring(0,16));
			}else {
				holder.textView_date.setText(querInfo.SIGN_DATE);
			}
			holder.textView_attendancetype.setText("");
			holder.textView_state.setText(querInfo.SIGN_VALID);
		}
		return convertView;
	}

	public final class ViewHolder {
		public TextView textView_datetype;
		public TextView textView_date;
		public TextView textView_attendancetype;
		public TextView textView_state;
	}

}

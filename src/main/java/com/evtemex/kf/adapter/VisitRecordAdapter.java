/*
 * Shows ApproveInformation entries as rows of a visit-record list and sends a row click to one of
 * four record screens. getView reuses recycled rows through a ViewHolder tag, resets the state
 * label and sets two click listeners on each row. The whole row opens a checked or unchecked
 * screen, chosen by the label text and by the type given to the constructor. The commit label
 * shows a short toast.
 */
package com.evtemex.kf.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.evtemex.kf.R;
import com.evtemex.kf.activity.visit.checked.VisitCustomerRecordcheckedActivity;
import com.evtemex.kf.activity.visit.checked.VisitDealerRecordcheckedActivity;
import com.evtemex.kf.activity.visit.uncheck.VisitCustomerRecordUncheckActivity;
import com.evtemex.kf.activity.visit.uncheck.VisitDealerRecordUncheckActivity;
import com.evtemex.kf.bean.ApproveInformation;
import com.evtemex.kf.util.IntentUtil;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

import java.util.List;

public class VisitRecordAdapter extends BaseAdapter {
	private List<ApproveInformation> list;
	private LayoutInflater inflater;
	private Context context;
	/**
	 * Picks the screens a row click opens: 1 opens the customer record screens and 2 opens the
	 * dealer ones. Any other value opens nothing.
	 */
	private int type;
	private LinearLayout layout_choose;
	private TextView textview_cancell;
	private TextView textview_confirm;
	private TextView textview_choose;
	private EditText editText_guige;
	private EditText editText_shuliang;
	

	public VisitRecordAdapter(Context context, List<ApproveInformation> list,int type) {
		this.context = context;
		this.list = list;
		this.inflater = LayoutInflater.from(context);
		this.type=type;
	}

	public int getCount() {
		return list.size();
	}

	public Object getItem(int position) {
		return list.get(position);
	}

	public long getItemId(int position) {
		// The row position is used as the id, so an id only matches the same item while the list
		// order stays the same.
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		final ApproveInformation information = list.get(position);
		final ViewHolder stateHolder;
		// A null convertView means no recycled row is available. The layout is then inflated and
		// its views are looked up once and stored in a ViewHolder tag. A recycled row reads that
		// tag instead of calling findViewById again.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.layout_item_visitrecord, null);
			stateHolder = new ViewHolder();
			stateHolder.textView_name = (TextView) convertView.findViewById(R.id.textView_name);
			stateHolder.textView_date = (TextView) convertView.findViewById(R.id.textView_date);
			stateHolder.textView_state = (TextView) convertView.findViewById(R.id.textView_state);
			stateHolder.textview_commit = (TextView) convertView.findViewById(R.id.textview_commit);
			convertView.setTag(stateHolder);
		} else {
			stateHolder = (ViewHolder) convertView.getTag();
		}
		// The label is set on every bind, so a recycled row does not keep the text of the row it
		// showed before.
		stateHolder.textView_state.setText("检查中");
		// A new listener is set on every bind and replaces the one left from the row's previous
		// position. It reads the label when clicked, not the item.
		convertView.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// The NBS trace engine's enter and exit calls bracket the handler, so the click is
				// recorded around the navigation.
				NBSEventTraceEngine.onClickEventEnter(v, this);
				// Example: label 未检查 with type 2 opens the dealer unchecked screen, and any other
				// label with type 1 opens the customer checked screen.
				if ("未检查".equals((stateHolder.textView_state.getText().toString()))) {
					if(type==1){
					IntentUtil.startActivity(context,VisitCustomerRecordUncheckActivity.class);}
					if(type==2){
						IntentUtil.startActivity(context,VisitDealerRecordUncheckActivity.class);}
				} else {
					if(type==1){
						IntentUtil.startActivity(context,VisitCustomerRecordcheckedActivity.class);}
						if(type==2){
							IntentUtil.startActivity(context,VisitDealerRecordcheckedActivity.class);}
				}
				NBSEventTraceEngine.onClickEventExit();
			}
		});
	    stateHolder.textview_commit.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				NBSEventTraceEngine.onClickEventEnter(v, this);
				Toast.makeText(context, "提交", Toast.LENGTH_SHORT).show();
				NBSEventTraceEngine.onClickEventExit();
			}
		});
		return convertView;
	}

	public final class ViewHolder {
		public TextView textView_name;
		public TextView textView_date;
		public TextView textView_state;
		public TextView textview_commit;

	}

}

/*
 * Binds messages to rows showing title, date, an unread marker and an optional selection checkbox.
 * The checkbox marks messages for a batch delete. setShowSelect toggles whether the checkbox
 * shows, taking effect on the next redraw. Tapping the checkbox flips the message's selected state
 * and reports through the DeleteSelected listener whether any message is now selected, so
 * setIsdelete must be called before the first tap. Tapping the row opens the message detail screen
 * and then marks the message read.
 */
package com.evtemex.kf.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.evtemex.kf.R;
import com.evtemex.kf.activity.information.InformationActivity;
import com.evtemex.kf.activity.information.InformationDetailActivity;
import com.evtemex.kf.bean.Message;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

import java.util.ArrayList;
import java.util.List;

public class MessageAdapter extends BaseAdapter {

	private List<Message> list = new ArrayList<Message>();
	private Context context;
	private LayoutInflater inflater;
	/**
	 * Read only in getView. Changing it does not redraw the list by itself, so callers follow it
	 * with notifyDataSetChanged.
	 */
	private boolean isShowSelect = false;
	private DeleteSelected deleteSelected;

	public boolean isShowSelect() {
		return isShowSelect;
	}

	public void setShowSelect(boolean isShowSelect) {
		this.isShowSelect = isShowSelect;
	}

	public MessageAdapter(Context context, List<Message> list) {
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
		final Message message = list.get(position);
		final ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.layout_message_item, null);
			holder.imageView_isread = (ImageView) convertView
					.findViewById(R.id.imageView_isread);
			
			holder.textView_message = (TextView) convertView
					.findViewById(R.id.textView_message);
			holder.textView_date = (TextView) convertView
					.findViewById(R.id.textView_date);
			holder.imageView_isselected = (ImageView) convertView
					.findViewById(R.id.imageView_isselected);

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		holder.textView_message.setText(message.getTITLE());
		holder.textView_date.setText(message.getMESSAGE_DATE());

		if (isShowSelect) {
			holder.imageView_isselected.setVisibility(View.VISIBLE);
		} else {
			holder.imageView_isselected.setVisibility(View.GONE);
		}

		// The checkbox's selected state mirrors the message, so a recycled row never keeps another
		// message's state. The click handler below reads this state back.
		if(message.isSelected()){
			holder.imageView_isselected.setSelected(true);
		}else{
			holder.imageView_isselected.setSelected(false);
		}
		
		holder.imageView_isselected.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				NBSEventTraceEngine.onClickEventEnter(v, this);
				// Flips the message based on the view's state, which equals the message's flag as
				// set just above.
				if(holder.imageView_isselected.isSelected()){
					message.setSelected(false);
					notifyDataSetChanged();
				}else{
					message.setSelected(true);
					notifyDataSetChanged();
				}
				// Stops at the first selected message and reports true; false is reported only
				// after a full scan finds none. For example, unselecting the only selected message
				// leaves the loop empty-handed, so false is sent.
				for (int i = 0; i < list.size(); i++) {
					if(list.get(i).isSelected()){
						deleteSelected.isbool(true);
						NBSEventTraceEngine.onClickEventExit();
						return;
					}
				}
				deleteSelected.isbool(false);
				NBSEventTraceEngine.onClickEventExit();
			}
		});
		
		// A FLAG of "0" shows the unread marker. Any other value, including null, hides the marker
		// but keeps its space (INVISIBLE).
		if ("0".equals(message.getFLAG())) {
			holder.imageView_isread.setVisibility(View.VISIBLE);
		} else {
			holder.imageView_isread.setVisibility(View.INVISIBLE);
		}

		convertView.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				NBSEventTraceEngine.onClickEventEnter(v, this);
				notifyDataSetChanged();
				// The context is cast to InformationActivity, so this adapter must be constructed
				// with that activity.
				Intent intent = new Intent((InformationActivity) context,
						InformationDetailActivity.class);
				intent.putExtra("messageId", message.getID());
				intent.putExtra("flag", message.getFLAG());
				context.startActivity(intent);
				// The intent carries the original flag; the message is marked "1" only afterwards,
				// which hides its unread marker on the next rebind.
				message.setFLAG("1");
				NBSEventTraceEngine.onClickEventExit();
			}
		});

		return convertView;
	}

	public final class ViewHolder {
		public ImageView imageView_isread;
		public TextView textView_message;
		public TextView textView_date;
		public ImageView imageView_isselected;
	}

	public void setIsdelete(DeleteSelected deleteSelected) {
		this.deleteSelected = deleteSelected;
	}

	public interface DeleteSelected {
		public void isbool(boolean bool);
	}

}

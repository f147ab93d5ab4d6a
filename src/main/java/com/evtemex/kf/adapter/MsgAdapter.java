/*
 * Shows a chat-style message list in which each row holds two layouts, one for the user's own
 * messages and one for other people's. Exactly one of the two is shown, depending on
 * MsgInfo.isMyMsg. A null list yields no rows.
 */
package com.evtemex.kf.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evtemex.kf.R;
import com.evtemex.kf.base.MsgViewHolder;
import com.evtemex.kf.bean.MsgInfo;

import java.util.ArrayList;

/**
 * 消息的adapter
 * 
 */
public class MsgAdapter extends BaseAdapter {

	/**
	 * Kept by reference. This adapter never calls notifyDataSetChanged itself, so the caller must
	 * trigger a redraw after changing the list.
	 */
	private ArrayList<MsgInfo> mArray;

	private Context mContext;
	private LayoutInflater mInflater;

	public MsgAdapter(Context context, ArrayList<MsgInfo> array) {
		mContext = context;
		mInflater = LayoutInflater.from(mContext);
		mArray = array;
	}

	public int getCount() {
		return mArray == null ? 0 : mArray.size();
	}

	public Object getItem(int position) {
		return mArray == null ? null : mArray.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		MsgViewHolder mHolder;

		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.msg_item, null);
			mHolder = new MsgViewHolder();
			mHolder.llyMy = (LinearLayout) convertView.findViewById(R.id.lly_my);
			mHolder.tvNameMy = (TextView) convertView.findViewById(R.id.tv_name_my);
			mHolder.tvMsgMy = (TextView) convertView.findViewById(R.id.tv_msg_my);

			mHolder.lly = (LinearLayout) convertView.findViewById(R.id.lly_o);
			mHolder.tvName = (TextView) convertView.findViewById(R.id.tv_name);
			mHolder.tvMsg = (TextView) convertView.findViewById(R.id.tv_msg);

			convertView.setTag(mHolder);
		} else {
			mHolder = (MsgViewHolder) convertView.getTag();
		}

		// A null array gives a count of 0, so in that case no row ever asks for an item.
		MsgInfo mMsgInfo = (MsgInfo) getItem(position);
		// Each branch makes one layout visible and the other GONE, so a recycled row never shows
		// both. The header line reads the name, two spaces, then the time.
		if (mMsgInfo.isMyMsg()) {
			mHolder.llyMy.setVisibility(View.VISIBLE);
			mHolder.tvNameMy.setText(mMsgInfo.getmName() + "  "
					+ mMsgInfo.getMsgTime());
			mHolder.tvMsgMy.setText(mMsgInfo.getmMsg());
			mHolder.lly.setVisibility(View.GONE);
		} else {
			mHolder.lly.setVisibility(View.VISIBLE);
			mHolder.tvName.setText(mMsgInfo.getmName() + "  "
					+ mMsgInfo.getMsgTime());
			mHolder.tvMsg.setText(mMsgInfo.getmMsg());
			mHolder.llyMy.setVisibility(View.GONE);
		}

		return convertView;
	}

}

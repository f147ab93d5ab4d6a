/*
 * Routes row binding to a three-argument convert that also receives the row position; getView
 * passes its own position straight through, while the sealed two-argument convert passes the
 * holder's position.
 */
package com.evtemex.kf.base;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

/**
 * 与CommonAdapter相同，convert时多传入条目位置
 */
public abstract class CommonAdapterWithPosition<T> extends CommonAdapter<T> {

	public CommonAdapterWithPosition(Context context, List<T> mDatas, int itemLayoutId) {
		super(context, mDatas, itemLayoutId);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder = ViewHolder.get(mContext, convertView, parent,
				mItemLayoutId, position);
		convert(position, viewHolder, getItem(position));
		return viewHolder.getConvertView();
	}

	@Override
	public final void convert(ViewHolder helper, T item) {
		convert(helper.getPosition(), helper, item);
	}

	public abstract void convert(int position, ViewHolder helper, T item);
}

/*
 * Keeps an adapter-owned row list and routes every change through methods that call
 * notifyDataSetChanged; getView gets a recycled or new holder from ViewHolder.get and hands it
 * with the row's item to the subclass's convert.
 */
package com.evtemex.kf.base;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 通用适配器，子类只需实现convert为条目绑定数据。
 * 构造时复制传入的列表，之后的增删都经过适配器并刷新界面。
 */
public abstract class CommonAdapter<T> extends BaseAdapter {

	protected Context mContext;
	protected List<T> mDatas;
	protected final int mItemLayoutId;

	public CommonAdapter(Context context, List<T> mDatas, int itemLayoutId) {
		this.mContext = context;
		// A fresh list, so later changes to the caller's list are never seen; a null list gives an
		// empty adapter.
		this.mDatas = new ArrayList<T>();
		if (mDatas != null) {
			this.mDatas.addAll(mDatas);
		}
		this.mItemLayoutId = itemLayoutId;
	}

	@Override
	public int getCount() {
		return mDatas.size();
	}

	@Override
	public T getItem(int position) {
		return mDatas.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The row index doubles as the id, so ids change when rows are inserted or removed.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder = ViewHolder.get(mContext, convertView, parent,
				mItemLayoutId, position);
		convert(viewHolder, getItem(position));
		return viewHolder.getConvertView();
	}

	public abstract void convert(ViewHolder helper, T item);

	/**
	 * Returns the live list; changing it directly shows nothing until notifyDataSetChanged is
	 * called.
	 */
	public List<T> getmDatas() {
		return mDatas;
	}

	public void addDatas(List<T> datas) {
		// A null list adds nothing, yet the refresh below still runs.
		if (datas != null) {
			mDatas.addAll(datas);
		}
		notifyDataSetChanged();
	}

	public void addData(T data) {
		mDatas.add(data);
		notifyDataSetChanged();
	}

	public void removeData(T data) {
		// List.remove(Object) drops only the first element equal to data; a missing element leaves
		// the rows unchanged.
		mDatas.remove(data);
		notifyDataSetChanged();
	}

	public void clear() {
		mDatas.clear();
		notifyDataSetChanged();
	}
}

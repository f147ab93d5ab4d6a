/*
 * Flattens a list of CategoryInfo groups into one sectioned list. Each group takes getItemCount()
 * positions, and its first position is drawn as a header showing the group name; the other
 * positions are rows with name, address and last-visit time. Every position lookup walks the
 * groups in order, moving each group's first index forward by its count until the position falls
 * inside a group. Header rows are disabled, and item clicks open the customer or dealer detail
 * screen depending on the constructor's type.
 */
package com.evtemex.kf.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.evtemex.kf.R;
import com.evtemex.kf.activity.visit.VisitCustomerDetailActivity;
import com.evtemex.kf.activity.visit.VisitDealerDetailActivity;
import com.evtemex.kf.bean.category.Bean;
import com.evtemex.kf.bean.category.CategoryInfo;
import com.evtemex.kf.bean.category.SortModelInfo;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

import java.util.ArrayList;

public class CategoryInfoAdapter extends BaseAdapter {

	private ArrayList<CategoryInfo> mListData;
	private Context context;
	/**
	 * These two constants are the only values getItemViewType returns, which matches
	 * getViewTypeCount's 2.
	 */
	private static final int TYPE_CATEGORY_ITEM = 0;
	private static final int TYPE_ITEM = 1;
	/**
	 * 1 opens the customer detail screen, 2 opens the dealer detail screen, and any other value
	 * makes clicks do nothing.
	 */
	private int type;

	public CategoryInfoAdapter(Context context, ArrayList<CategoryInfo> pData,
			int type) {
		mListData = pData;
		this.context = context;
		this.type = type;
	}

	/**
	 * The sum of all group counts, so groups of 3 and 2 give 5. A null list gives 0.
	 */
	@Override
	public int getCount() {
		int count = 0;
		if (mListData != null) {
			for (CategoryInfo category : mListData) {
				count += category.getItemCount();
			}
			return count;
		} else {
			return count;
		}
	}

	/**
	 * With groups of 3 and 2, position 4 misses the first group (4 ≥ 3), then gives index 1 in the
	 * second group. A null list or a negative position returns null, and so does a position past
	 * every group.
	 */
	@Override
	public Object getItem(int position) {
		Object o = null;
		if (mListData != null && position >= 0 && position <= getCount()) {
			int categroyFirstIndex = 0;

			for (CategoryInfo category : mListData) {
				int size = category.getItemCount();
				int categoryIndex = position - categroyFirstIndex;
				if (categoryIndex < size) {
					return category.getItem(categoryIndex);
				}
				categroyFirstIndex += size;
			}
			return o;
		} else {
			return o;
		}
	}
	
	/**
	 * Uses the same walk as getItem, but returns a new Bean holding the name and item count of the
	 * group that contains the position.
	 */
	public Object getItemName(int position) {
		Object o = null;
		if (mListData != null && position >= 0 && position <= getCount()) {
			int categroyFirstIndex = 0;

			for (CategoryInfo category : mListData) {
				int size = category.getItemCount();
				int categoryIndex = position - categroyFirstIndex;
				if (categoryIndex < size) {
					return new Bean(category.getmCategoryName(),category.getItemCount());
				}
				categroyFirstIndex += size;
			}
			return o;
		} else {
			return o;
		}
	}
	

	/**
	 * A position is a header only when it equals some group's first index. With groups of 3 and 2,
	 * positions 0 and 3 are headers and the rest are items.
	 */
	@Override
	public int getItemViewType(int position) {
		if (mListData != null && position >= 0 && position <= getCount()) {
			int categroyFirstIndex = 0;
			for (CategoryInfo category : mListData) {
				int size = category.getItemCount();
				int categoryIndex = position - categroyFirstIndex;
				if (categoryIndex == 0) {
					return TYPE_CATEGORY_ITEM;
				}
				categroyFirstIndex += size;
			}
			return TYPE_ITEM;
		} else {
			return TYPE_ITEM;
		}
	}

	@Override
	public int getViewTypeCount() {
		return 2;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// The item view type decides the layout, so a recycled convertView always comes from the
		// same layout.
		int type = getItemViewType(position);
		switch (type) {
		case TYPE_CATEGORY_ITEM:
			if (convertView == null) {
				convertView = View.inflate(context,
						R.layout.listview_item_header, null);
			}

			TextView textView = (TextView) convertView
					.findViewById(R.id.header);
			// The cast means index 0 of each group must be its CategoryInfo, and the cast at item
			// rows means the other indices must be SortModelInfo.
			String itemValue = ((CategoryInfo) getItem(position))
					.getmCategoryName();
			textView.setText(itemValue);

			break;
		case TYPE_ITEM:
			ViewHolder viewHolder = null;
			if (convertView == null) {
				convertView = View.inflate(context,
						R.layout.listview_item_categoryinfo, null);
				viewHolder = new ViewHolder();

				viewHolder.textview_name = (TextView) convertView
						.findViewById(R.id.textview_name);
				viewHolder.textView_address = (TextView) convertView
						.findViewById(R.id.textView_address);
				viewHolder.textView_time = (TextView) convertView
						.findViewById(R.id.textView_time);

				convertView.setTag(viewHolder);
			} else {
				viewHolder = (ViewHolder) convertView.getTag();
			}
			viewHolder.textview_name.setText(((SortModelInfo) getItem(position))
							.getName());
			viewHolder.textView_address.setText("地址："
					+ ((SortModelInfo) getItem(position)).getAddress());
			viewHolder.textView_time.setText("上次拜访时间："
					+ ((SortModelInfo) getItem(position)).getTime());
			// The intent carries only the "type" extra and none of the clicked item's data.
			convertView.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					NBSEventTraceEngine.onClickEventEnter(v, this);
				
					switch (CategoryInfoAdapter.this.type) {
					case 1:
						//客户
						Intent intent1 = new Intent(context, VisitCustomerDetailActivity.class);
						intent1.putExtra("type", 1);
						context.startActivity(intent1);
						break;
					case 2:
						//经销商
						Intent intent2 = new Intent(context, VisitDealerDetailActivity.class);
						intent2.putExtra("type", 2);
						context.startActivity(intent2);
						break;
					default:
						break;
					}
					
					NBSEventTraceEngine.onClickEventExit();
				}
			});
			break;
		}

		return convertView;
	}

	@Override
	public boolean areAllItemsEnabled() {
		return false;
	}

	/**
	 * Pairs with areAllItemsEnabled returning false, so the ListView does not let header rows be
	 * clicked or selected.
	 */
	@Override
	public boolean isEnabled(int position) {
		return getItemViewType(position) != TYPE_CATEGORY_ITEM;
	}

	private class ViewHolder {

		TextView textview_name;
		TextView textView_address;
		TextView textView_time;

	}
}

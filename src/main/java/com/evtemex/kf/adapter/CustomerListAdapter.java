/*
 * Binds a list of customer beans to rows showing name, address and last visit time, grouped under
 * a sort-letter header. For each row, getView asks getSectionForPosition for the row's section
 * (the character code of its first sort letter) and then asks getPositionForSection for the first
 * row with that letter. The header shows only when those two positions match, so the list must
 * already be sorted by sort letter for each group to get exactly one header. updateListView swaps
 * the list and the type flag together, and the type decides whether tapping a row opens the
 * distributor detail screen.
 */
package com.evtemex.kf.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.evtemex.kf.R;
import com.evtemex.kf.activity.iwork.custmap.DistributorDetailsListActivity;
import com.evtemex.kf.bean.CustomerListBean;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

import java.util.ArrayList;
import java.util.List;

public class CustomerListAdapter extends BaseAdapter implements SectionIndexer{

	private Context context;
	/**
	 * Held by reference and may be null, which gives zero rows; clear() empties this same list
	 * object, so the caller's list is emptied too.
	 */
	private List<CustomerListBean.CustomersBean> mListData = null;
	/**
	 * Click mode: only the value 1 makes a row tap start the detail screen.
	 */
	private int curtype;


	public CustomerListAdapter(Context context,List<CustomerListBean.CustomersBean> pDataList,int type) {
		this.mListData = pDataList;
		this.context = context;
		this.curtype = type;
	}
	
	/**
	 * 当ListView数据发生变化时,调用此方法来更新ListView
	 * @param list
	 */
	public void updateListView(ArrayList<CustomerListBean.CustomersBean> list,int type) {
		this.mListData = list;
		this.curtype = type;
		notifyDataSetChanged();
	}
	
	public void clear(){
		if(mListData != null){
			// Clears the shared list in place rather than dropping the reference, so getCount then
			// returns 0.
			mListData.clear();
		}
		notifyDataSetChanged();
	}
	
	
	@Override
	public int getCount() {
		return mListData == null ? 0 : mListData.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns null only when no list is set; otherwise an out-of-range position throws from
		// List.get.
		return mListData == null ? null : mListData.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
	
	
	
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
        
        if(convertView == null){
            // Inflated without a parent; the holder is created once per new view and reused
            // through the tag when the view is recycled.
            convertView = View.inflate(context, R.layout.meeting_listview_item, null);
            viewHolder = new ViewHolder();
            viewHolder.root = (LinearLayout)convertView.findViewById(R.id.root);
            viewHolder.content = (TextView)convertView.findViewById(R.id.content);
            viewHolder.adress = (TextView)convertView.findViewById(R.id.adress);
            viewHolder.last_date = (TextView)convertView.findViewById(R.id.last_date);
            viewHolder.tvLetter = (TextView) convertView.findViewById(R.id.header);
            convertView.setTag(viewHolder);
        }else{
            viewHolder = (ViewHolder)convertView.getTag();
        }
        
        // getView reads mListData without a null check; the list view calls it only for positions
        // below getCount, which is 0 when the list is null.
        final CustomerListBean.CustomersBean mContent = mListData.get(position);

		int section = getSectionForPosition(position);
		// Example: with sort letters A, A, B, row 1 has section 'A', the first 'A' is at 0, so its
		// header hides, while rows 0 and 2 show headers A and B.
		if (position == getPositionForSection(section)) {
			viewHolder.tvLetter.setVisibility(View.VISIBLE);
			viewHolder.tvLetter.setText(mContent.getSortLetters());
		} else {
			viewHolder.tvLetter.setVisibility(View.GONE);
		}

		viewHolder.content.setText(mContent.NAME);//经销商名称
		viewHolder.adress.setText("地址:"+mContent.RECEIVING_ADDRESS);//地址
		viewHolder.last_date.setText("上次拜访时间:"+mContent.LAST_VISIT_DATE);//上次拜访日期

        // The listener is replaced on every bind so a recycled row opens the customer it now
        // shows, not the one it held before.
        viewHolder.root.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
				NBSEventTraceEngine.onClickEventEnter(view, this);
				// curtype is read when the click happens, so a later updateListView also changes
				// what already bound rows do.
				if(curtype==1){
					Intent intent = new Intent(context, DistributorDetailsListActivity.class);//跳转页面
					intent.putExtra("id", mContent.ID);
					intent.putExtra("name", mContent.NAME);
					context.startActivity(intent);
				}
				NBSEventTraceEngine.onClickEventExit();
            }
        });
		return convertView;
	}

	
	
	private class ViewHolder {
		TextView content,tvLetter,adress,last_date;
        LinearLayout root;
	}



	
	/**
	 * 根据ListView的当前位置获取分类的首字母的Char ascii值
	 */
	@Override
	public int getSectionForPosition(int position) {
		// Returns the first character of the sort letters as an int, unchanged in case; an empty
		// sort string makes charAt(0) throw.
		return mListData.get(position).getSortLetters().charAt(0);
	}

	/**
	 * 根据分类的首字母的Char ascii值获取其第一次出现该首字母的位置
	 */
	@Override
	public int getPositionForSection(int section) {
		// Linear scan from the top, run once per bound row; returns the first match, or -1 when no
		// row starts with that character code.
		for (int i = 0; i < getCount(); i++) {
			String sortStr = mListData.get(i).getSortLetters();
			char firstChar = sortStr.toUpperCase().charAt(0);
			if (firstChar == section) {
				return i;
			}
		}

		return -1;
	}
	
	
	private String getAlpha(String str) {
		// Trims, then upper-cases the first character; for example " bob" gives "B" and "3x" gives
		// "#", while a blank string throws from substring.
		String  sortStr = str.trim().substring(0, 1).toUpperCase();
		// 正则表达式，判断首字母是否是英文字母
		if (sortStr.matches("[A-Z]")) {
			return sortStr;
		} else {
			return "#";
		}
	}

	@Override
	public Object[] getSections() {
		return null;
	}

	
}

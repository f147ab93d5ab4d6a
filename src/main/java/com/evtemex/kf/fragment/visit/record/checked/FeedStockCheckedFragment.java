/*
 * Shows the feed-line stock list in a pull-to-refresh, load-more XListView of ApproveInformation
 * rows. The adapter is given this fragment's list, and each update changes that list and then
 * calls notifyDataSetChanged. Each initData call adds five placeholder records, so a refresh
 * resets the list to five rows and each load-more appends five.
 */
package com.evtemex.kf.fragment.visit.record.checked;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.evtemex.kf.R;
import com.evtemex.kf.adapter.FeedStockCheckedAdapter;
import com.evtemex.kf.bean.ApproveInformation;
import com.evtemex.kf.wight.xlist.XListView;

import java.util.ArrayList;
import java.util.List;

/**
 * 料线库存
 *
 */

@SuppressLint("NewApi")
public class FeedStockCheckedFragment extends Fragment implements XListView.IXListViewListener{
	/**
	 * Handed to the adapter in initViews; the refresh methods mutate this same list.
	 */
	private List<ApproveInformation> list=new ArrayList<ApproveInformation>();
	private XListView xListView;
	private FeedStockCheckedAdapter feedStockCheckedAdapter;
	private View rootView;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		rootView=inflater.inflate(R.layout.fragment_feed_stockchecked, container, false);
		// Data is filled before the adapter is created, so the first display has five rows.
		initData();
		initViews();
		return rootView;
	}

	private void initViews(){
		xListView=(XListView) rootView.findViewById(R.id.feed_stock_list);
		xListView.setXListViewListener(this);
		xListView.setPullRefreshEnable(true);
		xListView.setPullLoadEnable(true);
		feedStockCheckedAdapter=new FeedStockCheckedAdapter(getActivity(), list);
		xListView.setAdapter(feedStockCheckedAdapter);
	}
	
	private void initData(){
		for(int i=0;i<5;i++){
			list.add(new ApproveInformation("","",""));
		}
	}

	@Override
	public void onRefresh() {
		// Clearing before the refill makes a refresh end at exactly five rows.
		list.clear();
		initData();
		feedStockCheckedAdapter.notifyDataSetChanged();
		xListView.finishRefresh();
		xListView.isShowFooterView(list.size());
	}

	@Override
	public void onLoadMore() {
		// No clear here, so rows accumulate 5, 10, 15 with each load.
		initData();
		feedStockCheckedAdapter.notifyDataSetChanged();
		xListView.finishRefresh();
		xListView.isShowFooterView(list.size());
	}
}

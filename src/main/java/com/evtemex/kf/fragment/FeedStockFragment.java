/*
 * Displays a fixed list of feed stock rows in an XListView. setContentView supplies the layout and
 * bindView looks up the list in the root view. init uses that list, so it depends on bindView
 * having run first. init attaches a CommonAdapter over the items from fakeData, and each row shows
 * one item's name, spec and num.
 */
package com.evtemex.kf.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.evtemex.kf.R;
import com.evtemex.kf.base.BaseFragment;
import com.evtemex.kf.base.CommonAdapter;
import com.evtemex.kf.base.ViewHolder;
import com.evtemex.kf.bean.FeedStockItem;
import com.evtemex.kf.wight.xlist.XListView;

import java.util.ArrayList;
import java.util.List;

public class FeedStockFragment extends BaseFragment{

	private XListView feed_stock_list;
	public FeedStockFragment() {
	}
	
	public static FeedStockFragment newInstance(){
		FeedStockFragment fragment = new FeedStockFragment();
		return fragment;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return super.onCreateView(inflater, container, savedInstanceState);
	}
	
	@Override
	protected int setContentView() {
		return R.layout.fragment_feed_stock;
	}

	@Override
	protected void bindView(View rootView) {
		feed_stock_list = (XListView) rootView.findViewById(R.id.feed_stock_list);
	}
	
	@Override
	protected void setListener() {
		super.setListener();
	}
	
	@Override
	protected void init() {
		// convert fills one row from one FeedStockItem, copying its three values into the row's
		// text views by id.
		CommonAdapter<FeedStockItem> mAdapter = new CommonAdapter<FeedStockItem>(getActivity(), fakeData(), R.layout.feed_stock_list_item) {

			@Override
			public void convert(ViewHolder viewHolder, FeedStockItem item) {
				viewHolder.setText(R.id.feed_list_item_name, item.name);
				viewHolder.setText(R.id.feed_list_item_spec, item.spec);
				// num is turned into text first; appending it to an empty StringBuilder gives its
				// decimal form, so 1000 shows as "1000".
				viewHolder.setText(R.id.feed_list_item_num, new StringBuilder().append(item.num).toString());
				
			}	
		};
		feed_stock_list.setAdapter(mAdapter);
		
	}
	
	/**
	 * Builds a new list of eleven items on each call: two distinct entries followed by nine
	 * identical "3号料" entries, so the list shows repeated rows.
	 */
	private List<FeedStockItem> fakeData() {
		List<FeedStockItem> breedItems = new ArrayList<FeedStockItem>();
		breedItems.add(new FeedStockItem("1号料", "50", 1000));
		breedItems.add(new FeedStockItem("2号料", "20", 1000));
		breedItems.add(new FeedStockItem("3号料", "50", 5000));
		breedItems.add(new FeedStockItem("3号料", "50", 5000));
		breedItems.add(new FeedStockItem("3号料", "50", 5000));
		breedItems.add(new FeedStockItem("3号料", "50", 5000));
		breedItems.add(new FeedStockItem("3号料", "50", 5000));
		breedItems.add(new FeedStockItem("3号料", "50", 5000));
		breedItems.add(new FeedStockItem("3号料", "50", 5000));
		breedItems.add(new FeedStockItem("3号料", "50", 5000));
		breedItems.add(new FeedStockItem("3号料", "50", 5000));
		return breedItems;
	}
}

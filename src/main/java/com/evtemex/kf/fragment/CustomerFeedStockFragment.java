/*
 * Shows a customer feed-stock list. onCreateView inflates the layout, initViews finds the
 * XListView and turns on both pull gestures, and initData fills a list of strings and hands it to
 * the adapter. No list listener is registered here.
 */
package com.evtemex.kf.fragment;

import android.annotation.SuppressLint;
import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.evtemex.kf.R;
import com.evtemex.kf.adapter.CustomerFeedStockAdapter;
import com.evtemex.kf.wight.xlist.XListView;

import java.util.ArrayList;

/**
 * 客户FeedStockfragment
 */
@SuppressLint("NewApi")
public class CustomerFeedStockFragment extends Fragment {
	private View rootView;
	private ArrayList<String> data = new ArrayList<String>();

	private CustomerFeedStockAdapter customerFeedStockAdapter;
	private XListView xListView;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.fragment_dealer_feedstock,
				container, false);
		// initViews has to run first, because initData uses xListView.
		initViews();
		initData();
		return rootView;
	}

	private void initViews() {
		xListView = (XListView) rootView.findViewById(R.id.xListView);
		xListView.setPullLoadEnable(true);
		xListView.setPullRefreshEnable(true);
	}

	private void initData() {
		// The list gets ten empty strings, which gives the adapter ten rows.
		for (int i = 0; i < 10; i++) {
			data.add("");
		}

		if (data != null && data.size() > 0) {
			// The adapter is created once and set on each new list view; later calls pass it the
			// current list.
			if (customerFeedStockAdapter == null) {
				customerFeedStockAdapter = new CustomerFeedStockAdapter(
						getActivity());
			}
			xListView.setAdapter(customerFeedStockAdapter);
			customerFeedStockAdapter.refresh(data);
		}
	}

}

/*
 * Shows a list of ten blank placeholder rows through CustomerFarmingSituationAdapter, with pull
 * gestures enabled. An add button opens the new aquaculture details screen.
 */
package com.evtemex.kf.fragment;

import android.annotation.SuppressLint;
import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.evtemex.kf.R;
import com.evtemex.kf.activity.iwork.dealerInput.NewAquacultureDetailsActivity;
import com.evtemex.kf.adapter.CustomerFarmingSituationAdapter;
import com.evtemex.kf.util.IntentUtil;
import com.evtemex.kf.wight.xlist.XListView;

import java.util.ArrayList;

/**
 * Comments:客户养殖情况
 */
@SuppressLint("NewApi") public class CustomerFarmingSituationFragment extends Fragment {

	private View rootView;
	private XListView xListView;
	private CustomerFarmingSituationAdapter farmingSituationAdapter;
	private ArrayList<String> data = new ArrayList<String>();
	private TextView add_btn;

	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.fragment_customer_farming_situation, container, false);
		// initViews has to run first because initData uses xListView and setListenrn uses add_btn.
		initViews();
		initData();
		setListenrn();
		return rootView;
	}

	private void initViews() {
		xListView = (XListView) rootView.findViewById(R.id.xListView);
		xListView.setPullLoadEnable(true);
		xListView.setPullRefreshEnable(true);
		add_btn = (TextView) rootView.findViewById(R.id.add_btn);
	}

	private void setListenrn() {
		add_btn.setOnClickListener(new View.OnClickListener() {

			@Override public void onClick(View arg0) {
				// Starts the screen through IntentUtil without passing any extras.
				IntentUtil.startActivity(getActivity(), NewAquacultureDetailsActivity.class);
			}
		});
	}

	private void initData() {
		for (int i = 0; i < 10; i++) {
			data.add("");
		}
		if (data != null && data.size() > 0) {
			// The adapter is built once and set on each new list view; it is replaced only if the
			// fragment instance is recreated.
			if (farmingSituationAdapter == null) {
				farmingSituationAdapter = new CustomerFarmingSituationAdapter(getActivity());
			}
			xListView.setAdapter(farmingSituationAdapter);
			farmingSituationAdapter.refresh(data);
		}
	}
}

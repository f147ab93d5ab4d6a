/*
 * Shows the farming situation as a pull-to-refresh list with a button that opens the new
 * aquaculture entry screen. onCreateView inflates the layout, finds views, fills the list, then
 * wires the button, so initViews must run first because the other two steps use the fields it
 * sets.
 */
package com.evtemex.kf.activity.iwork.empirical;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.evtemex.kf.R;
import com.evtemex.kf.activity.iwork.dealerInput.NewAquacultureDetailsActivity;
import com.evtemex.kf.adapter.ChatMeetingFarmingSituationAdapter;
import com.evtemex.kf.util.IntentUtil;
import com.evtemex.kf.wight.xlist.XListView;

import java.util.ArrayList;

/**
 * 养殖情况
 *
 */
@SuppressLint("NewApi")
public class FarmingFragment extends Fragment {

	private XListView xListView;
	private View rootView;

	private ChatMeetingFarmingSituationAdapter farmingSituationAdapter;
	private ArrayList<String> data = new ArrayList<String>();
	private TextView add_btn;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Passing false leaves attaching the view to the fragment system, which adds the returned
		// view itself.
		rootView = inflater.inflate(
				R.layout.fragment_customer_empirical_farming, container, false);
		initViews();
		initData();
		setListenrn();
		return rootView;
	}

	@SuppressWarnings("deprecation")
	private void initViews() {
		xListView = (XListView) rootView.findViewById(R.id.xListView);
		xListView.setPullLoadEnable(true);
		xListView.setPullRefreshEnable(true);
		// 新建养殖
		add_btn = (TextView) rootView.findViewById(R.id.add_btn);
	}

	private void setListenrn() {
		// 点击新建按钮，跳转到养殖新建页面
		add_btn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				IntentUtil.startActivity(getActivity(),
						NewAquacultureDetailsActivity.class);
			}
		});
	}

	private void initData() {
		// The data field outlives the view, so each view creation appends ten more empty rows.
		for (int i = 0; i < 10; i++) {
			data.add("");
		}
		if (data != null && data.size() > 0) {

			// The adapter is built once and then reused, but it is set again on each newly
			// inflated list view.
			if (farmingSituationAdapter == null) {
				farmingSituationAdapter = new ChatMeetingFarmingSituationAdapter(
						getActivity());
			}
			xListView.setAdapter(farmingSituationAdapter);
			farmingSituationAdapter.refresh(data);
		}
	}

}

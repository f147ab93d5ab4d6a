/*
 * Shows a list of ten blank placeholder rows through ChatMeetingFarmingSituationAdapter. An add
 * button opens the new aquaculture details screen. The optional constructor stores a customer or
 * distributor id.
 */
package com.evtemex.kf.fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.evtemex.kf.R;
import com.evtemex.kf.activity.iwork.dealerInput.NewAquacultureDetailsActivity;
import com.evtemex.kf.adapter.ChatMeetingFarmingSituationAdapter;
import com.evtemex.kf.http.CustomResponseHandler;
import com.evtemex.kf.util.IntentUtil;
import com.evtemex.kf.wight.xlist.XListView;

import java.util.ArrayList;

@SuppressLint({ "NewApi", "ValidFragment" }) public class ChatMeetingFarmingSituationFragment extends Fragment {

	private View rootView;
	private XListView xListView;
	private ChatMeetingFarmingSituationAdapter farmingSituationAdapter;
	private ArrayList<String> data = new ArrayList<String>();
	private int currentPage = 0;
	private TextView add_btn;
	private String customerIdOrDistributorId;

	public ChatMeetingFarmingSituationFragment(){
	}

	public ChatMeetingFarmingSituationFragment(String customerId){
		customerIdOrDistributorId = customerId;
	}
	// The views are found first because initData sets the adapter on xListView and setListenrn
	// uses add_btn.
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.fragment_dealer_farming_situation, container, false);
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
				// Starts the screen through IntentUtil and passes no customer or distributor id.
				IntentUtil.startActivity(getActivity(), NewAquacultureDetailsActivity.class);
			}
		});
	}

	private void initData() {
		// Fills the list up to ten empty strings so the adapter has rows to display.
		for (int i = data.size(); i < 10; i++) {
			data.add("");
		}
		if (data != null && data.size() > 0) {
			// The adapter is created only once and attached to each new list view; later calls refresh it.
			if (farmingSituationAdapter == null) {
				farmingSituationAdapter = new ChatMeetingFarmingSituationAdapter(getActivity());
			}
			xListView.setAdapter(farmingSituationAdapter);
			farmingSituationAdapter.refresh(data);
			loadata();
		}
	}

	private void loadata() {
		new CustomResponseHandler(getActivity(), true) {
			@Override public void onSuccess(int statusCode, String content) {
				super.onSuccess(statusCode, content);
				Log.d("zd", content);
			}
		};
	}

}

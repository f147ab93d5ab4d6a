/*
 * Shows a pull-to-refresh, load-more XListView of ApproveInformation rows. The list field is
 * handed to the adapter, and each update changes that list and then calls notifyDataSetChanged.
 * Each initData call adds five placeholder records, so a refresh resets the list to five rows and
 * each load-more appends five.
 */
package com.evtemex.kf.fragment.visit.record.checked;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.evtemex.kf.R;
import com.evtemex.kf.adapter.BreedSituationCheckedAdapter;
import com.evtemex.kf.bean.ApproveInformation;
import com.evtemex.kf.wight.xlist.XListView;

import java.util.ArrayList;
import java.util.List;

@SuppressLint("NewApi")
public class BreedSituationCheckedFragment extends Fragment implements XListView.IXListViewListener{
	private View rootView;
	private XListView xListView;
	/**
	 * Passed to the adapter in initViews; the refresh methods mutate this same list.
	 */
	private List<ApproveInformation> list=new ArrayList<ApproveInformation>();
	private BreedSituationCheckedAdapter breedSituationCheckedAdapter;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		rootView=inflater.inflate(R.layout.fragment_breedsituationchecked, container, false);
		// initData runs before initViews, so the adapter starts with five rows.
		initData();
		initViews();
		return rootView;
	}

	private void initViews(){
		xListView=(XListView) rootView.findViewById(R.id.xListView);
		xListView.setXListViewListener(this);
		xListView.setPullRefreshEnable(true);
		xListView.setPullLoadEnable(true);
		breedSituationCheckedAdapter=new BreedSituationCheckedAdapter(getActivity(), list);
		xListView.setAdapter(breedSituationCheckedAdapter);
	}
	
	private void initData(){
		for(int i=0;i<5;i++){
			list.add(new ApproveInformation("","",""));
		}
	}

	@Override
	public void onRefresh() {
		// Clearing first makes a refresh end at exactly five rows instead of growing.
		list.clear();
		initData();
		breedSituationCheckedAdapter.notifyDataSetChanged();
		xListView.finishRefresh();
		xListView.isShowFooterView(list.size());
	}

	@Override
	public void onLoadMore() {
		// Appends without clearing, so the count goes 5, 10, 15 on successive loads.
		initData();
		breedSituationCheckedAdapter.notifyDataSetChanged();
		xListView.finishRefresh();
		xListView.isShowFooterView(list.size());
	}
}

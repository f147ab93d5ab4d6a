/*
 * Shows the annual-leave query screen with total and remaining time labels above a list of
 * placeholder rows built in memory. initViews fills the list first and then builds the adapter on
 * top of it, so the first draw already has rows. Refresh resets the list to one batch and
 * load-more appends another; both then notify the adapter and update the footer. The back icon and
 * the right icon are handled in onClick.
 */
package com.evtemex.kf.activity.attendance;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.evtemex.kf.R;
import com.evtemex.kf.activity.BaseActivity;
import com.evtemex.kf.activity.information.InformationActivity;
import com.evtemex.kf.adapter.AnnualLeaveSearchAdapter;
import com.evtemex.kf.bean.ApproveInformation;
import com.evtemex.kf.util.IntentUtil;
import com.evtemex.kf.wight.xlist.XListView;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

import java.util.ArrayList;
import java.util.List;

/**
 * Describe:年休假查询
 */
@NBSInstrumented
public class AnnualLeaveSearchActivity extends BaseActivity implements View.OnClickListener,XListView.IXListViewListener{

	private TextView textView_totaltime;//休假总时长
	private TextView textView_remaintime;//休假剩余时长
	private XListView xListView;
	private AnnualLeaveSearchAdapter annualLeaveSearchAdapter;
	/**
	 * Shared with the adapter created in initview; initDatas, onRefresh and onLoadMore change this
	 * object in place.
	 */
	private List<ApproveInformation> list=new ArrayList<ApproveInformation>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_annualleavesearch);
		initViews();
		setListener();
	}
	@Override
	protected void initViews() {
		super.initViews();
		// Called before initview builds the adapter, so the adapter starts with 10 rows.
		initDatas();
		initTopViewMessage();
		textView_center.setText("年休假查询");
		initview();
		// onCreate calls setListener again after this; setOnClickListener replaces any earlier
		// listener, so each view still has one handler.
		setListener();
	}

	/**
	 * Looks up the views and attaches the XListView to the adapter over the shared list, with this
	 * activity as its refresh and load-more listener.
	 */
	private void initview(){
		textView_totaltime=(TextView) findViewById(R.id.textView_totaltime);
		textView_remaintime=(TextView) findViewById(R.id.textView_remaintime);
        xListView=(XListView) findViewById(R.id.xListView);
        xListView.setXListViewListener(this);
        xListView.setPullRefreshEnable(true);
        xListView.setPullLoadEnable(true);
        annualLeaveSearchAdapter=new AnnualLeaveSearchAdapter(this,list);
        xListView.setAdapter(annualLeaveSearchAdapter);
	}

	@Override
	protected void setListener() {
		super.setListener();
		imageViewBack.setOnClickListener(this);
		imageViewRight.setOnClickListener(this);
	}

	@Override
	public void onClick(View view) {
		NBSEventTraceEngine.onClickEventEnter(view, this);
		switch (view.getId()) {
		case R.id.imageView_back:// 返回
			back();
			break;
		case R.id.imageView_right:
			IntentUtil.startActivity(this,InformationActivity.class);
			break;
		default:
			break;
		}
		NBSEventTraceEngine.onClickEventExit();
	}

	//初始化数据
	private void initDatas(){
		// Each call appends 10 rows whose three fields are empty strings; the list is not cleared
		// here.
		for(int i=0;i<10;i++){
			list.add(new ApproveInformation("", "", ""));
		}
	}
	@Override
	public void onRefresh() {
        // Clearing first means a refresh always leaves exactly 10 rows.
        list.clear();
        initDatas();
        annualLeaveSearchAdapter.notifyDataSetChanged();
        xListView.finishRefresh();          
        xListView.isShowFooterView(list.size());
	}
	@Override
	public void onLoadMore() {
		// Appends without clearing, so successive load-mores give 20, then 30 rows.
		initDatas();
        annualLeaveSearchAdapter.notifyDataSetChanged();
        xListView.finishRefresh();
        xListView.isShowFooterView(list.size());
	}

}

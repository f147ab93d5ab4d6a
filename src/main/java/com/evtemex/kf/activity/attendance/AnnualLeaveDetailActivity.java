/*
 * Shows a leave-detail screen whose approval-record list is filled locally with repeated sample
 * rows, not from a request. onCreate sets the layout, then initViews looks up the views, fills the
 * shared list and attaches an XListView with pull-refresh and load-more enabled. Pull-to-refresh
 * empties the list and refills it, load-more appends another batch, and each then notifies the
 * adapter and updates the footer from the new size. The back icon and the right header icon are
 * handled in onClick.
 */
package com.evtemex.kf.activity.attendance;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.evtemex.kf.R;
import com.evtemex.kf.activity.BaseActivity;
import com.evtemex.kf.activity.information.InformationActivity;
import com.evtemex.kf.adapter.ApproveRecordAdapter;
import com.evtemex.kf.bean.ApproveInformation;
import com.evtemex.kf.util.IntentUtil;
import com.evtemex.kf.wight.xlist.XListView;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

import java.util.ArrayList;
import java.util.List;

/**
 * Describe:休假详情
 */
@NBSInstrumented
public class AnnualLeaveDetailActivity extends BaseActivity implements View.OnClickListener,XListView.IXListViewListener{

	private TextView textview_type;//请假类型
	private TextView textview_date;//请假时间日期
	private TextView textview_time;//请假时间钟点
	private TextView textview_finishdate;//请假结束日期
	private TextView textview_finishtime;//请假结束时间
	private TextView textview_reason;//请假理由
	
	private ImageView imageView1;//凭证
	private ImageView imageView2;//凭证
	private XListView xListView;
	private ScrollView scrollview;
	private ApproveRecordAdapter approveRecordAdapter;
	/**
	 * The same list object is handed to the adapter in initViews; refresh and load-more change it
	 * in place and then call notifyDataSetChanged so the rows on screen follow.
	 */
	private List<ApproveInformation> list=new ArrayList<ApproveInformation>();
	private TextView textView_agreetype;//同意类型
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_annualeavedetail);
		// setListener runs after initViews, so the views it attaches click handlers to have
		// already been looked up.
		initViews();
		setListener();
	}
	@Override
	protected void initViews() {
		super.initViews();
		initTopViewMessage();
		textView_center.setText("休假详情");
		textview_type=(TextView) findViewById(R.id.textview_type);
		textview_date=(TextView) findViewById(R.id.textview_date);
		textview_time=(TextView) findViewById(R.id.textview_time);
		textview_finishdate=(TextView) findViewById(R.id.textview_finishdate);
		textview_finishtime=(TextView) findViewById(R.id.textview_finishtime);
		textview_reason=(TextView) findViewById(R.id.textview_reason);
		textview_reason=(TextView) findViewById(R.id.textview_reason);
		textView_agreetype=(TextView) findViewById(R.id.textView_agreetype);
		imageView1=(ImageView) findViewById(R.id.imageView1);
		imageView2=(ImageView) findViewById(R.id.imageView2);
		xListView=(XListView) findViewById(R.id.xListView);
		scrollview=(ScrollView) findViewById(R.id.scrollview);
	    //滚动到顶部
	    scrollview.smoothScrollTo(0,0);
		// The list is filled before the adapter is built, so the first layout pass already has 15
		// rows.
		initDatas();
		xListView.setXListViewListener(this);
		xListView.setPullRefreshEnable(true);
		xListView.setPullLoadEnable(true);
		xListView.setParentScrollView(scrollview);
		approveRecordAdapter=new ApproveRecordAdapter(this,list);
		xListView.setAdapter(approveRecordAdapter);
	}
	
	@Override
	protected void setListener() {
		super.setListener();
		imageViewBack.setOnClickListener(this);
		imageViewRight.setOnClickListener(this);
	}

	@Override
	public void onClick(View view) {
		// The enter call pairs with the exit call after the switch; no case returns early, so
		// every click reaches both.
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
		// Appends 15 identical rows on each call and never clears, so callers that want a fresh
		// list must clear it first.
		for(int i=0;i<15;i++){
			list.add(new ApproveInformation("张小三", "2015年7月28日申请", "同意"));
		}
	}

	@Override
	public void onRefresh() {
        // Clearing before refilling keeps a refresh at exactly 15 rows, however many load-more
        // calls came before.
        list.clear();
        initDatas();
        approveRecordAdapter.notifyDataSetChanged();  
        xListView.finishRefresh();    
        // The footer is shown or hidden based on the current row count.
        xListView.isShowFooterView(list.size());
	}
	@Override
	public void onLoadMore() {
		// No clear here, so each load-more grows the list by 15: 15, then 30, then 45.
		initDatas();
        approveRecordAdapter.notifyDataSetChanged();  
        xListView.finishRefresh();   
        xListView.isShowFooterView(list.size());
	}

}

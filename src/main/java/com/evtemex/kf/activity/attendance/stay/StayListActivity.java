/*
 * Shows the current company's stay-registration records in a pull-to-refresh, load-more list, and
 * opens StayRegisterActivity from the title bar's right button. The records live in list, which
 * the adapter shares, so every change mutates that list and then calls notifyDataSetChanged. Every
 * fetch goes through queryMyTravelStayRecList: currentPage is the next page to request, onRefresh
 * resets it and each successful page advances it.
 */
package com.evtemex.kf.activity.attendance.stay;

import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;

import com.evtemex.kf.AppContext;
import com.evtemex.kf.R;
import com.evtemex.kf.activity.BaseActivity;
import com.evtemex.kf.adapter.StayListAdapter;
import com.evtemex.kf.bean.StayInfo;
import com.evtemex.kf.bean.StayInfo.StayInfoDetail;
import com.evtemex.kf.http.CustomResponseHandler;
import com.evtemex.kf.http.RequstClient;
import com.evtemex.kf.util.IntentUtil;
import com.evtemex.kf.util.MathUtil;
import com.evtemex.kf.util.Utils;
import com.evtemex.kf.wight.xlist.XListView;
import com.evtemex.kf.wight.xlist.XListView.IXListViewListener;
import com.google.gson.Gson;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;
import org.json.JSONObject;

@NBSInstrumented
public class StayListActivity extends BaseActivity implements OnClickListener,IXListViewListener{
	
	private XListView xListView;
	/**
	 * The same instance is handed to StayListAdapter, so it has to be changed in place; assigning
	 * a new list would leave the adapter showing the old one.
	 */
	private List<StayInfoDetail>list = new ArrayList<StayInfoDetail>();
	private StayListAdapter stayListAdapter;
	private StayInfo stayInfo;
	/**
	 * Next page to fetch, 1-based. With totalPageNum 3, the pages load as 1, 2, 3 and currentPage
	 * ends at 4, so a fourth load-more only shows the last-data toast.
	 */
	private int currentPage = 1;
	private int totalPage;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_staylist);
		initViews();
		setListener();
		// The first load asks for page 1 because currentPage starts at 1.
		queryMyTravelStayRecList();
	}
	
	@Override
	protected void initViews() {
		super.initViews();
		initTopViewText();
		textView_center.setText("住宿登记列表");
		textview_right.setText("住宿签到");
		initview();
		setListener();
	}
	
	
	private void initview() {
		xListView= (XListView) findViewById(R.id.xListView);
		xListView.setXListViewListener(this);
		xListView.setPullRefreshEnable(true);
		xListView.setPullLoadEnable(true);
		stayListAdapter = new StayListAdapter(this, list);
		xListView.setAdapter(stayListAdapter);

	}
	
	@Override
	protected void setListener() {
		super.setListener();
		imageViewBack.setOnClickListener(this);
		textview_right.setOnClickListener(this);	
	}


	@Override
	public void onClick(View v) {
		// The enter and exit trace calls bracket the whole switch, so every case has to fall
		// through to the exit call rather than return early.
		NBSEventTraceEngine.onClickEventEnter(v, this);
		switch (v.getId()) {
		case R.id.imageView_back:
			back();
			break;
		case R.id.textview_right:
			IntentUtil.startActivity(this, StayRegisterActivity.class);
			break;
		default:
			break;
		}
		NBSEventTraceEngine.onClickEventExit();
	}

	@Override
	public void onRefresh() {
		// Resetting to 1 makes the success handler clear the list instead of appending to it.
		currentPage = 1;
		queryMyTravelStayRecList();
	}

	@Override
	public void onLoadMore() {
		queryMyTravelStayRecList();
	}
	
	private void queryMyTravelStayRecList(){
		RequstClient.queryMyTravelStayRecList(AppContext.getCompanyId(), currentPage+"", new CustomResponseHandler(this){
			@Override
			public void onFailure(String error_msg) {
				super.onFailure(error_msg);
				// Even on failure the footer is updated and the refresh is finished, so the list
				// does not stay in its loading state.
				xListView.isShowFooterView(list.size());
				xListView.finishRefresh();
			}
			@Override
			public void onSuccess(int statusCode, Header[] headers, String content) {
				super.onSuccess(statusCode, headers, content);
				try {
					JSONObject obj = new JSONObject(content);
					Gson gson = new Gson();
					// Status "000" carries the page data, while "999" carries a message to show.
					if("000".equals(obj.getString("status"))){
						stayInfo = gson.fromJson(content, StayInfo.class);
						totalPage = MathUtil.stringToInt(stayInfo.totalPageNum);
						if(totalPage>0){
							// A page past the last one is not appended and does not advance
							// currentPage, so repeated load-more calls keep asking for the same
							// page.
							if(currentPage>totalPage){
								Utils.showToast(StayListActivity.this, getResources().getString(R.string.last_data));
								xListView.isShowFooterView(list.size());
								xListView.finishRefresh();
								return;
							}
							// Page 1 replaces the list, and later pages append to it.
							if (currentPage == 1) {
								list.clear();
								list.addAll(stayInfo.data);
								stayListAdapter.notifyDataSetChanged();
							} else {
								list.addAll(stayInfo.data);
								stayListAdapter.notifyDataSetChanged();
							}
							currentPage++;	
						}else{
							list.clear();
							stayListAdapter.notifyDataSetChanged();
							Utils.showToast(StayListActivity.this, getResources().getString(R.string.no_data));
						}
						xListView.isShowFooterView(list.size());
						xListView.finishRefresh();
					}
					if("999".equals(obj.getString("status")))
					{
						Utils.showToast(StayListActivity.this, obj.getString("msg"));
						xListView.isShowFooterView(list.size());
						xListView.finishRefresh();
					}
				} catch (Exception e) {
					e.printStackTrace();
					Utils.showParseError(StayListActivity.this);
					xListView.isShowFooterView(list.size());
					xListView.finishRefresh();
				}	
			}
		});
	}
	
}

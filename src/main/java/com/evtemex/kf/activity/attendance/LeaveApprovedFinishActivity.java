/*
 * Shows a paged, pull-to-refresh list of leave records fetched with
 * RequstClient.queryMyLeaveRecList. onCreate builds the views and requests page 1. onRefresh
 * resets currentPage to 1 before fetching, while onLoadMore fetches whatever currentPage currently
 * holds. A successful page 1 replaces the shared list, later pages are appended, and currentPage
 * then advances. The adapter holds the same list instance, so each notifyDataSetChanged shows the
 * change.
 */
package com.evtemex.kf.activity.attendance;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.evtemex.kf.AppContext;
import com.evtemex.kf.R;
import com.evtemex.kf.activity.BaseActivity;
import com.evtemex.kf.activity.information.InformationActivity;
import com.evtemex.kf.adapter.ApproveFinishAdapter;
import com.evtemex.kf.bean.LeaveRecList;
import com.evtemex.kf.http.CustomResponseHandler;
import com.evtemex.kf.http.RequstClient;
import com.evtemex.kf.util.IntentUtil;
import com.evtemex.kf.util.MathUtil;
import com.evtemex.kf.util.Utils;
import com.evtemex.kf.wight.xlist.XListView;
import com.google.gson.Gson;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;
import org.json.JSONObject;

@NBSInstrumented
public class LeaveApprovedFinishActivity extends BaseActivity implements View.OnClickListener,
	XListView.IXListViewListener {
	/**
	 * The adapter keeps this same instance, so the list must be changed in place and never
	 * reassigned.
	 */
	private List<LeaveRecList.LeaveRecListDetail> list = new ArrayList<LeaveRecList.LeaveRecListDetail>();
	private XListView xListView;
	private LeaveRecList leaveRecList;
	private ApproveFinishAdapter approveFinishAdapter;
	
	/**
	 * Passed to the adapter and checked in queryListData, where only the value 3 sends a request.
	 */
	private int type = 3;
	/**
	 * The next page to request; it starts at 1 and only advances after a non-empty page has been
	 * added.
	 */
	private int currentPage = 1;
	/**
	 * Parsed from the server's totalPageNum on each successful response.
	 */
	private int totalPage;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_leaveapprovalquerylist);
		initViews();
		queryListData();
	}

	@Override
	public void onClick(View v) {
		 NBSEventTraceEngine.onClickEventEnter(v, this);
        switch (v.getId()) {
            case R.id.imageView_back:       
                back();
                break;
            case R.id.imageView_right:                    	                	                	
            	IntentUtil.startActivity(this, InformationActivity.class);	                            
                break;         
            default:
                break;
        }
     NBSEventTraceEngine.onClickEventExit();

	}

	@Override
	protected void initViews() {
		super.initViews();
		// Binds the action-bar views, through the override below, before textView_center is used.
		initTopViewText();
		textView_center.setText("可消假列表");
		
		initview();			
		// Replaces the back listener set in initTopViewText with this activity; both paths call
		// back().
		setListener();
		}
	
	private void initview(){
		initTopViewMessage();
		xListView = (XListView) findViewById(R.id.xListView);
		xListView.setXListViewListener(this);
		// Pull down triggers onRefresh and pull up triggers onLoadMore.
		xListView.setPullRefreshEnable(true);
		xListView.setPullLoadEnable(true);
		approveFinishAdapter = new ApproveFinishAdapter(this, list,type);
		xListView.setAdapter(approveFinishAdapter);
	}
	@Override
	protected void setListener() {
		super.setListener();
		imageViewBack.setOnClickListener(this);
		imageViewRight.setOnClickListener(this);
	
	}
	
	@Override
	protected void initTopViewText() {
		topView = findViewById(R.id.actionbar);
		imageViewBack = (ImageView) topView.findViewById(R.id.imageView_back);
		textView_center = (TextView) topView.findViewById(R.id.textView_center);
		textview_right = (TextView) topView.findViewById(R.id.textview_right);
		imageViewBack.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				 NBSEventTraceEngine.onClickEventEnter(v, this);
				back();
			  NBSEventTraceEngine.onClickEventExit();					
				
			}
		});
	}
	 private void queryListData() {	    	
	    
	    	if(3 == type){
	    		// The page number is sent as a string, taken from currentPage at the moment the
	    		// request is made.
	    		RequstClient.queryMyLeaveRecList(AppContext.getCompanyId(), "1", currentPage +"", new CustomResponseHandler(LeaveApprovedFinishActivity.this) {	    				    			
					 @Override
					public void onFailure(String error_msg) {
								super.onFailure(error_msg);							
								// On failure, the footer is updated from the current row count and
								// the refresh spinner is stopped, leaving the list and the page
								// counter unchanged.
								xListView.isShowFooterView(list.size());
								xListView.finishRefresh();								
					  }
						@Override
						public void onSuccess(int statusCode, Header[] headers, String content) {	 
							super.onSuccess(statusCode, headers, content);				
							try {
								JSONObject obj = NBSJSONObjectInstrumentation.init(content);
								Gson gson = new Gson();								
								if ("000".equals(obj.getString("status"))) {
									leaveRecList = gson.fromJson(content, LeaveRecList.class);
									// Example: totalPageNum "2" gives totalPage 2.
									totalPage = MathUtil.stringToInt(leaveRecList.totalPageNum);
									if (totalPage > 0) {
										// Example: with totalPage 2, loading pages 1 and 2 leaves
										// currentPage at 3, so the next load-more lands here,
										// shows the last-data toast and adds no rows.
										if (currentPage > totalPage) {
											Utils.showToast(LeaveApprovedFinishActivity.this, getResources().getString(R.string.last_data));
											xListView.isShowFooterView(list.size());
											xListView.finishRefresh();
											return;
										}
										// Page 1, whether from the first load or a refresh, clears
										// the list first so that a refresh does not duplicate
										// rows.
										if (currentPage == 1) {									
											list.clear();
									        list.addAll(leaveRecList.data);	
									        approveFinishAdapter.notifyDataSetChanged();											        
										} else {										
											list.addAll(leaveRecList.data);
											approveFinishAdapter.notifyDataSetChanged();																
										}
										// Advancing only after the data is added keeps currentPage
										// pointing at the next unseen page.
										currentPage++;													
									} else {
										// A total of zero or less empties the list and shows the
										// no-data toast, and currentPage is not advanced.
										list.clear();
										approveFinishAdapter.notifyDataSetChanged();
										Utils.showToast(LeaveApprovedFinishActivity.this, getResources().getString(R.string.no_data));
									}
									xListView.isShowFooterView(list.size());
									xListView.finishRefresh();	
								} else {
									// Status "999" shows the server's message; any other non-"000"
									// status only stops the refresh.
									if ("999".equals(obj.getString("status"))) {
										Utils.showToast(LeaveApprovedFinishActivity.this, obj.getString("msg"));
									}
									xListView.isShowFooterView(list.size());
									xListView.finishRefresh();
								}	
																					
							} catch (Exception e) {
								e.printStackTrace();
								Utils.showParseError(LeaveApprovedFinishActivity.this);
							}
												
	                     }				
				});		    		
        }	    	
    }	    
	
	 @Override
		public void onRefresh() {
			// With the counter reset, the response is handled as page 1 and replaces the list.
			currentPage = 1;
			queryListData();
		}

	@Override
		public void onLoadMore() {
		
		 // The counter is not reset here, so this requests the page that the previous success
		 // advanced to.
		 queryListData();
	}
}

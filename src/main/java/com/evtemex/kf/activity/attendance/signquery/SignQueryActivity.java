/*
 * Lists attendance sign-in records for one company and one date, page by page. The date shown in
 * textview_date is the query key: it starts as today, and the date picker replaces it and restarts
 * from page 1. Pull-to-refresh resets currentPage to 1, while load-more requests currentPage as it
 * stands. Each successful page append advances currentPage, so it holds the next page to ask for.
 * The response handler keeps the shared list, the adapter and the list footer in step.
 */
package com.evtemex.kf.activity.attendance.signquery;

import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evtemex.kf.AppContext;
import com.evtemex.kf.R;
import com.evtemex.kf.activity.BaseActivity;
import com.evtemex.kf.activity.information.InformationActivity;
import com.evtemex.kf.adapter.SignQueryAdapter;
import com.evtemex.kf.bean.SignQueryInfo;
import com.evtemex.kf.http.CustomResponseHandler;
import com.evtemex.kf.http.RequstClient;
import com.evtemex.kf.util.DateUtil;
import com.evtemex.kf.util.IntentUtil;
import com.evtemex.kf.util.MathUtil;
import com.evtemex.kf.util.StringUtils;
import com.evtemex.kf.util.Utils;
import com.evtemex.kf.wight.TimePickerDialog;
import com.evtemex.kf.wight.xlist.XListView;
import com.google.gson.Gson;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSGsonInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;
import org.json.JSONObject;

/**
 * 签到记录查询
 */
@NBSInstrumented
public class SignQueryActivity extends BaseActivity implements View.OnClickListener, XListView.IXListViewListener {
	private XListView xListView;
	private SignQueryAdapter signQueryAdapter;
	/**
	 * The adapter is built over this same list instance, so the handler changes the list in place
	 * and then calls notifyDataSetChanged.
	 */
	private List<SignQueryInfo.SignQueryInfoDetail> list = new ArrayList<SignQueryInfo.SignQueryInfoDetail>();
	
	private LinearLayout layout_date;
	private TextView textview_date;
	private SignQueryInfo queryInfo;
	
	/**
	 * Next page to request, counted from 1.
	 */
	private int currentPage = 1;
	/**
	 * Page count taken from totalPageNum in the last successful response.
	 */
	private int totalPage;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_signquerylist);

		initViews();
		queryQianDaoRecList();
	}

	@Override
	protected void initViews() {
		super.initViews();
		initTopViewText();
		textView_center.setText("签到记录查询");
		initview();
		setListener();
	}

	private void initview() {
		initTopViewMessage();
		xListView = (XListView) findViewById(R.id.xListView);
		xListView.setXListViewListener(this);
		xListView.setPullRefreshEnable(true);
		xListView.setPullLoadEnable(true);
		signQueryAdapter = new SignQueryAdapter(this, list);
		xListView.setAdapter(signQueryAdapter);
		
		layout_date =(LinearLayout)findViewById(R.id.layout_date);
		textview_date = (TextView)findViewById(R.id.textview_date);
		// Sets the initial query date; queryQianDaoRecList reads this text, so it must be set
		// before the first query in onCreate.
		textview_date.setText(StringUtils.getCurrentDate());
	}

	@Override
	protected void setListener() {
		super.setListener();
		imageViewBack.setOnClickListener(this);
		imageViewRight.setOnClickListener(this);
		layout_date.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		NBSEventTraceEngine.onClickEventEnter(v, this);
		switch (v.getId()) {
		case R.id.imageView_back:
			back();
			break;
		case R.id.imageView_right:
			IntentUtil.startActivity(SignQueryActivity.this,
					InformationActivity.class);
			break;
		case R.id.layout_date:
			showTimepickerDialog();
			break;
		}
		NBSEventTraceEngine.onClickEventExit();
	}
	
	 private DatePickerDialog datePickerDialog;
	
	  //显示日期选控件dialog
	  private void showTimepickerDialog(){
	       // The dialog is built once and kept in the field for later taps.
	       if (datePickerDialog == null){
	    	   datePickerDialog = TimePickerDialog.initTimePickerDialog(SignQueryActivity.this,false);
	           datePickerDialog.setButton(DialogInterface.BUTTON_POSITIVE,"完成",new DialogInterface.OnClickListener(){
	               public void onClick(DialogInterface dialog, int which) {
	                   DatePicker dp = datePickerDialog.getDatePicker();
	                   int year = dp.getYear();
	                   int month = dp.getMonth();
	                   // DatePicker months are zero-based (0 is January) and are passed on
	                   // unchanged.
	                   int day = dp.getDayOfMonth();
	                   textview_date.setText(DateUtil.changeDateShowFormat(year, month, day));
	                   // A new date restarts paging from page 1 with an empty list, so rows from
	                   // the old date are not mixed with the new ones.
	                   currentPage = 1;
	     	    		list.clear();
	     	    		queryQianDaoRecList();
						}
	            });
	          }else {
	              datePickerDialog.show();
	         }
	  }
	@Override
	public void onRefresh() {
		currentPage = 1;
		queryQianDaoRecList();
	}

	@Override
	public void onLoadMore() {
		queryQianDaoRecList();
	}
	
	private void queryQianDaoRecList() {
		// The request is built from the company ID, the displayed date text and the page number as
		// a string; for example, currentPage 3 is sent as "3".
		RequstClient.queryAttendanceList(AppContext.getCompanyId(),textview_date.getText().toString(),"" + currentPage, new CustomResponseHandler(this) {
			@Override
			public void onFailure(String content) {
				super.onFailure(content);
				// On failure the footer is set from the rows already loaded and the refresh state
				// ends. currentPage is unchanged, so the next load-more asks for the same page.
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
						queryInfo = NBSGsonInstrumentation.fromJson(gson, content, SignQueryInfo.class);
						// Paging trace with totalPageNum "3": pages 1, 2 and 3 each append rows
						// and leave currentPage at 2, 3 and then 4. After page 3, totalPage <
						// currentPage hides the footer. A further load-more with currentPage 4
						// takes the branch below, which shows the last-data toast without touching
						// the list.
						totalPage = MathUtil.stringToInt(queryInfo.totalPageNum);
						if (totalPage > 0){
							if (currentPage > totalPage) {
								Utils.showToast(SignQueryActivity.this, getResources().getString(R.string.last_data));
								// 已经获取尾页
								xListView.isShowFooterView(list.size());
								if (totalPage <= currentPage) {
									xListView.isShowFooterView(0);
								}
								xListView.finishRefresh();
								return;  
							}else {
								// Page 1 replaces the list, which is how refresh and a new date
								// drop old rows; later pages append.
								if (currentPage == 1) {
									list.clear();
									list.addAll(queryInfo.data);
									signQueryAdapter.notifyDataSetChanged();
								}else {
									list.addAll(queryInfo.data);
									signQueryAdapter.notifyDataSetChanged();
								}
								currentPage++;
							}
						}else {
							// With no pages, the list is emptied and a no-data toast is shown.
							// Since totalPage 0 is below currentPage, the footer is then hidden
							// too.
							list.clear();
							signQueryAdapter.notifyDataSetChanged();
							Utils.showToast(SignQueryActivity.this,getResources().getString(R.string.no_data));
						}
						xListView.isShowFooterView(list.size());
						if (totalPage < currentPage) { // 判断是否已经到达尾页
							xListView.isShowFooterView(0);
						}
						xListView.finishRefresh();
					}else if ("999".equals(obj.getString("status"))) {
						// Every non-success path still calls finishRefresh, so the list's pull or
						// load state is ended.
						xListView.finishRefresh();
						Utils.showToast(SignQueryActivity.this, obj.getString("msg"));
					}else {
						xListView.finishRefresh();
					}
				} catch (Exception e) {
					e.printStackTrace();
					xListView.finishRefresh();
					Utils.showParseError(SignQueryActivity.this);
				}
			}
		});
	}
}

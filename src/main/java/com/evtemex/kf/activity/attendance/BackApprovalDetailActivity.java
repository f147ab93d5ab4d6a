/*
 * Shows the detail of one leave-cancellation approval request, identified by the "ID" intent
 * extra. onCreate reads the ID and binds the views and the audit-record adapter. It then fires two
 * independent requests through RequstClient: one fills the detail labels via initContentView, and
 * the other appends auditor records to the list shared with the adapter. Each response is first
 * read as JSON; status "000" is deserialized with Gson, and "999" shows the server's "msg" in a
 * warning dialog. The two callbacks touch separate views, so their completion order does not
 * matter.
 */
package com.evtemex.kf.activity.attendance;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ScrollView;
import android.widget.TextView;

import com.evtemex.kf.R;
import com.evtemex.kf.activity.BaseActivity;
import com.evtemex.kf.adapter.ApproveRecord1Adapter;
import com.evtemex.kf.bean.ApplyRecAuditorList;
import com.evtemex.kf.bean.BackLeaveContent;
import com.evtemex.kf.http.CustomResponseHandler;
import com.evtemex.kf.http.RequstClient;
import com.evtemex.kf.util.Utils;
import com.evtemex.kf.wight.MyListView;
import com.google.gson.Gson;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSGsonInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;
import org.json.JSONObject;

/**消假审批详情
 */
@NBSInstrumented
public class BackApprovalDetailActivity extends BaseActivity implements View.OnClickListener{
	/**
	 * Detail labels, filled only by initContentView after the detail request succeeds.
	 */
	private TextView textview_name,textview_type,textview_date,textview_time,textView_agreetype,
		textview_finishdate,textview_finishtime,textview_reason;
	private MyListView xListView;		   	    
	private ApproveRecord1Adapter approveRecordAdapter;
	private ScrollView scrollview;
	private BackLeaveContent leaveContent;
	/**
	 * Backing list handed to approveRecordAdapter by reference; queryApplyRecAuditorList appends
	 * to this same instance and then notifies the adapter, so it must not be replaced.
	 */
	private List<ApplyRecAuditorList.RecDetail> list = new ArrayList<ApplyRecAuditorList.RecDetail>();
	private ApplyRecAuditorList applyRecAuditorList;
	/**
	 * Key for both requests; getId overwrites it with the extra, which is null if the caller did
	 * not supply "ID".
	 */
	private	String ID = "";
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_backapprovaldetail);
		// The ID must be read and the views and adapter created before either request starts,
		// because both callbacks use them.
		getId();
		initViews();
		setListener();
		getLeaveContent();
		queryApplyRecAuditorList();
	}
	
	private void getId() {
		Intent intent = getIntent();
		ID = intent.getStringExtra("ID");
	}

	@Override
	protected void initViews() {
		super.initViews();
		initTopViewText();
		textView_center.setText("审批详情");
		textview_right.setVisibility(View.INVISIBLE);
		textview_name = (TextView)findViewById(R.id.textview_name);
		textview_type = (TextView)findViewById(R.id.textview_type);
		textview_date = (TextView)findViewById(R.id.textview_date);
		textview_time = (TextView)findViewById(R.id.textview_time);
		textview_finishdate = (TextView)findViewById(R.id.textview_finishdate);
		textview_finishtime = (TextView)findViewById(R.id.textview_finishtime);
		textview_reason = (TextView)findViewById(R.id.textview_reason);
		textview_reason = (TextView)findViewById(R.id.textview_reason);
		textView_agreetype = (TextView)findViewById(R.id.textView_agreetype);
		xListView = (MyListView)findViewById(R.id.xListView);
		scrollview = (ScrollView) findViewById(R.id.scrollview);
		scrollview.smoothScrollTo(0, 0);

		// The adapter renders the shared list, so later additions appear once notifyDataSetChanged
		// is called.
		approveRecordAdapter = new ApproveRecord1Adapter(this,list);
		xListView.setAdapter(approveRecordAdapter);
	}
	
	@Override
	protected void setListener() {
		super.setListener();
		imageViewBack.setOnClickListener(this);
		textview_right.setOnClickListener(this);
	}
	@Override
	public void onClick(View v) {
		// The enter and exit trace calls bracket the handler, so every path must reach the exit
		// call without returning early.
		NBSEventTraceEngine.onClickEventEnter(v, this);
		switch (v.getId()) {
		case R.id.imageView_back:
			back();
			break;
		default:
			break;
		}
		NBSEventTraceEngine.onClickEventExit();
	}
	
	/**
	 * 获取消假信息
	 */
	private void getLeaveContent(){
		RequstClient.queryBackLeaveRecDetail(ID, new CustomResponseHandler(this) {
			@Override
			public void onSuccess(int statusCode, Header[] headers,String content) {
				super.onSuccess(statusCode, headers, content);
				try {
					// A missing "status" key or malformed body throws into the catch below; a
					// status other than "000" or "999" changes nothing on screen.
					JSONObject obj = NBSJSONObjectInstrumentation.init(content);
					Gson gson = new Gson();
					if ("000".equals(obj.getString("status"))) {
						// The full body is parsed again as a typed object, and initContentView
						// tolerates a null result or null data.
						leaveContent = NBSGsonInstrumentation.fromJson(gson, content, BackLeaveContent.class);
						initContentView(leaveContent);
					}else if ("999".equals(obj.getString("status"))) {
						showWarnDialog(obj.getString("msg"));
					}
				} catch (Exception e) {
					e.printStackTrace();
					Utils.showParseError(BackApprovalDetailActivity.this);
				}
			}
		});
	}
	
	/**
	 * 审批流程
	 */
	private void queryApplyRecAuditorList() {
		// The "16" sent here is the same leave-type code that initContentView labels.
		RequstClient.queryApplyRecAuditorList(ID,"16", new CustomResponseHandler(this,false) {
			@Override
			public void onSuccess(int statusCode, Header[] headers,String content) {
				super.onSuccess(statusCode, headers, content);
				try {
					JSONObject obj = NBSJSONObjectInstrumentation.init(content);
					Gson gson = new Gson();
					if ("000".equals(obj.getString("status"))) {
						applyRecAuditorList = NBSGsonInstrumentation.fromJson(gson, content, ApplyRecAuditorList.class);
						// A null data array leaves the list untouched; addAll appends, so a
						// repeated call would duplicate rows.
						if (applyRecAuditorList.data!=null) {
							list.addAll(applyRecAuditorList.data);	
							approveRecordAdapter.notifyDataSetChanged();					
						}
					}else if ("999".equals(obj.getString("status"))) {
						showWarnDialog(obj.getString("msg"));
					}
				} catch (Exception e) {
					e.printStackTrace();
					Utils.showParseError(BackApprovalDetailActivity.this);
				}
			}
		});
	}
	
	/**
	 * @param leaveContent
	 * 初始化全部信息
	 */
	private void initContentView(BackLeaveContent leaveContent) {
		if (leaveContent!=null&&leaveContent.data!=null) {
			// Only STATUS "1", "2" or "3" sets the state label; any other value leaves the
			// layout's existing text.
			if ("1".equals(leaveContent.data.STATUS)) {
				textView_agreetype.setText("审批中");
			}
			if("2".equals(leaveContent.data.STATUS)){
				textView_agreetype.setText("审批通过");
			}
			if("3".equals(leaveContent.data.STATUS)){
				textView_agreetype.setText("审批未通过");
			}
			//员工姓名
			textview_name.setText(leaveContent.data.STAFF_NAME);
			//假期类型
			String type = "";
			String leaveType = leaveContent.data.LEAVE_TYPE;
			// Only type "16" gets a label; every other type shows an empty string.
			if ("16".equals(leaveType)) {
				type = "消假";
			}
			textview_type.setText(type);
			textview_date.setText(leaveContent.data.LEAVE_START_YMD);
			textview_time.setText(leaveContent.data.LEAVE_START_HM);
			textview_finishdate.setText(leaveContent.data.LEAVE_END_YMD);
			textview_finishtime.setText(leaveContent.data.LEAVE_END_HM);
			textview_reason.setText(leaveContent.data.LEAVE_REASON);
		}
	}
}

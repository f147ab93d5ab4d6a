/*
 * Shows the details of one leave record whose ID and flag arrive as Intent extras. onCreate reads
 * the extras, binds the views and then starts two independent requests. The record-detail response
 * fills the text fields and proof images through initContentView, and the auditor-list response
 * fills an embedded list through ApproveRecord1Adapter. When flag is "3", a button is shown that
 * opens BackLeaveApplyActivity. That screen receives the ID plus the start and end date and time
 * read back from the displayed fields, so those extras are only filled once the detail response
 * has arrived.
 */
package com.evtemex.kf.activity.attendance;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.evtemex.kf.R;
import com.evtemex.kf.activity.BaseActivity;
import com.evtemex.kf.adapter.ApproveRecord1Adapter;
import com.evtemex.kf.bean.ApplyRecAuditorList;
import com.evtemex.kf.bean.LeaveContent;
import com.evtemex.kf.http.CustomResponseHandler;
import com.evtemex.kf.http.RequstClient;
import com.evtemex.kf.util.Utils;
import com.evtemex.kf.wight.MyListView;
import com.google.gson.Gson;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;
import org.json.JSONObject;

@NBSInstrumented
public class LeaveRecordDetailYActivity extends BaseActivity implements View.OnClickListener {

	/**
	 * All of these are bound in initViews and filled in initContentView.
	 */
	private TextView textview_name, textview_type, textview_date,textview_time ,
					textview_finishdate,textview_finishtime, textview_reason,textview_prove,textView_agreetype,
					textview_xj_apply;
	private ImageView imageView1,imageView2;
	private LinearLayout layout_image; 
	private MyListView xListView;
	/**
	 * Shared with approveRecordAdapter and appended to by the auditor-list response.
	 */
	private List<ApplyRecAuditorList.RecDetail> list = new ArrayList<ApplyRecAuditorList.RecDetail>();
	private ApproveRecord1Adapter approveRecordAdapter;
	private ApplyRecAuditorList applyRecAuditorList;
	private LeaveContent leaveContent;
	private ScrollView scrollview;
    /**
     * The defaults are replaced in getId; getStringExtra returns null when the extra is absent.
     */
    private String ID = "";
    private String flag = "";
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_approvaldetail);
		// Must run before initViews, which reads flag, and before both requests, which send ID.
		getId();
		initViews();
		setListener();
		// Both requests are asynchronous and may complete in either order; each one writes to a
		// separate set of views.
		getLeaveContent();
		queryApplyRecAuditorList();
	}
	
	private void getId(){
		ID = getIntent().getStringExtra("ID");
		flag = getIntent().getStringExtra("flag");
	}
	
    private void getLeaveContent() {
	    RequstClient.queryLeaveRecDetail(ID, new CustomResponseHandler(this) {
	    
		@Override
		public void onSuccess(int statusCode, Header[] headers, String content) {
			super.onSuccess(statusCode, headers, content);
			try {
				JSONObject obj = NBSJSONObjectInstrumentation.init(content);
				Gson gson = new Gson();
				// Only "000" is parsed and shown; "999" shows the server's message in a warning
				// dialog, and any other status is ignored.
				if ("000".equals(obj.getString("status"))) {
					leaveContent = gson.fromJson(content, LeaveContent.class);			    			    		
                    initContentView(leaveContent);
					
				} else if ("999".equals(obj.getString("status"))) {
					showWarnDialog(obj.getString("msg"));
				}
			} catch (Exception e) {
				e.printStackTrace();
				Utils.showParseError(LeaveRecordDetailYActivity.this);
			}
         }
	    
       });      
    }

    private void  queryApplyRecAuditorList(){
	   RequstClient.queryApplyRecAuditorList(ID, "1", new CustomResponseHandler(this,false) {
	   
		@Override
		public void onSuccess(int statusCode, Header[] headers, String content) {
			super.onSuccess(statusCode, headers, content);
			try {
				JSONObject obj = NBSJSONObjectInstrumentation.init(content);
				Gson gson = new Gson();
				if ("000".equals(obj.getString("status"))) {
					applyRecAuditorList = gson.fromJson(content, ApplyRecAuditorList.class);						
					// A null data field is skipped. Rows are appended without clearing, so the
					// list only stays correct while this request runs once per activity.
					if (applyRecAuditorList.data != null) {
						list.addAll(applyRecAuditorList.data);																				
						approveRecordAdapter.notifyDataSetChanged();							
					}									
				} else if ("999".equals(obj.getString("status"))) {
					showWarnDialog(obj.getString("msg"));
				}
			} catch (Exception e) {
				e.printStackTrace();
				Utils.showParseError(LeaveRecordDetailYActivity.this);
			}
	      }
	   
	});
        
  }

	private void initContentView(LeaveContent leaveContent) {
		// Nothing is changed unless both the response object and its data are present.
		if (leaveContent != null && leaveContent.data != null) {
			 // STATUS "1", "2" and "3" each set a label; any other value leaves the text as the
			 // layout defines it.
			 if("1".equals(leaveContent.data.STATUS))
			 textView_agreetype.setText("审批中");
			 if("2".equals(leaveContent.data.STATUS))
		     textView_agreetype.setText("审批通过");
		     if("3".equals(leaveContent.data.STATUS))
	         textView_agreetype.setText("审批未通过");
			 
			 textview_name.setText(leaveContent.data.STAFF_NAME);
             String type =  "";
			 String leaveType = leaveContent.data.LEAVE_TYPE;
			 // LEAVE_TYPE "1" to "4" each map to a label; any other value shows empty text.
			 if("1".equals(leaveType))
				 type = "事假";
			 if("2".equals(leaveType))
				 type = "年休";
			 if("3".equals(leaveType))
				 type = "婚假";
			 if("4".equals(leaveType))
				 type = "丧假";
				
			 textview_type.setText(type);
			 textview_date.setText(leaveContent.data.LEAVE_START_YMD);
			 textview_time.setText(leaveContent.data.LEAVE_START_HM);
			 textview_finishdate.setText(leaveContent.data.LEAVE_END_YMD);
			 textview_finishtime.setText(leaveContent.data.LEAVE_END_HM);
			 textview_reason.setText(leaveContent.data.LEAVE_REASON);
			 
			 String picture1 = leaveContent.data.PROVE_PICTURE1; 
			 String picture2 = leaveContent.data.PROVE_PICTURE2; 
			 // Only two empty strings count as having no proof; a null value for either picture
			 // fails "".equals and falls into the branch below.
			 if("".equals(picture1) && "".equals(picture2)){
				 textview_prove.setText("无");			
				 layout_image.setVisibility(View.GONE);
			 }
			 else{
				        
				 textview_prove.setText("有");
				 layout_image.setVisibility(View.VISIBLE);
				 ImageLoader.getInstance().displayImage(picture1, imageView1);				 
				 if("".equals(picture2)){
					 // INVISIBLE rather than GONE keeps the second slot's space, so imageView1
					 // stays in the same position.
					 imageView2.setVisibility(View.INVISIBLE);
				 }
				 else{
					 imageView2.setVisibility(View.VISIBLE);
					 ImageLoader.getInstance().displayImage(picture2, imageView2);
				 }		 
			   }		 			 
			}	
	}

	@Override
	protected void initViews() {		
		super.initViews();
		// Binds the action-bar views, including textview_right, before they are used below.
		initTopViewText();
    	textView_center.setText("请假申请记录");
    	textview_right.setVisibility(View.INVISIBLE);
    	
    	textview_name = (TextView) findViewById(R.id.textview_name);
    	textview_type = (TextView) findViewById(R.id.textview_type);
    	textview_date = (TextView) findViewById(R.id.textview_date);
    	textview_time = (TextView) findViewById(R.id.textview_time);
    	textview_finishdate = (TextView) findViewById(R.id.textview_finishdate);
    	textview_finishtime = (TextView) findViewById(R.id.textview_finishtime);
    	textview_reason = (TextView) findViewById(R.id.textview_reason);
    	textview_reason = (TextView) findViewById(R.id.textview_reason);
    	textView_agreetype = (TextView) findViewById(R.id.textView_agreetype);
    	layout_image = (LinearLayout) findViewById(R.id.layout_image);
    	imageView1 =  (ImageView) findViewById(R.id.imageView1);
    	imageView2 =  (ImageView) findViewById(R.id.imageView2);
    	textview_prove = (TextView) findViewById(R.id.textview_prove);
    	textview_xj_apply = (TextView) findViewById(R.id.textview_xj_apply);
    	
    	// Unless flag is "3", the button keeps the visibility set in the layout.
    	if("3".equals(flag))
    	  textview_xj_apply.setVisibility(View.VISIBLE);
    	
    	
    	// This runs before the detail has loaded, so it checks the layout's initial text;
    	// initContentView sets this visibility again when the data arrives.
    	if("有".equals(textview_prove.getText().toString()))
    		layout_image.setVisibility(View.VISIBLE);
    	else
    		layout_image.setVisibility(View.GONE);		 
    			
    	xListView = (MyListView)findViewById(R.id.xListView);
        scrollview = (ScrollView)findViewById(R.id.scrollview);
        scrollview.smoothScrollTo(0, 0);
        // The adapter is attached before the auditor request returns, so the notifyDataSetChanged
        // in that response has a list to update.
        approveRecordAdapter = new ApproveRecord1Adapter(this, list);
	    xListView.setAdapter(approveRecordAdapter); 	          	   	
	}

	@Override
	protected void setListener() {
		super.setListener();
		imageViewBack.setOnClickListener(this);
		textview_right.setOnClickListener(this);
		textview_xj_apply.setOnClickListener(this);

	}

	@Override
	 public void onClick(View v) {
		NBSEventTraceEngine.onClickEventEnter(v, this);
        switch (v.getId()) {
            case R.id.imageView_back:          
                back();                  
                break;  
            case R.id.textview_xj_apply:                
                // The extras copy whatever the fields show at the time of the click, which is the
                // layout's initial text if the detail has not loaded yet.
                Intent intent = new Intent(LeaveRecordDetailYActivity.this, BackLeaveApplyActivity.class);
                intent.putExtra("leaveid", ID);
                intent.putExtra("leaveStartDate", textview_date.getText().toString());
                intent.putExtra("leaveStartTime", textview_time.getText().toString());
                intent.putExtra("leaveEndDate", textview_finishdate.getText().toString());
                intent.putExtra("leaveEndTime", textview_finishtime.getText().toString());
                startActivity(intent);
                break;
            default:
                break;
        }
       NBSEventTraceEngine.onClickEventExit();		
	 }	
 }

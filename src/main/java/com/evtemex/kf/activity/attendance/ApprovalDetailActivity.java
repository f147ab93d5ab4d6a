/*
 * Shows one leave request and its approval records, using an ID taken from the starting Intent.
 * onCreate reads the ID and builds the views, then starts two requests in turn. The leave-detail
 * response fills the text fields, status label and proof images through initContentView. The
 * approval-list response appends records to the list behind ApproveRecord1Adapter. Each handler
 * reads "status" from the raw JSON first: "000" maps the body with Gson, "999" shows the "msg"
 * text in a warning dialog, any other value does nothing, and any exception shows a parse-error
 * message.
 */
package com.evtemex.kf.activity.attendance;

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
import com.networkbench.agent.impl.instrumentation.NBSGsonInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;
import org.json.JSONObject;

/**
 * Describe:审批详情
 */
@NBSInstrumented
public class ApprovalDetailActivity extends BaseActivity implements View.OnClickListener{

	private TextView textview_name;//申请人姓名
	private TextView textview_type;//请假类型
	private TextView textview_date;//请假时间日期
	private TextView textview_time;//请假时间钟点
	private TextView textview_finishdate;//请假结束日期
	private TextView textview_finishtime;//请假结束时间
	private TextView textview_reason;//请假理由
	private TextView textview_prove;//请假凭证	
	private LinearLayout layout_image;//图片布局
	private ImageView imageView1;//图片1
	private ImageView imageView2;//图片2
	private MyListView xListView;
	private ScrollView scrollview;
	private ApproveRecord1Adapter approveRecordAdapter;
	private TextView textView_agreetype;//同意类型
	/**
	 * Replaced in getId by the "ID" Intent extra, which is null if the starting Intent did not set
	 * it; both requests send this value.
	 */
	private String ID="";//请假ID
	private LeaveContent leaveContent;//休假信息
	private ApplyRecAuditorList applyRecAuditorList;//审批信息集合
	private List<ApplyRecAuditorList.RecDetail> list=new ArrayList<ApplyRecAuditorList.RecDetail>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_approvaldetail);
		// Must run before the two requests below, since both pass ID.
		getId();
		initViews();
		setListener();
		// Each request updates only its own views or list, so neither response relies on the other
		// arriving first.
		getLeaveContent();//获得休假信息
		queryApplyRecAuditorList();//查询休假审批信息
	}
	
	private void getId(){
		ID=getIntent().getStringExtra("ID");
	}
	
	@Override
	protected void initViews() {
		super.initViews();
		initTopViewText();
		textView_center.setText("审批详情");
		// The right text is hidden, and onClick has no case for its id, so a click on it falls to
		// default.
		textview_right.setVisibility(View.INVISIBLE);
		textview_name=(TextView) findViewById(R.id.textview_name);
		textview_type=(TextView) findViewById(R.id.textview_type);
		textview_date=(TextView) findViewById(R.id.textview_date);
		textview_time=(TextView) findViewById(R.id.textview_time);
		textview_finishdate=(TextView) findViewById(R.id.textview_finishdate);
		textview_finishtime=(TextView) findViewById(R.id.textview_finishtime);
		textview_reason=(TextView) findViewById(R.id.textview_reason);
		textview_reason=(TextView) findViewById(R.id.textview_reason);
		textView_agreetype=(TextView) findViewById(R.id.textView_agreetype);
		layout_image=(LinearLayout) findViewById(R.id.layout_image);
		imageView1=(ImageView) findViewById(R.id.imageView1);
		imageView2=(ImageView) findViewById(R.id.imageView2);
		textview_prove=(TextView) findViewById(R.id.textview_prove);
		// At this point the text is whatever the layout sets; initContentView later sets both the
		// proof text and this layout's visibility from the response.
		if("有".equals(textview_prove.getText().toString())){
			layout_image.setVisibility(View.VISIBLE);
		}else{
			layout_image.setVisibility(View.GONE);
		}
		xListView=(MyListView) findViewById(R.id.xListView);
		scrollview=(ScrollView) findViewById(R.id.scrollview);
	    //滚动到顶部
	    scrollview.smoothScrollTo(0,0);
	    // The adapter wraps the list that queryApplyRecAuditorList fills later, so it starts with
	    // no rows.
	    approveRecordAdapter=new ApproveRecord1Adapter(this,list);
		xListView.setAdapter(approveRecordAdapter);
	}
	
	@Override
	protected void setListener() {
		super.setListener();
		imageViewBack.setOnClickListener(this);
		textview_right.setOnClickListener(this);
	}

	@Override
	public void onClick(View view) {
		NBSEventTraceEngine.onClickEventEnter(view, this);
		switch (view.getId()) {
		case R.id.imageView_back:// 返回
			back();
			break;
		default:
			break;
		}
		NBSEventTraceEngine.onClickEventExit();
	}
	
	
	/*
	 * 获取请假信息
	 */
	private void getLeaveContent(){
		RequstClient.queryLeaveRecDetail(ID, new CustomResponseHandler(this) {
			@Override
			public void onSuccess(int statusCode, Header[] headers,
					String responseBody) {
				super.onSuccess(statusCode, headers, responseBody);
				JSONObject obj;
				try {
					obj = NBSJSONObjectInstrumentation.init(responseBody);					
					Gson gson = new Gson();
					 // JSONObject.getString throws when "status" is missing, which lands in the
					 // catch and shows the parse error.
					 if ("000".equals(obj.getString("status"))) {		 
						 leaveContent=NBSGsonInstrumentation.fromJson(gson, responseBody, LeaveContent.class);
						 initContentView(leaveContent);
						 
		                }else if ("999".equals(obj.getString("status"))) {
		                	showWarnDialog(obj.getString("msg"));
		                }
				} catch (Exception e) {
					 e.printStackTrace();
					 Utils.showParseError(ApprovalDetailActivity.this);
				}	
			}
		});
	}

	
	/*
	 * 查询审批列表
	 */
	private void queryApplyRecAuditorList(){
		RequstClient.queryApplyRecAuditorList(ID,"1",new CustomResponseHandler(this, false) {
           @Override
       	   public void onSuccess(int statusCode, Header[] headers, String responseBody) {
           	super.onSuccess(statusCode, headers, responseBody);
           	JSONObject obj;
           	try {
           		obj = NBSJSONObjectInstrumentation.init(responseBody);					
                Gson gson = new Gson();
                if ("000".equals(obj.getString("status"))) {
                	applyRecAuditorList=NBSGsonInstrumentation.fromJson(gson, responseBody, ApplyRecAuditorList.class);
                	// Guards a response whose data is absent; addAll appends, so records add to
                	// what is already in the list rather than replacing it.
                	if(applyRecAuditorList.data!=null){
                		list.addAll(applyRecAuditorList.data);
                        approveRecordAdapter.notifyDataSetChanged();
                	}
                }else if ("999".equals(obj.getString("status"))) {
                	showWarnDialog(obj.getString("msg"));
                }
           	} catch (Exception e) {
                   e.printStackTrace();
                   Utils.showParseError(ApprovalDetailActivity.this);
           	}
           }
		});
	}
	
	/**
	 * 初始化休假内容信息
	 * @param leaveContent
	 */
	private void initContentView(LeaveContent leaveContent){
		// Without data, no view is touched and the layout's own text and visibility stay in place.
		if(leaveContent==null||leaveContent.data==null){
			return;
		}
		String audit_status=leaveContent.data.STATUS;//审批状态
		// STATUS "1", "2" and "3" each set a label; any other value leaves the label as the layout
		// set it.
		if("1".equals(audit_status)){
			textView_agreetype.setText("审批中");
		}
		if("2".equals(audit_status)){
			textView_agreetype.setText("审批通过");
		}
		if("3".equals(audit_status)){
			textView_agreetype.setText("审批未通过");
		}
		//申请人名称
		textview_name.setText(leaveContent.data.STAFF_NAME);
		//请假类型
		String type="";
		// Any code outside 1 to 4 leaves type empty, so the type field shows blank.
		String leaveType=leaveContent.data.LEAVE_TYPE;//请假类型/1：事假2：年休3：婚假4:丧假
		if("1".equals(leaveType)){
			type="事假";
		}
		if("2".equals(leaveType)){
			type="年休";
		}
		if("3".equals(leaveType)){
			type="婚假";
		}
		if("4".equals(leaveType)){
			type="丧假";
		}
		textview_type.setText(type);
		textview_date.setText(leaveContent.data.LEAVE_START_YMD);//请假日期
		textview_time.setText(leaveContent.data.LEAVE_START_HM);//请假时间
		textview_finishdate.setText(leaveContent.data.LEAVE_END_YMD);//结束日期
		textview_finishtime.setText(leaveContent.data.LEAVE_END_HM);//结束时间
		textview_reason.setText(leaveContent.data.LEAVE_REASON);//休假原因
		String path1=leaveContent.data.PROVE_PICTURE1;
		String path2=leaveContent.data.PROVE_PICTURE2;
		// Only two empty strings count as no proof; a null path is not equal to "", so it takes
		// the proof branch. Example: path1 set and path2 "" shows "有", loads path1 and hides
		// imageView2.
		if(("").equals(path1)&&("").equals(path2)){//无凭证
			textview_prove.setText("无");
			layout_image.setVisibility(View.GONE);
		}else{//有凭证
			textview_prove.setText("有");
			layout_image.setVisibility(View.VISIBLE);
			//加载图片
			ImageLoader.getInstance().displayImage(path1, imageView1);
			if(("").equals(path2)){
				// INVISIBLE rather than GONE keeps the second image's space, so the first image
				// does not shift.
				imageView2.setVisibility(View.INVISIBLE);
			}else{
				imageView2.setVisibility(View.VISIBLE);
				ImageLoader.getInstance().displayImage(path2, imageView2);
			}
		}
	}
}

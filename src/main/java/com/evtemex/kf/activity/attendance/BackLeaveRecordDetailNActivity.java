/*
 * Shows one leave-cancellation record in an editable form, and lets the user change and resubmit
 * it or delete it. On creation it reads the record ID from the launching intent and fetches the
 * company's attendance time settings. Only after those settings fill the four start and end time
 * labels is the record itself fetched, because its saved times are restored by matching them
 * against that label text. An approver history is fetched separately into a list that the adapter
 * shares. Submitting validates the form and opens approver selection; the chosen approvers return
 * as a MyEvent, which triggers the save request.
 */
package com.evtemex.kf.activity.attendance;

import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.evtemex.kf.AppContext;
import com.evtemex.kf.R;
import com.evtemex.kf.activity.iwork.SelectApproversActivity;
import com.evtemex.kf.adapter.ApproveRecord1Adapter;
import com.evtemex.kf.base.BaseActivityImpl;
import com.evtemex.kf.base.BaseDialog;
import com.evtemex.kf.bean.ApplyRecAuditorList;
import com.evtemex.kf.bean.BackLeaveContent;
import com.evtemex.kf.bean.LeaveApply;
import com.evtemex.kf.bean.MyEvent;
import com.evtemex.kf.dialog.TextDialog;
import com.evtemex.kf.http.CustomResponseHandler;
import com.evtemex.kf.http.RequstClient;
import com.evtemex.kf.util.AppManager;
import com.evtemex.kf.util.DateUtil;
import com.evtemex.kf.util.LogUtil;
import com.evtemex.kf.util.Utils;
import com.evtemex.kf.wight.MyListView;
import com.evtemex.kf.wight.TimePickerDialog;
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
 * Every network callback here treats status "000" as success and "999" as an error whose msg is
 * shown. Any other status is silently ignored, and a JSON or mapping exception shows a parse error
 * instead.
 */
@NBSInstrumented
public class BackLeaveRecordDetailNActivity extends BaseActivityImpl implements View.OnClickListener{

	/**顶部布局*/
	private View topView;
	/**返回*/
	private ImageView imageViewBack;
	/**右边文字*/
	private TextView textView_right;
	/**中间文字*/
	private TextView textView_center;
	
	private ScrollView  scrollview;
	/**消假类别*/
	private TextView textView_type;
	/**消假*/
	private TextView textview_xj;
	/**开始日期*/
	private LinearLayout layout_date;
	/**开始日期*/
	private TextView textview_date;
	/**上午上班时间*/
	private TextView textview_eight;
	/**下午上班时间*/
	private TextView textview_thirty;
	/**结束日期*/
	private LinearLayout layout_finishdate;
	/**结束日期*/
	private TextView textview_finishdate;
	/**上午下班时间*/
	private TextView textview_tweleve;
	/**下午下班时间*/
	private TextView textview_fifty;
	/**事由*/
	private EditText edittext_shiyou;
	
	/**删除*/
	private TextView textview_delete;
	/**提交*/
	private TextView textview_commit;

	/**开始日期.结束日期*/
	private boolean isStartdate = false;
	/**打卡时间设置*/
	private LeaveApply leaveApply;
	/**开始时间区间*/
	private String startTime = "";
	/**结束时间区间*/
	private String endTime = "";
	/**消假类别*/
	private String leaveType = "";
	
	/**
	 * Created on first use and reused for both dates; the isStartdate flag, set by the tapped
	 * layout, decides whether the chosen date goes to the start or the finish label.
	 */
	private DatePickerDialog datePickerDialog;
	
	private ApplyRecAuditorList applyRecAuditorList;
	private ApproveRecord1Adapter approveRecordAdapter;
	private MyListView xListView;
	
	/**
	 * This same instance is handed to the adapter in initview, so server records are appended in
	 * place and then announced with notifyDataSetChanged; assigning a new list object would leave
	 * the adapter showing the old one.
	 */
	private List<ApplyRecAuditorList.RecDetail> list = new ArrayList<ApplyRecAuditorList.RecDetail>();
	/**ID*/
	private String ID = "";
	
	private BackLeaveContent backleaveContent;
	/**
	 * Defaults to -1 when the intent carries no "position" extra, and is sent back unchanged in
	 * the delete broadcast.
	 */
	private int position; // 该消假申请在集合中的位置
	/**
	 * The three auditor fields are filled only by onEvent and are passed straight into
	 * attendanceSignSave as strings.
	 */
	private String AUDITOR_IDS;
	private int IS_AUDITOR_CHANGE;
	private int  AUDITOR_NUM;
	
	/**
	 * getId must run first because every request below uses ID. The auditor query starts
	 * independently, while the record details wait for the time settings.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_backleaverecorddetailn);
		
		getId();
		initViews();
		setListener();
		// Its success path calls initViewInfo, which in turn fetches the record, so the labels
		// hold server times before any matching happens.
		getAttendanceTimeSet();
		queryApplyRecAuditorList();
	}	
	
	/**
	 * 初始化布局对象
	 */
	@Override
	protected void initViews() {
		super.initViews();
		initTopView();
		textView_center.setText("消假申请详情");
		// The top-right action is hidden; submission goes through textview_commit instead.
		textView_right.setVisibility(View.INVISIBLE);
		initview();
		setListener();
	}
	
	private void getId(){
		Intent intent = getIntent();
		ID = intent.getStringExtra("ID");
		position = intent.getIntExtra("position", -1);
	}
	
	private void initview(){
		xListView = (MyListView) findViewById(R.id.xListView);
		approveRecordAdapter = new ApproveRecord1Adapter(BackLeaveRecordDetailNActivity.this, list);
		xListView.setAdapter(approveRecordAdapter);
		scrollview = (ScrollView) findViewById(R.id.scrollview); 
		// Scrolls to the top so the form header is visible rather than the approver list further
		// down.
		scrollview.smoothScrollTo(0, 0);
		textView_type = (TextView) findViewById(R.id.textView_type);
		
		textview_xj = (TextView) findViewById(R.id.textview_xj);
		layout_date = (LinearLayout) findViewById(R.id.layout_date);
		textview_date = (TextView) findViewById(R.id.textview_date);
		// Both dates show today until initContentView replaces them with the saved record's dates.
		textview_date.setText(DateUtil.getStringDateShort());
		
		textview_eight = (TextView) findViewById(R.id.textview_eight);
		textview_thirty = (TextView) findViewById(R.id.textview_thirty);
		
		layout_finishdate = (LinearLayout) findViewById(R.id.layout_finishdate);
		textview_finishdate = (TextView) findViewById(R.id.textview_finishdate);
		textview_finishdate.setText(DateUtil.getStringDateShort());
		textview_tweleve = (TextView) findViewById(R.id.textview_tweleve);
		textview_fifty = (TextView) findViewById(R.id.textview_fifty);
		edittext_shiyou = (EditText) findViewById(R.id.edittext_shiyou);
		
		textview_delete = (TextView) findViewById(R.id.textview_delete);
		textview_commit = (TextView) findViewById(R.id.textview_commit);
	}
	
	/**
	 * 初始化顶部布局
	 */
	@Override
	protected void initTopView() {
		topView = findViewById(R.id.actionbar);
		imageViewBack = (ImageView) topView.findViewById(R.id.imageView_back);
		textView_right = (TextView) topView.findViewById(R.id.textview_right);
		textView_right.setText("提交");
		textView_center = (TextView) topView.findViewById(R.id.textView_center);
	}
	
	@Override
	protected void setListener() {
		super.setListener();
		imageViewBack.setOnClickListener(this);
		textView_right.setOnClickListener(this);
		textview_xj.setOnClickListener(this);
		layout_date.setOnClickListener(this);
		textview_eight.setOnClickListener(this);
		textview_thirty.setOnClickListener(this);
		layout_finishdate.setOnClickListener(this);
		textview_tweleve.setOnClickListener(this);
		textview_fifty.setOnClickListener(this);
		edittext_shiyou.setOnClickListener(this);
		
		textview_delete.setOnClickListener(this);
		textview_commit.setOnClickListener(this);
	}
	
	/**
	 * Checks run in order and stop at the first failure, so the user sees one warning at a time.
	 * For example, with no type selected, only the type message appears, even if the times are
	 * also empty.
	 */
	private boolean invalidate(){
		if("".equals(leaveType)){
			showWarnDialog("请选择消假类型");
			return false;
		}
		if("".equals(startTime)){
			showWarnDialog("请选择消假开始时间");
			return false;
		}
		if("".equals(endTime)){
			showWarnDialog("请选择消假结束时间");
			return false;
		}
		if("".equals(edittext_shiyou.getText().toString())){
			showWarnDialog("请输入事由");
			return false;
		}
		// A true result from DateUtil.compareDate(start, finish) is treated as the finish date
		// lying before the start date, which blocks submission.
		if(DateUtil.compareDate(textview_date.getText().toString(), textview_finishdate.getText().toString())){
			showWarnDialog("消假结束日期不能小于消假开始日期！");
			return false;
		}
		
		return true;
	}
	
	@Override
	public void onClick(View v) {
		NBSEventTraceEngine.onClickEventEnter(v, this);
		switch (v.getId()) {
		case R.id.imageView_back:
			back();
			break;
		case R.id.layout_date:
			// The flag must be set before the picker opens, because the picker's button callback
			// reads it to choose the target label.
			isStartdate = true;
			showTimepickerDialog();
			break;
		case R.id.textview_eight:
			// Start slots act as a two-option radio that can also be cleared. Tapping an
			// unselected morning label selects it, deselects the afternoon one and stores its
			// text; tapping it again clears startTime to "". The end-slot cases below follow the
			// same pattern.
			if(textview_eight.isSelected()){
				startTime = "";
				textview_eight.setSelected(false);
			}else{
				textview_eight.setSelected(true);
				textview_thirty.setSelected(false);
				startTime = textview_eight.getText().toString();
			}
			break;
		case R.id.textview_thirty:
			if(textview_thirty.isSelected()){
				startTime = "";
				textview_thirty.setSelected(false);
			}else{
				startTime = textview_thirty.getText().toString();
				textview_eight.setSelected(false);
				textview_thirty.setSelected(true);
			}
			break;
		case R.id.layout_finishdate:
			isStartdate = false;
			showTimepickerDialog();
			break;
		case R.id.textview_tweleve:
			if(textview_tweleve.isSelected()){
				endTime = "";
				textview_tweleve.setSelected(false);
			}else{
				endTime = textview_tweleve.getText().toString();
				textview_tweleve.setSelected(true);
				textview_fifty.setSelected(false);
			}
			break;
		case R.id.textview_fifty:
			if(textview_fifty.isSelected()){
				endTime = "";
				textview_fifty.setSelected(false);
			}else{
				endTime = textview_fifty.getText().toString();
				textview_tweleve.setSelected(false);
				textview_fifty.setSelected(true);
			}
			break;
		case R.id.textview_xj:
			// initialValue runs on every tap, whether the type is being selected or cleared.
			// Toggling the type therefore wipes both time selections and resets both dates to
			// today.
			initialValue();
			if(textview_xj.isSelected()){
				leaveType = "";
				textview_xj.setSelected(false);
			}else{
				leaveType = textview_xj.getText().toString();
				textview_xj.setSelected(true);
			}
			break;
		case R.id.textview_delete:
			// Deletion happens only after the user confirms in this dialog.
			TextDialog textDialog = new TextDialog(mContext,"是否确认删除？",new BaseDialog.OkListener() {
				@Override
				public void comfir(String data){
					deleteLeaveApply();
				}
			});
			textDialog.setWidthAndHeight(getWindowManager()).show();
			break;
		case R.id.textview_commit:
			// Submitting does not save directly; it opens approver selection with this record's
			// ID, and the save is sent later from onEvent.
			if(invalidate()){
				Intent intent = new Intent(mContext, SelectApproversActivity.class);
				intent.putExtra("arg_id", ID);
				intent.putExtra("arg_name", "审批人");
				intent.putExtra("type_name", "1");
				startActivity(intent);
			}
			break;
		default:
			break;
		}
		NBSEventTraceEngine.onClickEventExit();
    }
	
	/**
	 * 时间选择器
	 */
	private void showTimepickerDialog(){
		if(datePickerDialog == null){
			datePickerDialog = TimePickerDialog.initTimePickerDialog(this,false);
			// DatePicker months are zero-based, so for March 5 the values passed are (year, 2, 5),
			// handed unchanged to DateUtil.changeDateShowFormat.
			datePickerDialog.setButton(DatePickerDialog.BUTTON_POSITIVE, "完成", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					DatePicker datePicker = datePickerDialog.getDatePicker();
		            int year = datePicker.getYear();
		            int monthOfYear = datePicker.getMonth();
		            int dayOfMonth = datePicker.getDayOfMonth();
					if(isStartdate){
						textview_date.setText(DateUtil.changeDateShowFormat(year, monthOfYear, dayOfMonth));
					}else{
						textview_finishdate.setText(DateUtil.changeDateShowFormat(year, monthOfYear, dayOfMonth));
					}
				}
			});
		}else{
			datePickerDialog.show();
		}
	}
	
	/**
	 * Maps the selected type label to the server code. Only the text "消假" yields "16"; any other
	 * value, including the empty unselected state, yields "".
	 */
	private String getLeaveType(){
		String LEAVE_TYPE = "";
		if(leaveType.equals("消假")){
			LEAVE_TYPE = "16";
		}
		return LEAVE_TYPE;
	}
	
	/**
	 * 获取考勤系统设置
	 */
	private void getAttendanceTimeSet() {
		// Loads the company's working-hour boundaries, which supply the text of the four
		// selectable time labels.
		RequstClient.getAttendanceTimeSet(AppContext.getCompanyId(), new CustomResponseHandler(this) {
			@Override
			public void onSuccess(int statusCode, Header[] headers,
					String content) {
				super.onSuccess(statusCode, headers, content);
				try {
					JSONObject obj = NBSJSONObjectInstrumentation.init(content);
					Gson myGson = new Gson();
					if("000".equals(obj.getString("status"))){
						leaveApply = NBSGsonInstrumentation.fromJson(myGson, content, LeaveApply.class);
						initViewInfo(leaveApply);
					}else if ("999".equals(obj.getString("status"))) {
						showWarnDialog(obj.getString("msg"));
					}
				} catch (Exception e) {
					e.printStackTrace();
					Utils.showParseError(BackLeaveRecordDetailNActivity.this);
				}
			}
		});
	}
	
	/**
	 * If the response has no data, the labels keep their layout text and the record is never
	 * fetched.
	 */
	private void initViewInfo(LeaveApply leaveApply){
		if(leaveApply==null || leaveApply.data==null)return;
		textview_eight.setText(leaveApply.data.MORNING_WORK_DATE_HM);
		textview_thirty.setText(leaveApply.data.AFTERNOON_WORK_DATE_HM);
		textview_tweleve.setText(leaveApply.data.MORNING_OFF_WORK_DATE_HM);
		textview_fifty.setText(leaveApply.data.AFTERNOON_OFF_WORK_DATE_HM);
		getLeaveContent();
	}
	
	/**
	 * Clears both half-day selections and their stored values, and resets both dates to today. It
	 * leaves the leave type and the reason untouched.
	 */
	private void initialValue(){
		textview_eight.setSelected(false);
		textview_thirty.setSelected(false);
		textview_tweleve.setSelected(false);
		textview_fifty.setSelected(false);
		startTime = "";
		endTime = "";
		textview_date.setText(DateUtil.getStringDateShort());
		textview_finishdate.setText(DateUtil.getStringDateShort());
	}
	
	/**
	 * 获取消假申请详情
	 */
	private void getLeaveContent() {
		// Loads the saved record for ID; initContentView then maps its fields onto the form.
		RequstClient.queryBackLeaveRecDetail(ID, new CustomResponseHandler(this) {
			@Override
			public void onSuccess(int statusCode, Header[] headers,
					String content) {
				super.onSuccess(statusCode, headers, content);
				try {
					JSONObject obj = NBSJSONObjectInstrumentation.init(content);
					Gson myGson = new Gson();
					if("000".equals(obj.getString("status"))){
						backleaveContent = NBSGsonInstrumentation.fromJson(myGson, content, BackLeaveContent.class);
						initContentView(backleaveContent);
					}else if ("999".equals(obj.getString("status"))) {
						showWarnDialog(obj.getString("msg"));
					}
				} catch (Exception e) {
					e.printStackTrace();
					Utils.showParseError(BackLeaveRecordDetailNActivity.this);
				}
			}
		});
	}
	
	private void queryApplyRecAuditorList() {
		RequstClient.queryApplyRecAuditorList(ID,"16", new CustomResponseHandler(BackLeaveRecordDetailNActivity.this,false) {
			@Override
			public void onSuccess(int statusCode, Header[] headers,
					String content) {
				super.onSuccess(statusCode, headers, content);
				try {
					JSONObject obj = NBSJSONObjectInstrumentation.init(content);
					Gson myGson = new Gson();
					if("000".equals(obj.getString("status"))){
						applyRecAuditorList = NBSGsonInstrumentation.fromJson(myGson, content, ApplyRecAuditorList.class);
						// With no data the list is left as is. Because results are appended,
						// running this query a second time would duplicate entries.
						if(applyRecAuditorList.data!=null){
							list.addAll(applyRecAuditorList.data);
							approveRecordAdapter.notifyDataSetChanged();
						}
					}else if ("999".equals(obj.getString("status"))) {
						showWarnDialog(obj.getString("msg"));
					}
				} catch (Exception e) {
					e.printStackTrace();
					Utils.showParseError(BackLeaveRecordDetailNActivity.this);
				}
			}
		});
	}
	
	/**
	 * 初始化界面内容
	 * @param backleaveContent
	 */
	private void initContentView(BackLeaveContent backleaveContent) {
		// Starts from initialValue so that any time slot not matched below stays unselected with
		// an empty value.
		if(backleaveContent==null || backleaveContent.data==null)return;
		initialValue();
		String leaveType1 = backleaveContent.data.LEAVE_TYPE;
		// Type code "16" is the only one that selects the type label; with any other code
		// leaveType stays as it was.
		if("16".equals(leaveType1)){
			leaveType = textview_xj.getText().toString();
			textview_xj.setSelected(true);
		}
		textview_date.setText(backleaveContent.data.LEAVE_START_YMD);
		// Times are restored by text equality. If LEAVE_START_HM equals the morning label's text,
		// that label is selected and its text becomes startTime. If it matches neither label,
		// startTime stays "" and validation will ask for a start time.
		if(backleaveContent.data.LEAVE_START_HM.equals(textview_eight.getText().toString())){
			textview_eight.setSelected(true);
			textview_thirty.setSelected(false);
			startTime = textview_eight.getText().toString();
		}
		if(backleaveContent.data.LEAVE_START_HM.equals(textview_thirty.getText().toString())){
			startTime = textview_thirty.getText().toString();
			textview_eight.setSelected(false);
			textview_thirty.setSelected(true);
		}
		textview_finishdate.setText(backleaveContent.data.LEAVE_END_YMD);
		if(backleaveContent.data.LEAVE_END_HM.equals(textview_tweleve.getText().toString())){
			endTime = textview_tweleve.getText().toString();
			textview_tweleve.setSelected(true);
			textview_fifty.setSelected(false);
		}
		if(backleaveContent.data.LEAVE_END_HM.equals(textview_fifty.getText().toString())){
			endTime = textview_fifty.getText().toString();
			textview_tweleve.setSelected(false);
			textview_fifty.setSelected(true);
		}
		edittext_shiyou.setText(backleaveContent.data.LEAVE_REASON);
		// Also refreshes the adapter held statically in AppContext.
		AppContext.mAdapter.notifyDataSetChanged();
	}
	
	
	/**
	 * 删除消假申请
	 */
	private void deleteLeaveApply(){
		// The handler shows "正在删除..." while the request runs.
		RequstClient.deleteBackLeaveApply(ID, new CustomResponseHandler(BackLeaveRecordDetailNActivity.this,"正在删除...") {
			@Override
			public void onSuccess(int statusCode, Header[] headers, String content) {
				super.onSuccess(statusCode, headers, content);
				try {
					JSONObject obj = NBSJSONObjectInstrumentation.init(content);
					if ("000".equals(obj.getString("status"))) {
						showWarnDialog(obj.getString("msg"));
						// 广播通知列表移除该条消假申请
						Intent intent = new Intent("com.enims.dfxw.delete");
						// The receiver of "com.enims.dfxw.delete" gets the list index from here,
						// which is -1 if the launcher supplied none.
						intent.putExtra("position", position);
						sendBroadcast(intent );
						
						// The screen closes only on success; on error it stays open with the
						// message shown.
						AppManager.getAppManager().finishActivity(BackLeaveRecordDetailNActivity.this);
					} else if ("999".equals(obj.getString("status"))) {
						showWarnDialog(obj.getString("msg"));
					}
				} catch (Exception e) {
					e.printStackTrace();
					Utils.showParseError(BackLeaveRecordDetailNActivity.this);
				}
			}
		});
	}
	
	
	/**
	 * Sends the edited record under the same ID with the current form state and the approver
	 * choice. Both success and error only show the server message, and the screen stays open
	 * afterwards.
	 */
	private void attendanceSignSave(String IS_AUDITOR_CHANGE,String AUDITOR_NUM,String AUDITOR_IDS){
		RequstClient.attendanceSignSave(AppContext.getCompanyId(), ID,"",getLeaveType(),
				textview_date.getText().toString(),
				startTime,
				textview_finishdate.getText().toString(),
				endTime,
				edittext_shiyou.getText().toString(),
				IS_AUDITOR_CHANGE,
				AUDITOR_NUM,
				AUDITOR_IDS,
				new CustomResponseHandler(BackLeaveRecordDetailNActivity.this,"正在提交...") {
			@Override
			public void onSuccess(int statusCode, Header[] headers, String content) {
				super.onSuccess(statusCode, headers, content);
				try {
					JSONObject obj = NBSJSONObjectInstrumentation.init(content);
					if ("000".equals(obj.getString("status"))) {
						showWarnDialog(obj.getString("msg"));
					} else if ("999".equals(obj.getString("status"))) {
						showWarnDialog(obj.getString("msg"));
					}
				} catch (Exception e) {
					e.printStackTrace();
					Utils.showParseError(BackLeaveRecordDetailNActivity.this);
				}
			}
		});
	}
	
	/**
	 * Acts only on events of type "approvers_select"; other types and null events are ignored.
	 */
	public void onEvent(MyEvent myEvent) {
		if(myEvent != null){
			if("approvers_select".equals(myEvent.type)){
				// extra[0] and extra[1] are parsed as integers for the change flag and the
				// approver count; extra[2] holds the approver IDs as text.
				IS_AUDITOR_CHANGE = Integer.valueOf(myEvent.extra[0].toString());
				AUDITOR_NUM = Integer.valueOf(myEvent.extra[1].toString());
				AUDITOR_IDS = myEvent.extra[2].toString();
				
				LogUtil.d("onEvent()", "IS_AUDITOR_CHANGE:"+IS_AUDITOR_CHANGE+",AUDITOR_NUM:"+AUDITOR_NUM+",AUDITOR_IDS:"+AUDITOR_IDS);
				attendanceSignSave(IS_AUDITOR_CHANGE+"",AUDITOR_NUM+"",AUDITOR_IDS);
			}
		}
	}
}

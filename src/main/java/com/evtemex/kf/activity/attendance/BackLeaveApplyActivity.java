/*
 * Runs the leave-cancellation (消假) form. It reads the original leave's id and date/time range from
 * the launching Intent, and asks the server for the company's work hours to label the four time
 * buttons. The user picks a type, start and end dates through one shared date dialog, and one
 * start and one end time. Pressing 提交 runs invalidate() and then opens the approver picker instead
 * of saving. The save happens in onEvent once an "approvers_select" event arrives, and a "000"
 * reply finishes this screen and opens the record list. leaveType, startTime and endTime use "" to
 * mean nothing is chosen.
 */
package com.evtemex.kf.activity.attendance;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evtemex.kf.AppContext;
import com.evtemex.kf.R;
import com.evtemex.kf.activity.iwork.SelectApproversActivity;
import com.evtemex.kf.base.BaseActivityImpl;
import com.evtemex.kf.bean.LeaveApply;
import com.evtemex.kf.bean.MyEvent;
import com.evtemex.kf.http.CustomResponseHandler;
import com.evtemex.kf.http.RequstClient;
import com.evtemex.kf.util.AppManager;
import com.evtemex.kf.util.DateUtil;
import com.evtemex.kf.util.IntentUtil;
import com.evtemex.kf.util.LogUtil;
import com.evtemex.kf.util.Utils;
import com.evtemex.kf.wight.TimePickerDialog;
import com.google.gson.Gson;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSGsonInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;

import org.apache.http.Header;
import org.json.JSONObject;

@NBSInstrumented
public class BackLeaveApplyActivity extends BaseActivityImpl implements View.OnClickListener{

	private View topView;
	private ImageView imageViewBack;
	private TextView textView_right;
	private TextView textView_center;	
	
	private DatePickerDialog datePickerDialog;
	
	
	private TextView textView_xj;
	private LinearLayout layout_date;
	private TextView textview_date;
	private TextView textview_eight;
	private TextView textview_thirty;
	private LinearLayout layout_finishdate;
	private TextView textview_finishdate;
	private TextView textview_tweleve;
	private TextView textview_fifty;
	private EditText edittext_shiyou;
	
	/**
	 * Tells the shared date dialog's 完成 button which field to fill: true writes textview_date,
	 * false writes textview_finishdate. Each date layout click sets it just before the dialog is
	 * shown.
	 */
	private boolean isStartdate = false;
	
	/**
	 * Hold the text of the currently selected time button. The toggle handlers in onClick reset
	 * them to "", and initialValue() clears them, so invalidate() reports them as missing.
	 */
	private String startTime = "";
	private String endTime = "";
	private String leaveType = "";
	/**
	 * Stays null until the getAttendanceTimeSet response is parsed with status "000".
	 */
	private LeaveApply leaveApply;		//考勤时间
	private String leaveid;
	/**
	 * Copied from Intent extras in getId(); invalidate() compares the chosen dates and times
	 * against them, and leaveid is sent with the save request.
	 */
	private String leaveStartDate,leaveStartTime,leaveEndDate,leaveEndTime;    //请假 时间
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_backleaveapply);
		
		// initViews() already calls setListener(), so it runs twice; setOnClickListener replaces
		// the previous listener, so the second call registers nothing extra.
		initViews();
		getId();
		setListener();
		
		// The request is asynchronous, so the time buttons show their layout text until
		// initViewInfo relabels them.
		getAttendanceTimeSet();		//考勤时间
	}

	@Override
	protected void initViews() {
		super.initViews();
		initTopView();
		textView_center.setText("消假申请");
		initview();
		setListener();
	}
	
	private void getId(){
		leaveid = getIntent().getStringExtra("leaveid");
		leaveStartDate = getIntent().getStringExtra("leaveStartDate");
		leaveStartTime = getIntent().getStringExtra("leaveStartTime");
		leaveEndDate = getIntent().getStringExtra("leaveEndDate");
		leaveEndTime = getIntent().getStringExtra("leaveEndTime");
	}

	@Override
	protected void initTopView() {
		topView = findViewById(R.id.actionbar);
		
		imageViewBack = (ImageView) topView.findViewById(R.id.imageView_back);
		textView_right = (TextView) topView.findViewById(R.id.textview_right);
		textView_right.setText("提交");
		
		textView_center = (TextView) topView.findViewById(R.id.textView_center);
	}
	
	private void initview(){
		textView_xj = (TextView) findViewById(R.id.textview_xiaojia);
		layout_date = (LinearLayout) findViewById(R.id.layout_date);
		textview_date = (TextView) findViewById(R.id.textview_date);
		// Both dates default to today, so the date fields are never empty and invalidate() has no
		// "missing date" check.
		textview_date.setText(DateUtil.getStringDateShort());
		textview_eight = (TextView) findViewById(R.id.textview_eight);
		textview_thirty = (TextView) findViewById(R.id.textview_thirty);
		layout_finishdate = (LinearLayout) findViewById(R.id.layout_finishdate);
		textview_finishdate = (TextView) findViewById(R.id.textview_finishdate);
		textview_finishdate.setText(DateUtil.getStringDateShort());
		textview_tweleve = (TextView) findViewById(R.id.textview_tweleve);
		textview_fifty = (TextView) findViewById(R.id.textview_fifty);
		edittext_shiyou = (EditText) findViewById(R.id.edittext_shiyou);
	}
	
	@Override
	protected void setListener() {
		super.setListener();
		imageViewBack.setOnClickListener(this);
		
		textView_right.setOnClickListener(this);
		textView_xj.setOnClickListener(this);
		layout_date.setOnClickListener(this);
		textview_eight.setOnClickListener(this);
		textview_thirty.setOnClickListener(this);
		layout_finishdate.setOnClickListener(this);
		textview_tweleve.setOnClickListener(this);
		textview_fifty.setOnClickListener(this);
		edittext_shiyou.setOnClickListener(this);
	}
	
	/**
	 * Returns true only when every check passes. Branches are tried in order and only the first
	 * failing one shows its warning. For example, a missing reason is reported before any date
	 * problem, and every failure falls through to return false.
	 */
	private boolean invalidate(){
		String currentPreDate = DateUtil.getStringPreDay();		//系统当前日期(减1天)
		String currentTime = DateUtil.getTimeShort2();		//系统当前时间
		String currentDate = DateUtil.getStringDateShort();	
		String startDate = textview_date.getText().toString(); //开始日期
		String endDate = textview_finishdate.getText().toString();
		if("".equals(leaveType)){
			showWarnDialog("请选择消假类型");
		}else if("".equals(startTime)){
			showWarnDialog("请选择消假开始时间");
		}else if("".equals(endTime)){
			showWarnDialog("请选择消假结束时间");
		}else if("".equals(edittext_shiyou.getText().toString())){
			showWarnDialog("请输入事由");
		}else if (DateUtil.compareDate(textview_date.getText().toString(), textview_finishdate.getText().toString())){
			showWarnDialog("消假结束日期不能小于消假开始日期！");
		}else if(DateUtil.compareEqualsDate(textview_date.getText().toString(), textview_finishdate.getText().toString())
				&& DateUtil.compareTime(startTime, endTime)){
			showWarnDialog("开始日期和结束日期相同时，开始时间不能比结束时间大！");
		}else if(!DateUtil.compareDate(textview_date.getText().toString(),currentPreDate) 
				|| !DateUtil.compareDate(textview_finishdate.getText().toString(),currentPreDate)){
			showWarnDialog("消假日期必须是当前或之后日期！");
			
		}else if(DateUtil.compareEqualsDate(currentDate, startDate) && DateUtil.compareTime(currentTime, startTime) 
				){
			showWarnDialog("当前时间已经大于消假日期的开始时间！");
		}else if (DateUtil.compareEqualsDate(currentDate, startDate) && DateUtil.compareTime(currentTime, endTime)){
			showWarnDialog("当前时间已经大于消假日期的结束时间！");
		}else if(DateUtil.compareDate2(startDate,leaveStartDate) && DateUtil.compareDate2(leaveEndDate,startDate)
				&& DateUtil.compareDate2(endDate, leaveStartDate) && DateUtil.compareDate2(leaveEndDate,endDate)){
			if(DateUtil.compareEqualsDate(startDate, leaveStartDate) && !DateUtil.compareTime2(startTime,leaveStartTime)){	//开始时间
				showWarnDialog("消假开始时间不在请假开始时间范围内！");
			}else if(DateUtil.compareEqualsDate(endDate, leaveEndDate) && !DateUtil.compareTime2(leaveEndTime,endTime)){
				showWarnDialog("消假结束时间不在请假结束时间范围内！");
			}else{
				return true;
			}
		}else{
			showWarnDialog("消假日期不在请假日期范围内！");
		}
		return false;
	}
	
	/**
	 * Clears all four time buttons and both time values, and resets both dates to today. It runs
	 * on every type toggle, so changing the type discards everything chosen except the reason
	 * text.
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
	
	@Override
	public void onClick(View v) {
		NBSEventTraceEngine.onClickEventEnter(v, this);
		switch(v.getId()){
		case R.id.imageView_back:
			back();
			break;
		case R.id.textview_right:
			// Passing validation does not submit. The save is sent later from onEvent with the
			// approvers chosen in SelectApproversActivity.
			if(invalidate()){
				Intent intent = new Intent(mContext, SelectApproversActivity.class);
				intent.putExtra("arg_id", "");
				intent.putExtra("arg_name", "审批人");
				intent.putExtra("type_name", "1");	//审批人=1
				startActivity(intent);
			}
			break;
		case R.id.textview_xiaojia:			//消假类型
			initialValue();
			if(textView_xj.isSelected()){
				leaveType = "";
				textView_xj.setSelected(false);;
			}else{
				leaveType = textView_xj.getText().toString();
				textView_xj.setSelected(true);
			}
			break;
		case R.id.layout_date:				//消假开始日期
			isStartdate = true;
			this.showTimepickerDialog();
			break;
		case R.id.textview_eight:			//上午上班时间
			// 8:00 and 13:30-style start buttons are mutually exclusive. Selecting one deselects
			// the other and stores its label; tapping the selected one clears startTime.
			if(textview_eight.isSelected()){
				startTime = "";
				textview_eight.setSelected(false);
			}else{
				textview_eight.setSelected(true);
				textview_thirty.setSelected(false);
				startTime = textview_eight.getText().toString();
			}
			break;
		case R.id.textview_thirty:	//下午上班时间
			if(textview_thirty.isSelected()){
				startTime = "";
				textview_thirty.setSelected(false);
			}else{
				startTime = textview_thirty.getText().toString();
				textview_eight.setSelected(false);
				textview_thirty.setSelected(true);
			}
			break;
		case R.id.layout_finishdate://消假结束日期
			isStartdate = false;
			this.showTimepickerDialog();
			break;
		case R.id.textview_tweleve:	//上午下班时间
			// The end-time pair follows the same exclusive toggle rule, writing endTime instead of
			// startTime.
			if(textview_tweleve.isSelected()){
				endTime = "";
				textview_tweleve.setSelected(false);
			}else{
				endTime = textview_tweleve.getText().toString();
				textview_tweleve.setSelected(true);
				textview_fifty.setSelected(false);
			}
			break;
		case R.id.textview_fifty:	//下午下班时间
			if(textview_fifty.isSelected()){
				endTime = "";
				textview_fifty.setSelected(false);
			}else{
				endTime = textview_fifty.getText().toString();
				textview_tweleve.setSelected(false);
				textview_fifty.setSelected(true);
			}
			break;
		}
		NBSEventTraceEngine.onClickEventExit();
	}
	
	/**
	　　* 显示选择日期的界面
	　　*/
	private void showTimepickerDialog(){
		// The dialog is built once and reused. Its single 完成 listener reads isStartdate at click
		// time, so the same dialog serves both date fields, and later calls only call show().
		if(datePickerDialog == null){
			datePickerDialog = TimePickerDialog.initTimePickerDialog(this, false);
			datePickerDialog.setButton(DialogInterface.BUTTON_POSITIVE, "完成", new DialogInterface.OnClickListener() {
	
				@Override
				public void onClick(DialogInterface dialog, int which) {
					DatePicker datePicker = datePickerDialog.getDatePicker();
	                int year = datePicker.getYear();
	                int month = datePicker.getMonth();
	                int day = datePicker.getDayOfMonth();
	                if(isStartdate){
	                	
	                	// DatePicker.getMonth() is zero-based (January is 0), and that raw value
	                	// is passed to changeDateShowFormat.
	                	textview_date.setText(DateUtil.changeDateShowFormat(year, month, day));
	                }else{
	                	textview_finishdate.setText(DateUtil.changeDateShowFormat(year, month, day));
	                }
				}
			});
		}else{
			datePickerDialog.show();
		}
	}
	
	
	/**					获取考勤时间							*/
	private void getAttendanceTimeSet(){		
		RequstClient.getAttendanceTimeSet(AppContext.getCompanyId(),new CustomResponseHandler(this) {
			@Override
			public void onSuccess(int statusCode, Header[] headers,
					String content) {
				super.onSuccess(statusCode, headers, content);
				try {
					JSONObject obj = NBSJSONObjectInstrumentation.init(content);
					Gson gson = new Gson();
					// "000" stores the parsed settings and relabels the buttons, "999" shows the
					// server's msg, and any other status is ignored. A JSON or Gson failure shows
					// the generic parse error instead.
					if("000".equals(obj.getString("status"))){
						leaveApply = NBSGsonInstrumentation.fromJson(gson, content, LeaveApply.class);
						initViewInfo(leaveApply);
					}else if("999".equals(obj.getString("status"))){
						showWarnDialog(obj.getString("msg"));
					}
				} catch (Exception e) {
					e.printStackTrace();
					Utils.showParseError(BackLeaveApplyActivity.this);
				}
			}
		});
	}
	
	/**
	 * The server times replace the button labels, and those labels become the startTime/endTime
	 * values sent on submit once tapped.
	 */
	private void initViewInfo(LeaveApply leaveApply){
		if(leaveApply != null && leaveApply.data != null){
			textview_eight.setText(leaveApply.data.MORNING_WORK_DATE_HM);
			textview_thirty.setText(leaveApply.data.AFTERNOON_WORK_DATE_HM);
			textview_tweleve.setText(leaveApply.data.MORNING_OFF_WORK_DATE_HM);
			textview_fifty.setText(leaveApply.data.AFTERNOON_OFF_WORK_DATE_HM);
		}
	}
	
	private int IS_AUDITOR_CHANGE;
	private int AUDITOR_NUM;
	private String AUDITOR_IDS;
	public void onEvent(MyEvent event) {
		if(event == null)
			return;
		String name = event.type;
		if("approvers_select".equals(name)){		//选择的审批人
			// extra[0] and extra[1] must be numeric strings or Integer.valueOf throws. The three
			// values are kept in fields and passed straight to the save as strings.
			IS_AUDITOR_CHANGE = Integer.valueOf(event.extra[0].toString()) ;
			AUDITOR_NUM = Integer.valueOf(event.extra[1].toString());
			AUDITOR_IDS = event.extra[2].toString();
			
			LogUtil.d("onEvent()", "IS_AUDITOR_CHANGE:"+IS_AUDITOR_CHANGE+",AUDITOR_NUM:"+AUDITOR_NUM+",AUDITOR_IDS:"+AUDITOR_IDS);
			
			attendanceSignSave(IS_AUDITOR_CHANGE+"",AUDITOR_NUM+"", AUDITOR_IDS);
		}
	}
	
	/**
	 * Maps the type button's label to the server code; only the exact text "消假" yields "16", and
	 * anything else, including an unselected type, yields "".
	 */
	private String getLeaveType(){
		String LEAVE_TYPE = "";
		if(leaveType.equals("消假")){
			LEAVE_TYPE = "16";
		}
		return LEAVE_TYPE;
	}

	/**					提交消假申请							*/
	private void attendanceSignSave(String IS_AUDITOR_CHANGE,String AUDITOR_NUM,String AUDITOR_IDS){
		// Dates come from the visible TextViews and times from the stored fields. AUDITOR_NUM is
		// already a String, so +"" leaves it unchanged.
		RequstClient.attendanceSignSave(AppContext.getCompanyId(),
				"",leaveid,
				getLeaveType(),
				textview_date.getText().toString(),
				startTime,
				textview_finishdate.getText().toString(),
				endTime,
				edittext_shiyou.getText().toString(),
				IS_AUDITOR_CHANGE, AUDITOR_NUM+"", AUDITOR_IDS,
				new CustomResponseHandler(this, "正在提交...") {
					@Override
					public void onSuccess(int statusCode, Header[] headers,
							String content) {
						super.onSuccess(statusCode, headers, content);
						try {
							JSONObject obj = NBSJSONObjectInstrumentation.init(content);
							if("000".equals(obj.getString("status"))){
								showWarnDialog(obj.getString("msg"));
								// On success the message dialog is requested, then this activity
								// is finished and the record list is opened.
								AppManager.getAppManager().finishActivity((Activity)BackLeaveApplyActivity.this.mContext);
								IntentUtil.startActivity(BackLeaveApplyActivity.this.mContext, BackLeaveRecordListActivity.class);
								
							}else if("999".equals(obj.getString("status"))){
								showWarnDialog(obj.getString("msg"));
							}
						} catch (Exception e) {
							e.printStackTrace();
							Utils.showParseError(BackLeaveApplyActivity.this);
						}
					}
		});
	}
}

/*
 * Collects a retroactive clock-in request and submits it after an approver is chosen. On creation
 * it binds the form, fetches the attendance settings whose day count limits which dates may be
 * picked, and wires one shared click handler. Clock-point toggles allow any combination,
 * work-status toggles allow at most one, and a separate row flips the rest-day flag. Pressing
 * submit validates the form and opens the approver picker; the choice comes back through onEvent,
 * which builds the request from the current view state and, on success, opens the record list and
 * closes this screen.
 */
package com.evtemex.kf.activity.attendance.retroactive;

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
import com.evtemex.kf.util.StringUtils;
import com.evtemex.kf.util.Utils;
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
 * 补签卡申请
 *
 */
@NBSInstrumented
public class RetroactiveApplyActivity extends BaseActivityImpl implements View.OnClickListener {


	private LinearLayout layout_date, layout_sbselect;
	private ImageView imageview_selected;

	private TextView textview_date,textview_daystip, textview_ss, textview_sx, textview_xs, textview_xx, textview_atcompany, textview_outside,
			textview_zsc, textview_scgs;
	private EditText edittext_shiyou;
	/**
	 * Rest-day flag sent with the request: "0" off, "1" on, flipped together with
	 * imageview_selected by the layout_sbselect row.
	 */
	private String REST_WORK_FLG = "0";
	/**
	 * Holds the last value built by getTIME_TYPE; it is rebuilt from the toggles on every call.
	 */
	private String TIME_TYPE = "";

	/**
	 * Maps the four clock-point toggles in fixed order ss, sx, xs, xx to codes "1" to "4"; e.g. ss
	 * and xx selected give ["1","4"], which StringUtils.getCommaResult turns into the string sent
	 * with the request.
	 */
	private String getTIME_TYPE() {
		List<String> list = new ArrayList<String>();
		if (textview_ss.isSelected()) {
			list.add("1");
		}
		if (textview_sx.isSelected()) {
			list.add("2");
		}
		if (textview_xs.isSelected()) {
			list.add("3");
		}
		if (textview_xx.isSelected()) {
			list.add("4");
		}

		TIME_TYPE = StringUtils.getCommaResult(list);
		return TIME_TYPE;
	}

	// 签到类型(1:在本公司范围内; 31:不在本公司范围内;2:在区特殊设备范围内；32:不在特殊设备范围内)
	private String SIGN_TYPE = "";

	/**
	 * Returns the code of the selected status toggle; the checks run in order and a later match
	 * would overwrite an earlier one, but onClick keeps at most one selected. With none selected
	 * the previous value, initially "", is returned.
	 */
	private String getSIGN_TYPE() {

		if (textview_atcompany.isSelected()) {
			SIGN_TYPE = "1";
		}
		if (textview_outside.isSelected()) {
			SIGN_TYPE = "31";

		}
		if (textview_zsc.isSelected()) {
			SIGN_TYPE = "2";
		}
		if (textview_scgs.isSelected()) {
			SIGN_TYPE = "32";
		}
		return SIGN_TYPE;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_retroactiveapply);
		initViews();
		// Runs after initViews so textview_daystip is bound before the response handler writes the
		// day-limit tip into it.
		getAttendanceTimeSet();
		setListener();
	}

	/**
	 * Attendance settings from getAttendanceTimeSet; null until a "000" response arrives, and the
	 * date check then uses an offset of 0 days.
	 */
	private LeaveApply leaveApply;

	@Override
	protected void initViews() {
		super.initViews();
		initTopViewText();
		textView_center.setText("补签申请");
		textview_right.setText("提交");
		initview();
		setListener();

	}

	private void initview() {
		layout_date = (LinearLayout) findViewById(R.id.layout_date);
		textview_date = (TextView) findViewById(R.id.textview_date);
		textview_daystip = (TextView) findViewById(R.id.textview_daystip);
		// The form starts on today's date, which is also the end date the picker's check compares
		// against.
		textview_date.setText(StringUtils.getCurrentDate());
		layout_sbselect = (LinearLayout) findViewById(R.id.layout_sbselect);
		imageview_selected = (ImageView) findViewById(R.id.imageview_selected);
		// Starts unselected to match REST_WORK_FLG "0".
		imageview_selected.setSelected(false);
		textview_ss = (TextView) findViewById(R.id.textview_ss);
		textview_sx = (TextView) findViewById(R.id.textview_sx);
		textview_xs = (TextView) findViewById(R.id.textview_xs);
		textview_xx = (TextView) findViewById(R.id.textview_xx);
		textview_atcompany = (TextView) findViewById(R.id.textview_atcompany);
		textview_outside = (TextView) findViewById(R.id.textview_outside);
		textview_zsc = (TextView) findViewById(R.id.textview_zsc);
		textview_scgs = (TextView) findViewById(R.id.textview_scgs);

		edittext_shiyou = (EditText) findViewById(R.id.edittext_shiyou);
	}

	/**
	 * Returns true only when at least one clock point, one work status and a non-empty reason are
	 * set; otherwise warns about the first missing item and returns false. The reason is not
	 * trimmed, so spaces alone pass.
	 */
	private boolean invalidate() {
		boolean flg = false;
		if (!textview_ss.isSelected() && !textview_sx.isSelected() && !textview_xs.isSelected()
				&& !textview_xx.isSelected()) {
			showWarnDialog("请选择补签考勤点");
		} else if (!textview_atcompany.isSelected() && !textview_outside.isSelected() && !textview_zsc.isSelected()
				&& !textview_scgs.isSelected()) {
			showWarnDialog("请选择补签工作状态");
		} else if ("".equals(edittext_shiyou.getText().toString())) {
			showWarnDialog("请输入事由");
		} else {
			flg = true;
		}
		return flg;

	}

	@Override
	protected void setListener() {
		super.setListener();
		imageViewBack.setOnClickListener(this);
		layout_date.setOnClickListener(this);
		layout_sbselect.setOnClickListener(this);
		textview_ss.setOnClickListener(this);
		textview_sx.setOnClickListener(this);
		textview_xs.setOnClickListener(this);
		textview_xx.setOnClickListener(this);
		textview_atcompany.setOnClickListener(this);
		textview_outside.setOnClickListener(this);
		textview_zsc.setOnClickListener(this);
		textview_scgs.setOnClickListener(this);
		textview_right.setOnClickListener(this);

	}

	@Override
	public void onClick(View v) {
		NBSEventTraceEngine.onClickEventEnter(v, this);
		switch (v.getId()) {
			case R.id.imageView_back:
				back();
				break;
			case R.id.textview_right:
				// Submit sends nothing itself: it opens the approver picker, and the request goes
				// out only when onEvent receives the selection.
				if (invalidate()) {
					Intent intent = new Intent(mContext, SelectApproversActivity.class);
					intent.putExtra("arg_id", "");
					intent.putExtra("arg_name", "审批人");
					intent.putExtra("type_name", "2");
					startActivity(intent);
				}
				break;
			case R.id.layout_date:
				showTimepickerDialog();
				break;
			case R.id.layout_sbselect:
				if (imageview_selected.isSelected()) {
					imageview_selected.setSelected(false);
					REST_WORK_FLG = "0";
				} else {
					imageview_selected.setSelected(true);
					REST_WORK_FLG = "1";
				}
				break;
			case R.id.textview_ss:
				// Each clock-point toggle flips on its own, so any combination of the four can be
				// chosen.
				if (textview_ss.isSelected()) {
					textview_ss.setSelected(false);
				} else {
					textview_ss.setSelected(true);
				}
				break;
			case R.id.textview_sx:
				if (textview_sx.isSelected()) {
					textview_sx.setSelected(false);
				} else {
					textview_sx.setSelected(true);
				}

				break;
			case R.id.textview_xs:
				if (textview_xs.isSelected()) {
					textview_xs.setSelected(false);
				} else {
					textview_xs.setSelected(true);
				}
				break;
			case R.id.textview_xx:
				if (textview_xx.isSelected()) {
					textview_xx.setSelected(false);
				} else {
					textview_xx.setSelected(true);
				}

				break;
			case R.id.textview_atcompany:
				// Work-status toggles act as a single choice that can also be cleared: selecting
				// one clears the other three, tapping the selected one clears it.
				if (textview_atcompany.isSelected()) {
					textview_atcompany.setSelected(false);
				} else {
					textview_atcompany.setSelected(true);
					textview_outside.setSelected(false);
					textview_zsc.setSelected(false);
					textview_scgs.setSelected(false);
				}
				break;
			case R.id.textview_outside:
				if (textview_outside.isSelected()) {
					textview_outside.setSelected(false);
				} else {
					textview_atcompany.setSelected(false);
					textview_outside.setSelected(true);
					textview_zsc.setSelected(false);
					textview_scgs.setSelected(false);
				}

				break;
			case R.id.textview_zsc:
				if (textview_zsc.isSelected()) {
					textview_zsc.setSelected(false);
				} else {
					textview_atcompany.setSelected(false);
					textview_outside.setSelected(false);
					textview_zsc.setSelected(true);
					textview_scgs.setSelected(false);
				}
				break;
			case R.id.textview_scgs:
				if (textview_scgs.isSelected()) {
					textview_scgs.setSelected(false);
				} else {
					textview_atcompany.setSelected(false);
					textview_outside.setSelected(false);
					textview_zsc.setSelected(false);
					textview_scgs.setSelected(true);
				}
				break;
		}
		NBSEventTraceEngine.onClickEventExit();
	}

	private DatePickerDialog datePickerDialog;

	/**
	 * The dialog is built once and kept in datePickerDialog; later calls reuse it through show().
	 */
	private void showTimepickerDialog() {
		if (datePickerDialog == null) {
			datePickerDialog = TimePickerDialog
					.initTimePickerDialog(RetroactiveApplyActivity.this, false);

			// The positive button checks the picked date against the window derived from the
			// settings before accepting it.
			datePickerDialog.setButton(DialogInterface.BUTTON_POSITIVE, "完成",
					new DatePickerDialog.OnClickListener() {// 控件设定按钮为中文

						public void onClick(DialogInterface dialog, int which) {
							DatePicker dp = datePickerDialog.getDatePicker();
							int year = dp.getYear();// 获取年
							// DatePicker months are zero-based and are passed unchanged to
							// changeDateShowFormat.
							int month = dp.getMonth();// 获取月份，0表示1月份
							int day = dp.getDayOfMonth();// 获取当前月份的日期号码
							String enddate = StringUtils.getCurrentDate();

							// The window's start is today shifted back by CHECKATTENDANCEDAYS;
							// e.g. a value of "3" gives days = -3, passed to DateUtil.getNextDay
							// as the offset from today. Missing settings give an offset of 0.
							int days = 0;
							if (leaveApply == null || leaveApply.data == null
									|| leaveApply.data.CHECKATTENDANCEDAYS == null) {
								days = 0;
							} else {
								days = (Integer.parseInt(leaveApply.data.CHECKATTENDANCEDAYS)) * -1;
							}
							String begindate = DateUtil.getNextDay(enddate, days);

							String currentSelectDate = DateUtil.changeDateShowFormat(year, month, day);
							// A true result from either comparison rejects the pick: the day-limit
							// tip is shown as a warning and the field falls back to today instead
							// of keeping the chosen date.
							if (DateUtil.compareDate(begindate, currentSelectDate)
									|| DateUtil.compareDate(currentSelectDate, enddate)) {
								showWarnDialog(textview_daystip.getText().toString());
								textview_date.setText(StringUtils.getCurrentDate());
							} else {
								textview_date.setText(currentSelectDate);
							}

						}
					});
		} else {
			datePickerDialog.show();
		}

	}

	/**
	 * Approver choice delivered by onEvent; stored here and also passed straight into
	 * retroactiveApplySave.
	 */
	private int IS_AUDITOR_CHANGE;
	private int AUDITOR_NUM;
	private String AUDITOR_IDS;

	/**
	 * 补签卡提交
	 */
	private void retroactiveApplySave(String is_auditor_change, String auditor_num, String auditor_ids) {
		// Reads the form at send time: date text, REST_WORK_FLG, the rebuilt clock-point and
		// status codes and the reason, plus the approver values; the second argument is always an
		// empty string.
		RequstClient.retroactiveApplySave(AppContext.getCompanyId(), "", textview_date.getText().toString(),
				REST_WORK_FLG, getTIME_TYPE(), getSIGN_TYPE(), edittext_shiyou.getText().toString(), is_auditor_change,
				auditor_num, auditor_ids, new CustomResponseHandler(this, "正在提交...") {

					@Override
					public void onSuccess(int statusCode, Header[] headers, String content) {
						super.onSuccess(statusCode, headers, content);
						try {
							JSONObject obj = NBSJSONObjectInstrumentation.init(content);
							// "000" means saved: the server message is shown, the record list
							// opens and this screen is finished through AppManager. "999" only
							// shows the message; other statuses get no handling here beyond
							// CustomResponseHandler's own.
							if ("000".equals(obj.getString("status"))) {
								showWarnDialog(obj.getString("msg"));
								IntentUtil.startActivity(RetroactiveApplyActivity.this,
										RetroactiveRecordListActivity.class);
								AppManager.getAppManager().finishActivity(RetroactiveApplyActivity.this);
							} else if ("999".equals(obj.getString("status"))) {
								showWarnDialog(obj.getString("msg"));
							}
						} catch (Exception e) {
							// Any JSON or field error in the response is reported through
							// Utils.showParseError instead of propagating.
							e.printStackTrace();
							Utils.showParseError(RetroactiveApplyActivity.this);
						}
					}

				});
	}

	/**
	 * Only "approvers_select" events trigger a submit; extra[0] and extra[1] go through
	 * Integer.valueOf, so they must be numeric strings, and extra[2] is the approver id string.
	 * The ints are turned back into strings for the request.
	 */
	public void onEvent(MyEvent event) {
		if (event != null) {
			if ("approvers_select".equals(event.type)) {
				IS_AUDITOR_CHANGE = Integer.valueOf(event.extra[0].toString());
				AUDITOR_NUM = Integer.valueOf(event.extra[1].toString());
				AUDITOR_IDS = event.extra[2].toString();
				LogUtil.d("onEvent()", "IS_AUDITOR_CHANGE:" + IS_AUDITOR_CHANGE + ",AUDITOR_NUM:" + AUDITOR_NUM
						+ ",AUDITOR_IDS:" + AUDITOR_IDS);
				retroactiveApplySave(IS_AUDITOR_CHANGE + "", AUDITOR_NUM + "", AUDITOR_IDS);
			}
		}
	};

	/**
	 * 获取考勤配置
	 */
	private void getAttendanceTimeSet() {
		// Loads the settings once at creation; on "000" the whole response is parsed into
		// leaveApply and the tip shows the day count, e.g. "注意:仅可补签3天内的考勤" for a value of 3.
		RequstClient.getAttendanceTimeSet(AppContext.getCompanyId(), new CustomResponseHandler(RetroactiveApplyActivity.this) {

			@Override
			public void onSuccess(int statusCode, Header[] headers, String content) {
				super.onSuccess(statusCode, headers, content);
				try {

					JSONObject obj = NBSJSONObjectInstrumentation.init(content);
					Gson gson = new Gson();
					if ("000".equals(obj.getString("status"))) {
						leaveApply = NBSGsonInstrumentation.fromJson(gson, content, LeaveApply.class);
						textview_daystip.setText("注意:仅可补签" + leaveApply.data.CHECKATTENDANCEDAYS + "天内的考勤");
					} else if ("999".equals(obj.getString("status"))) {
						showWarnDialog(obj.getString("msg"));
					}
				} catch (Exception e) {
					e.printStackTrace();
					Utils.showParseError(RetroactiveApplyActivity.this);
				}
			}

		});
	}

}

/*
 * An Android screen for filling in a leave request: the user picks one of four leave types, a
 * start and an end date, each with a half-day time slot, a reason and up to two photos. Tapping
 * submit only validates the form and opens the approver picker; the picker's answer arrives in
 * onEvent, which then posts the form. On creation it fetches the company's attendance settings,
 * which replace the four slot labels and are kept in leaveApply. For the 婚假 and 丧假 types,
 * getEndTime uses those settings to fill in the end date and slot. Until that response arrives,
 * leaveApply is null and nothing is filled in automatically. The photo list and its adapter are
 * static in AppContext, shared with the picture popup and cleared in onDestroy.
 */
package com.evtemex.kf.activity.attendance;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.evtemex.kf.AppContext;
import com.evtemex.kf.R;
import com.evtemex.kf.activity.iwork.SelectApproversActivity;
import com.evtemex.kf.activity.upload.CustomConstants;
import com.evtemex.kf.base.BaseActivityImpl;
import com.evtemex.kf.bean.ImageItem;
import com.evtemex.kf.bean.LeaveApply;
import com.evtemex.kf.bean.MyEvent;
import com.evtemex.kf.http.CustomResponseHandler;
import com.evtemex.kf.http.RequstClient;
import com.evtemex.kf.util.AppManager;
import com.evtemex.kf.util.DateUtil;
import com.evtemex.kf.util.IntentUtil;
import com.evtemex.kf.util.LogUtil;
import com.evtemex.kf.util.MathUtil;
import com.evtemex.kf.util.PhotoUtil;
import com.evtemex.kf.util.StringUtils;
import com.evtemex.kf.util.Utils;
import com.evtemex.kf.wight.MyGridView;
import com.evtemex.kf.wight.PictureChoosePopUpWindow;
import com.evtemex.kf.wight.TimePickerDialog;
import com.google.gson.Gson;
import com.networkbench.agent.impl.instrumentation.NBSBitmapFactoryInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSGsonInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;

import org.apache.http.Header;
import org.json.JSONObject;

/**
 * 请假申请
 */
@NBSInstrumented
public class LeaveApplyActivity extends BaseActivityImpl implements
		View.OnClickListener {
	private View topView;
	private ImageView imageViewBack;
	private TextView textView_center;
	private TextView textView_right;
	private TextView textview_shijia;
	private TextView textview_nianxiu;
	private TextView textview_hunjia;
	private TextView textview_sangjia;
	private TextView textview_date;
	private LinearLayout layout_date;
	private TextView textview_eight;
	private TextView textview_thirty;
	private TextView textview_finishdate;
	private LinearLayout layout_finishdate;
	private TextView textview_tweleve;
	private TextView textview_fifty;
	private EditText edittext_shiyou;
	private MyGridView gridView_picture;

	private PopupWindow pop;
	private Bitmap bitmap;
	private DatePickerDialog datePickerDialog;
	/**
	 * Tells the single shared date dialog's "完成" handler whether to write the picked date to the
	 * start or the end label.
	 */
	private boolean isStartdate = false;
	/**
	 * An empty string means "not chosen" for startTime, endTime and leaveType; invalidate and
	 * getEndTime test for it.
	 */
	private String startTime = "";
	private String endTime = "";
	private String leaveType = "";
	/**
	 * Parts of the start date kept for getEndTime's date arithmetic; the month uses the zero-based
	 * scale that DatePicker.getMonth() returns in the dialog handler.
	 */
	private int startYear;
	private int startMonth;
	private int startDay;

	/**
	 * Approver settings delivered through onEvent and sent back as strings when the form is
	 * submitted.
	 */
	private int IS_AUDITOR_CHANGE;
	private int AUDITOR_NUM;
	private String AUDITOR_IDS;

	/**
	 * Stays null until getAttendanceTimeSet succeeds; initViewInfo and getEndTime both do nothing
	 * while it is null.
	 */
	private LeaveApply leaveApply;

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_leaveapply);

		initViews();
		setListener();
		getAttendanceTimeSet();
		// Caps the shared photo list at two, matching the two picture slots getPictureUrl(0) and
		// getPictureUrl(1) that attendanceSignSave sends; onActivityResult ignores new photos once
		// the cap is reached.
		CustomConstants.MAX_IMAGE_SIZE = 2;
	}

	@Override
	protected void initViews() {
		super.initViews();

		initTopView();
		textView_center.setText("请假申请");

		initview();
		setListener();
	}

	private void initview() {

		textview_shijia = (TextView) findViewById(R.id.textview_shijia);
		textview_nianxiu = (TextView) findViewById(R.id.textview_nianxiu);
		textview_hunjia = (TextView) findViewById(R.id.textview_hunjia);
		textview_sangjia = (TextView) findViewById(R.id.textview_sangjia);
		layout_date = (LinearLayout) findViewById(R.id.layout_date);
		textview_date = (TextView) findViewById(R.id.textview_date);
		textview_date.setText(DateUtil.getStringDateShort());

		textview_eight = (TextView) findViewById(R.id.textview_eight);
		textview_thirty = (TextView) findViewById(R.id.textview_thirty);
		layout_finishdate = (LinearLayout) findViewById(R.id.layout_finishdate);
		textview_finishdate = (TextView) findViewById(R.id.textview_finishdate);
		textview_finishdate.setText(DateUtil.getStringDateShort());
		textview_tweleve = (TextView) findViewById(R.id.textview_tweleve);
		textview_fifty = (TextView) findViewById(R.id.textview_fifty);
		edittext_shiyou = (EditText) findViewById(R.id.edittext_shiyou);
		gridView_picture = (MyGridView) findViewById(R.id.gridView_picture);
		// A transparent selector hides the default highlight when a grid cell is pressed.
		gridView_picture.setSelector(new ColorDrawable(0));
		// The adapter and its data list are static in AppContext, so photos added by the popup
		// show up here without being passed in.
		gridView_picture.setAdapter(AppContext.mAdapter);
		if (AppContext.mDataList.size() > 0) {
			AppContext.mAdapter.notifyDataSetChanged();
		}

		gridView_picture
				.setOnItemClickListener(new AdapterView.OnItemClickListener() {

					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {
						NBSEventTraceEngine.onItemClickEnter(view, position, this);
						// 如果是添加图标
						if (position == PictureChoosePopUpWindow.getDataSize()) {
							getChoosePopupWindow();
							pop.showAtLocation(view, Gravity.BOTTOM, 0, 0);
						}
						NBSEventTraceEngine.onItemClickExit();
					}
				});

		startYear = DateUtil.getYear();
		// Subtracting 1 puts the month on the same scale as the value the dialog handler stores,
		// so getAfterDate gets one consistent month format from both paths.
		startMonth = DateUtil.getMonth() - 1;
		startDay = DateUtil.getDay();
	}

	protected void initTopView() {
		topView = (View) findViewById(R.id.actionbar);
		imageViewBack = (ImageView) topView.findViewById(R.id.imageView_back);
		textView_right = (TextView) topView.findViewById(R.id.textview_right);
		textView_right.setText("提交");
		textView_center = (TextView) topView.findViewById(R.id.textView_center);
	}

	protected void setListener() {
		super.setListener();

		imageViewBack.setOnClickListener(this);
		textView_right.setOnClickListener(this);
		textview_shijia.setOnClickListener(this);
		textview_nianxiu.setOnClickListener(this);
		textview_hunjia.setOnClickListener(this);
		textview_sangjia.setOnClickListener(this);
		layout_date.setOnClickListener(this);
		textview_eight.setOnClickListener(this);
		textview_thirty.setOnClickListener(this);
		layout_finishdate.setOnClickListener(this);
		textview_tweleve.setOnClickListener(this);
		textview_fifty.setOnClickListener(this);
		edittext_shiyou.setOnClickListener(this);
	}

	/**
	 * Returns true only when every check passes. Checks run in order and the first failure shows
	 * its warning and stops, so the user sees one message at a time.
	 */
	private boolean invalidate() {
		boolean result = false;
		if ("".equals(leaveType)) {
			showWarnDialog("请选择请假类型");
		} else if ("".equals(startTime)) {
			showWarnDialog("请选择请假开始时间");
		} else if ("".equals(endTime)) {
			showWarnDialog("请选择请假结束时间");
		} else if ("".equals(edittext_shiyou.getText().toString())) {
			showWarnDialog("请输入事由");
		} else if (DateUtil.compareDate(textview_date.getText().toString(),
				textview_finishdate.getText().toString())) {
			showWarnDialog("请假结束日期不能小于请假开始日期！");
		} else {
			result = true;
		}

		return result;
	}

	@Override
	public void onClick(View v) {
		NBSEventTraceEngine.onClickEventEnter(v, this);
		switch (v.getId()) {
		case R.id.imageView_back:
			back();
			break;
		case R.id.textview_right:
			// A valid form is not sent here. The approver screen opens instead, and the actual
			// save happens when its selection comes back through onEvent.
			if (invalidate()) {
				Intent intent = new Intent(mContext,
						SelectApproversActivity.class);
				intent.putExtra("arg_id", "");
				intent.putExtra("arg_name", "审批人");
				intent.putExtra("type_name", "1");
				startActivity(intent);
			}
			break;
		case R.id.layout_date:
			// The flag must be set before the dialog opens, because the shared positive-button
			// handler reads it to decide which label to update.
			isStartdate = true;
			showTimepickerDialog();
			break;
		case R.id.textview_eight:
			// Tapping the selected slot clears it; selecting one start slot deselects the other,
			// so at most one start slot is active.
			if (textview_eight.isSelected()) {
				startTime = "";
				textview_eight.setSelected(false);
			} else {
				textview_eight.setSelected(true);
				textview_thirty.setSelected(false);
				startTime = textview_eight.getText().toString();
			}

			// For the two fixed-length leave types, each change of start slot recomputes the end
			// date and end slot from the attendance settings.
			if (leaveType.equals("婚假")) {
				getEndTime("1", leaveApply);
			}
			if (leaveType.equals("丧假")) {
				getEndTime("2", leaveApply);
			}
			break;
		case R.id.textview_thirty:
			if (textview_thirty.isSelected()) {
				startTime = "";
				textview_thirty.setSelected(false);
			} else {
				startTime = textview_thirty.getText().toString();
				textview_eight.setSelected(false);
				textview_thirty.setSelected(true);
			}
			if (leaveType.equals("婚假")) {
				getEndTime("1", leaveApply);
			}
			if (leaveType.equals("丧假")) {
				getEndTime("2", leaveApply);
			}
			break;
		case R.id.layout_finishdate:
			isStartdate = false;
			showTimepickerDialog();
			break;
		case R.id.textview_tweleve:
			// The end slots follow the same toggle rule as the start slots: at most one selected,
			// and tapping it again clears endTime.
			if (textview_tweleve.isSelected()) {
				endTime = "";
				textview_tweleve.setSelected(false);
			} else {
				endTime = textview_tweleve.getText().toString();
				textview_tweleve.setSelected(true);
				textview_fifty.setSelected(false);
			}
			break;
		case R.id.textview_fifty:
			if (textview_fifty.isSelected()) {
				endTime = "";
				textview_fifty.setSelected(false);
			} else {
				endTime = textview_fifty.getText().toString();
				textview_tweleve.setSelected(false);
				textview_fifty.setSelected(true);
			}
			break;
		case R.id.textview_shijia:

			// Every leave-type tap first resets both slots and both dates to today, so changing
			// the type discards the times chosen before.
			initialValue();

			if (textview_shijia.isSelected()) {
				leaveType = "";
				textview_shijia.setSelected(false);
			} else {
				leaveType = textview_shijia.getText().toString();
				textview_shijia.setSelected(true);
				textview_nianxiu.setSelected(false);
				textview_hunjia.setSelected(false);
				textview_sangjia.setSelected(false);
			}
			break;
		case R.id.textview_hunjia:

			initialValue();

			if (textview_hunjia.isSelected()) {
				leaveType = "";
				textview_hunjia.setSelected(false);
			} else {
				leaveType = textview_hunjia.getText().toString();
				textview_shijia.setSelected(false);
				textview_nianxiu.setSelected(false);
				textview_hunjia.setSelected(true);
				textview_sangjia.setSelected(false);
			}
			if (!"".equals(startTime)) {
				if (leaveType.equals("婚假")) {
					getEndTime("1", leaveApply);
				}
				if (leaveType.equals("丧假")) {
					getEndTime("2", leaveApply);
				}
			}
			break;
		case R.id.textview_sangjia:

			initialValue();

			if (textview_sangjia.isSelected()) {
				leaveType = "";
				textview_sangjia.setSelected(false);
			} else {
				leaveType = textview_sangjia.getText().toString();
				textview_shijia.setSelected(false);
				textview_nianxiu.setSelected(false);
				textview_hunjia.setSelected(false);
				textview_sangjia.setSelected(true);
			}
			if (!"".equals(startTime)) {
				if (leaveType.equals("婚假")) {
					getEndTime("1", leaveApply);
				}
				if (leaveType.equals("丧假")) {
					getEndTime("2", leaveApply);
				}
			}
			break;
		case R.id.textview_nianxiu:

			initialValue();

			if (textview_nianxiu.isSelected()) {
				leaveType = "";
				textview_nianxiu.setSelected(false);
			} else {
				leaveType = textview_nianxiu.getText().toString();
				textview_shijia.setSelected(false);
				textview_nianxiu.setSelected(true);
				textview_hunjia.setSelected(false);
				textview_sangjia.setSelected(false);
			}
			break;
		}
		NBSEventTraceEngine.onClickEventExit();
	}

	/**
	 * 日期选择框
	 */
	private void showTimepickerDialog() {
		// The dialog is built lazily on first use and reused afterwards. Its positive button reads
		// the picker directly instead of relying on a date-set callback.
		if (datePickerDialog == null) {
			datePickerDialog = TimePickerDialog.initTimePickerDialog(this,
					false);
			datePickerDialog.setButton(DatePickerDialog.BUTTON_POSITIVE, "完成",
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							DatePicker datePicker = datePickerDialog
									.getDatePicker();
							int year = datePicker.getYear();
							int monthOfYear = datePicker.getMonth();
							int dayOfMonth = datePicker.getDayOfMonth();

							// Only a start-date change updates the stored year, month and day and
							// recomputes the end for the fixed-length types; an end-date change
							// just relabels.
							if (isStartdate) {
								textview_date.setText(DateUtil
										.changeDateShowFormat(year,
												monthOfYear, dayOfMonth));
								startYear = year;
								startMonth = monthOfYear;
								startDay = dayOfMonth;

								if (!"".equals(startTime)) {
									if (leaveType.equals("婚假")) {
										getEndTime("1", leaveApply);
									}
									if (leaveType.equals("丧假")) {
										getEndTime("2", leaveApply);
									}
								}
							} else {
								textview_finishdate.setText(DateUtil
										.changeDateShowFormat(year,
												monthOfYear, dayOfMonth));

							}

						}
					});
		} else {
			datePickerDialog.show();
		}
	}

	/**
	 * 图片选择弹窗：已存在则关闭，否则创建
	 */
	private void getChoosePopupWindow() {
		// A second call while a popup exists dismisses it rather than building a new one, and the
		// caller then shows that same instance again.
		if (pop != null) {
			pop.dismiss();
		} else {
			pop = PictureChoosePopUpWindow.initchooseWindow(LeaveApplyActivity.this);
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The photo list is static, so it is emptied here to make the next leave request start
		// with no photos.
		AppContext.mDataList.clear();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		case 0:
			// Request code 0 is the only result handled. A photo is taken only when the list is
			// below MAX_IMAGE_SIZE and the popup recorded a non-empty path.
			if (AppContext.mDataList.size() < CustomConstants.MAX_IMAGE_SIZE
					&& resultCode == RESULT_OK) {
				if (!TextUtils.isEmpty(PictureChoosePopUpWindow.path)) {
					ImageItem imageItem = new ImageItem();
					imageItem.sourcePath = PictureChoosePopUpWindow.path;

					BitmapFactory.Options option = new BitmapFactory.Options();

					// 压缩图片:宽和高压缩为原来的四分之一
					option.inSampleSize = 4;
					bitmap = NBSBitmapFactoryInstrumentation.decodeFile(
							imageItem.sourcePath, option);
					// The upload helper receives both the item and the decoded bitmap; the bitmap
					// is then released straight away, so it is not kept past the upload.
					PhotoUtil.AppBase64ImgUpload(this, imageItem, bitmap);

					PhotoUtil.gcBitmap(bitmap);
				}
			}
			break;
		}
	}

	/**
	 * Maps the selected label text to the server's type code "1" to "4". Text that matches none of
	 * the four gives "", although invalidate already requires a type to be chosen.
	 */
	private String getLeaveType() {
		String LEAVE_TYPE = "";
		if (leaveType.equals("事假")) {
			LEAVE_TYPE = "1";
		}
		if (leaveType.equals("年休假")) {
			LEAVE_TYPE = "2";
		}
		if (leaveType.equals("婚假")) {
			LEAVE_TYPE = "3";
		}
		if (leaveType.equals("丧假")) {
			LEAVE_TYPE = "4";
		}

		return LEAVE_TYPE;
	}

	/**
	 * 获取已上传图片地址
	 * 
	 * @param position
	 * @return
	 */
	private String getPictureUrl(int position) {
		// Returns the uploaded URL of the photo at the given index, or "" when the list is
		// shorter. With one photo, slot 1 is sent as "".
		String imagUrl = "";
		for (int i = 0; i < AppContext.mDataList.size(); i++) {
			if (i == position) {
				imagUrl = AppContext.mDataList.get(i).imagUrl;
				break;
			}
		}
		return imagUrl;
	}

	/**
	 * 请假申请
	 */
	private void attendanceSignSave(String IS_AUDITOR_CHANGE,
			String AUDITOR_NUM, String AUDITOR_IDS) {
		// Sends the date labels as shown and startTime and endTime as the label text of the chosen
		// slots, together with the reason, both photo URLs and the approver fields.
		RequstClient.attendanceSignSave(AppContext.getCompanyId(), "",
				getLeaveType(), textview_date.getText().toString(), startTime,
				textview_finishdate.getText().toString(), endTime,
				edittext_shiyou.getText().toString(), getPictureUrl(0),
				getPictureUrl(1), IS_AUDITOR_CHANGE, AUDITOR_NUM, AUDITOR_IDS,
				new CustomResponseHandler(this, "正在提交...") {

					@Override
					public void onSuccess(int statusCode, Header[] headers,
							String content) {
						super.onSuccess(statusCode, headers, content);
						try {
							JSONObject obj = NBSJSONObjectInstrumentation.init(content);
							String status = obj.getString("status");
							// On "000" the server message is shown, this screen is closed and the
							// leave record list is opened. On "999" only the message is shown; any
							// other status is ignored.
							if ("000".equals(status)) {
								showWarnDialog(obj.getString("msg"));
								AppManager.getAppManager().finishActivity(
										(Activity) LeaveApplyActivity.this.mContext);
								IntentUtil.startActivity(LeaveApplyActivity.this.mContext,
										LeaveRecordListActivity.class);
							} else if ("999".equals(status)) {
								showWarnDialog(obj.getString("msg"));
							}
						} catch (Exception e) {
							e.printStackTrace();
							Utils.showParseError(LeaveApplyActivity.this);
						}
					}
				});
	}

	/*
	 * 获取考勤时间设置
	 */
	private void getAttendanceTimeSet() {
		RequstClient.getAttendanceTimeSet(AppContext.getCompanyId(),
				new CustomResponseHandler(this) {
					@Override
					public void onSuccess(int statusCode, Header[] headers,
							String content) {
						super.onSuccess(statusCode, headers, content);
						try {
							JSONObject obj = NBSJSONObjectInstrumentation.init(content);
							String status = obj.getString("status");
							Gson gson = new Gson();
							if ("000".equals(status)) {
								// The whole response body is parsed into LeaveApply and kept,
								// because getEndTime later needs its hour and day settings.
								leaveApply = NBSGsonInstrumentation.fromJson(gson,
										content, LeaveApply.class);
								initViewInfo(leaveApply);
							} else if ("999".equals(status)) {
								showWarnDialog(obj.getString("msg"));
							}
						} catch (Exception e) {
							e.printStackTrace();
							Utils.showParseError(LeaveApplyActivity.this);
						}
					}
				});
	}

	/**
	 * 给界面赋值
	 * 
	 * @param leaveApply
	 */
	private void initViewInfo(LeaveApply leaveApply) {
		// The slot labels take the configured times, and startTime and endTime copy the label
		// text, so the submitted times are these configured values.
		if (leaveApply != null && leaveApply.data != null) {
			textview_eight.setText(leaveApply.data.MORNING_WORK_DATE_HM);
			textview_thirty.setText(leaveApply.data.AFTERNOON_WORK_DATE_HM);
			textview_tweleve.setText(leaveApply.data.MORNING_OFF_WORK_DATE_HM);
			textview_fifty.setText(leaveApply.data.AFTERNOON_OFF_WORK_DATE_HM);
		}
	}

	/**
	 * 计算请假天数，并判断请假开始时间是上午还是下午
	 * 
	 * @param type
	 *            1 婚假，2 丧假
	 * @param leaveApply
	 */
	private void getEndTime(String type, LeaveApply leaveApply) {
		if (leaveApply != null && leaveApply.data != null) {
			// The previous end choice is cleared first, so a stale end slot is not left behind
			// when no branch below selects one.
			textview_tweleve.setSelected(false);
			textview_fifty.setSelected(false);
			endTime = "";

			int shangwugongzuoshijian = MathUtil
					.stringToInt(leaveApply.data.MORNING_HOURS);
			int xiawugongzuoshijian = MathUtil
					.stringToInt(leaveApply.data.AFTERNOON_HOURS);
			int totalTime = 0;
			if ("1".equals(type)) {
				totalTime = MathUtil.stringToInt(leaveApply.data.MARRY_DATE);
			} else if ("2".equals(type)) {
				totalTime = MathUtil
						.stringToInt(leaveApply.data.FUNERAL_LEAVE_DATE);
			}
			// totalTime is split into whole units of 8 plus a remainder. Example: with 20, morning
			// hours 4 and afternoon hours 4, tianShu is 2 and yulliang is 4. A morning start then
			// ends at the morning off-time with getAfterDate offset 2; an afternoon start ends at
			// the afternoon off-time, also with offset 2.
			int tianShu = totalTime / 8;
			int yulliang = totalTime % 8;
			// The start half is found by comparing startTime with the current label texts. That
			// works because both start slots set startTime from those labels.
			if (startTime.equals(textview_eight.getText().toString())) {
				if (yulliang >= shangwugongzuoshijian) {
					endTime = leaveApply.data.MORNING_OFF_WORK_DATE_HM;
					textview_tweleve.setSelected(true);
					textview_finishdate.setText(StringUtils.getAfterDate(
							startYear, startMonth, startDay, tianShu));
				} else {
					// Example: with 16, tianShu is 2 and yulliang is 0, so a morning start ends at
					// the afternoon off-time with offset 1. When tianShu is 0 here, the end stays
					// unset and the finish date is unchanged.
					if (tianShu > 0) {
						endTime = leaveApply.data.AFTERNOON_OFF_WORK_DATE_HM;
						textview_fifty.setSelected(true);
						textview_finishdate.setText(StringUtils.getAfterDate(
								startYear, startMonth, startDay, tianShu - 1));
					}
				}
			} else if (startTime.equals(textview_thirty.getText().toString())) {
				// An afternoon start always sets an end slot: a remainder that covers the
				// afternoon hours ends in the afternoon, anything less ends at the morning
				// off-time, both with offset tianShu.
				if (yulliang >= xiawugongzuoshijian) {
					endTime = leaveApply.data.AFTERNOON_OFF_WORK_DATE_HM;
					textview_fifty.setSelected(true);
				} else {
					endTime = leaveApply.data.MORNING_OFF_WORK_DATE_HM;
					textview_tweleve.setSelected(true);
				}

				textview_finishdate.setText(StringUtils.getAfterDate(startYear,
						startMonth, startDay, tianShu));
			}
		}
	}

	/**
	 * 清开始时间、结束时间默认值
	 */
	private void initialValue() {
		// Clears all four slot selections and both times, and puts both dates and the stored start
		// parts back to today, just as initview first set them.
		textview_eight.setSelected(false);
		textview_thirty.setSelected(false);
		textview_tweleve.setSelected(false);
		textview_fifty.setSelected(false);
		startTime = "";
		endTime = "";
		textview_date.setText(DateUtil.getStringDateShort());
		textview_finishdate.setText(DateUtil.getStringDateShort());
		startYear = DateUtil.getYear();
		startMonth = DateUtil.getMonth() - 1;
		startDay = DateUtil.getDay();
	}

	/**
	 * 选择审批人EvenBus监听
	 * 
	 * @param event
	 */
	public void onEvent(MyEvent event) {
		// Receives the approver picker's result. extra[0] and extra[1] are parsed as integers, and
		// extra[2] holds the approver IDs; events of any other type are ignored.
		if (event != null) {
			if ("approvers_select".equals(event.type)) {
				IS_AUDITOR_CHANGE = Integer
						.valueOf(event.extra[0].toString()).intValue();
				AUDITOR_NUM = Integer.valueOf(event.extra[1].toString())
						.intValue();
				AUDITOR_IDS = event.extra[2].toString();

				LogUtil.d("onEvent()", "IS_AUDITOR_CHANGE:"
						+ IS_AUDITOR_CHANGE + ",AUDITOR_NUM:" + AUDITOR_NUM
						+ ",AUDITOR_IDS:" + AUDITOR_IDS);

				// The integers are turned back into strings because attendanceSignSave takes
				// string parameters; this call is what actually submits the leave request.
				attendanceSignSave(IS_AUDITOR_CHANGE + "", AUDITOR_NUM + "",
						AUDITOR_IDS);
			}
		}
	}
}

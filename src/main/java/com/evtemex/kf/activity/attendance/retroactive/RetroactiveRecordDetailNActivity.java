/*
 * Shows one retroactive sign-in record, selected by the "ID" intent extra, as an editable form,
 * and lets the user resubmit or delete it. onCreate reads the extras, binds the views and wires
 * the click listeners, then starts two requests: one fills the form from the record detail, the
 * other appends approval records to the list adapter. The selected state of the toggle TextViews
 * is the form state, and getTIME_TYPE and getSIGN_TYPE turn it back into codes at save time.
 * Submit validates the form and opens the approver picker; the save request is sent only from
 * onEvent, once an "approvers_select" event delivers the approver choice. Delete asks for
 * confirmation, then broadcasts the row position and closes the page.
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
import android.widget.ScrollView;
import android.widget.TextView;

import com.evtemex.kf.AppContext;
import com.evtemex.kf.R;
import com.evtemex.kf.activity.iwork.SelectApproversActivity;
import com.evtemex.kf.adapter.ApproveRecord1Adapter;
import com.evtemex.kf.base.BaseActivityImpl;
import com.evtemex.kf.base.BaseDialog;
import com.evtemex.kf.bean.ApplyRecAuditorList;
import com.evtemex.kf.bean.MyEvent;
import com.evtemex.kf.bean.RetroactiveContent;
import com.evtemex.kf.dialog.TextDialog;
import com.evtemex.kf.http.CustomResponseHandler;
import com.evtemex.kf.http.RequstClient;
import com.evtemex.kf.util.AppManager;
import com.evtemex.kf.util.DateUtil;
import com.evtemex.kf.util.LogUtil;
import com.evtemex.kf.util.StringUtils;
import com.evtemex.kf.util.Utils;
import com.evtemex.kf.wight.MyListView;
import com.evtemex.kf.wight.TimePickerDialog;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;
import org.json.JSONObject;

/**
 * 描述：查询 补签记录详情
 *
 */
public class RetroactiveRecordDetailNActivity extends BaseActivityImpl implements View.OnClickListener {
	private MyListView xListView;
	private ScrollView scrollview;
	/**
	 * Built on the first date click by showTimepickerDialog and reused on later clicks.
	 */
	private DatePickerDialog datePickerDialog;
	private TextView textView_type; // 审批状态
	private TextView textview_date; // 时间
	private LinearLayout layout_date; // 点击时间跳转界面
	/**
	 * The four time-segment toggles; getTIME_TYPE maps ss, sx, xs and xx to codes "1" to "4" in
	 * that order.
	 */
	private TextView textview_ss; // 上上
	private TextView textview_sx; // 上下
	private TextView textview_xs; // 下上
	private TextView textview_xx; // 下下
	/**
	 * The four work-status toggles, kept mutually exclusive by onClick; getSIGN_TYPE maps
	 * atcompany, outside, zsc and scgs to "1", "31", "2" and "32".
	 */
	private TextView textview_atcompany; // 在公司
	private TextView textview_outside; // 外勤
	private TextView textview_zsc; // 注水车
	private TextView textview_scgs; // 生产公司
	private EditText edittext_shiyou; // 事由
	private LinearLayout layout_sbselect; // 选中是否是休息日工作
	private ImageView imageview_selected; // 图片选中状态
	private TextView textview_delete; // 删除按钮
	private TextView textview_commit; // 提交按钮
	private ApplyRecAuditorList applyRecAuditorList;
	private RetroactiveContent retroactiveContent;
	/**
	 * Backing list shared with approveRecordAdapter; queryApplyRecAuditorList appends to this same
	 * instance and notifies the adapter, so replacing the list would detach it from the adapter.
	 */
	private List<ApplyRecAuditorList.RecDetail> list = new ArrayList<>();
	private ApproveRecord1Adapter approveRecordAdapter;
	// 传递过来的ID
	private String ID = "";
	// 是否在休息日工作
	private String REST_WORK_FLG = "0";
	// 时间段
	private String TIME_TYPE = "";
	// 工作情况
	private String SIGN_TYPE = "";
	/**
	 * Row index of this record in the calling screen, from the "position" extra, or -1 if absent;
	 * it is sent back in the delete broadcast.
	 */
	private int position;
	// 选择审批人接收参数
	private int IS_AUDITOR_CHANGE;
	private int AUDITOR_NUM;
	private String AUDITOR_IDS;

	// 处理时间段字符串，获取时间段
	private String getTIME_TYPE() {
		// This local list shadows the field of the same name, so the approval records are not
		// touched.
		List<String> list = new ArrayList<>();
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

	// 获取工作情况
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
		setContentView(R.layout.activity_retroactiverecorddetailn);
		getId();
		initViews();
		setListener();
		queryRetroactiveRecDetail(); // 查询详情
		queryApplyRecAuditorList(); // 查询补签审批记录列表
	}

	// 获取传递过来的ID和位置
	private void getId() {
		Intent intent = getIntent();
		ID = intent.getStringExtra("ID");
		position = intent.getIntExtra("position", -1);
	}

	// 校验提交全部数据
	private boolean invalidate() {
		if (!textview_ss.isSelected() && !textview_sx.isSelected() &&
			!textview_xs.isSelected() && !textview_xx.isSelected()) {
			showWarnDialog("请选择补签考勤点");
		} else if (!textview_atcompany.isSelected() && !textview_outside.isSelected() &&
				   !textview_zsc.isSelected() && !textview_scgs.isSelected()) {
			showWarnDialog("请选择补签工作状态");
		} else if ("".equals(edittext_shiyou.getText().toString())) {
			showWarnDialog("请输入事由");
		} else {
			return true;
		}
		return false;
	}

	@Override
	protected void initViews() {
		super.initViews();
		initTopViewText();
		textView_center.setText("补签记录");
		textview_right.setVisibility(View.INVISIBLE);
		initview();
		setListener();
	}

	private void initview() {
		xListView = (MyListView) findViewById(R.id.xListView);
		approveRecordAdapter = new ApproveRecord1Adapter(this, list);
		xListView.setAdapter(approveRecordAdapter);
		// 父布局ScrollView
		scrollview = (ScrollView) findViewById(R.id.scrollview);
		// Starts the outer ScrollView at the top.
		scrollview.smoothScrollTo(0, 0);

		textView_type = (TextView) findViewById(R.id.textView_type); // 审批状态
		textview_date = (TextView) findViewById(R.id.textview_date); // 时间
		layout_date = (LinearLayout) findViewById(R.id.layout_date); // 点击时间跳转界面
		textview_ss = (TextView) findViewById(R.id.textview_ss); // 上上
		textview_sx = (TextView) findViewById(R.id.textview_sx); // 上下
		textview_xs = (TextView) findViewById(R.id.textview_xs); // 下上
		textview_xx = (TextView) findViewById(R.id.textview_xx); // 下下
		textview_atcompany = (TextView) findViewById(R.id.textview_atcompany); // 在公司
		textview_outside = (TextView) findViewById(R.id.textview_outside); // 外勤
		textview_zsc = (TextView) findViewById(R.id.textview_zsc); // 注水车
		textview_scgs = (TextView) findViewById(R.id.textview_scgs); // 生产公司
		edittext_shiyou = (EditText) findViewById(R.id.edittext_shiyou); // 事由
		layout_sbselect = (LinearLayout) findViewById(R.id.layout_sbselect); // 选中是否是休息日工作
		imageview_selected = (ImageView) findViewById(R.id.imageview_selected); // 图片选中状态
		// Starts unselected; initContentView selects it later if the record's REST_WORK_FLG is
		// "1".
		imageview_selected.setSelected(false);
		textview_delete = (TextView) findViewById(R.id.textview_delete); // 删除按钮
		textview_commit = (TextView) findViewById(R.id.textview_commit); // 提交按钮
	}

	@Override
	protected void setListener() {
		super.setListener();
		imageViewBack.setOnClickListener(this);
		edittext_shiyou.setOnClickListener(this); // 事由
		textview_delete.setOnClickListener(this); // 删除
		textview_commit.setOnClickListener(this); // 提交
		imageViewBack.setOnClickListener(this); // 返回

		layout_sbselect.setOnClickListener(this); // 选中休息日工作
		textview_ss.setOnClickListener(this); // 上上
		textview_sx.setOnClickListener(this); // 上下
		textview_xs.setOnClickListener(this); // 下上
		textview_xx.setOnClickListener(this); // 下下
		textview_atcompany.setOnClickListener(this); // 在公司
		textview_outside.setOnClickListener(this); // 外勤
		textview_zsc.setOnClickListener(this); // 注水车
		textview_scgs.setOnClickListener(this); // 生产公司
		layout_date.setOnClickListener(this); // 日期
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.imageView_back: // 返回
				super.back();
				break;
			case R.id.layout_date: // 时间选择
				showTimepickerDialog();
				break;
			case R.id.textview_delete: // 删除补签申请
				// Deletion runs only from the dialog's confirm callback; the input string is not
				// used.
				TextDialog textDialog = new TextDialog(mContext, "是否确认删除？", new BaseDialog.OkListener() {
					@Override
					public void comfir(String inputString) {
						deleteRetroactiveApply(); // 删除补签申请
					}
				});
				textDialog.setWidthAndHeight(getWindowManager()).show();
				break;
			case R.id.textview_commit: // 提交按钮
				// Submit does not save here: after validation it opens the approver picker with ID
				// and type "2", and saving follows when onEvent receives the selection.
				if (invalidate()) {
					Intent intent = new Intent(mContext, SelectApproversActivity.class);
					intent.putExtra("arg_id", ID);
					intent.putExtra("arg_name", "审批人");
					intent.putExtra("type_name", "2");
					startActivity(intent);
				}
				break;
			// Keeps REST_WORK_FLG in step with the image's selected state, "1" when selected and
			// "0" when not.
			case R.id.layout_sbselect: // 选中休息日工作按钮
				if (imageview_selected.isSelected()) {
					imageview_selected.setSelected(false);
					REST_WORK_FLG = "0";
				} else {
					imageview_selected.setSelected(true);
					REST_WORK_FLG = "1";
				}
				break;
			// The segment toggles are independent, so any combination, including all four, can be
			// selected.
			case R.id.textview_ss: // 上上
				if (textview_ss.isSelected()) {
					textview_ss.setSelected(false);
				} else {
					textview_ss.setSelected(true);
				}
				break;
			case R.id.textview_sx: // 上下
				if (textview_sx.isSelected()) {
					textview_sx.setSelected(false);
				} else {
					textview_sx.setSelected(true);
				}
				break;
			case R.id.textview_xs: // 下上
				if (textview_xs.isSelected()) {
					textview_xs.setSelected(false);
				} else {
					textview_xs.setSelected(true);
				}
				break;
			case R.id.textview_xx: // 下下
				if (textview_xx.isSelected()) {
					textview_xx.setSelected(false);
				} else {
					textview_xx.setSelected(true);
				}
				break;
			// Selecting a status clears the other three; tapping an already selected status clears
			// it and leaves none selected, which invalidate then rejects.
			case R.id.textview_atcompany: // 在公司点击状态
				if (textview_atcompany.isSelected()) {
					textview_atcompany.setSelected(false);
				} else {
					textview_atcompany.setSelected(true);
					textview_outside.setSelected(false);
					textview_zsc.setSelected(false);
					textview_scgs.setSelected(false);
				}
				break;
			case R.id.textview_outside: // 外勤点击状态
				if (textview_outside.isSelected()) {
					textview_outside.setSelected(false);
				} else {
					textview_atcompany.setSelected(false);
					textview_outside.setSelected(true);
					textview_zsc.setSelected(false);
					textview_scgs.setSelected(false);
				}
				break;
			case R.id.textview_zsc: // 注水车
				if (textview_zsc.isSelected()) {
					textview_zsc.setSelected(false);
				} else {
					textview_atcompany.setSelected(false);
					textview_outside.setSelected(false);
					textview_zsc.setSelected(true);
					textview_scgs.setSelected(false);
				}
				break;
			case R.id.textview_scgs: // 生产点击情况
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
	}

	// 时间选择
	private void showTimepickerDialog() {
		if (datePickerDialog == null) {
			datePickerDialog = TimePickerDialog.initTimePickerDialog(this, false);
			datePickerDialog.setButton(DialogInterface.BUTTON_POSITIVE, "完成", new DatePickerDialog.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					DatePicker datePicker1 = datePickerDialog.getDatePicker();
					int year = datePicker1.getYear();
					// DatePicker months are zero-based, and the value is passed unchanged to
					// DateUtil.changeDateShowFormat.
					int month = datePicker1.getMonth();
					int day = datePicker1.getDayOfMonth();
					textview_date.setText(DateUtil.changeDateShowFormat(year, month, day));
				}
			});
		} else {
			datePickerDialog.show();
		}
	}

	/**
	 * For status "000", parses the whole body into RetroactiveContent and fills the form; for
	 * "999", shows msg; other statuses do nothing. Any exception in parsing or filling ends in
	 * Utils.showParseError.
	 */
	private void queryRetroactiveRecDetail() {
		RequstClient.queryRetroactiveRecDetail(ID, new CustomResponseHandler(this) {
			@Override
			public void onSuccess(int statusCode, Header[] headers, String content) {
				super.onSuccess(statusCode, headers, content);
				try {
					JSONObject obj = new JSONObject(content);
					Gson gson = new Gson();
					if ("000".equals(obj.getString("status"))) {
						retroactiveContent = gson.fromJson(content, RetroactiveContent.class);
						initContentView(retroactiveContent);
					} else if ("999".equals(obj.getString("status"))) {
						showWarnDialog(obj.getString("msg"));
					}
				} catch (Exception e) {
					e.printStackTrace();
					Utils.showParseError(RetroactiveRecordDetailNActivity.this);
				}
			}
		});
	}

	// 查询补签审批记录列表
	private void queryApplyRecAuditorList() {
		// Requests the approval records for ID with type "2".
		RequstClient.queryApplyRecAuditorList(ID, "2", new CustomResponseHandler(this, false) {
			@Override
			public void onSuccess(int statusCode, Header[] headers, String content) {
				super.onSuccess(statusCode, headers, content);
				try {
					JSONObject obj = new JSONObject(content);
					Gson gson = new Gson();
					if ("000".equals(obj.getString("status"))) {
						applyRecAuditorList = gson.fromJson(content, ApplyRecAuditorList.class);
						if (applyRecAuditorList.data != null) {
							// Appends rather than replaces, so each successful call adds its
							// records to those already shown.
							list.addAll(applyRecAuditorList.data);
							approveRecordAdapter.notifyDataSetChanged();
						}
					} else if ("999".equals(obj.getString("status"))) {
						showWarnDialog(obj.getString("msg"));
					}
				} catch (Exception e) {
					e.printStackTrace();
					Utils.showParseError(RetroactiveRecordDetailNActivity.this);
				}
			}
		});
	}

	/**
	 * Does nothing if the content or its data is null. STATUS codes "0" to "3" set the status
	 * label, and any other value leaves the label text as it was.
	 */
	private void initContentView(RetroactiveContent retroactiveContent) {
		if (retroactiveContent != null && retroactiveContent.data != null) {
			// 审批状态
			if ("0".equals(retroactiveContent.data.STATUS)) {
				textView_type.setText("待审批");
			}
			if ("1".equals(retroactiveContent.data.STATUS)) {
				textView_type.setText("审批中");
			}
			if ("2".equals(retroactiveContent.data.STATUS)) {
				textView_type.setText("审批通过");
			}
			if ("3".equals(retroactiveContent.data.STATUS)) {
				textView_type.setText("审批未通过");
			}

			// 时间
			textview_date.setText(retroactiveContent.data.RETROACTIVE_DATE);

			// 是否在休息日工作
			if ("0".equals(retroactiveContent.data.REST_WORK_FLG)) {
				imageview_selected.setSelected(false);
				REST_WORK_FLG = "0";
			}
			if ("1".equals(retroactiveContent.data.REST_WORK_FLG)) {
				imageview_selected.setSelected(true);
				REST_WORK_FLG = "1";
			}

			// 选中时间段
			String[] result = retroactiveContent.data.TIME_TYPE.split(",");
			for (int i = 0; i < result.length; i++) {
				if ("1".equals(result[i])) {
					textview_ss.setSelected(true);
				}
				if ("2".equals(result[i])) {
					textview_sx.setSelected(true);
				}
				if ("3".equals(result[i])) {
					textview_xs.setSelected(true);
				}
				if ("4".equals(result[i])) {
					textview_xx.setSelected(true);
				}
			}

			// 工作情况
			if ("1".equals(retroactiveContent.data.SIGN_TYPE)) {
				textview_atcompany.setSelected(true);
				textview_outside.setSelected(false);
				textview_zsc.setSelected(false);
				textview_scgs.setSelected(false);
			}
			if ("2".equals(retroactiveContent.data.SIGN_TYPE)) {
				textview_atcompany.setSelected(false);
				textview_outside.setSelected(false);
				textview_zsc.setSelected(true);
				textview_scgs.setSelected(false);
			}
			if ("31".equals(retroactiveContent.data.SIGN_TYPE)) {
				textview_atcompany.setSelected(false);
				textview_outside.setSelected(true);
				textview_zsc.setSelected(false);
				textview_scgs.setSelected(false);
			}
			if ("32".equals(retroactiveContent.data.SIGN_TYPE)) {
				textview_atcompany.setSelected(false);
				textview_outside.setSelected(false);
				textview_zsc.setSelected(false);
				textview_scgs.setSelected(true);
			}

			// 事由
			edittext_shiyou.setText(retroactiveContent.data.RETROACTIVE_REASON);
		}
	}

	// 补签申请保存
	private void retroactiveApplySave(String IS_AUDITOR_CHANGE,String AUDITOR_NUM,String AUDITOR_IDS) {
		// Sends the company id, ID, the date exactly as displayed, REST_WORK_FLG, and the segment
		// and status codes recomputed from the toggles at call time, plus the approver values.
		// Both "000" and "999" only show msg, and the page stays open.
		RequstClient.retroactiveApplySave(AppContext.getCompanyId(), ID, textview_date.getText().toString(),
										  REST_WORK_FLG, getTIME_TYPE(), getSIGN_TYPE(),
										  edittext_shiyou.getText().toString(), IS_AUDITOR_CHANGE, AUDITOR_NUM, AUDITOR_IDS, new CustomResponseHandler(this, "正在提交...") {
					@Override
					public void onSuccess(int statusCode, Header[] headers, String content) {
						super.onSuccess(statusCode, headers, content);
						try {
							JSONObject obj = new JSONObject(content);
							if ("000".equals(obj.getString("status"))) {
								showWarnDialog(obj.getString("msg"));
							} else if ("999".equals(obj.getString("status"))) {
								showWarnDialog(obj.getString("msg"));
							}
						} catch (Exception e) {
							e.printStackTrace();
							Utils.showParseError(RetroactiveRecordDetailNActivity.this);
						}
					}
				});
	}


	// 删除补签申请
	private void deleteRetroactiveApply() {
		// For status "000", shows msg, broadcasts the delete action with position so the list
		// screen can drop that row, and finishes this activity through AppManager; for "999",
		// shows msg only.
		RequstClient.deleteRetroactiveApply(ID, new CustomResponseHandler(this, "正在删除...") {
			@Override
			public void onSuccess(int statusCode, Header[] headers, String content) {
				super.onSuccess(statusCode, headers, content);
				try {
					JSONObject obj = new JSONObject(content);
					if ("000".equals(obj.getString("status"))) {
						showWarnDialog(obj.getString("msg"));
						showWarnDialog(obj.getString("msg"));
						Intent intent = new Intent("com.enims.dfxw.delete");
						intent.putExtra("position", position);
						sendBroadcast(intent);
						AppManager.getAppManager().finishActivity(RetroactiveRecordDetailNActivity.this);
					} else if ("999".equals(obj.getString("status"))) {
						showWarnDialog(obj.getString("msg"));
					}
				} catch (Exception e) {
					e.printStackTrace();
					Utils.showParseError(RetroactiveRecordDetailNActivity.this);
				}
			}
		});
	}
	/**
	 * 填写补签信息-收到重新发起
	 event.extra[] :0 IS_AUDITOR_CHANGE ,1 AUDITOR_NUM ,2 AUDITOR_IDS
	 */
	public void onEvent(MyEvent event) {
		if (event != null) {
			if ("approvers_select".equals(event.type)) {
				IS_AUDITOR_CHANGE = Integer.valueOf(event.extra[0].toString());
				AUDITOR_NUM = Integer.valueOf(event.extra[1].toString());
				AUDITOR_IDS = event.extra[2].toString();
				LogUtil.d("onEvent()","IS_AUDITOR_CHANGE:"+IS_AUDITOR_CHANGE+",AUDITOR_NUM:"+AUDITOR_NUM+",AUDITOR_IDS:"+AUDITOR_IDS);
				retroactiveApplySave(IS_AUDITOR_CHANGE+"", AUDITOR_NUM+"", AUDITOR_IDS);
			}
		}
	}
}

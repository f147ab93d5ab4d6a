/*
 * Shows an existing leave request so it can be edited, deleted or sent again. On create it reads
 * the record ID and list position from the Intent, binds the views, and starts two requests: the
 * attendance time settings, whose success fills the four time buttons and then loads the record
 * itself, and the approver list. The loaded record sets leaveType, startTime and endTime, the two
 * dates, the reason and up to two proof pictures. For marriage or funeral leave, a chosen start
 * slot derives the end date and slot from the configured hours. Submitting validates, opens
 * approver selection, and the "approvers_select" MyEvent it returns triggers the save request;
 * pictures live in the shared AppContext.mDataList, which is cleared on destroy.
 */
package com.evtemex.kf.activity.attendance;

import android.annotation.SuppressLint;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ScrollView;
import android.widget.TextView;

import com.evtemex.kf.AppContext;
import com.evtemex.kf.R;
import com.evtemex.kf.activity.iwork.SelectApproversActivity;
import com.evtemex.kf.activity.upload.CustomConstants;
import com.evtemex.kf.adapter.ApproveRecord1Adapter;
import com.evtemex.kf.base.BaseActivityImpl;
import com.evtemex.kf.base.BaseDialog;
import com.evtemex.kf.bean.ApplyRecAuditorList;
import com.evtemex.kf.bean.ImageItem;
import com.evtemex.kf.bean.LeaveApply;
import com.evtemex.kf.bean.LeaveContent;
import com.evtemex.kf.bean.MyEvent;
import com.evtemex.kf.dialog.TextDialog;
import com.evtemex.kf.http.CustomResponseHandler;
import com.evtemex.kf.http.RequstClient;
import com.evtemex.kf.util.AppManager;
import com.evtemex.kf.util.DateUtil;
import com.evtemex.kf.util.LogUtil;
import com.evtemex.kf.util.MathUtil;
import com.evtemex.kf.util.PhotoUtil;
import com.evtemex.kf.util.StringUtils;
import com.evtemex.kf.util.Utils;
import com.evtemex.kf.wight.MyGridView;
import com.evtemex.kf.wight.MyListView;
import com.evtemex.kf.wight.PictureChoosePopUpWindow;
import com.evtemex.kf.wight.TimePickerDialog;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;
import org.json.JSONObject;

@SuppressLint("NewApi") 
public class LeaveRecordDetailNActivity extends BaseActivityImpl implements OnClickListener{
	private ImageView imageViewBack;//返回键
	private View topView;//标题栏
	private TextView textView_center;
	private TextView textView_right;//右边按钮
	private DatePickerDialog datePickerDialog;//时间选择器
	/**
	 * True when the date dialog was opened from the start-date row, so the shared dialog's "完成"
	 * handler knows which date text to write and whether to recompute the end.
	 */
	private boolean isStartdate = false;//是否是点击请假时间
	private TextView textview_shijia;
	private TextView textview_nianxiu;
	private TextView textview_hunjia;
	private TextView textview_sangjia;
	private LinearLayout layout_date;
	private TextView textview_date;
	private LinearLayout layout_finishdate;
	private TextView textview_finishdate;
	private EditText edittext_shiyou;
	private TextView textview_delete;
	private TextView textview_commit;
	private TextView textview_eight,textview_thirty;
	private TextView textview_tweleve,textview_fifty;
	/**
	 * startTime and endTime hold the text of the selected time button, with "" meaning no slot is
	 * selected; invalidate rejects "".
	 */
	private String startTime = "";//开始时间
	private String endTime = "";//结束时间
	private TextView textView_type;//请假类型
	/**
	 * Holds the visible label of the selected type button, not a code; getLeaveType turns it into
	 * "1" to "4" when saving.
	 */
	private String leaveType = "";
	private MyGridView gridView_picture;
	private MyListView xListView;//审批人列表
	/**
	 * Backs the approver adapter and is filled by addAll in queryApplyRecAuditorList, which only
	 * onCreate calls.
	 */
	private List<ApplyRecAuditorList.RecDetail> list = new ArrayList<ApplyRecAuditorList.RecDetail>();
	private ApproveRecord1Adapter approveRecordAdapter;
	private PopupWindow pop;
	/**
	 * Row index taken from the Intent (-1 if absent), sent back in the delete broadcast.
	 */
	private int position;
	/**
	 * Start date parts with the month on DatePicker's zero-based scale; getEndTime counts the
	 * derived end date from them.
	 */
	private int startYear,startMonth,startDay;
	/**
	 * Record id from the Intent; every request in this screen sends it.
	 */
	private String ID = "";
	/**
	 * Filled by getAttendanceTimeSet; until then getEndTime returns at once.
	 */
	private LeaveApply leaveApply;
	private LeaveContent leaveContent;
	private Bitmap bitmap;
	private ScrollView scrollview;
	private ApplyRecAuditorList applyRecAuditorList;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_leaverecorddetailn);
		
		// ID must be read before the requests below, since each of them sends it.
		getId();
		initViews();
		setListener();
		// The record is loaded only from this request's success, so its start and end times are
		// compared against button texts that already hold the configured times.
		getAttendanceTimeSet();
		queryApplyRecAuditorList();

		// Caps pictures at two, matching the two proof picture fields that attendanceSignSave
		// sends.
		CustomConstants.MAX_IMAGE_SIZE = 2;
	}

	protected void initViews() {
		super.initViews();
		initTopView();
		textView_center.setText("请假审批");
		textView_right.setVisibility(View.INVISIBLE);
		
		initview();
		setListener();
	}
	
	private void getId(){
		Intent intent = getIntent();
		ID = intent.getStringExtra("ID");
		// A missing extra leaves position at -1.
		position = intent.getIntExtra("position", -1);
	}
	
	private void initview() {
		xListView = (MyListView) findViewById(R.id.xListView);
		approveRecordAdapter = new ApproveRecord1Adapter(this,list);
		xListView.setAdapter(approveRecordAdapter);
		
		scrollview = (ScrollView) findViewById(R.id.scrollview);
		// Starts the page at the top.
		scrollview.smoothScrollTo(0, 0);
		
		textView_type = (TextView) findViewById(R.id.textView_type);
		
		textview_shijia = (TextView) findViewById(R.id.textview_shijia);
		textview_nianxiu = (TextView) findViewById(R.id.textview_nianxiu);
		textview_hunjia = (TextView) findViewById(R.id.textview_hunjia);
		textview_sangjia = (TextView) findViewById(R.id.textview_sangjia);
		
		layout_date = (LinearLayout) findViewById(R.id.layout_date);
		textview_date = (TextView) findViewById(R.id.textview_date);
		// Both dates show today until the record arrives and replaces them.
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
		gridView_picture.setSelector(new ColorDrawable(Color.TRANSPARENT));//透明色的实例，表示隐藏GridView点击一项时背景
		// The grid uses the shared AppContext.mAdapter, which renders AppContext.mDataList, so
		// pictures added elsewhere in this screen appear here after notifyDataSetChanged.
		gridView_picture.setAdapter(AppContext.mAdapter);
		if (AppContext.mDataList.size() > 0) {
			AppContext.mAdapter.notifyDataSetChanged();
		}
		gridView_picture.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// The cell at index equal to the data size is the one after the last picture, used
				// as the add cell; e.g. with one picture, tapping index 1 opens the chooser.
				if (position == PictureChoosePopUpWindow.getDataSize()) {// 点击+
					getChoosePopupWindow();
					// 将弹出框设置在屏幕底部
					pop.showAtLocation(view, Gravity.BOTTOM, 0, 0);
				}
			}
		});
		
		textview_delete = (TextView) findViewById(R.id.textview_delete);
		textview_commit = (TextView) findViewById(R.id.textview_commit);
		
		// The -1 on the month keeps startMonth on the same scale as DatePicker.getMonth(), which
		// the date dialog stores into it.
		startYear = DateUtil.getYear();
		startMonth = DateUtil.getMonth() - 1;
		startDay = DateUtil.getDay();
	}
	
	protected void initTopView() {
		topView = findViewById(R.id.actionbar);
		imageViewBack = (ImageView) topView.findViewById(R.id.imageView_back);
		textView_right = (TextView) topView.findViewById(R.id.textview_right);
		textView_right.setText("提交");
		textView_center = (TextView) topView.findViewById(R.id.textView_center);
	}
	
	protected void setListener() {
		// Every view below routes to onClick, which tells them apart by view id.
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
		textview_delete.setOnClickListener(this);
		textview_commit.setOnClickListener(this);
	}
	
	/**
	 * 判断提交按钮是否可用
	 */
	private boolean invalidate() {
		boolean flag = false;
		// Checks run in this order and only the first failure is shown; flag stays false unless
		// every check passes.
		if("".equals(leaveType)){
			showWarnDialog("请选择请假类型");
		}else if ("".equals(startTime)){
			showWarnDialog("请选择请假开始时间");
		}else if ("".equals(endTime)){
			showWarnDialog("请选择请假结束时间");
		}else if ("".equals(edittext_shiyou.getText().toString())){
			showWarnDialog("请输入事由");
		}else if (DateUtil.compareDate(textview_date.getText().toString(), textview_finishdate.getText().toString())) {
			showWarnDialog("请假结束日期不能小于请假开始日期！");
		}else{
			flag = true;
		}
		return flag;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.imageView_back:
			back();
			break;
		case R.id.layout_date://请假开始日期
			isStartdate = true;
			showTimepickerDialog();
			break;
		case R.id.textview_eight://上午上班时间
			// Each time button toggles: tapping the selected one clears the slot, otherwise it is
			// selected and its partner deselected, so at most one start slot is set.
			if(textview_eight.isSelected()){
				startTime = "";
				textview_eight.setSelected(false);
			}else{
				textview_eight.setSelected(true);
				textview_thirty.setSelected(false);
				startTime = textview_eight.getText().toString();
			}
			
			// A changed start slot makes marriage ("1") and funeral ("2") leave re-derive the end;
			// getEndTime first clears the end selection in any case.
			if(leaveType.equals("婚假")){
				getEndTime("1", leaveApply);
			}
			if(leaveType.equals("丧假")){
				getEndTime("2", leaveApply);
			}
			break;
		case R.id.textview_thirty://下午上班时间
			if(textview_thirty.isSelected()){
				startTime = "";
				textview_thirty.setSelected(false);
			}else{
				startTime = textview_thirty.getText().toString();
				textview_eight.setSelected(false);
				textview_thirty.setSelected(true);
			}

			if(leaveType.equals("婚假")){
				getEndTime("1", leaveApply);
			}
			if(leaveType.equals("丧假")){
				getEndTime("2", leaveApply);
			}
			break;
		case R.id.layout_finishdate://请假结束日期
			isStartdate = false;
			showTimepickerDialog();
			break;
		case R.id.textview_tweleve://上午下班时间
			// End slot buttons toggle the same way as the start ones, keeping at most one end slot
			// selected.
			if(textview_tweleve.isSelected()){
				endTime = "";
				textview_tweleve.setSelected(false);
			}else{
				endTime = textview_tweleve.getText().toString();
				textview_tweleve.setSelected(true);
				textview_fifty.setSelected(false);
			}
			break;
		case R.id.textview_fifty://下午下班时间
			if(textview_fifty.isSelected()){
				endTime = "";
				textview_fifty.setSelected(false);
			}else{
				endTime = textview_fifty.getText().toString();
				textview_tweleve.setSelected(false);
				textview_fifty.setSelected(true);
			}
			break;
		case R.id.textview_delete://删除
			// Deletion runs only from the dialog's confirm callback.
			TextDialog dialog = new TextDialog(mContext,"是否确认删除？",new BaseDialog.OkListener(){
				@Override
				public void comfir(String text) {
					deleteLeaveApply();
				}
			});
			dialog.setWidthAndHeight(getWindowManager()).show();
			break;
		case R.id.textview_commit://提交
			// Submit does not save here; it opens SelectApproversActivity, and the save is sent
			// from onEvent once the approver choice comes back.
			if(invalidate()){
				Intent intent = new Intent(mContext, SelectApproversActivity.class);
				intent.putExtra("arg_id", ID);
				intent.putExtra("arg_name", "审批人");
				intent.putExtra("type_name", "1");
				startActivity(intent);
			}
			break;
		case R.id.textview_shijia://事假
			// Every type button calls initialValue first, so changing type resets both slots and
			// both dates to today and drops an end derived for the previous type.
			initialValue();
			if(textview_shijia.isSelected()){
				leaveType = "";
				textview_shijia.setSelected(false);
			}else{
				leaveType = textview_shijia.getText().toString();
				textview_shijia.setSelected(true);
				textview_nianxiu.setSelected(false);
				textview_hunjia.setSelected(false);
				textview_sangjia.setSelected(false);
			}
			break;
		case R.id.textview_hunjia://婚假
			initialValue();
			if(textview_hunjia.isSelected()){
				leaveType = "";
				textview_hunjia.setSelected(false);
			}else{
				leaveType = textview_hunjia.getText().toString();
				textview_shijia.setSelected(false);
				textview_nianxiu.setSelected(false);
				textview_hunjia.setSelected(true);
				textview_sangjia.setSelected(false);
			}
			if(!"".equals(startTime)){
				if(leaveType.equals("婚假")){
					getEndTime("1", leaveApply);
				}
				if(leaveType.equals("丧假")){
					getEndTime("2", leaveApply);
				}
			}
			break;
		case R.id.textview_sangjia://丧假
			initialValue();
			if(textview_sangjia.isSelected()){
				leaveType = "";
				textview_sangjia.setSelected(false);
			}else{
				leaveType = textview_sangjia.getText().toString();
				textview_shijia.setSelected(false);
				textview_nianxiu.setSelected(false);
				textview_hunjia.setSelected(false);
				textview_sangjia.setSelected(true);
			}
			if(!"".equals(startTime)){
				if(leaveType.equals("婚假")){
					getEndTime("1", leaveApply);
				}
				if(leaveType.equals("丧假")){
					getEndTime("2", leaveApply);
				}
			}
			break;
		case R.id.textview_nianxiu://年休假
			initialValue();
			if(textview_nianxiu.isSelected()){
				leaveType = "";
				textview_nianxiu.setSelected(false);
			}else{
				leaveType = textview_nianxiu.getText().toString();
				textview_shijia.setSelected(false);
				textview_nianxiu.setSelected(true);
				textview_hunjia.setSelected(false);
				textview_sangjia.setSelected(false);
			}
			break;
		default:
			break;
		}
	}
	
	/*
	 * 时间选择器
	 */
	private void showTimepickerDialog(){
		// The dialog is built once and reused; isStartdate, set just before each call, picks which
		// date the "完成" button writes.
		if(datePickerDialog == null){
			datePickerDialog = TimePickerDialog.initTimePickerDialog(LeaveRecordDetailNActivity.this, false);
			datePickerDialog.setButton(DialogInterface.BUTTON_POSITIVE, "完成", new DialogInterface.OnClickListener() {
				
				public void onClick(DialogInterface dialog, int which) {
					DatePicker datePicker = datePickerDialog.getDatePicker();
					int year = datePicker.getYear();
					int monthOfYear = datePicker.getMonth();
					int dayOfMonth = datePicker.getDayOfMonth();

					if(isStartdate){//开始日期
						// A new start date is stored both as text and as parts, and for marriage
						// or funeral leave with a start slot chosen the end is derived again from
						// it.
						textview_date.setText(DateUtil.changeDateShowFormat(year, monthOfYear, dayOfMonth));
						startYear = year;
						startMonth = monthOfYear;
						startDay = dayOfMonth;
						if(!"".equals(startTime)){
							if(leaveType.equals("婚假")){
								getEndTime("1", leaveApply);
							}
							if(leaveType.equals("丧假")){
								getEndTime("2", leaveApply);
							}
						}
					}else{
						// The finish date only changes its text; invalidate compares it with the
						// start date on submit.
						textview_finishdate.setText(DateUtil.changeDateShowFormat(year, monthOfYear, dayOfMonth));
					}
				}
			});
		}else{
			datePickerDialog.show();
		}
	}
	
	private void getChoosePopupWindow() {
		// The caller shows pop right after this, so an existing window is dismissed first and a
		// new one is built only on first use.
		if (pop != null) {
			pop.dismiss();
		} else {
			pop = PictureChoosePopUpWindow.initchooseWindow(LeaveRecordDetailNActivity.this);
		}
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// mDataList is shared through AppContext, so it is cleared here to keep this screen's
		// pictures out of the next screen that uses it.
		AppContext.mDataList.clear();
	}
	
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		case 0:
			// Once the list holds MAX_IMAGE_SIZE (2) pictures, further picks are ignored.
			if (AppContext.mDataList.size() < CustomConstants.MAX_IMAGE_SIZE) {
				if (resultCode == RESULT_OK && !TextUtils.isEmpty(PictureChoosePopUpWindow.path)) {
					ImageItem item = new ImageItem();
					item.sourcePath = PictureChoosePopUpWindow.path;
					
					BitmapFactory.Options option = new BitmapFactory.Options();
					// A sample size of 4 decodes at a quarter of each side, e.g. 4000x3000 becomes
					// 1000x750, one sixteenth of the pixels.
					option.inSampleSize = 4;
					bitmap = BitmapFactory.decodeFile(item.sourcePath,option);
					PhotoUtil.AppBase64ImgUpload(LeaveRecordDetailNActivity.this, item,bitmap);
					// The bitmap is passed to gcBitmap once the upload call returns.
					PhotoUtil.gcBitmap(bitmap);
				}
			}
			break;
		}
	}
	
	/*
	 * 提交请假类型
	 * 1：事假，2：年休假，3：婚假，4：丧假
	 */
	private String getLeaveType(){
		// Maps the label back to the code that initContentView maps from, e.g. "婚假" gives "3"; an
		// unmatched label gives "".
		String LEAVE_TYPE = "";
		if(leaveType.equals("事假")){
			LEAVE_TYPE = "1";
		}
		if(leaveType.equals("年休假")){
			LEAVE_TYPE = "2";
		}
		if(leaveType.equals("婚假")){
			LEAVE_TYPE = "3";
		}
		if(leaveType.equals("丧假")){
			LEAVE_TYPE = "4";
		}
		return LEAVE_TYPE;
	}
	
	/**
	 * 获取时间设置接口
	 */
	private void getAttendanceTimeSet(){
		RequstClient.getAttendanceTimeSet(AppContext.getCompanyId(), new CustomResponseHandler(this) {
			@Override
			public void onSuccess(int statusCode, Header[] headers, String content) {
				super.onSuccess(statusCode, headers, content);
				try {
					JSONObject obj = new JSONObject(content);
					Gson gson = new Gson();
					// Only "000" fills the page and "999" shows the server message; other statuses
					// are ignored, and parse failures show a parse error.
					if ("000".equals(obj.getString("status"))) {
						leaveApply = gson.fromJson(content, LeaveApply.class);
						initViewInfo(leaveApply);
					} else if ("999".equals(obj.getString("status"))) {
						showWarnDialog(obj.getString("msg"));
					}
				} catch (Exception e) {
					e.printStackTrace();
					Utils.showParseError(LeaveRecordDetailNActivity.this);
				}
			}
		});
	}
	
	
	/**
	 * 初始化页面数据
	 * @param leaveApply
	 */
	private void initViewInfo(LeaveApply leaveApply){
		if(leaveApply == null || leaveApply.data == null)return;
		
		// These texts are the configured times; getEndTime and initContentView decide slots by
		// comparing strings with them.
		textview_eight.setText(leaveApply.data.MORNING_WORK_DATE_HM);//上午工作时间
		textview_thirty.setText(leaveApply.data.AFTERNOON_WORK_DATE_HM);//下午工作时间

		textview_tweleve.setText(leaveApply.data.MORNING_OFF_WORK_DATE_HM);//上午下班时间
		textview_fifty.setText(leaveApply.data.AFTERNOON_OFF_WORK_DATE_HM);//下午下班时间
		
		// The record is loaded only after the time buttons hold their texts.
		getLeaveContent();
	}
	
	/*
	 * 获取请假日期格式
	 * type 1婚假，2丧假
	 */
	private void getEndTime(String type,LeaveApply leaveApply){
		// Derives the end date and slot from a leave length in hours, counting 8 hours per day,
		// from startYear, startMonth and startDay plus the start slot.
		if(leaveApply == null || leaveApply.data == null)return;
		// The end selection is cleared first, so only a derived slot ends up selected and endTime
		// stays "" when no branch sets it.
		textview_tweleve.setSelected(false);
		textview_fifty.setSelected(false);
		endTime = "";
		int shangwugongzuoshijian = MathUtil.stringToInt(leaveApply.data.MORNING_HOURS);
		int xiawugongzuoshijian = MathUtil.stringToInt(leaveApply.data.AFTERNOON_HOURS);
		int totalTime = 0;
		if("1".equals(type)){//婚假
			totalTime = MathUtil.stringToInt(leaveApply.data.MARRY_DATE);
		}else if("2".equals(type)){//丧假
			totalTime = MathUtil.stringToInt(leaveApply.data.FUNERAL_LEAVE_DATE);
		}
		// E.g. 20 hours gives tianShu 2 and yulliang 4; 24 hours gives 3 and 0.
		int tianShu = totalTime / 8;//天数
		int yulliang = totalTime % 8;//对8取余
		if(startTime.equals(textview_eight.getText().toString())){//上午上班开始
			// With 20 hours, morning start and MORNING_HOURS 4: 4 >= 4, so the end is the morning
			// off time two days after the start date.
			if(yulliang >= shangwugongzuoshijian){
				endTime = leaveApply.data.MORNING_OFF_WORK_DATE_HM;
				textview_tweleve.setSelected(true);
				textview_finishdate.setText(StringUtils.getAfterDate(startYear, startMonth, startDay, tianShu));
			}else{
				// With 24 hours, morning start and MORNING_HOURS 4: 0 < 4 and tianShu is 3, so the
				// end is the afternoon off time on start + 2 days, covering three days counting
				// the start day; with tianShu 0 no end is set.
				if(tianShu > 0){
					endTime = leaveApply.data.AFTERNOON_OFF_WORK_DATE_HM;
					textview_fifty.setSelected(true);
					textview_finishdate.setText(StringUtils.getAfterDate(startYear, startMonth, startDay, tianShu - 1));
				}
			}
		}else if (startTime.equals(textview_thirty.getText().toString())){//下午上班开始
			// With 24 hours, afternoon start and AFTERNOON_HOURS 4: 0 < 4, so the end is the
			// morning off time; in both branches the date is start + tianShu, here 3 days.
			if(yulliang >= xiawugongzuoshijian){
				endTime = leaveApply.data.AFTERNOON_OFF_WORK_DATE_HM;
				textview_fifty.setSelected(true);
			}else{
				endTime = leaveApply.data.MORNING_OFF_WORK_DATE_HM;
				textview_tweleve.setSelected(true);
			}
			textview_finishdate.setText(StringUtils.getAfterDate(startYear, startMonth, startDay, tianShu));
		}
	}
	
	/**
	 * Resets both slots, both dates to today and the start date parts; leaveType, the reason and
	 * the pictures are left as they are.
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
		startYear = DateUtil.getYear();
		startMonth = DateUtil.getMonth() - 1;
		startDay = DateUtil.getDay();
	}
	
	/*
	 * 获取请假内容接口
	 */
	private void getLeaveContent(){
		RequstClient.queryLeaveRecDetail(ID, new CustomResponseHandler(this) {
			@Override
			public void onSuccess(int statusCode, Header[] headers, String content) {
				super.onSuccess(statusCode, headers, content);
				try {
					JSONObject obj = new JSONObject(content);
					Gson gson = new Gson();
					// Same status handling as getAttendanceTimeSet; a "000" record is written into
					// the views.
					if ("000".equals(obj.getString("status"))) {
						leaveContent = gson.fromJson(content, LeaveContent.class);
						initContentView(leaveContent);
					} else if ("999".equals(obj.getString("status"))) {
						showWarnDialog(obj.getString("msg"));
					}
				} catch (Exception e) {
					e.printStackTrace();
					Utils.showParseError(LeaveRecordDetailNActivity.this);
				}
			}
		});
	}
	
	/*
	 * 获取审批人列表接口
	 */
	private void queryApplyRecAuditorList(){
		RequstClient.queryApplyRecAuditorList(ID, "1", new CustomResponseHandler(LeaveRecordDetailNActivity.this,false) {

			@Override
			public void onSuccess(int statusCode, Header[] headers,
					String content) {
				super.onSuccess(statusCode, headers, content);
				try {
					JSONObject obj = new JSONObject(content);
					Gson gson = new Gson();
					// Approvers are appended and the list is not cleared first.
					if ("000".equals(obj.getString("status"))) {
						applyRecAuditorList = gson.fromJson(content, ApplyRecAuditorList.class);
						
						if (applyRecAuditorList.data != null) {
							list.addAll(applyRecAuditorList.data);
							approveRecordAdapter.notifyDataSetChanged();
						}
					} else if ("999".equals(obj.getString("status"))) {
						showWarnDialog(obj.getString("msg"));
					}
				} catch (Exception e) {
					e.printStackTrace();
					Utils.showParseError(LeaveRecordDetailNActivity.this);
				}
			}
		});
	}
	
	/*
	 * 初始化页面数据
	 */
	private void initContentView(LeaveContent leaveContent){
		if(leaveContent == null || leaveContent.data == null)return;
		// Clears earlier selections before the record's values are applied.
		initialValue();
		
		// Codes 1 to 4 match those produced by getLeaveType.
		String leaveType1 = leaveContent.data.LEAVE_TYPE;//请假类型 1：事假，2：年休假，3：婚假，4：丧假
		if("1".equals(leaveType1)){//事假
			leaveType = textview_shijia.getText().toString();
			textview_shijia.setSelected(true);
			textview_nianxiu.setSelected(false);
			textview_hunjia.setSelected(false);
			textview_sangjia.setSelected(false);
		}
		if("2".equals(leaveType1)){//年休假
			leaveType = textview_nianxiu.getText().toString();
			textview_shijia.setSelected(false);
			textview_nianxiu.setSelected(true);
			textview_hunjia.setSelected(false);
			textview_sangjia.setSelected(false);
		}
		if("3".equals(leaveType1)){//婚假
			leaveType = textview_hunjia.getText().toString();
			textview_shijia.setSelected(false);
			textview_nianxiu.setSelected(false);
			textview_hunjia.setSelected(true);
			textview_sangjia.setSelected(false);
		}
		if("4".equals(leaveType1)){//丧假
			leaveType = textview_sangjia.getText().toString();
			textview_shijia.setSelected(false);
			textview_nianxiu.setSelected(false);
			textview_hunjia.setSelected(false);
			textview_sangjia.setSelected(true);
		}
		
		//请假开始时间
		textview_date.setText(leaveContent.data.LEAVE_START_YMD);
		
		// A start slot is selected only when the record's time text equals a button text; if
		// neither matches, startTime stays "" and submit asks for it.
		if(leaveContent.data.LEAVE_START_HM.equals(textview_eight.getText().toString())){//上午上班时间
			textview_eight.setSelected(true);
			textview_thirty.setSelected(false);
			startTime = textview_eight.getText().toString();
		}
		if(leaveContent.data.LEAVE_START_HM.equals(textview_thirty.getText().toString())){//下午上班时间
			startTime = textview_thirty.getText().toString();
			textview_eight.setSelected(false);
			textview_thirty.setSelected(true);
		}
		
		//请假结束时间
		textview_finishdate.setText(leaveContent.data.LEAVE_END_YMD);
		// The end slot is matched against the off-time buttons the same way.
		if(leaveContent.data.LEAVE_END_HM.equals(textview_tweleve.getText().toString())){//上午下班时间
			endTime = textview_tweleve.getText().toString();
			textview_tweleve.setSelected(true);
			textview_fifty.setSelected(false);
		}
		if(leaveContent.data.LEAVE_END_HM.equals(textview_fifty.getText().toString())){//下午下班时间
			endTime = textview_fifty.getText().toString();
			textview_tweleve.setSelected(false);
			textview_fifty.setSelected(true);
		}
		
		//请假原因
		edittext_shiyou.setText(leaveContent.data.LEAVE_REASON);
		
		//请假照片
		String picture1 = leaveContent.data.PROVE_PICTURE1;//证明照片
		String picture2 = leaveContent.data.PROVE_PICTURE2;//证明照片
		// Each non-empty picture URL becomes a URL-only ImageItem in the shared list that the grid
		// displays, and its index is what getPictureUrl sends back on save.
		if(!"".equals(picture1)){
			ImageItem imageItem = new ImageItem();
			imageItem.imagUrl = picture1;
			AppContext.mDataList.add(imageItem);
		}
		if(!"".equals(picture2)){
			ImageItem imageItem = new ImageItem();
			imageItem.imagUrl = picture2;
			AppContext.mDataList.add(imageItem);
		}
		AppContext.mAdapter.notifyDataSetChanged();
	}
	
	/*
	 * 删除请假申请接口
	 */
	private void deleteLeaveApply(){
		RequstClient.deleteLeaveApply(ID, new CustomResponseHandler(LeaveRecordDetailNActivity.this, "正在删除...") {

			@Override
			public void onSuccess(int statusCode, Header[] headers,String content) {
				super.onSuccess(statusCode, headers, content);
				try {
					JSONObject obj = new JSONObject(content);
					// On success the screen broadcasts its row position so a receiver for that
					// action can drop the entry, then closes itself.
					if ("000".equals(obj.getString("status"))) {
						showWarnDialog(obj.getString("msg"));
						
						Intent intent = new Intent("com.enims.dfxw.delete");
						intent.putExtra("position", position);
						sendBroadcast(intent);
						AppManager.getAppManager().finishActivity(LeaveRecordDetailNActivity.this);
					} else if ("999".equals(obj.getString("status"))) {
						showWarnDialog(obj.getString("msg"));
					}
				} catch (Exception e) {
					e.printStackTrace();
					Utils.showParseError(LeaveRecordDetailNActivity.this);
				}
			}
		});
	}
	
	/*
	 * 根据下标控制图片接口
	 */
	private String getPictureUrl(int position){
		// Returns the imagUrl at the given index, or "" when the list is shorter; e.g. with one
		// picture, getPictureUrl(1) gives "".
		String imagUrl = "";
		for(int i=0; i<AppContext.mDataList.size(); i++){
			if(i == position){
				imagUrl = AppContext.mDataList.get(i).imagUrl;
				break;
			}
		}
		return imagUrl;
	}
	
	/*
	 * 保存考勤请假申请接口
	 */
	private void attendanceSignSave(String IS_AUDITOR_CHANGE,String AUDITOR_NUM,String AUDITOR_IDS){
		// Sends the current screen state: the type code, both dates as shown, the start and end
		// slot texts, the reason, two picture URLs and the approver choice.
		RequstClient.attendanceSignSave(AppContext.getCompanyId(),ID,getLeaveType(),textview_date.getText().toString(),startTime,
										textview_finishdate.getText().toString(),endTime,edittext_shiyou.getText().toString(),
										getPictureUrl(0),getPictureUrl(1),IS_AUDITOR_CHANGE,AUDITOR_NUM,AUDITOR_IDS,
										new CustomResponseHandler(LeaveRecordDetailNActivity.this, "正在提交...") {
			@Override
			public void onSuccess(int statusCode, Header[] headers,String content) {
				super.onSuccess(statusCode, headers, content);
				try {
					JSONObject obj = new JSONObject(content);
					// Both statuses only show the server message; the screen stays open either
					// way.
					if ("000".equals(obj.getString("status"))) {//代表成功
						showWarnDialog(obj.getString("msg"));
					} else if ("999".equals(obj.getString("status"))) {
						showWarnDialog(obj.getString("msg"));
					}
				} catch (Exception e) {
					e.printStackTrace();
					Utils.showParseError(LeaveRecordDetailNActivity.this);
				}
			}
		});
	}

	
	/**
	 * The last approver choice from the selection screen, set in onEvent just before saving.
	 */
	private int IS_AUDITOR_CHANGE;
	private int AUDITOR_NUM;
	private String AUDITOR_IDS;
	public void onEvent(MyEvent event) {
		if (event != null) {
			// Only "approvers_select" is handled: extra[0] and extra[1] are parsed as integers, so
			// a non-numeric value throws NumberFormatException, and extra[2] is the id string.
			if ("approvers_select".equals(event.type)) {
				IS_AUDITOR_CHANGE = Integer.valueOf(event.extra[0].toString());
				AUDITOR_NUM = Integer.valueOf(event.extra[1].toString());
				AUDITOR_IDS = event.extra[2].toString();
				LogUtil.d("onEvent()", "IS_AUDITOR_CHANGE:" + IS_AUDITOR_CHANGE
						+ ",AUDITOR_NUM:" + AUDITOR_NUM+ ",AUDITOR_IDS:" + AUDITOR_IDS);
				// The parsed numbers are turned back into strings for the save request.
				attendanceSignSave(IS_AUDITOR_CHANGE+"",AUDITOR_NUM+"",AUDITOR_IDS);
			}
		}
	}
	
}

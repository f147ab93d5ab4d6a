/*
 * Shows one record together with its list entries and its report. The list holds entries saved on
 * the device, followed by entries fetched from the server. onCreate reads the intent extras into
 * fields, mostly static ones, then builds the views. addAllData then gathers local entries, the
 * local report and the server set. Clicks open the add or report screens. Submitting a local
 * report takes several steps: approver selection, an "approvers_select" EventBus event, photo
 * uploads, then the save request. Its "report_submit_ok" event, like a REFRESH_ACTION broadcast,
 * clears and reloads the list.
 */
package com.evtemex.kf.activity.iwork.empirical;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evtemex.kf.AppContext;
import com.evtemex.kf.R;
import com.evtemex.kf.UIHelper;
import com.evtemex.kf.activity.iwork.SelectApproversActivity;
import com.evtemex.kf.adapter.CustomerEmpiricallRecordAdapter;
import com.evtemex.kf.base.BaseActivityImpl;
import com.evtemex.kf.bean.CaishiliangBean;
import com.evtemex.kf.bean.EmpiricalRecord;
import com.evtemex.kf.bean.MyEvent;
import com.evtemex.kf.bean.ReportBean;
import com.evtemex.kf.dao.LocalWork;
import com.evtemex.kf.dao.MyDaoHelper;
import com.evtemex.kf.http.CustomResponseHandler;
import com.evtemex.kf.http.GsonGenerator;
import com.evtemex.kf.http.JsonObjectHandler;
import com.evtemex.kf.http.RequstClient;
import com.evtemex.kf.util.LogUtil;
import com.evtemex.kf.util.PhotoUtil;
import com.evtemex.kf.util.StringUtils;
import com.evtemex.kf.util.Utils;
import com.evtemex.kf.wight.xlist.XListView;
import com.google.gson.Gson;
import com.loopj.android.http.RequestParams;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;
import org.json.JSONObject;

/**
 * 未上报实证记录
 */
public class UnfinishCustomerEmpiricalListActivity extends BaseActivityImpl
		implements XListView.IXListViewListener,View.OnClickListener {
	private TextView texview_name,textview_state,texview_startdate,texview_weitijiao;
	private XListView xListView;
	/**
	 * Shared by reference with the adapter, so clearing or appending here and then calling
	 * notifyDataSetChanged is how every reload reaches the screen.
	 */
	private List<EmpiricalRecord.Caishiliang> list = new ArrayList<EmpiricalRecord.Caishiliang>();
	private CustomerEmpiricallRecordAdapter customerEmpiricallRecordAdapter;
	private LinearLayout layout_shizheng,ll_bottom;
	private Button btn_addCaishi,btn_addshizheng;
	private EmpiricalRecord empiricalRecord;
	private String PHOTO_URL = "";
	/**
	 * These static fields outlive the activity instance and are overwritten by getData on each
	 * onCreate. onClick can also replace BASE_USER_ID when the record is offline.
	 */
	public static String CUSTOMER_NAME = "";
	public static String ID = "";
	public static String DEMONSTRATION_USER_ID = "";
	public static String BASE_USER_ID = "";
	public static String DEMONSTRATION_USER_TYPE = "1";

	private TextView texview_shizhengdate;

	private LinearLayout rl_report;
	private TextView textView_name;
	private TextView textView_date;
	private TextView textView_agree;
	private TextView textview_commit;
	public static String reportId = "";

	/**
	 * Set from the "isLocal" extra. When true, the record exists only on the device: the date
	 * comes from the extras and both add buttons only show a toast.
	 */
	public static boolean isLocal;

	/**
	 * Stays 0 unless findDemonstrationSet receives a server report and sets it to 1. onClick uses
	 * it to decide whether the local row id is passed to the report screen.
	 */
	private int reportType;

	public static String REFRESH_ACTION = "com.evtemex.refresh";

	private RefreshBroadcast refreshBroadcast;

	public class RefreshBroadcast extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			// The list is cleared for every broadcast, but reloaded only for types "commit" and
			// "addLocal". Any other type leaves it empty after the notify below.
			list.clear();
			if (("commit").equals(intent.getStringExtra("type"))) {
				addAllData();
			}
			if (("addLocal").equals(intent.getStringExtra("type"))) {
				addAllData();
			}
			customerEmpiricallRecordAdapter.notifyDataSetChanged();
		}
	}

	private void registBroadcast() {
		this.refreshBroadcast = new RefreshBroadcast();
		IntentFilter filter = new IntentFilter(REFRESH_ACTION);
		registerReceiver(refreshBroadcast, filter);
	}

	private String demonstrationUserType;

	private TextView user_type;

	private int currentPage = 1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_unfinish_customerempiricallist);
		getData();
		initViews();
		addAllData();
		setListener();

		registBroadcast();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();

		// Guarded because refreshBroadcast is null if onCreate ended before registBroadcast ran.
		if (refreshBroadcast != null) {
			unregisterReceiver(refreshBroadcast);
		}

		EventBus.getDefault().unregister(customerEmpiricallRecordAdapter);
	}

	private void getData() {
		ID = getIntent().getStringExtra("ID");
		// Cleared so a report id left from an earlier instance is not reused; it is set again only
		// when the server returns a report.
		reportId = "";
		isLocal = getIntent().getBooleanExtra("isLocal", false);
		CUSTOMER_NAME = getIntent().getStringExtra("CUSTOMER_NAME");
		DEMONSTRATION_START_DATE = getIntent().getStringExtra("DEMONSTRATION_START_DATE");
		DEMONSTRATION_USER_ID = getIntent().getStringExtra("DEMONSTRATION_USER_ID");
		DEMONSTRATION_USER_TYPE = getIntent().getStringExtra("DEMONSTRATION_USER_TYPE");
		BASE_USER_ID = getIntent().getStringExtra("BASE_USER_ID");
		// Read from the same extra as DEMONSTRATION_USER_TYPE, but this instance field is not
		// changed by other instances, unlike the static one.
		demonstrationUserType = getIntent().getStringExtra("DEMONSTRATION_USER_TYPE");
	}

	@Override
	protected void initViews() {
		super.initViews();
		initTopViewText();
		textview_right.setVisibility(View.INVISIBLE);
		textview_state = (TextView) findViewById(R.id.textview_state);
		texview_name = (TextView) findViewById(R.id.texview_name);
		texview_weitijiao = (TextView) findViewById(R.id.texview_weitijiao);
		if(isLocal) {
			texview_weitijiao.setVisibility(View.VISIBLE);
			texview_weitijiao.setText("未提交");
		}else {
			texview_weitijiao.setVisibility(View.GONE);
		}
		texview_name.setText(CUSTOMER_NAME);
		texview_startdate = (TextView) findViewById(R.id.texview_startdate);
		texview_startdate.setText(DEMONSTRATION_START_DATE);
		layout_shizheng = (LinearLayout) findViewById(R.id.layout_shizheng);
		texview_shizhengdate = (TextView) findViewById(R.id.texview_shizhengdate);
		// Online records get this date from the server response in findDemonstrationSet instead.
		if(isLocal) {
			texview_shizhengdate.setText(DEMONSTRATION_START_DATE);
		}
		ll_bottom = (LinearLayout) findViewById(R.id.ll_bottom);
		btn_addCaishi = (Button) findViewById(R.id.btn_addCaishi);
		btn_addshizheng = (Button) findViewById(R.id.btn_addshizheng);
		xListView = (XListView) findViewById(R.id.xListView);
		rl_report = (LinearLayout) findViewById(R.id.rl_report);
		textView_name = (TextView) findViewById(R.id.textView_name);
		textView_date = (TextView) findViewById(R.id.textView_date);
		textView_agree = (TextView) findViewById(R.id.textView_agree);
		textview_commit = (TextView) findViewById(R.id.textview_commit);
		xListView.setPullRefreshEnable(false);
		xListView.setPullLoadEnable(false);
		customerEmpiricallRecordAdapter = new CustomerEmpiricallRecordAdapter(this, list, ID,
				DEMONSTRATION_USER_TYPE);
		xListView.setAdapter(customerEmpiricallRecordAdapter);
		user_type = (TextView) findViewById(R.id.user_type);
		if ("1".equals(DEMONSTRATION_USER_TYPE)) {
			user_type.setText("服务站");
		} else if ("2".equals(DEMONSTRATION_USER_TYPE)) {
			user_type.setText("客户");
		}

		setTitleText();
	}

	private void setTitleText() {
		// Values other than 1, 2 and 3 leave the title text unchanged.
		switch (Integer.valueOf(DEMONSTRATION_USER_TYPE)) {
			// 服务站
			case 1:
				textView_center.setText("服务站实证记录");
				break;

			// 客户
			case 2:
				textView_center.setText("客户实证记录");
				break;

			// 客服
			case 3:
				textView_center.setText("客服实证记录");
				break;

			default:
				break;
		}
	}

	@Override
	protected void setListener() {
		super.setListener();
		layout_shizheng.setOnClickListener(this);
		btn_addCaishi.setOnClickListener(this);
		btn_addshizheng.setOnClickListener(this);
	}

	@Override
	public void onRefresh() {
	}

	@Override
	public void onLoadMore() {
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.textview_commit:
			submitToCheck();
			break;
		case R.id.layout_shizheng:
			int mtype;
			// A service station record ("1") opens the add screen with type 3; any other user type
			// opens it with type 2.
			if(Integer.valueOf(demonstrationUserType) == 1) {// 1 :服务站   2 客户
				mtype = 3;
			}else {
				mtype = 2;
			}
			// Offline records have no separate base user id yet, so the manager id is used for
			// both extras. The static field keeps this value afterwards.
			if(isLocal) {// 离线
				BASE_USER_ID = DEMONSTRATION_USER_ID;
			}
			startActivity(new Intent(mContext, AddCustomerEmoiricalActivity.class)
					.putExtra("arg_type", mtype)
					.putExtra("arg_customer_base_id",BASE_USER_ID)
					.putExtra("arg_customer_manage_id",DEMONSTRATION_USER_ID)
					.putExtra("arg_islocal", isLocal)
					.putExtra("arg_record_id", ID)
					.putExtra("isEditable", true));
			break;
		case R.id.rl_report:
			Intent reportIntent = new Intent(this, EmpiricalReportActivity.class);
			// reportType 0 means the shown report came from quaryAndAddLocalReport, so its local
			// row id _id is passed along; a server report (1) sends only its reportId.
			if(reportType == 0) {
				reportIntent.putExtra("arg_record_id", ID);
				reportIntent.putExtra("arg_local_id", _id);//本地报告
				reportIntent.putExtra("arg_manager_user_id", DEMONSTRATION_USER_ID);
				reportIntent.putExtra("arg_user_type", Integer.valueOf(DEMONSTRATION_USER_TYPE));// 1 :服务站   2 客户
				reportIntent.putExtra("arg_base_user_id", BASE_USER_ID);
				reportIntent.putExtra("arg_report_id", reportId);//本地添加时 为 ""
			}else {
				reportIntent.putExtra("arg_record_id", ID);
				reportIntent.putExtra("arg_manager_user_id", DEMONSTRATION_USER_ID);
				reportIntent.putExtra("arg_user_type", Integer.valueOf(DEMONSTRATION_USER_TYPE));
				reportIntent.putExtra("arg_base_user_id", BASE_USER_ID);
				reportIntent.putExtra("arg_report_id", reportId);//本地添加时 为 ""
			}
			startActivity(reportIntent);
			break;
		case R.id.btn_addCaishi:
			if(isLocal) {
				UIHelper.showToast(mContext, "请先提交实证纪录！");
			}else {
			Intent intent = new Intent(this,
					CaiShiLiangAddActivity.class);
			intent.putExtra("szID", ID);
			intent.putExtra("DEMONSTRATION_USER_ID", DEMONSTRATION_USER_ID);
			intent.putExtra("DEMONSTRATION_USER_TYPE", DEMONSTRATION_USER_TYPE);
			intent.putExtra("CUSTOMER_NAME", CUSTOMER_NAME);
			intent.putExtra("demonstrationUserType", demonstrationUserType);

			startActivity(intent);
			}
			break;
		case R.id.btn_addshizheng://列表首项为本地采食量记录时不能添加报告
			if(isLocal) {
				UIHelper.showToast(mContext, "请先提交实证记录！");
			}else {
			// Local entries are appended before the server request returns, so when any local
			// entry exists it sits at index 0 and this single check finds it.
			if(list.size() > 0 && "是".equals(list.get(0).isLocal)) {
				UIHelper.showToast(mContext, "请先提交本地的采食量跟踪表");
			}else{
				Intent addReportIntent = new Intent(this, EmpiricalReportActivity.class);
				addReportIntent.putExtra("arg_record_id", ID);
				addReportIntent.putExtra("arg_manager_user_id", DEMONSTRATION_USER_ID);
				addReportIntent.putExtra("arg_user_type", Integer.valueOf(DEMONSTRATION_USER_TYPE));// 1 :服务站   2 客户
				addReportIntent.putExtra("arg_base_user_id", BASE_USER_ID);
				addReportIntent.putExtra("isAdd", true);
				startActivity(addReportIntent);
			}
			}
			break;
		default:
			break;
		}

	}

	private void findDemonstrationSet() {
		RequstClient.findDemonstrationSet(ID, DEMONSTRATION_USER_ID, DEMONSTRATION_USER_TYPE,
				new CustomResponseHandler(UnfinishCustomerEmpiricalListActivity.this) {
					@Override
					public void onSuccess(int statusCode, Header[] headers, String content) {
						super.onSuccess(statusCode, headers, content);
						try {
							JSONObject obj = new JSONObject(content);

							// "000" marks success and "999" a server message to show. Any other
							// status changes nothing, and a parse failure shows the parse error
							// toast.
							if ("000".equals(obj.getString("status"))) {

								Gson gson = new Gson();

								empiricalRecord = gson.fromJson(content,
										EmpiricalRecord.class);

								if(!isLocal) {
									texview_shizhengdate.setText(empiricalRecord.record.DEMONSTRATION_DATE_SHOW);
								}
								// Server entries are appended after the local ones already in the
								// list, which keeps the ordering that the add-report check relies
								// on.
								list.addAll(empiricalRecord.intake);
								customerEmpiricallRecordAdapter.notifyDataSetChanged();

								xListView.isShowFooterView(list.size());
								xListView.finishRefresh();

								// A server report takes over the report row: its id becomes
								// reportId, and the bottom buttons and commit link are hidden. The
								// name text is left as it was.
								if(empiricalRecord.report != null) {//在服务端获取到实证报表报表
									reportType = 1;
									reportId = empiricalRecord.report.ID;
									rl_report.setVisibility(View.VISIBLE);
									textView_date.setText(empiricalRecord.report.DEMONSTRATION_DATE_SHOW);
									textView_agree.setText(StringUtils.statusType(empiricalRecord.report.CHECK_STATUS));
									textview_commit.setVisibility(View.GONE);
									ll_bottom.setVisibility(View.GONE);
									rl_report.setOnClickListener(UnfinishCustomerEmpiricalListActivity.this);
								}
							} else if ("999".equals(obj.getString("status"))) {
								Utils.showToast(UnfinishCustomerEmpiricalListActivity.this,obj.getString("msg"));
							}

						} catch (Exception e) {
							e.printStackTrace();
							Utils.showParseError(UnfinishCustomerEmpiricalListActivity.this);
						}

					}

					@Override
					public void onFailure(String error_msg) {
						super.onFailure(error_msg);
						xListView.isShowFooterView(list.size());
						xListView.finishRefresh();

					}
				});
	}

	/**
	 * Only appends, so each caller clears the list first. onCreate starts with it empty, and the
	 * broadcast and "report_submit_ok" paths clear it before calling.
	 */
	private void addAllData() {
		//获取本地采食量跟踪表
		List<LocalWork> localList = MyDaoHelper.newInstance(this).getWorksByPageType(PAGE_TYPE, CS_LOCAL_CODE_TYPE);
		if(localList.size() > 0){
			Gson gson = new Gson();
			for (LocalWork localWork : localList) {
				EmpiricalRecord.Caishiliang caishiliang = new EmpiricalRecord().new Caishiliang();
				CaishiliangBean caishiliangBean = gson.fromJson(localWork.getContext(),CaishiliangBean.class);
				// A saved entry is shown only if it belongs to this record, this manager user and
				// the logged-in user. The user id is turned into a string so it can be compared
				// with AppContext.getUserId_2().
				if(ID.equals(caishiliangBean.ID) && DEMONSTRATION_USER_ID.equals(caishiliangBean.DEMONSTRATION_USER_ID)
						&& (localWork.getUserId()+"").equals(AppContext.getUserId_2())){
					caishiliang._id = localWork.getId();
					caishiliang.CHECK_NAME = "未检查";
					caishiliang.DEMONSTRATION_DATE = caishiliangBean.SIGN_DATE;
					// "是" is the marker that onClick checks to refuse adding a report while local
					// entries remain.
					caishiliang.isLocal = "是";
					list.add(caishiliang);
				}
			}
		}

		// The local report is looked up before the server request, so a server report found later
		// overwrites the row's date and status.
		quaryAndAddLocalReport();

		findDemonstrationSet();
	}

	private Long _id;
	private static final int PAGE_TYPE = 4;
	private static final int REPORT_PAGE_TYPE = 5;
	private static final int TAB_TYPE = 6;
	private static final int CS_LOCAL_CODE_TYPE = 3;

	public void submitToCheck() {
		// 转到审核人选择
		Intent intent = new Intent(mContext, SelectApproversActivity.class);
		// Service stations ("1") report under "6", customers under "5". The notify type keeps this
		// choice apart from the track commit of the adapter, which uses "1".
		intent.putExtra("type_name", "1".equals(DEMONSTRATION_USER_TYPE) ? "6" : "5");
		intent.putExtra("arg_name", "检查人");
		intent.putExtra("notifyTYPE", "report");
		startActivity(intent);
	}

	/**
	 * 查询并显示本地实证报告
	 */
	private void quaryAndAddLocalReport() {

		int pageType;
		// Service station records ("1") look up the report with page type 8 and others with
		// REPORT_PAGE_TYPE. The lookup is keyed by the record ID, which Long.valueOf must parse as
		// a number.
		if(DEMONSTRATION_USER_TYPE.equals("1")){// 1 :服务站   2 客户
			pageType = 8;
		}else{
			pageType = REPORT_PAGE_TYPE;
		}
		LocalWork localWork = MyDaoHelper.newInstance(this).getWorksByRecordId(pageType, TAB_TYPE, Long.valueOf(ID));

		if (localWork != null) {
			_id = localWork.getId();
			// getShow is read as "name,date": for "A,B" the name is "A" and the date "B". A value
			// without a comma has no index 1.
			String name = localWork.getShow().split(",")[0];
			String date = localWork.getShow().split(",")[1];
			textView_name.setText(name);
			textView_date.setText(date);
			textView_agree.setText(StringUtils.statusType(localWork.getStatus()));
			// The commit link gets its listener only here, so submitting is reachable only while a
			// local report exists.
			textview_commit.setOnClickListener(this);
			rl_report.setOnClickListener(this);
			rl_report.setVisibility(View.VISIBLE);
			ll_bottom.setVisibility(View.GONE);
		}
	}

	private String recordId;
	private String manageUserId;
	private ReportBean localReportBean;

	/**
	 * This method handles three event types. "report_save_ok" only refreshes the report row.
	 * "report_submit_ok" rebuilds the whole list. "approvers_select" with extra[3] equal to
	 * "report" starts submitting the local report.
	 */
	public void onEvent(MyEvent event) {

		if (event != null) {
			if (event.type.equals("report_save_ok")) {
				// Only the report row is refreshed here; the list entries stay as they are.
				quaryAndAddLocalReport();
			}
		}

		if (event != null) {
			if (event.type.equals("report_submit_ok")) {
				list.clear();
				addAllData();
				customerEmpiricallRecordAdapter.notifyDataSetChanged();
			}
		}

		// 审核人数据的提交
		if (event != null && "approvers_select".equals(event.type)) {
			// extra[0] and extra[1] must be numeric strings for the int parses below. extra[2]
			// holds the auditor ids that generateLocalParams sends.
			if ("report".equals(event.extra[3])) {// 提交报表审核
				IS_AUDITOR_CHANGE = Integer.valueOf(event.extra[0].toString());
				AUDITOR_NUM = Integer.valueOf(event.extra[1].toString());
				AUDITOR_IDS = event.extra[2].toString();
				LogUtil.d("onEvent()", "IS_AUDITOR_CHANGE:" + IS_AUDITOR_CHANGE + "," + "AUDITOR_NUM:"
						+ AUDITOR_NUM + "," + "AUDITOR_IDS:" + AUDITOR_IDS);
				// queryLocalReport must run first: uploadSavedImage reads localReportBean, which
				// it loads using the _id set by quaryAndAddLocalReport.
				queryLocalReport();
				uploadSavedImage();
			}

		}
	}

	private void queryLocalReport() {
		// If no row matches _id, recordId, manageUserId, manageUserType and localReportBean keep
		// their earlier values.
		LocalWork localWork = MyDaoHelper.newInstance(mContext).getWorksById(_id);
		if (localWork != null) {
			recordId = "" + localWork.getRecordId();
			manageUserId = "" + localWork.getCustomerId();
			// The saved row's getIsRegist value is what generateLocalParams sends as
			// DEMONSTRATION_USER_TYPE.
			manageUserType = localWork.getIsRegist();
			Gson gson = GsonGenerator.generator();
			localReportBean = gson.fromJson(localWork.getContext(), ReportBean.class);
		}
	}

	private void uploadSavedImage() {
		// The uploaded URLs are joined into PHOTO_URL in the order of the saved photos. The
		// report is submitted once every upload has succeeded. A non-"000"
		// response shows a toast and submits nothing.
		PHOTO_URL = "";
		final String[] photourl = localReportBean.data.PHOTO_URL.split(",");

		// String.split drops trailing empty strings, so the length is zero only when PHOTO_URL
		// consists of commas alone, such as ",". An empty PHOTO_URL yields one empty element and
		// still goes through an upload.
		if (photourl.length == 0) {
			submitSavedeReportNow();
		} else {
			// The anonymous handlers need final references, so the results and the counter are
			// kept in arrays. Each upload writes to its own index. For example, if three uploads
			// finish in order 2, 0, 1, the count reaches 3 on the last one and the join still
			// follows the saved order.
			final String[] uploadedUrls = new String[photourl.length];
			final int[] uploadedCount = {0};
			for (int i = 0; i < photourl.length; i++) {
				final int finalI = i;
				PhotoUtil.AppBase64ImgUpload(mContext, photourl[i], new JsonObjectHandler(mContext, this) {
					@Override
					public void onSuccess(JSONObject response) {
						if (response.opt("status").equals("000")) {
							String imageUrl = response.optString("imgUrl");
							uploadedUrls[finalI] = imageUrl;
							uploadedCount[0]++;
							if (uploadedCount[0] == photourl.length) {
								PHOTO_URL = TextUtils.join(",", uploadedUrls);
								// 启动上传任务
								submitSavedeReportNow();
							}
						} else {
							UIHelper.showToast(mContext, "图片上传失败");
						}
					}
				});
			}
		}
	}

	/**
	 * Builds the save request from the stored report and from fields set earlier: manageUserId and
	 * manageUserType by queryLocalReport, PHOTO_URL by uploadSavedImage, and the auditor values by
	 * onEvent.
	 */
	private RequestParams generateLocalParams(ReportBean localReportBean) {

		RequestParams params = new RequestParams();
		params.put("DEMONSTRATION_ID", ID);// 实证主单id
		params.put("DEMONSTRATION_USER_ID", manageUserId);
		params.put("DEMONSTRATION_REPORT_ID", localReportBean.data.ID);
		params.put("COMPANY_ID", AppContext.getCompanyId());
		params.put("PHOTO_URL", PHOTO_URL);
		// Only the part of DEMONSTRATION_DATE before the first comma is sent as the end date.
		params.put("DEMONSTRATION_END_DATE", localReportBean.data.DEMONSTRATION_DATE.split(",")[0]);
		params.put("DEMONSTRATION_PLACE", localReportBean.data.DEMONSTRATION_PLACE);
		// Double.valueOf throws NumberFormatException on a null or non-numeric string, so every
		// numeric field of the stored report must parse before any request is sent.
		params.put("HOG_PRICE", Double.valueOf(localReportBean.data.HOG_PRICE));
		params.put("BREED_SITE", localReportBean.data.BREED_SITE);
		params.put("FEED_ID", localReportBean.data.FEED_ID);
		params.put("HEAD_NUM", localReportBean.data.HEAD_NUM);
		params.put("DAY_OLD", localReportBean.data.DAY_OLD);
		params.put("INITIAL_WEIGHT", Double.valueOf(localReportBean.data.INITIAL_WEIGHT));
		params.put("END_WEIGHT", Double.valueOf(localReportBean.data.END_WEIGHT));
		params.put("HEAD_LLOSS", Double.valueOf(localReportBean.data.HEAD_LLOSS));
		params.put("FEED_UNIT_PRICE", Double.valueOf(localReportBean.data.FEED_UNIT_PRICE));
		params.put("COMPANY_NAME_CONTRAST", localReportBean.data.COMPANY_NAME_CONTRAST);
		params.put("FEED_NAME_CONTRAST", localReportBean.data.FEED_NAME_CONTRAST);
		params.put("SPECIFICATIONS_CONTRAST", localReportBean.data.SPECIFICATIONS_CONTRAST);
		params.put("HEAD_NUM_CONTRAST", localReportBean.data.HEAD_NUM_CONTRAST);
		params.put("DAY_OLD_CONTRAST", localReportBean.data.DAY_OLD_CONTRAST);
		params.put("INITIAL_WEIGHT_CONTRAST", Double.valueOf(localReportBean.data.INITIAL_WEIGHT_CONTRAST));
		params.put("HEAD_LLOSS_CONTRAST", Double.valueOf(localReportBean.data.HEAD_LLOSS_CONTRAST));
		params.put("FEED_UNIT_PRICE_CONTRAST", Double.valueOf(localReportBean.data.FEED_UNIT_PRICE_CONTRAST));
		params.put("END_WEIGHT_CONTRAST", Double.valueOf(localReportBean.data.END_WEIGHT_CONTRAST));
		params.put("BENEFIT_1", Double.valueOf(localReportBean.data.BENEFIT_1));
		params.put("BENEFIT_2", Double.valueOf(localReportBean.data.BENEFIT_2));
		params.put("BENEFIT_3", Double.valueOf(localReportBean.data.BENEFIT_3));
		params.put("BENEFIT_4", Double.valueOf(localReportBean.data.BENEFIT_4));
		params.put("BENEFIT_5", Double.valueOf(localReportBean.data.BENEFIT_5));
		params.put("BENEFIT_6", Double.valueOf(localReportBean.data.BENEFIT_6));
		params.put("BENEFIT_7", Double.valueOf(localReportBean.data.BENEFIT_7));
		params.put("DEMONSTRATION_USER_TYPE", manageUserType);
		params.put("IS_AUDITOR_CHANGE", IS_AUDITOR_CHANGE);
		params.put("AUDITOR_NUM", AUDITOR_NUM);
		params.put("AUDITOR_IDS", AUDITOR_IDS);

		return params;
	}

	private void submitSavedeReportNow() {
		RequstClient.saveDemonstrationReport(generateLocalParams(localReportBean),
				new JsonObjectHandler(mContext, this) {
					@Override
					public void onSuccess(JSONObject response) {
						// The server message is shown whatever the status; the local copy is
						// removed only on "000".
						UIHelper.showToast(UnfinishCustomerEmpiricalListActivity.this.mContext, response.optString("msg"));
						if (response.optString("status").equals("000")) {
							// The local row is deleted before the event is posted. The
							// "report_submit_ok" event carries _id, and onEvent handles it by
							// clearing and reloading the list.
							MyDaoHelper.newInstance(UnfinishCustomerEmpiricalListActivity.this.mContext).deleteOneWork(_id);
							EventBus.getDefault().post(new MyEvent("report_submit_ok", new Object[]{_id}));
						}
					}
				});
	}

	/**
	 * The auditor fields are set from the latest "approvers_select" event and read only when the
	 * request parameters are built.
	 */
	private String AUDITOR_IDS;
	private int AUDITOR_NUM;
	private int IS_AUDITOR_CHANGE;
	private int manageUserType;
	/**
	 * Overwritten by getData from the "DEMONSTRATION_START_DATE" extra. initViews shows it as the
	 * start date, and as the record date for offline records.
	 */
	private String DEMONSTRATION_START_DATE = "";
}

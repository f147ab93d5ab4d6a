/*
 * Shows and submits a feed-intake tracking form that is either fetched from the server by ID or
 * restored from a locally saved draft row. Three tabs show fragments in one container:
 * registration, track record, and farmer or service-station info. The first two fragments report
 * their inputs into bean through signCallBack and trackRecordCallback. Pressing submit opens an
 * approver picker, and a later "approvers_select" event makes the network call:
 * saveFeedIntakeTrack for a draft, updateFeedIntakeTrack otherwise. initViews is called from
 * queryLocalInfo and from the fetch callback, so TRACK_USER_TYPE is known when the tab label and
 * fragments are set up.
 */
package com.evtemex.kf.activity.iwork.empirical;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.evtemex.kf.AppContext;
import com.evtemex.kf.R;
import com.evtemex.kf.UIHelper;
import com.evtemex.kf.activity.iwork.SelectApproversActivity;
import com.evtemex.kf.base.BaseActivityImpl;
import com.evtemex.kf.bean.CaishiInfo;
import com.evtemex.kf.bean.CaishiliangBean;
import com.evtemex.kf.bean.MyEvent;
import com.evtemex.kf.dao.LocalWork;
import com.evtemex.kf.dao.MyDaoHelper;
import com.evtemex.kf.fragment.CaiShiLiangRegistrationFragment;
import com.evtemex.kf.fragment.FarmersInfoFragment;
import com.evtemex.kf.fragment.TrackRecordFragment;
import com.evtemex.kf.http.CustomResponseHandler;
import com.evtemex.kf.http.RequstClient;
import com.evtemex.kf.util.AppManager;
import com.evtemex.kf.util.LogUtil;
import com.evtemex.kf.util.Utils;
import com.google.gson.Gson;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

import org.apache.http.Header;
import org.json.JSONObject;

/**
 * 采食量
 * 
 */
@SuppressLint("NewApi")
@NBSInstrumented
public class CaiShiLiangActivity extends BaseActivityImpl implements
		View.OnClickListener, CaiShiLiangRegistrationFragment.Singinterface,
		TrackRecordFragment.TrackRecordInterface {
	/**
	 * Tab headers; their selected state is cleared by showNormal and set again in setTabSelection.
	 */
	private TextView tab_text, tab_text1, tab_text2;
	private ImageView tab_img, tab_img1;

	/**
	 * Assigned in initViews, so setTabSelection must not run before initViews.
	 */
	private FragmentManager fragmentManager;
	/** 采食量相关资源 **/

	// 登记区
	private CaiShiLiangRegistrationFragment caiShiLiangRegistrationFragment;

	/**
	 * Created only the first time tab 2 is chosen, not in the initial transaction.
	 */
	private FarmersInfoFragment farmersInfoFragment;

	// 采食量表数据
	public CaishiliangBean bean;

	/**
	 * Filled from the server response's data object in findFeedIntakeTrackById. It is static, so
	 * it can be reached through the class without an activity reference.
	 */
	public static CaishiInfo.CaishiDetail caishiDetail;

	/**
	 * btn_commint is looked up but gets no listener here; submission goes through textview_right.
	 */
	private Button btn_saveLocal, btn_commint;// 保存本地

	private TrackRecordFragment trackRecordFragment;

	/**
	 * Server record id from the "ID" extra. It is used to fetch and update the record and is
	 * passed as arg_id. getStringExtra returns null when the extra is absent, replacing the ""
	 * default.
	 */
	private String ID = "";

	/**
	 * Written into bean.ID and into the LocalWork row when a draft is saved locally.
	 */
	private String szID = "";

	/**
	 * Approver choice set in onEvent and sent with save or update. Until that event arrives these
	 * stay 0, 0 and null.
	 */
	private int IS_AUDITOR_CHANGE;

	private int AUDITOR_NUM;

	private String AUDITOR_IDS;

	/**
	 * Value "1" renames tab 2, builds FarmersInfoFragment with true, and sends type_name "10"
	 * instead of "9".
	 */
	private String TRACK_USER_TYPE;

	/**
	 * Local draft row id; -1 when the "_id" extra is missing.
	 */
	private long _id;

	/**
	 * Static, but overwritten by getID on every onCreate, so it reflects the activity instance
	 * most recently created.
	 */
	public static boolean isLocal = false;// 是否是来自本地草稿箱；

	/**
	 * Draft bean parsed from the stored JSON in queryLocalInfo.
	 */
	public static CaishiliangBean savleLocalBean;// 本地数据的实体对象

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_caishiliang);
		// Must run before the isLocal branch below, because it sets isLocal, ID and _id.
		getID();
		initTopViewText();
		textView_center.setText("采食量跟踪表");
		textview_right.setText("提交");
		// A draft has no server response to supply the user type, so it is read from the intent
		// here.
		if (isLocal) {
			TRACK_USER_TYPE = getIntent().getStringExtra("demonstrationUserType");
			queryLocalInfo();
		} else {
			findFeedIntakeTrackById();
		}

	}

	/**
	 * Reads every launch extra into fields. isLocal defaults to false and _id to -1 when absent.
	 */
	private void getID() {
		ID = getIntent().getStringExtra("ID");
		szID = getIntent().getStringExtra("szID");
		isLocal = getIntent().getBooleanExtra("isLocal", false);
		_id = getIntent().getLongExtra("_id", -1);
	}

	@Override
	protected void initViews() {
		super.initViews();
		tab_text = (TextView) findViewById(R.id.tab_text);
		tab_text1 = (TextView) findViewById(R.id.tab_text1);
		tab_text2 = (TextView) findViewById(R.id.tab_text2);
		tab_text1.setSelected(false);
		tab_text2.setSelected(false);
		tab_img = (ImageView) findViewById(R.id.tab_img);
		tab_img1 = (ImageView) findViewById(R.id.tab_img1);
		btn_saveLocal = (Button) findViewById(R.id.btn_savelocal);
		btn_commint = (Button) findViewById(R.id.btn_commint);
		// Only drafts can be written back to the local table, so the button is hidden for server
		// records.
		if(isLocal) {// 如果是本地数据过来的,则显示保存本地
			btn_saveLocal.setVisibility(View.VISIBLE);
		} else {
			btn_saveLocal.setVisibility(View.GONE);
		}

		// Relies on TRACK_USER_TYPE having been set before initViews was called.
		if ("1".equals(TRACK_USER_TYPE)) {
			tab_text2.setText("服务站信息");
		}
		fragmentManager = getSupportFragmentManager();
		// 初始化采食量bean
		bean = new CaishiliangBean();

		// The first call adds the registration and track fragments in one transaction and shows
		// the registration tab.
		setTabSelection(0);
		// Listeners are attached only after the fragments exist, so a click cannot reach null
		// fragments through setTabSelection.
		setListener();
	}

	/*************************
	 * 设置点击事件
	 *****************************/
	protected void setListener() {
		super.setListener();
		tab_text.setOnClickListener(this);
		tab_text1.setOnClickListener(this);
		tab_text2.setOnClickListener(this);
		textview_right.setOnClickListener(this);
		btn_saveLocal.setOnClickListener(this);
	}

	/**
	 * Shows the fragment for tab index 0, 1 or 2 and highlights its header. For example, index 2
	 * with TRACK_USER_TYPE "1" creates FarmersInfoFragment.newInstance(true) on first use and
	 * shows it after that. Any other index hides every fragment and highlights nothing.
	 */
	public void setTabSelection(int index) {
		FragmentTransaction fragmentTransaction = fragmentManager
				.beginTransaction();
		// Creation happens only while the field is null, so later calls reuse the same instances
		// instead of stacking duplicates in content_frame.
		if (caiShiLiangRegistrationFragment == null) {
			// 由于内存重启等情况导致Fragment被初始化的时候，为了防止重复create，所以这里做一步判断
			caiShiLiangRegistrationFragment = new CaiShiLiangRegistrationFragment();
			fragmentTransaction.add(R.id.content_frame,
					caiShiLiangRegistrationFragment, null);

		}
		if (trackRecordFragment == null) {
			// 由于内存重启等情况导致Fragment被初始化的时候，为了防止重复create，所以这里做一步判断
			trackRecordFragment = new TrackRecordFragment();
			fragmentTransaction.add(R.id.content_frame, trackRecordFragment);

		}
		if (trackRecordFragment == null) {
			// 由于内存重启等情况导致Fragment被初始化的时候，为了防止重复create，所以这里做一步判断
			trackRecordFragment = new TrackRecordFragment();
			fragmentTransaction.add(R.id.content_frame, trackRecordFragment);

		}
		// Hiding all fragments and then showing one keeps a single fragment visible. showNormal
		// clears every highlight, so each case sets only its own.
		hideFragments(fragmentTransaction);
		showNormal();
		switch (index) {
		case 0:
			tab_text.setSelected(true);

			if (caiShiLiangRegistrationFragment == null) {
				caiShiLiangRegistrationFragment = new CaiShiLiangRegistrationFragment();
				fragmentTransaction.add(R.id.content_frame,
						caiShiLiangRegistrationFragment, null);
			} else {

				fragmentTransaction.show(caiShiLiangRegistrationFragment);
			}
			break;
		case 1:
			tab_text.setSelected(false);
			tab_text1.setSelected(true);
			tab_img.setSelected(false);
			if (trackRecordFragment == null) {
				trackRecordFragment = new TrackRecordFragment();
				fragmentTransaction.add(R.id.content_frame, trackRecordFragment);
			} else {
				fragmentTransaction.show(trackRecordFragment);
			}
			break;
		case 2:
			tab_text.setSelected(false);
			tab_text1.setSelected(false);
			tab_text2.setSelected(true);
			tab_img.setSelected(false);
			tab_img1.setSelected(false);
			if (farmersInfoFragment == null) {
				if ("1".equals(TRACK_USER_TYPE))
					farmersInfoFragment = FarmersInfoFragment.newInstance(true);
				else
					farmersInfoFragment = FarmersInfoFragment.newInstance(false);
				fragmentTransaction.add(R.id.content_frame, farmersInfoFragment);
			} else {
				fragmentTransaction.show(farmersInfoFragment);
			}
			break;

		}
		// Allows a commit even after state has been saved, avoiding the exception a plain commit
		// would throw in that case.
		fragmentTransaction.commitAllowingStateLoss();
	}

	/**
	 * 隐藏Fragment
	 */
	private void hideFragments(FragmentTransaction fragmentTransaction) {
		if (caiShiLiangRegistrationFragment != null) {
			fragmentTransaction.hide(caiShiLiangRegistrationFragment);
		}
		if (trackRecordFragment != null) {
			fragmentTransaction.hide(trackRecordFragment);
		}
		if (farmersInfoFragment != null) {
			fragmentTransaction.hide(farmersInfoFragment);
		}
	}

	/*******************
	 * tabText都为默认状态
	 ***************************/
	private void showNormal() {
		tab_text.setSelected(false);
		tab_text1.setSelected(false);
		tab_text2.setSelected(false);
		tab_img.setSelected(false);
		tab_img1.setSelected(false);
	}

	public void onClick(View v) {
		// Enter and exit trace calls bracket the whole switch, so every branch reaches
		// onClickEventExit.
		NBSEventTraceEngine.onClickEventEnter(v, this);
		switch (v.getId()) {
		case R.id.tab_text:
			setTabSelection(0);

			break;
		case R.id.tab_text1:
			setTabSelection(1);
			break;
		case R.id.tab_text2:
			setTabSelection(2);
			break;
		case R.id.textview_right:
			
			// Both fragments are asked for their data before leaving, so the callbacks below can
			// fill bean before it is sent later.
			if (caiShiLiangRegistrationFragment != null) {
				// 登记区信息采集
				caiShiLiangRegistrationFragment.getDatas();
			}
			if (trackRecordFragment != null) {
				// 采食量记录
				trackRecordFragment.getDatas();
			}

			if (isLocal) {//来自本地草稿箱时不带ID
				Intent i = new Intent(mContext, SelectApproversActivity.class);
				i.putExtra("arg_id", "");
				i.putExtra("arg_name", "审批人");


				// Approval type: "10" for user type "1", otherwise "9".
				if ("1".equals(TRACK_USER_TYPE))
					i.putExtra("type_name", "10");
				else
					i.putExtra("type_name", "9");
				startActivity(i);
			}else {
				Intent i = new Intent(mContext, SelectApproversActivity.class);
				i.putExtra("arg_id", ID);
				i.putExtra("arg_name", "审批人");


				if ("1".equals(TRACK_USER_TYPE))
					i.putExtra("type_name", "10");
				else
					i.putExtra("type_name", "9");
				startActivity(i);
			}
			break;
		case R.id.btn_savelocal:
			// Same collection step as submit, so the saved JSON holds the latest fragment input.
			if (caiShiLiangRegistrationFragment != null) {
				// 登记区信息采集
				caiShiLiangRegistrationFragment.getDatas();
			}
			if (trackRecordFragment != null){
				// 采食量记录
				trackRecordFragment.getDatas();
			}
			// Overwrites the draft row _id with the current bean as JSON, keeping the record and
			// customer ids the draft list filters on. If _id is -1 because no extra was supplied,
			// the update targets row -1.
			bean.ID = szID;
			// Taken from static fields of UnfinishCustomerEmpiricalListActivity, so that list must
			// have set them earlier in this process.
			bean.DEMONSTRATION_USER_ID = UnfinishCustomerEmpiricalListActivity.DEMONSTRATION_USER_ID;
			LocalWork work = new LocalWork(AppContext.getUserId_2(),//USER_ID
					UnfinishCustomerEmpiricalListActivity.DEMONSTRATION_USER_ID,//DEMONSTRATION_USER_ID
					4,//WORK_TYPE
					3,//WORK_STATUS
					new Gson().toJson(bean),//CONTEXT
					UnfinishCustomerEmpiricalListActivity.CUSTOMER_NAME,
					-1,
					-1,
					szID,
					"-1",
					"-1");
			// Setting the id makes update overwrite the existing draft row instead of adding a new
			// one.
			work.setId(_id);
			MyDaoHelper.newInstance(this).update(work);
			UIHelper.showToast(this, "本地数据更新成功！");
			break;
		default:
			break;
		}

		NBSEventTraceEngine.onClickEventExit();
	}

	/**
	 * 更新采食量跟踪表
	 */
	private void updateFeedIntakeTrack() {
		// Sends the server record ID, every bean field, the user type and the approver choice.
		// Status "000" shows the server message and closes the screen. "999" only shows the
		// message. Any other status does nothing, and unparsable content shows a parse error.
		RequstClient.updateFeedIntakeTrack(ID, bean.SIGN_DATE,
				bean.SIGN_PLACE, bean.SIGN_PHOTO,
				bean.EVERY_DAY_TOTAL_FEED_INTAKE, bean.TOTAL_WEIGHT_OF_PIG,
				bean.PROPORTION_OF_MATERIALS,
				bean.EVERY_DAY_TOTAL_FEED_INTAKE_CO,
				bean.TOTAL_WEIGHT_OF_PIG_CONTRAST,
				bean.PROPORTION_OF_MATERIALS_CONTRA,
				bean.CORPORATE_NAME_CONTRAST, bean.EXPLAIN,TRACK_USER_TYPE, String.valueOf(
                IS_AUDITOR_CHANGE), String.valueOf(AUDITOR_NUM),
                AUDITOR_IDS, new CustomResponseHandler(this, "正在提交...") {

					@Override
					public void onSuccess(int statusCode, Header[] headers,
							String content) {
						super.onSuccess(statusCode, headers, content);
						try {
							JSONObject obj = new JSONObject(content);
							if ("000".equals(obj.getString("status"))) {
								Utils.showToast(CaiShiLiangActivity.this,
										obj.getString("msg"));

								AppManager.getAppManager().finishActivity(
										CaiShiLiangActivity.this);
							} else if ("999".equals(obj.getString("status"))) {
								Utils.showToast(CaiShiLiangActivity.this,
										obj.getString("msg"));
							}
						} catch (Exception e) {
							e.printStackTrace();
							Utils.showParseError(CaiShiLiangActivity.this);
						}
					}
				});
	}

	/**********************
	 * 登记区接口数据
	 *******************************/
	/**
	 * 登记区回调接口
	 */
	@Override
	public void signCallBack(String sign_photo, String sign_date,
			String sign_place) {

		// Only these three bean fields change; fields set by the other callback are kept.
		bean.SIGN_PHOTO = sign_photo;
		bean.SIGN_DATE = sign_date;
		bean.SIGN_PLACE = sign_place;

	}

	/*************************
	 * 采食量记录数据
	 **************************/
	/**
	 * 采食量记录回调接口
	 */
	@Override
	public void trackRecordCallback(String daily_intake,
			String total_weight_of_pig, String material_ratio, String daily_co,
			String weight_control, String material_compare, String companyname,
			String explain) {

		// Copies the eight track-record values into bean. The submit and save branches read them
		// from there.
		bean.EVERY_DAY_TOTAL_FEED_INTAKE = daily_intake;
		bean.TOTAL_WEIGHT_OF_PIG = total_weight_of_pig;
		bean.PROPORTION_OF_MATERIALS = material_ratio;// 添加采食量表的数据
		bean.EVERY_DAY_TOTAL_FEED_INTAKE_CO = daily_co;
		bean.TOTAL_WEIGHT_OF_PIG_CONTRAST = weight_control;
		bean.PROPORTION_OF_MATERIALS_CONTRA = material_compare;
		bean.CORPORATE_NAME_CONTRAST = companyname;
		bean.EXPLAIN = explain;

	}

	/**
	 * 网络获取采食量跟踪表
	 *
	 */
	private void findFeedIntakeTrackById() {

		// Loads the record by ID. Only status "000" leads to initViews; any other result leaves
		// the screen without tabs.
		RequstClient.findFeedIntakeTrackById(ID, new CustomResponseHandler(this) {

			@Override
			public void onSuccess(int statusCode, Header[] headers,
                                  String content) {
				super.onSuccess(statusCode, headers, content);

				try {
					JSONObject obj = new JSONObject(content);
					Gson gson = new Gson();
					if ("000".equals(obj.getString("status"))) {

						CaishiInfo caishiInfo = gson.fromJson(content,
								CaishiInfo.class);
						// Set before initViews so the tab label and fragment choice see the
						// fetched user type.
						TRACK_USER_TYPE = caishiInfo.data.TRACK_USER_TYPE;
						caishiDetail = caishiInfo.data;
						CaiShiLiangActivity.this.initViews();

					} else if ("999".equals(obj.getString("status"))) {
						Utils.showToast(CaiShiLiangActivity.this,
								obj.getString("msg"));
					}
				} catch (Exception e) {
					e.printStackTrace();
					Utils.showParseError(CaiShiLiangActivity.this);
				}
			}
		});
	}

	private void queryLocalInfo() {
		// Loads the draft row by _id and parses its stored JSON into savleLocalBean before
		// building the views.
		LocalWork work = MyDaoHelper.newInstance(this).getWorksById(_id);
		Gson gson = new Gson();
		savleLocalBean = gson.fromJson(work.getContext(), CaishiliangBean.class);
		initViews();

	}


	/**
	 * 保存采食量跟踪表
	 */
	private void saveFeedIntakeTrack() {

		// A draft has no server record yet, so the ids and user type come from
		// UnfinishCustomerEmpiricalListActivity's static fields, along with the company id.
		RequstClient.saveFeedIntakeTrack(UnfinishCustomerEmpiricalListActivity.ID,
				UnfinishCustomerEmpiricalListActivity.BASE_USER_ID,
				UnfinishCustomerEmpiricalListActivity.DEMONSTRATION_USER_TYPE,
				AppContext.getCompanyId(), bean.SIGN_DATE,
                bean.SIGN_PLACE, bean.SIGN_PHOTO,
                bean.EVERY_DAY_TOTAL_FEED_INTAKE, bean.TOTAL_WEIGHT_OF_PIG,
                bean.PROPORTION_OF_MATERIALS,
                bean.EVERY_DAY_TOTAL_FEED_INTAKE_CO,
                bean.TOTAL_WEIGHT_OF_PIG_CONTRAST,
                bean.PROPORTION_OF_MATERIALS_CONTRA,
                bean.CORPORATE_NAME_CONTRAST, bean.EXPLAIN, String.valueOf(
						IS_AUDITOR_CHANGE), String.valueOf(AUDITOR_NUM),
				AUDITOR_IDS, new CustomResponseHandler(this, "正在提交...") {

					@Override
					public void onSuccess(int statusCode, Header[] headers,
                                          String content) {
						super.onSuccess(statusCode, headers, content);
						try {
							JSONObject obj = new JSONObject(content);
							if ("000".equals(obj.getString("status"))) {
								Utils.showToast(CaiShiLiangActivity.this,
										obj.getString("msg"));
								//删除本地数据
								MyDaoHelper.newInstance(CaiShiLiangActivity.this).deleteOneWork(_id);
								Intent intent = new Intent(UnfinishCustomerEmpiricalListActivity.REFRESH_ACTION);
								intent.putExtra("type", "commit");
								CaiShiLiangActivity.this.sendBroadcast(intent);

								AppManager.getAppManager().finishActivity(
										CaiShiLiangActivity.this);
							} else if ("999".equals(obj.getString("status"))) {
								Utils.showToast(CaiShiLiangActivity.this,
										obj.getString("msg"));
							}
						} catch (Exception e) {
							e.printStackTrace();
							Utils.showParseError(CaiShiLiangActivity.this);
						}
					}
				});
	}

	/**
	 * Runs the actual submission once an "approvers_select" event arrives. Null events and other
	 * types are ignored.
	 */
	public void onEvent(MyEvent event) {
		if (event != null && "approvers_select".equals(event.type)) {
			// The extras must hold at least three items. The first two must be integer strings, or
			// Integer.valueOf throws NumberFormatException. For example, extras {"1","2","a,b"}
			// give IS_AUDITOR_CHANGE 1, AUDITOR_NUM 2 and AUDITOR_IDS "a,b".
			IS_AUDITOR_CHANGE = Integer.valueOf(event.extra[0].toString());
			AUDITOR_NUM = Integer.valueOf(event.extra[1].toString());
			AUDITOR_IDS = event.extra[2].toString();
			LogUtil.d("onEvent()", "IS_AUDITOR_CHANGE:" + IS_AUDITOR_CHANGE + ",AUDITOR_NUM:" + AUDITOR_NUM + ",AUDITOR_IDS:" + AUDITOR_IDS);
			// Drafts are created on the server with saveFeedIntakeTrack; fetched records are
			// changed with updateFeedIntakeTrack.
			if(isLocal)
				saveFeedIntakeTrack();
			else
				updateFeedIntakeTrack();
		}
	}

}

/*
 * Shows a paged list of visit records for customers or distributors and adds the user's locally
 * saved drafts to the end of the first page. The area filter comes from an Address event, and the
 * name filter from the text box. Long-pressing a row deletes a local draft from the database, or a
 * server record through deleteWorkRecord. A draft is submitted in steps: a VisitListEntity event
 * opens approver selection, and the returned MyEvent stores the approver fields and calls submit.
 * submit uploads any photo first, then saveVisit sends the draft, and on success the draft is
 * deleted and the first page reloads.
 */
package com.evtemex.kf.activity.visit;

import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.AdapterView.OnItemLongClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.evtemex.kf.AppContext;
import com.evtemex.kf.R;
import com.evtemex.kf.UIHelper;
import com.evtemex.kf.activity.iwork.DailyWorkActivity;
import com.evtemex.kf.activity.iwork.SelectApproversActivity;
import com.evtemex.kf.activity.personal.AreaActivity;
import com.evtemex.kf.activity.personal.AreaActivity.Address;
import com.evtemex.kf.adapter.VisitRecoderAdapter;
import com.evtemex.kf.base.BaseActivityWithGsonHandler;
import com.evtemex.kf.bean.MyEvent;
import com.evtemex.kf.bean.VisitRecodeBean;
import com.evtemex.kf.bean.VisitRecodeBean.VisitListEntity;
import com.evtemex.kf.bean.VisitSignBean;
import com.evtemex.kf.dao.LocalWork;
import com.evtemex.kf.dao.MyDaoHelper;
import com.evtemex.kf.dialog.DialogUtil;
import com.evtemex.kf.dialog.DialogUtil.IOnDialogOnClickListener;
import com.evtemex.kf.http.CustomResponseHandler;
import com.evtemex.kf.http.GsonGenerator;
import com.evtemex.kf.http.JsonObjectHandler;
import com.evtemex.kf.http.RequstClient;
import com.evtemex.kf.util.CheckUtil;
import com.evtemex.kf.util.IntentUtil;
import com.evtemex.kf.util.LogUtil;
import com.evtemex.kf.util.PhotoUtil;
import com.evtemex.kf.util.Utils;
import com.evtemex.kf.wight.xlist.XListView;
import com.evtemex.kf.wight.xlist.XListView.IXListViewListener;
import com.google.gson.Gson;
import com.loopj.android.http.RequestParams;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

@NBSInstrumented
public class VisitRecodeActivity extends BaseActivityWithGsonHandler<VisitRecodeBean> implements
		OnClickListener {
	private ImageView left_back;
	private TextView ab_title, text_right, textView_location;
	private Button button_confirmaddress, button_confirmname;
	private EditText editText_name;
	private XListView list;

	/**
	 * Filter values sent with every list request; they stay null until an area is chosen or a name
	 * is confirmed, and they then persist across later loads.
	 */
	private String provinceId;
	private String cityId;
	private String areaId;
	private String customerName;

	private VisitRecoderAdapter adapter;

	/**
	 * Comes from the TYPE extra and defaults to 2. A value of 1 selects table and type code "4"
	 * and local page type 2; any other value selects "3" and page type 1.
	 */
	private int customerOrDistributorType = 2;// 经销商、客户
	public static final String TYPE = "type";
	/**
	 * When this extra equals "1", the back button opens DailyWorkActivity instead of calling
	 * back().
	 */
	private String laiYuan;

	@Override
	protected int getContentViewID() {
		return R.layout.activity_visit_recode;
	}

	@Override
	public void findView() {
		left_back = (ImageView) findViewById(R.id.left_back);
		text_right = (TextView) findViewById(R.id.text_right);
		textView_location = (TextView) findViewById(R.id.textView_location);
		button_confirmaddress = (Button) findViewById(R.id.button_confirmaddress);
		editText_name = (EditText) findViewById(R.id.editText_name);
		button_confirmname = (Button) findViewById(R.id.button_confirmname);
		list = (XListView) findViewById(R.id.list);
		customerOrDistributorType = this.getIntent().getIntExtra(TYPE, 2);
		laiYuan = getIntent().getStringExtra("laiYuan");
		ab_title = (TextView) findViewById(R.id.ab_title);
		ab_title.setText(getThisTitle());
	}

	@Override
	public void findListener() {
		textView_location.setOnClickListener(this);
		button_confirmaddress.setOnClickListener(this);
		button_confirmname.setOnClickListener(this);
		list.setOnItemClickListener(new OnItemClickListener() {

			@NBSTraceUnit
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent intent = new Intent(mContext, VisitCustomerDetailActivity.class);
				// Adapter positions are offset by one against list positions, so row 1 maps to
				// item 0. Entries with local == 1 are drafts and are opened by their database ID
				// and name; server entries pass the customer and record IDs and open read-only.
				if (adapter.getList().get(position - 1).local == 1) {
					intent.putExtra("_id", adapter.getList().get(position - 1).ID);
					intent.putExtra("name", adapter.getList().get(position - 1).NAME);
					intent.putExtra(TYPE, customerOrDistributorType);
					intent.putExtra("source_type", 1);
				} else {
					intent.putExtra("customerId", adapter.getList().get(position - 1).CUSTOMERID + "");
					intent.putExtra(TYPE, customerOrDistributorType);
					intent.putExtra("is_regist", adapter.getList().get(position - 1).IS_REGISTER);
					intent.putExtra("source_type", 1);
					intent.putExtra("source_id", adapter.getList().get(position - 1).ID + "");
					intent.putExtra("editAble", false);
				}
				startActivity(intent);
			}
		});
		list.setXListViewListener(new IXListViewListener() {

			@Override
			public void onRefresh() {
				// A refresh resets to the first page, so onSuccess clears old rows and adds the
				// local drafts again.
				setFristPage();
				getHttpList();
			}

			@Override
			public void onLoadMore() {
				// Load-more fetches only when nextPage() returns true, which keeps requests from
				// going past the last page.
				if (nextPage()) {
					getHttpList();
				}
			}
		});
		list.setOnItemLongClickListener(new OnItemLongClickListener() {

			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view, final int position, long id) {
				VisitListEntity vistEntity = adapter.getList().get(position - 1);

				// Only entries whose CHECK_STATUS is below 1, for example 0, can be deleted; any
				// other status only shows a toast.
				if (vistEntity.CHECK_STATUS < 1) {
					DialogUtil.showChooseDialog(VisitRecodeActivity.this, "是否确认删除！",
							new IOnDialogOnClickListener() {

								@Override
								public void onConfirm() {
									// The entry is looked up again by the same position when the
									// user confirms, not captured when the dialog opens.
									VisitListEntity vistEntity = adapter.getList().get(position - 1);
									if (vistEntity.local == 1) {
										// A local draft is removed from the database, and the
										// first page is reloaded so the merged draft list is
										// rebuilt.
										MyDaoHelper.newInstance(mContext).deleteOneWork(vistEntity.ID);
										setFristPage();
										getHttpList();
									} else {
										String tableType = "";
										// The table type matches the customerOrDistributorType
										// mapping: 1 gives "4", anything else gives "3".
										if (customerOrDistributorType == 1) {
											tableType = "4";
										} else {
											tableType = "3";
										}
										RequstClient.deleteWorkRecord(vistEntity.ID, tableType,
												new CustomResponseHandler(VisitRecodeActivity.this) {
													@Override
													public void onSuccess(int statusCode, String content) {
														try {
															JSONObject obj = new JSONObject(content);
															// Status "000" shows the message and reloads; "999"
															// only shows the message; any other status does
															// nothing. A JSON error shows a parse error.
															if ("000".equals(obj.getString("status"))) {
																Toast.makeText(VisitRecodeActivity.this,
																		obj.getString("msg"), 0).show();
																setFristPage();
																getHttpList();
															} else if ("999".equals(obj.getString("status"))) {
																Toast.makeText(VisitRecodeActivity.this,
																		obj.getString("msg"), 0).show();
															}
														} catch (Exception e) {
															e.printStackTrace();
															Utils.showParseError(VisitRecodeActivity.this);
														}
													}
												});
									}
								}

								@Override
								public void onCancle() {
								}
							});
				} else {
					Toast.makeText(VisitRecodeActivity.this, "该状态不允许删除!", 0).show();
				}
				return true;
			}
		});
	}

	@Override
	public String getThisTitle() {
		return "拜访记录列表";
	}

	@Override
	public void findData() {
		super.findData();
		// Runs the first list request once the base setup is done.
		getHttpList();
	}

	@Override
	public void findBackAndTitle(String barTitle) {
		if ("1".equals(laiYuan)) {
			left_back.setOnClickListener(new OnClickListener() {
				@Override
				@NBSTraceUnit
				public void onClick(View v) {
					IntentUtil.startActivity(mContext, DailyWorkActivity.class);
				}
			});
		} else {
			left_back.setOnClickListener(new OnClickListener() {
				@Override
				@NBSTraceUnit
				public void onClick(View v) {
					back();
				}
			});
			if (findViewById(R.id.ab_title) != null) {
				((TextView) findViewById(R.id.ab_title)).setText("拜访记录列表");
			}
		}
	}

	private void getHttpList() {
		// Sends the current filters and page number. The response goes to gsonResponseHander, and
		// this class overrides parseResponse, onSuccess and onFailure for it.
		RequstClient.findVisitRecordAll(AppContext.getUserId_2(), provinceId, cityId, areaId, customerName,
				customerOrDistributorType, pageNum, AppContext.getCompanyId(), gsonResponseHander);
	}

	@Override
	public VisitRecodeBean parseResponse(String response) {
		return mGson.fromJson(response, VisitRecodeBean.class);
	}

	@Override
	public void onSuccess(String tips, VisitRecodeBean bean) {
		// A missing list is replaced with an empty one so the later addAll and addList calls have
		// a list to work on.
		if (bean.visitList == null) {
			bean.visitList = new ArrayList<VisitListEntity>();
		}
		if (isFristPage()) {
			// Local drafts are added only on the first page, after the server items, so they
			// appear once at the end of page one.
			if (getLocalVisitRecod() != null) {
				bean.visitList.addAll(getLocalVisitRecod());
			}
		}
		// The first response builds the adapter around the bean's own list. Later responses clear
		// the old rows on page one, or append to them on later pages.
		if (adapter == null) {
			adapter = new VisitRecoderAdapter(bean.visitList, mContext);
			list.setAdapter(adapter);
		} else {
			if (isFristPage())
				adapter.getList().clear();
			adapter.addList(bean.visitList);
		}
		// Page one turns pull-load back on, because an earlier last page may have turned it off.
		if (isFristPage()) {
			list.setPullRefreshEnable(true);
			list.setPullLoadEnable(true);
		}
		// hasNextPage == 0 marks the last page: load-more is turned off and the end flag is set.
		if (bean.hasNextPage == 0) {
			list.setPullLoadEnable(false);
			setEND(true);
		}
		// The refresh state is finished on both success and failure.
		list.finishRefresh();
	}

	@Override
	public void onFailure(String error) {
		list.finishRefresh();
	}

	@NBSTraceUnit
	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.textView_location:
			IntentUtil.startActivity(mContext, AreaActivity.class);
			break;
		case R.id.button_confirmaddress:
			// Searching by area needs an area to have been chosen first. The area IDs themselves
			// are already set by onEvent(Address).
			if (!TextUtils.isEmpty(textView_location.getText())) {
				setFristPage();
				getHttpList();
			} else {
				UIHelper.showToast(mContext, "请输入查询区域");
			}
			break;
		case R.id.button_confirmname:
			if (!CheckUtil.isNull(editText_name)) {
				// The name is kept and goes with all later requests, including refreshes and
				// load-more.
				customerName = CheckUtil.text(editText_name);
				setFristPage();
				getHttpList();
			} else {
				UIHelper.showToast(mContext, "请输入查询姓名");
			}
			break;
		default:
			break;
		}

	}

	/**
	 * Loads the draft row by ID and parses its stored JSON. With no photo it submits straight away
	 * with a null URL; otherwise it uploads the photo and submits with the returned imgUrl. If the
	 * upload status is not "000", nothing is submitted.
	 */
	private void submit(VisitListEntity data) {
		final LocalWork localWork = MyDaoHelper.newInstance(mContext).getWorksById(data.ID);
		Gson gson = GsonGenerator.generator();
		final VisitSignBean signBean = gson.fromJson(localWork.getContext(), VisitSignBean.class);

		if (TextUtils.isEmpty(signBean.data.VISIT_PHOTO)) {
			submitSignNow(null, signBean, localWork);
		} else {
			// upload the photo first, then submit with its URL
			PhotoUtil.AppBase64ImgUpload(mContext, signBean.data.VISIT_PHOTO, new JsonObjectHandler(mContext, this) {
				@Override
				public void onSuccess(JSONObject result) {
					if (result.opt("status").equals("000")) {
						String imageUrl = result.optString("imgUrl");
						submitSignNow(imageUrl, signBean, localWork);
					}
				}
			});
		}
	}

	/**
	 * Relies on the approver fields that onEvent(MyEvent) set before it called submit. The server
	 * message is always shown; only status "000" deletes the local draft and reloads page one.
	 */
	private void submitSignNow(String url, VisitSignBean signBean, final LocalWork localWork) {
		RequestParams params = new RequestParams();
		params.put("companyId", AppContext.getCompanyId());
		params.put("visitDate", signBean.data.VISIT_DATE);
		params.put("visitPlace", signBean.data.VISIT_PLACE);
		params.put("visitPhoto", url);
		params.put("customerIdOrDistributorId", localWork.getCustomerId());
		params.put("customerOrDistributorType", customerOrDistributorType);
		// The sign-in place stored with the draft.
		params.put("longitude", signBean.data.LONGITUDE);
		params.put("latitude", signBean.data.LATITUDE);
		params.put("visitRecord", signBean.data.VISIT_RECORD);
		params.put("visitHelp", signBean.data.VISIT_HELP);
		params.put("IS_AUDITOR_CHANGE", IS_AUDITOR_CHANGE);
		params.put("AUDITOR_NUM", AUDITOR_NUM);
		params.put("AUDITOR_IDS", AUDITOR_IDS);

		RequstClient.saveVisit(params, new JsonObjectHandler(mContext, this) {
			@Override
			public void onSuccess(JSONObject data) {
				UIHelper.showToast(mContext, data.optString("msg"));
				if (data.opt("status").equals("000")) {
					MyDaoHelper.newInstance(mContext).deleteOneWork(localWork);
					setFristPage();
					getHttpList();
				}

			}
		});
	}

	/**
	 * Builds list entries from the user's saved drafts for the page type set by
	 * customerOrDistributorType (1 gives 2, anything else gives 1). Drafts with empty content are
	 * skipped. Returns null when no drafts are found, so callers check for null.
	 */
	private ArrayList<VisitListEntity> getLocalVisitRecod() {
		int pageType = customerOrDistributorType == 1 ? 2 : 1;
		final List<LocalWork> listWork = MyDaoHelper.newInstance(mContext).getWorksByPageTypeDesc(pageType, 1,
				AppContext.getUserId_2());
		if (listWork != null && listWork.size() > 0) {
			ArrayList<VisitListEntity> list = new ArrayList<VisitListEntity>();
			for (LocalWork localWork : listWork) {
				VisitSignBean signBean = parseBean(localWork.getContext());
				if (signBean != null) {
					Log.d("zd", "date : " + signBean.data.VISIT_DATE);
					VisitListEntity vistEnt = new VisitListEntity(localWork.getId(), signBean.data.VISIT_DATE,
							localWork.getIsRegist(), localWork.getShow(), signBean.data.CHECK_STATUS,
							localWork.getCustomerId() + "", 1);
					list.add(vistEnt);
				}
			}
			return list;
		}
		return null;
	}

	/**
	 * Returns null for null or empty content; otherwise it parses the content as a VisitSignBean.
	 */
	private VisitSignBean parseBean(String context) {
		VisitSignBean beans = null;
		if (!TextUtils.isEmpty(context)) {
			Gson gson = GsonGenerator.generator();
			beans = gson.fromJson(context, VisitSignBean.class);
		}
		return beans;
	}

	/**
	 * Stores the chosen province, city and district IDs as strings and shows the area text; no
	 * request is made until the area button is pressed.
	 */
	public void onEvent(Address event) {
		if (event != null) {
			provinceId = event.province_id + "";
			cityId = event.city_id + "";
			areaId = event.district_id + "";
			textView_location.setText(event.toString());
		}
	}

	/**
	 * Holds the draft picked for submission, and the approver values returned for it, between the
	 * two onEvent calls.
	 */
	private VisitListEntity submitBean;
	private String AUDITOR_IDS;
	private int AUDITOR_NUM, IS_AUDITOR_CHANGE;

	/**
	 * Picking a draft starts approver selection tagged "draft", with type_name "4" for customer
	 * type 1 and "3" otherwise.
	 */
	public void onEvent(VisitListEntity bean) {
		if (bean != null) {
			submitBean = bean;
			Intent intent = new Intent(mContext, SelectApproversActivity.class);
			intent.putExtra("arg_name", "检查人");
			intent.putExtra(SelectApproversActivity.notifyTYPE, "draft");
			if (customerOrDistributorType == 1) {
				intent.putExtra("type_name", "4");
			} else {
				intent.putExtra("type_name", "3");
			}

			startActivity(intent);
		}
	}

	public void onEvent(MyEvent event) {
		// Only approver results whose fourth extra is "draft" lead to a submission. The first
		// three extras hold the change flag, the approver count and the approver IDs;
		// Integer.valueOf throws an exception if the first two are not numeric.
		if (event != null && "approvers_select".equals(event.type) && "draft".equals(event.extra[3])) {

			IS_AUDITOR_CHANGE = Integer.valueOf(event.extra[0].toString());
			AUDITOR_NUM = Integer.valueOf(event.extra[1].toString());
			AUDITOR_IDS = event.extra[2].toString();

			LogUtil.d("onEvent()", "IS_AUDITOR_CHANGE:" + IS_AUDITOR_CHANGE + ",AUDITOR_NUM:" + AUDITOR_NUM
					+ ",AUDITOR_IDS:" + AUDITOR_IDS);

			submit(submitBean);

		} else if (event != null && "local_submit_ok".equals(event.type)) {
			// After a draft is submitted elsewhere, its row is deleted when the ID is positive,
			// and the first page reloads in either case.
			long _id = Long.valueOf(event.extra[0].toString());
			if (_id > 0) {
				MyDaoHelper.newInstance(mContext).deleteOneWork(_id);
			}
			setFristPage();
			getHttpList();
		}
	}

}

/*
 * Lets the user view, add or edit one livestock (breed) record for a customer or distributor, with
 * the record's keys passed in through Intent extras. findData reads those extras, and when a
 * positive breed id is given it loads the saved record so onSuccess can fill the form. Dialogs
 * fill in the species, the materials company and the advantage and disadvantage tags, and the
 * shared type and currentType fields tell the two listener callbacks which part of the form to
 * update. On save, invalidate checks the required fields, then submit sends generateParams to
 * either the update or the add request depending on breed_id. On success the activity posts an
 * "add_new_ok" event and closes itself.
 */
package com.evtemex.kf.activity.visit;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.evtemex.kf.R;
import com.evtemex.kf.UIHelper;
import com.evtemex.kf.base.BaseActivityWithGsonHandler;
import com.evtemex.kf.bean.BreedDetailBean;
import com.evtemex.kf.bean.CompanyListBean;
import com.evtemex.kf.bean.Condition;
import com.evtemex.kf.bean.MarketClassifyInfo;
import com.evtemex.kf.bean.MyEvent;
import com.evtemex.kf.http.GsonGenerator;
import com.evtemex.kf.http.GsonResponseHander;
import com.evtemex.kf.http.JsonObjectHandler;
import com.evtemex.kf.http.RequstClient;
import com.evtemex.kf.util.AppManager;
import com.evtemex.kf.util.CountUserClickAPI;
import com.evtemex.kf.wight.CompanyChooseDialog;
import com.evtemex.kf.wight.SelectConditionDialog;
import com.google.gson.Gson;
import com.loopj.android.http.RequestParams;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSGsonInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;
import org.json.JSONObject;

@NBSInstrumented
public class BreedDetailAddActivity extends BaseActivityWithGsonHandler<BreedDetailBean> implements View.OnClickListener {

	/**
	 * 经销商或者供应商id
	 */
	public static final String ARG_CUSTOMERID = "customer_id";

	/**
	 * 经销商或者供应商类型
	 */
	public static final String ARG_CUSTOMERTYPE = "customer_type";

	/**
	 * 来源信息的类型
	 */
	public static final String ARG_BREEDSOURCETYPE = "breedSourceType";

	/**
	 * Intent key for the record id; findData reads it with a default of -1, and any value of 0 or
	 * less means a new record.
	 */
	public static final String ARG_BREEDID = "breed_id";

	public static final String ARG_BREEDSOURCEID = "breedSourceId";

	/**
	 * Intent key for edit mode, which defaults to true; false makes the screen read-only in
	 * findListener and setEditAble.
	 */
	public static final String ARG_EDITABLE = "edit_able";

	public static final String ARG_BREEDINFOID = "breedinfo_id";

	private EditText editText_num, editText_pinpai, editText_pinming, editText_price, editText_yongliang, editText_companyname, edittext_cuxiao;
	private TextView text_right, textview_show1, textview_show2, breed_kind, textview_companytname, textview_deleteprice, textview_deletenum, textview_unit, textview_chakan;
	private LinearLayout layout_type, layout_youshi, layout_lieshi, layout_isshizheng, production_info;
	private ScrollView scrollView;

	private SelectConditionDialog advantageDialog;
	/**
	 * Labels offered by the advantage dialog; the chosen ones come back joined into one string
	 * through the conditions callback.
	 */
	private String[] advantage = new String[] { "质量好", "价格低", "直销", "促销力度大", "服务好" };
	private SelectConditionDialog inferiorityeDialog;
	private String[] inferiority = new String[] { "质量差", "价格高", "经销", "促销力度弱", "服务差" };
	private CompanyChooseDialog dialog1, dialog2;
	/**
	 * Which picker is open, shared with the company listener: 1 for materials company, 2 for
	 * species.
	 */
	private int type = 0;
	private String cur_advantage, cur_disadvantage;
	private MarketClassifyInfo mMarketClassifyInfo;
	private ImageView imageview_shizhengselected, imageview_factory;
	private CompanyListBean mCompanyListBean;
	private String customerId;
	/**
	 * These initial values are always replaced in findData, where the Intent defaults are 0 for
	 * the customer type and 1 for the source type.
	 */
	private int customerOrDistributorType = 1;
	private int breedSourceType = 3;

	private int breed_id;

	private String breedTypeId;

	private String materialsCompanyName;

	private int materialsCompanyId;

	private String breedSourceId;

	/**
	 * Server id of the loaded record, set only in onSuccess, so it stays 0 for a new record when
	 * generateParams sends it.
	 */
	private int id;

	private boolean editAble;

	@Override
	protected int getContentViewID() {
		return R.layout.activity_breeddetail_add;
	}

	@Override
	public void findView() {
		// The view lookups below must run before findData, because findData calls
		// configProductionInfo, which writes to textview_chakan and production_info.
		textview_chakan = (TextView) findViewById(R.id.textview_chakan);
		breed_kind = (TextView) findViewById(R.id.breed_kind);
		layout_type = (LinearLayout) findViewById(R.id.layout_type);
		editText_num = (EditText) findViewById(R.id.editText_num);
		textview_companytname = (TextView) findViewById(R.id.textview_companytname);
		editText_companyname = (EditText) findViewById(R.id.editText_companyname);
		// Runs against the company label's initial layout text, before any saved record arrives,
		// to decide whether the free-text company box starts shown.
		isShowEditTextCompany();
		editText_pinpai = (EditText) findViewById(R.id.editText_pinpai);
		editText_pinming = (EditText) findViewById(R.id.editText_pinming);
		layout_youshi = (LinearLayout) findViewById(R.id.layout_youshi);
		layout_lieshi = (LinearLayout) findViewById(R.id.layout_lieshi);
		edittext_cuxiao = (EditText) findViewById(R.id.edittext_cuxiao);
		layout_isshizheng = (LinearLayout) findViewById(R.id.layout_isshizheng);
		imageview_shizhengselected = (ImageView) findViewById(R.id.imageview_shizhengselected);
		scrollView = (ScrollView) findViewById(R.id.scrollview);
		// Starts the form scrolled to the top.
		scrollView.smoothScrollTo(0, 0);
		textview_show1 = (TextView) findViewById(R.id.textview_show1);
		textview_show2 = (TextView) findViewById(R.id.textview_show2);
		text_right = (TextView) findViewById(R.id.text_right);
		editText_price = (EditText) findViewById(R.id.editText_price);
		editText_yongliang = (EditText) findViewById(R.id.editText_yongliang);
		text_right.setText("保存");
		production_info = (LinearLayout) findViewById(R.id.production_info);
		imageview_factory = (ImageView) findViewById(R.id.imageview_factory);
		textview_deleteprice = (TextView) findViewById(R.id.textview_deleteprice);
		textview_deletenum = (TextView) findViewById(R.id.textview_deletenum);
		textview_unit = (TextView) findViewById(R.id.textview_unit);
	}

	@Override
	public void findData() {
		// The fields set here are read later by findListener (editAble, breed_id) and by
		// generateParams, so this must run before either of them.
		super.findData();
		customerId = getIntent().getStringExtra(ARG_CUSTOMERID);
		customerOrDistributorType = getIntent().getIntExtra(ARG_CUSTOMERTYPE, 0);
		breedSourceType = getIntent().getIntExtra(ARG_BREEDSOURCETYPE, 1);
		breed_id = getIntent().getIntExtra(ARG_BREEDID, -1);
		breedSourceId = getIntent().getStringExtra(ARG_BREEDSOURCEID);
		editAble = getIntent().getBooleanExtra(ARG_EDITABLE, true);

		// Called with an empty species name so the production-info row starts hidden, since only
		// the name "母猪" shows it.
		configProductionInfo("-1", "");
		// Only existing records are fetched; a new record keeps the empty form.
		if (breed_id > 0) {
			RequstClient.findBreedForCustomerIdOrDistributor(customerId, customerOrDistributorType + "", breed_id + "", breedSourceType + "", breedSourceId, gsonResponseHander);
		}
	}

	@Override
	public BreedDetailBean parseResponse(String date) {
		return NBSGsonInstrumentation.fromJson(mGson, date, BreedDetailBean.class);
	}

	/**
	 * Fills the form from a loaded record; if data is null, nothing changes and the form stays
	 * empty.
	 */
	@Override
	public void onSuccess(String date, BreedDetailBean mBreedDetailBean) {
		if (null != mBreedDetailBean.data) {
			id = mBreedDetailBean.data.ID;

			// Numbers are appended to "" to turn them into text; for example a BREED_NUM of 120 is
			// shown as "120".
			breedTypeId = mBreedDetailBean.data.BREED_TYPE_ID + "";
			breed_kind.setText(mBreedDetailBean.data.BREED_TYPE_NAME);
			editText_num.setText(mBreedDetailBean.data.BREED_NUM + "");

			materialsCompanyId = mBreedDetailBean.data.MATERIALS_COMPANY_ID;
			// A company id of -2 marks a company typed by hand: the label shows "其它" and the
			// stored free text goes into the visible edit box. Any other id shows the company name
			// and hides the box.
			if (-2 != mBreedDetailBean.data.MATERIALS_COMPANY_ID) {
				textview_companytname.setText(mBreedDetailBean.data.MATERIALS_COMPANY_NAME);
				editText_companyname.setVisibility(View.INVISIBLE);
			} else {
				textview_companytname.setText("其它");
				editText_companyname.setText(mBreedDetailBean.data.MATERIALS_COMPANY);
				editText_companyname.setVisibility(View.VISIBLE);
			}

			editText_pinpai.setText(mBreedDetailBean.data.IN_USE_BRAND);
			editText_pinming.setText(mBreedDetailBean.data.MATERIAL_NAME);
			editText_price.setText(mBreedDetailBean.data.UNIT_PRICE + "");
			editText_yongliang.setText(mBreedDetailBean.data.CONSUMPTION + "");
			cur_advantage = mBreedDetailBean.data.ADVANTAGE;
			cur_disadvantage = mBreedDetailBean.data.INFERIORITY;
			textview_show1.setText(mBreedDetailBean.data.ADVANTAGE);
			textview_show2.setText(mBreedDetailBean.data.INFERIORITY);
			edittext_cuxiao.setText(mBreedDetailBean.data.PROMOTION);
			// Only an IS_PROVE of exactly 1 counts as selected; any other value leaves the check
			// mark cleared.
			if (mBreedDetailBean.data.IS_PROVE == 1) {
				imageview_shizhengselected.setSelected(true);
			} else {
				imageview_shizhengselected.setSelected(false);
			}
			textview_unit.setText(mBreedDetailBean.data.UNIT_NAME);
			// Re-runs the check now that the real species name is known, so the production row
			// appears for a loaded "母猪" record.
			configProductionInfo(mBreedDetailBean.data.BREED_TYPE_ID + "", mBreedDetailBean.data.BREED_TYPE_NAME);
		}
	}

	@Override
	public void findListener() {
		if (editAble == true) {
			textview_companytname.setOnClickListener(this);
			imageview_factory.setOnClickListener(this);
			layout_youshi.setOnClickListener(this);
			layout_lieshi.setOnClickListener(this);
			layout_isshizheng.setOnClickListener(this);
			imageview_shizhengselected.setOnClickListener(this);
			textview_deleteprice.setOnClickListener(this);
			textview_deletenum.setOnClickListener(this);
			// The species can be chosen only for a new record; a saved record keeps its species.
			if (breed_id <= 0) {
				layout_type.setOnClickListener(this);
			}
			text_right.setOnClickListener(this);
		}else{
			// In read-only mode the save label is blanked and gets no listener, so nothing can be
			// submitted.
			text_right.setText("");
		}
		setEditAble();
	}

	@Override
	public String getThisTitle() {
		return "养殖情况详情";
	}

	@Override
	public void onClick(View v) {
		// The tracing enter and exit calls wrap the whole switch, so a new case must break out of
		// the switch and not return early.
		NBSEventTraceEngine.onClickEventEnter(v, this);
		switch (v.getId()) {
			case R.id.text_right:
				if (invalidate() == true) {
					submit();
				}
				break;
			case R.id.layout_youshi:
				// currentType is set before the dialog opens because the shared conditions
				// callback reads it to decide which field the result goes into.
				currentType = 1;
				showConditionDialog(currentType);
				break;
			case R.id.layout_lieshi:
				currentType = 2;
				showConditionDialog(currentType);
				break;
			case R.id.layout_isshizheng:
				if (imageview_shizhengselected.isSelected()) {
					imageview_shizhengselected.setSelected(false);
				} else {
					imageview_shizhengselected.setSelected(true);
				}
				break;
			case R.id.layout_type:
				type = 2;
				showChooseDialog(type);
				break;
			case R.id.production_info:
				// Production details need a saved record id; before the first save, a toast tells
				// the user to save first.
				if (breed_id > 0) {
					Intent i = new Intent(mContext, SowProductionActivity.class);
					i.putExtra("breed_id", breed_id);
					// The source type is sent as a String here, while the record id goes as an int
					// and id as a String; the production screen reads these keys.
					i.putExtra("source_type", breedSourceType + "");
					i.putExtra("source_id", breedSourceId);
					i.putExtra("breedinfo_id", id + "");
					i.putExtra("edit_able", editAble);
					startActivity(i);
				} else {
					UIHelper.showToast(mContext, "请先保存后，再录入生产信息");
				}
				break;
			case R.id.imageview_factory:
				type = 1;
				showChooseDialog(type);
				break;
			case R.id.textview_deleteprice:
				editText_price.setText("");
				break;
			case R.id.textview_deletenum:
				editText_yongliang.setText("");
				break;

		}
		NBSEventTraceEngine.onClickEventExit();
	}

	/**
	 * 判断是否可以提交
	 */
	private boolean invalidate() {
		// Checks the fields in order: species, count, price, then amount. Only the first empty one
		// triggers a toast, and the method then returns false.
		boolean value = false;
		if ("".equals(breed_kind.getText().toString())) {
			UIHelper.showToast(this, "请选择养殖种类");
		}
		else if ("".equals(editText_num.getText().toString())) {
			UIHelper.showToast(this, "请输入养殖数量");
		} else if ("".equals(editText_price.getText().toString())) {
			UIHelper.showToast(this, "请输入单价");
		} else if ("".equals(editText_yongliang.getText().toString())) {
			UIHelper.showToast(this, "请输入用量");
		} else {
			value = true;
			// Visibility 0 is View.VISIBLE, so free text is copied only when "其它" is chosen;
			// otherwise materialsCompanyName keeps the value set by the company picker.
			if (editText_companyname.getVisibility() == 0)
				materialsCompanyName = editText_companyname.getText().toString();
		}
		return value;
	}

	/**
	 * 根据是否是母猪，显示生产信息并配置监听
	 */
	private void configProductionInfo(String breedTypeid, String breedTypeName) {
		// For an unsaved record the row label asks the user to enter production info; tapping it
		// still only shows the save-first toast.
		if (breed_id <= 0) {
			textview_chakan.setText("录入生产信息");
		}
		// The choice is made on the species name alone. The listener is also removed when the row
		// is hidden, so a switch away from "母猪" disables it.
		if ("母猪".equals(breedTypeName)) {
			production_info.setVisibility(View.VISIBLE);
			production_info.setOnClickListener(this);
		} else {
			production_info.setVisibility(View.GONE);
			production_info.setOnClickListener(null);
		}
	}

	private void isShowEditTextCompany() {
		// Matches the company label against "其它" exactly; any other text hides the free-text box
		// but keeps its layout space.
		if ("其它".equals(textview_companytname.getText().toString())) {
			editText_companyname.setVisibility(View.VISIBLE);
		} else {
			editText_companyname.setVisibility(View.INVISIBLE);
		}
	}

	private void showChooseDialog(int type) {
		switch (type) {
			case 1:// 原料公司
				getCompany();
				break;
			case 2:// 品种
				getBreedType();
				break;

			default:
				break;
		}
	}

	private void initDialog(CompanyChooseDialog mdialog, String[] companynames) {
		CountUserClickAPI.getInstance(mContext);
		// Records a usage count under a fixed code each time a picker is opened.
		CountUserClickAPI.saveUseEfficiency("3013");
		if (mdialog == null) {
			mdialog = new CompanyChooseDialog(BreedDetailAddActivity.this, companynames);
			// Every dialog uses the same company listener, which tells the company list from the
			// species list through the type field.
			mdialog.setCompanyListener(company);
			mdialog.show();
		} else {
			mdialog.show();
		}
	}

	// 初始化选择公司dialog
	private void getCompany() {
		if (dialog1 == null) {
			// Loads the competitor list and turns it into an array of factory names in the same
			// order, so a picked position indexes straight back into mCompanyListBean.
			RequstClient.getCompetitorList(new GsonResponseHander<CompanyListBean>(mContext, BreedDetailAddActivity.this) {

				@Override
				public void onSuccess(int statusCode, Header[] headers, String rawJsonResponse, CompanyListBean response) {
					super.onSuccess(statusCode, headers, rawJsonResponse, response);
					// Saved so the listener can look up the picked company's ID by position.
					mCompanyListBean = response;
					String[] items = new String[response.competitorList.size()];
					for (int i = 0; i < response.competitorList.size(); i++) {
						items[i] = response.competitorList.get(i).FACTORY_NAME;
					}
					initDialog(dialog1, items);
				}

				@Override
				protected CompanyListBean parseResponse(String rawJsonData, boolean isFromCache) throws Throwable {
					Gson mGson = GsonGenerator.generator();
					return NBSGsonInstrumentation.fromJson(mGson, rawJsonData, CompanyListBean.class);
				}
			});
		} else {
			dialog1.show();
		}
	}

	// 获取养殖种类
	private void getBreedType() {
		if (dialog2 == null) {

			// Loads the species list with an empty filter argument; item order matches
			// mMarketClassifyInfo.getData(), which the listener and getUnitStr index into.
			RequstClient.getMarketClassify("", new GsonResponseHander<MarketClassifyInfo>(mContext, BreedDetailAddActivity.this) {

				@Override
				protected MarketClassifyInfo parseResponse(String rawJsonData, boolean isFromCache) throws Throwable {
					Gson mGson = GsonGenerator.generator();
					return NBSGsonInstrumentation.fromJson(mGson, rawJsonData, MarketClassifyInfo.class);
				}

				@Override
				public void onSuccess(int statusCode, Header[] headers, String rawJsonResponse, MarketClassifyInfo response) {
					super.onSuccess(statusCode, headers, rawJsonResponse, response);
					mMarketClassifyInfo = response;
					String[] items = new String[response.getData().size()];
					for (int i = 0; i < response.getData().size(); i++) {
						items[i] = response.getData().get(i).getBREED_TYPE_NAME();
					}
					initDialog(dialog2, items);
				}
			});
		} else {
			dialog2.show();
		}
	}

	CompanyChooseDialog.CompanyListener company = new CompanyChooseDialog.CompanyListener() {

		@Override
		public void getCompany(int position, String currentCompany) {
			// For the company picker, position indexes competitorList to get the company id. For
			// example, picking the third name stores competitorList.get(2).ID, and the picked name
			// becomes materialsCompanyName.
			if (type == 1) {
				textview_companytname.setText(currentCompany);
				isShowEditTextCompany();
				materialsCompanyId = mCompanyListBean.competitorList.get(position).ID;
				materialsCompanyName = currentCompany;
			} else {
				// For the species picker, the id at the picked position drives both the unit label
				// and whether the production row is shown.
				breed_kind.setText(currentCompany);
				breedTypeId = mMarketClassifyInfo.getData().get(position).getID();
				getUnitStr(breedTypeId);
				configProductionInfo(breedTypeId, currentCompany);
			}
		}
	};

	// 获取单位
	private void getUnitStr(String breedTypeid) {
		// Does a linear search by species id and takes the first match's unit; if none matches,
		// the unit label is cleared to "".
		String breedTypeUnit = "";
		for (int i = 0; i < mMarketClassifyInfo.getData().size(); i++) {
			if (breedTypeid.equals(mMarketClassifyInfo.getData().get(i).getID())) {
				breedTypeUnit = mMarketClassifyInfo.getData().get(i).UNIT_NAME;
				break;
			}
		}
		textview_unit.setText(breedTypeUnit);
	}

	private void showConditionDialog(int option) {
		switch (option) {
			case 1:// 优势
				if (advantageDialog == null) {
					// Each tag dialog is built once from its label array and reused on later taps,
					// so earlier selections stay in that dialog instance.
					advantageDialog = new SelectConditionDialog(this, getConditions(advantage));
					advantageDialog.setConditions(conditions);
					advantageDialog.show();
				} else {
					advantageDialog.show();
				}
				break;
			case 2:// 劣势
				if (inferiorityeDialog == null) {
					inferiorityeDialog = new SelectConditionDialog(this, getConditions(inferiority));
					inferiorityeDialog.setConditions(conditions);
					inferiorityeDialog.show();
				} else {
					inferiorityeDialog.show();
				}
				break;

			default:
				break;
		}
	}

	/**
	 * Wraps each label in a Condition, keeping order; an empty array gives null, not an empty
	 * list.
	 */
	private List<Condition> getConditions(String[] conditions) {
		List<Condition> mList = new ArrayList<Condition>();
		if (conditions.length > 0) {
			for (String condition : conditions) {
				Condition con = new Condition(condition);
				mList.add(con);
			}
			return mList;
		}
		return null;
	}

	SelectConditionDialog.Conditions conditions = new SelectConditionDialog.Conditions() {

		@Override
		public void getCondition(String currentConditions) {
			// currentType was set by onClick just before the dialog opened; 1 writes the
			// advantage, and any other value writes the disadvantage.
			if (currentType == 1) {
				cur_advantage = currentConditions;
				showConditionResult(currentConditions, textview_show1);
			} else {
				cur_disadvantage = currentConditions;
				showConditionResult(currentConditions, textview_show2);
			}
		}
	};

	private int currentType = 0;

	private void showConditionResult(String currentConditions, TextView textView) {
		// An empty selection shows the hint "最多可选择三个" in the line colour instead of leaving the
		// view blank; any text switches back to the normal colour.
		if ("".equals(currentConditions)) {
			textView.setText("最多可选择三个");
			textView.setTextColor(getResources().getColor(R.color.line_color));
		} else {
			textView.setText(currentConditions);
			textView.setTextColor(getResources().getColor(R.color.normalcolor));
		}
	}

	/**
	 * 保存
	 */
	private void submit() {

		// A positive breed_id updates the existing record; otherwise a new one is added. Both
		// success paths show the server's "msg", broadcast "add_new_ok" with customerId, and close
		// this activity.
		if (breed_id > 0) {
			RequstClient.updateBreedById(generateParams(), new JsonObjectHandler(mContext, this) {

				@Override
				public void onSuccess(JSONObject response) {
					UIHelper.showToast(BreedDetailAddActivity.this.mContext, response.optString("msg"));
					EventBus.getDefault().post(new MyEvent("add_new_ok", new Object[]{customerId}));
					AppManager.getAppManager().finishActivity(BreedDetailAddActivity.class);
				}
			});
		} else {
			RequstClient.addBreedForCustomerIdOrDistributor(generateParams(), new JsonObjectHandler(mContext, this) {

				@Override
				public void onSuccess(JSONObject response) {
					UIHelper.showToast(BreedDetailAddActivity.this.mContext, response.optString("msg"));
					EventBus.getDefault().post(new MyEvent("add_new_ok", new Object[]{customerId}));
					AppManager.getAppManager().finishActivity(BreedDetailAddActivity.class);
				}
			});
		}
	}

	/**
	 * 生成参数
	 */
	private RequestParams generateParams() {
		RequestParams params = new RequestParams();
		params.put("customerIdOrDistributorId", customerId);
		// For new records this is 0, since id is set only when a saved record loads.
		params.put("id", id);
		params.put("customerOrDistributorType", customerOrDistributorType);
		params.put("sourceType", breedSourceType);
		params.put("sourceId", breedSourceId);
		params.put("breedTypeId", breedTypeId);
		params.put("breedNum", editText_num.getText());
		// Holds -2 for a hand-typed company, the picked company's id, or 0 if no company was ever
		// chosen on a new record.
		params.put("materialsCompanyId", materialsCompanyId);
		params.put("inUseBrand", editText_pinpai.getText());
		params.put("materialName", editText_pinming.getText());
		params.put("unitPrice", editText_price.getText());
		params.put("consumption", editText_yongliang.getText());
		params.put("advantage", cur_advantage);
		params.put("inferiority", cur_disadvantage);
		params.put("promotion", edittext_cuxiao.getText());
		// The check mark's selected state is sent as 1 or 0, the same encoding onSuccess reads
		// from IS_PROVE.
		params.put("isProve", imageview_shizhengselected.isSelected() ? 1 : 0);
		// The same company name is sent under two keys, "materialsCompanyName" and
		// "materialsCompany".
		params.put("materialsCompanyName", materialsCompanyName);
		params.put("materialsCompany", materialsCompanyName);
		return params;
	}

	private void setEditAble() {
		if (editAble == false) {
			// Read-only mode stops the edit boxes from taking focus. Their listeners were already
			// skipped in findListener, so this only blocks typing; the promotion box is fully
			// disabled instead.
			editText_num.setFocusable(false);
			editText_companyname.setFocusable(false);
			editText_pinpai.setFocusable(false);
			editText_pinming.setFocusable(false);
			editText_price.setFocusable(false);
			editText_yongliang.setFocusable(false);
			layout_isshizheng.setFocusable(false);
			edittext_cuxiao.setEnabled(false);
		}
	}

	/**
	 * An "add_new_ok" event replaces customerId with the event's first extra. This activity posts
	 * that event with its own customerId.
	 */
	public void onEvent(MyEvent event) {
		if (event != null && event.type.equals("add_new_ok")) {
			customerId = event.extra[0].toString();
		}
	}

}

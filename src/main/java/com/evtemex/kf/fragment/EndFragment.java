/*
 * Shows the end-of-trial figures for a trial feed and a comparison feed side by side, lets the
 * user type end weights and feed consumption, and derives weight gain, daily gain and feed-to-meat
 * ratio from them. newInstance packs the record id, user type and edit flag into the arguments,
 * and onCreate reads them back and registers for sticky EventBus events. A ReportBean received
 * through onEvent is kept in reportBean; init then either refills every field from it through
 * onSuccess, or queries the server and fills the views with fillView, which also attaches four
 * text watchers. Public getters read the current view text back for callers, giving null where a
 * field is empty.
 */
package com.evtemex.kf.fragment;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.evtemex.kf.R;
import com.evtemex.kf.base.BaseFragmentWithAsync;
import com.evtemex.kf.bean.CustomerEmpirical;
import com.evtemex.kf.bean.ReportBean;
import com.evtemex.kf.http.GsonGenerator;
import com.evtemex.kf.http.GsonResponseHander;
import com.evtemex.kf.http.RequstClient;
import com.evtemex.kf.util.DateUtil;
import com.evtemex.kf.util.LogUtil;
import com.evtemex.kf.util.MathUtil;

import de.greenrobot.event.EventBus;

import org.apache.http.Header;

/**
 * 试验饲料信息录入
 * 
 */
public class EndFragment extends BaseFragmentWithAsync
{
	/**
	 * Argument keys written in newInstance and read in onCreate: param1 holds recordId, param2
	 * manageUserType and param3 editAble.
	 */
	private static final String ARG_PARAM1 = "param1";
	private static final String ARG_PARAM2 = "param2";
	private static final String ARG_PARAM3 = "param3";

	/**
	 * Filled only from the arguments in onCreate; recordId and manageUserType form the server
	 * query in init.
	 */
	private String recordId; // 客服管理维护表的id
	private int manageUserType; // 登录用户注册类型
	private boolean editAble; // 是否可以修改

	/**
	 * 服务器返回的数据
	 */
	private CustomerEmpirical customerEmpiricalBean;

	/**
	 * 饲料id
	 */
	private String FEED_ID;

	/**
	 * 企业
	 */
	private TextView end_company;

	/**
	 * 饲料名称
	 */
	private TextView end_feed_name;

	/**
	 * 规格
	 */
	private TextView end_feed_spec;

	/**
	 * 试料头数(试饵头数)
	 */
	private TextView end_example_num;

	/**
	 * 试料天数
	 */
	private TextView end_example_days;

	/**
	 * 初期平均重量(猪重)
	 */
	private TextView end_first_weight;

	/**
	 * 末期平均重量(猪重)
	 */
	private EditText end_last_weight;

	/**
	 * 平均饲料耗量(饲料耗量)
	 */
	private EditText end_feed_cost_per;

	/**
	 * 均体重重量（猪重）（自动填充）
	 */
	private TextView end_add_weight_per;

	/**
	 * 饲料单价（销售单位）
	 */
	private EditText end_feed_price_per;

	/**
	 * 料肉比
	 */
	private TextView end_rate_per;

	/**
	 * 日均体重重量（猪重）（自动填充）
	 */
	private TextView end_weight_per_day;

	/**
	 * 对比企业
	 */
	private EditText end_company_contrast;

	/**
	 * 对比饲料名称
	 */
	private TextView end_feed_name_contrast;

	/**
	 * 对比规格
	 */
	private TextView end_feed_spec_contrast;

	/**
	 * 对比试料头数(试饵头数)
	 */
	private TextView end_example_num_contrast;

	/**
	 * 对比试料天数
	 */
	private TextView end_example_days_contrast;

	/**
	 * 对比初期平均重量(猪重)
	 */
	private TextView end_first_weight_contrast;

	/**
	 * 对比末期平均重量(猪重)
	 */
	private EditText end_last_weight_contrast;

	/**
	 * 对比平均饲料耗量(饲料耗量)
	 */
	private EditText end_feed_cost_per_contrast;

	/**
	 * 对比均体重重量（猪重）（自动填充）
	 */
	private TextView end_add_weight_per_contrast;

	/**
	 * 对比饲料单价（销售单位）
	 */
	private EditText end_feed_price_per_contrast;

	/**
	 * 对比料肉比
	 */
	private TextView end_rate_per_contrast;

	/**
	 * 对比日均体重重量（猪重）（自动填充）
	 */
	private TextView end_weight_per_day_contrast;

	/**
	 * Values go into the argument Bundle rather than fields, so the framework hands them back to
	 * onCreate when it recreates the fragment.
	 */
	public static EndFragment newInstance(String recordId, int manageUserType, boolean editAble) {
		EndFragment fragment = new EndFragment();
		Bundle args = new Bundle();
		args.putString(ARG_PARAM1, recordId);
		args.putInt(ARG_PARAM2, manageUserType);
		args.putBoolean(ARG_PARAM3, editAble);
		fragment.setArguments(args);
		LogUtil.i("EndFragment", "初始化期末数据EndFragment");
		return fragment;
	}

	/**
	 * Android re-creates fragments through this public no-argument constructor, so it must stay
	 * even though it is empty.
	 */
	public EndFragment() {

	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// EventBus throws if the same object registers twice, so any earlier registration is
		// dropped first. registerSticky then delivers the last sticky ReportBean to onEvent at
		// once, which can set reportBean before init runs.
		if (EventBus.getDefault().isRegistered(this)) {
			EventBus.getDefault().unregister(this);
		}
		EventBus.getDefault().registerSticky(this);
		if (getArguments() != null) {
			recordId = getArguments().getString(ARG_PARAM1);
			manageUserType = getArguments().getInt(ARG_PARAM2);
			editAble = getArguments().getBoolean(ARG_PARAM3);
		}
	}

	/**
	 * 接收ReportBean
	 * 
	 * @param reportBeanEvent
	 */
	public void onEvent(ReportBean reportBeanEvent) {
		// Null events and events without data are ignored, so a report that arrived earlier is not
		// replaced by an empty one.
		if (reportBeanEvent != null && reportBeanEvent.data != null) {
			reportBean = reportBeanEvent;
		}
	}

	/**
	 * 通过EventBus接收的报告数据，存在时init()直接用它回显
	 */
	private ReportBean reportBean;

	/**
	 * With a usable reportBean every field, including the derived ones, is filled directly by
	 * onSuccess. Otherwise the server record is loaded. Only that second path runs fillView, so
	 * the text watchers are attached only there.
	 */
	@Override
	public void init()
	{
		super.init();
		if(reportBean != null && reportBean.data != null)
		{
			onSuccess("", reportBean);
		}
		else
		{
			// 从服务器获取期末数据
			RequstClient.findDemonstrationMsgById(recordId, manageUserType + "", new GsonResponseHander<CustomerEmpirical>(mContext, mListener) {

				@Override
				public void onSuccess(int statusCode, Header[] headers, String responseString, CustomerEmpirical responseObject) {
					// The response is kept in customerEmpiricalBean because the watchers read its
					// initial weights and getSpec reads its spec. It is also posted as sticky, so
					// subscribers registered later still receive it. The loaded-once flag is set
					// only after the views are filled.
					super.onSuccess(statusCode, headers, responseString, responseObject);
					customerEmpiricalBean = responseObject;
					EventBus.getDefault().postSticky(responseObject);
					fillView(responseObject);
					setmHasLoadedOnce(true);
				}

				@Override
				protected CustomerEmpirical parseResponse(String responseString, boolean isFromCache) throws Throwable {
					// Parses the raw body with the shared Gson instance; a parse error is thrown
					// out of this method rather than returned as null.
					return GsonGenerator.generator().fromJson(responseString, CustomerEmpirical.class);
				}
			});
		}
	}

	@Override
	protected int setContentView() {
		return R.layout.fragment_end;
	}

	@Override
	protected void bindView(View rootView) {
		// Trial column views first, then the comparison column; the casts must match the widget
		// types in fragment_end or a ClassCastException is thrown.
		end_company = (TextView) rootView.findViewById(R.id.end_company);

		end_feed_name = (TextView) rootView.findViewById(R.id.end_feed_name);

		end_feed_spec = (TextView) rootView.findViewById(R.id.end_feed_spec);
		end_example_num = (TextView) rootView.findViewById(R.id.end_example_num);
		end_example_days = (TextView) rootView.findViewById(R.id.end_example_days);
		end_first_weight = (TextView) rootView.findViewById(R.id.end_first_weight);
		end_last_weight = (EditText) rootView.findViewById(R.id.end_last_weight);
		end_feed_cost_per = (EditText) rootView.findViewById(R.id.end_feed_cost_per);
		end_add_weight_per = (TextView) rootView.findViewById(R.id.end_add_weight_per);
		end_feed_price_per = (EditText) rootView.findViewById(R.id.end_feed_price_per);
		end_rate_per = (TextView) rootView.findViewById(R.id.end_rate_per);
		end_weight_per_day = (TextView) rootView.findViewById(R.id.end_weight_per_day);

		end_company_contrast = (EditText) rootView.findViewById(R.id.end_company_contrast);
		end_feed_name_contrast = (TextView) rootView.findViewById(R.id.end_feed_name_contrast);
		end_feed_spec_contrast = (TextView) rootView.findViewById(R.id.end_feed_spec_contrast);
		end_example_num_contrast = (TextView) rootView.findViewById(R.id.end_example_num_contrast);
		end_example_days_contrast = (TextView) rootView.findViewById(R.id.end_example_days_contrast);
		end_first_weight_contrast = (TextView) rootView.findViewById(R.id.end_first_weight_contrast);
		end_last_weight_contrast = (EditText) rootView.findViewById(R.id.end_last_weight_contrast);
		end_feed_cost_per_contrast = (EditText) rootView.findViewById(R.id.end_feed_cost_per_contrast);
		end_add_weight_per_contrast = (TextView) rootView.findViewById(R.id.end_add_weight_per_contrast);
		end_feed_price_per_contrast = (EditText) rootView.findViewById(R.id.end_feed_price_per_contrast);
		end_rate_per_contrast = (TextView) rootView.findViewById(R.id.end_rate_per_contrast);
		end_weight_per_day_contrast = (TextView) rootView.findViewById(R.id.end_weight_per_day_contrast);

		// 不做懒加载
		this.setLazy(false);

	}

	@Override
	protected void setListener()
	{
		// Only delegates to the base class; the text watchers are attached in fillView once data
		// is shown, not here.
		super.setListener();
	}

	private void fillView(CustomerEmpirical responseObject) {
		// With no data the method returns before attaching any watcher, leaving every view blank.
		if (responseObject.data == null) {
			return;
		}
		// Kept for getFeedID, which returns the id itself rather than any view text.
		FEED_ID = responseObject.data.FEED_ID;
		end_feed_name.setText(responseObject.data.INVENTORY_NAME);
		end_feed_spec.setText(responseObject.data.SPECIFICATIONS);
		// Appending "" turns the value into a String; TextView.setText given a bare int would
		// treat it as a string resource id.
		end_example_num.setText(responseObject.data.HEAD_NUM + "");

		// 从示范日期到今天的天数，至少为1
		long days = Math.max(1L, DateUtil.getDays(responseObject.data.DEMONSTRATION_DATE, DateUtil.getStringDateShort()));
		// The max keeps the day count at 1 or more, so the daily-gain division in textWatcher
		// never sees zero days. The same count is reused for the comparison column below.
		end_example_days.setText(days + "");

		end_first_weight.setText(responseObject.data.INITIAL_WEIGHT + "");
		// Unit prices are only displayed; no watcher listens to them, so they take no part in any
		// derived value.
		end_feed_price_per.setText(responseObject.data.FEED_UNIT_PRICE + "");
		// 末期平均重量变化时计算增重
		end_last_weight.addTextChangedListener(textWatcher);
		// 平均饲料耗量变化时计算料肉比
		end_feed_cost_per.addTextChangedListener(textWatcher1);

		// 对比
		end_company_contrast.setText(responseObject.data.COMPANY_NAME_CONTRAST);
		end_feed_name_contrast.setText(responseObject.data.FEED_NAME_CONTRAST);
		// The "kg" suffix added here is the one getSpecContrast strips off again by cutting the
		// last two characters.
		end_feed_spec_contrast.setText(responseObject.data.SPECIFICATIONS_CONTRAST + "kg");
		end_example_num_contrast.setText(responseObject.data.HEAD_NUM_CONTRAST + "");
		end_example_days_contrast.setText(days + "");
		end_first_weight_contrast.setText(responseObject.data.INITIAL_WEIGHT_CONTRAST + "");
		end_feed_price_per_contrast.setText(responseObject.data.FEED_UNIT_PRICE_CONTRAST + "");
		end_last_weight_contrast.addTextChangedListener(textWatcher2);
		end_feed_cost_per_contrast.addTextChangedListener(textWatcher3);
	}

	/**
	 * Fills all fields from a saved report and computes the derived ones directly. Example:
	 * initial 20, end 80 gives a gain of 60; a consumption of 150 gives a ratio of 150 / 60 = 2.5;
	 * a DAY_OLD of 30 gives a daily gain of 60 / 30 = 2. All three go through
	 * MathUtil.keep2decimal.
	 */
	public void onSuccess(String content, final ReportBean responseObject)
	{
		FEED_ID = responseObject.data.FEED_ID + "";
		end_feed_name.setText(responseObject.data.INVENTORY_NAME);
		end_feed_spec.setText(responseObject.data.SPECIFICATIONS);
		end_example_num.setText(responseObject.data.HEAD_NUM + "");
		// Unlike fillView, the day count comes from the report's DAY_OLD, not from the date
		// difference to today.
		end_example_days.setText(responseObject.data.DAY_OLD + "");

		end_first_weight.setText(responseObject.data.INITIAL_WEIGHT + "");
		// 末期平均体重
		end_last_weight.setText(responseObject.data.END_WEIGHT + "");
		end_feed_cost_per.setText(responseObject.data.HEAD_LLOSS + "");
		// Computed once and reused for both the ratio and the daily gain below.
		double addWeightPerHead = computeJingAddWeight(responseObject.data.INITIAL_WEIGHT, responseObject.data.END_WEIGHT);
		end_add_weight_per.setText(MathUtil.keep2decimal(addWeightPerHead) + "");
		end_feed_price_per.setText(responseObject.data.FEED_UNIT_PRICE + "");
		end_rate_per.setText(MathUtil.keep2decimal(computeLiaoRouBi(responseObject.data.HEAD_LLOSS, addWeightPerHead)));
		end_weight_per_day.setText(MathUtil.keep2decimal(computeDayAddWeight(addWeightPerHead, responseObject.data.DAY_OLD)) + "");


		// 对比
		end_company_contrast.setText(responseObject.data.COMPANY_NAME_CONTRAST);
		end_feed_name_contrast.setText(responseObject.data.FEED_NAME_CONTRAST);
		end_feed_spec_contrast.setText(responseObject.data.SPECIFICATIONS_CONTRAST + "kg");
		end_example_num_contrast.setText(responseObject.data.HEAD_NUM_CONTRAST + "");
		// The comparison column uses its own DAY_OLD_CONTRAST here, while fillView copies the
		// trial day count into it.
		end_example_days_contrast.setText(responseObject.data.DAY_OLD_CONTRAST + "");
		end_first_weight_contrast.setText(responseObject.data.INITIAL_WEIGHT_CONTRAST + "");
		end_last_weight_contrast.setText(responseObject.data.END_WEIGHT_CONTRAST + "");
		end_feed_cost_per_contrast.setText(responseObject.data.HEAD_LLOSS_CONTRAST + "");
		end_feed_price_per_contrast.setText(responseObject.data.FEED_UNIT_PRICE_CONTRAST + "");

		double addWeightPerHeadContrast = computeJingAddWeight(responseObject.data.INITIAL_WEIGHT_CONTRAST, responseObject.data.END_WEIGHT_CONTRAST);
		end_add_weight_per_contrast.setText(MathUtil.keep2decimal(addWeightPerHeadContrast) + "");
		end_rate_per_contrast.setText(MathUtil.keep2decimal(computeLiaoRouBi(responseObject.data.HEAD_LLOSS_CONTRAST, addWeightPerHeadContrast)));
		end_weight_per_day_contrast.setText(MathUtil.keep2decimal(computeDayAddWeight(addWeightPerHeadContrast, responseObject.data.DAY_OLD_CONTRAST)) + "");

	}

	/**
	 * 均体重重量（猪重） = 末期平均重量 - 初期平均重量
	 * */
	private double computeJingAddWeight(double initialWeight, double endWeight)
	{
		// Not clamped: an end weight below the initial weight gives a negative gain. For example,
		// 25 to 85 gives 60.
		return endWeight - initialWeight;
	}

	/**
	 * 料肉比 = 平均饲料耗量 / 均体重重量，均体重重量为0时返回0
	 * */
	private double computeLiaoRouBi(double headLoss, double addWeightPerHead)
	{
		// The exact zero check keeps the ratio at 0 instead of Infinity when there is no gain. For
		// example, 150 over 60 gives 2.5.
		return 0 == addWeightPerHead ? 0 : headLoss / addWeightPerHead;
	}

	/**
	 * 日均增重
	 * */
	private double computeDayAddWeight(double addWeightPerHead, int DAY_OLD)
	{
		// addWeightPerHead is a double, so a DAY_OLD of 0 yields Infinity or NaN rather than an
		// ArithmeticException.
		return addWeightPerHead / DAY_OLD;
	}

	// ///////////EditText 的输入监听///////////////
	private TextWatcher textWatcher = new TextWatcher()
	{
		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count)
		{

		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after)
		{

		}

		@Override
		public void afterTextChanged(Editable s)
		{
			// Empty input, or text such as "." or "-" that is not a number yet, leaves the derived
			// fields unchanged.
			if (!TextUtils.isEmpty(s))
			{
				// A NumberFormatException from any parse, of the typed text, the stored initial
				// weight or the day count, is swallowed, and the views keep their previous values.
				try {
					// 均体重重量
					double addWeightPerHead = 0;
					// 已有报告数据时按报告数据计算
					if(reportBean != null && reportBean.data != null)
					{
						addWeightPerHead = computeJingAddWeight(reportBean.data.INITIAL_WEIGHT, reportBean.data.END_WEIGHT);
					}
					else
					{
						// The server record holds the initial weight as text, so it is parsed
						// here; a missing record counts as 0. Example: initial "20" and typed "80"
						// give 60.
						addWeightPerHead = computeJingAddWeight(customerEmpiricalBean == null ? 0 : (customerEmpiricalBean.data == null ? 0 : Double.parseDouble(customerEmpiricalBean.data.INITIAL_WEIGHT)), Double.parseDouble(s.toString()));
					}

					end_add_weight_per.setText(MathUtil.keep2decimal(addWeightPerHead));
					// 有试验天数时计算日均增重
					if (!TextUtils.isEmpty(end_example_days.getText()))
					{
						// The day count was written as a whole number by fillView, so
						// Integer.valueOf parses it. For example, a gain of 60 over 30 days shows
						// 2.
						end_weight_per_day.setText(MathUtil.keep2decimal(computeDayAddWeight(addWeightPerHead, Integer.valueOf(end_example_days.getText().toString()))) + "");
					}
				} catch (NumberFormatException e) {
				}
			}
		}
	};

	/**
	 * Attached to end_feed_cost_per; it recomputes the trial feed-to-meat ratio from the typed
	 * consumption and the current gain.
	 */
	private TextWatcher textWatcher1 = new TextWatcher()
	{
		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count)
		{

		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after)
		{

		}

		@Override
		public void afterTextChanged(Editable s)
		{
			// 需要先有末期平均重量
			if (!TextUtils.isEmpty(s) && !TextUtils.isEmpty(end_last_weight.getText()))
			{
				try {
					// 均体重重量
					double addWeightPerHead = 0;
					// 已有报告数据时按报告数据计算
					if(reportBean != null && reportBean.data != null)
					{
						addWeightPerHead = computeJingAddWeight(reportBean.data.INITIAL_WEIGHT, reportBean.data.END_WEIGHT);
					}
					else
					{
						// The gain is rebuilt from the end weight field's text, because this
						// watcher fires on the consumption field and not on the end weight field.
						addWeightPerHead = computeJingAddWeight(customerEmpiricalBean == null ? 0 : (customerEmpiricalBean.data == null ? 0 : Double.parseDouble(customerEmpiricalBean.data.INITIAL_WEIGHT)), end_last_weight.getText() == null ? 0 : Double.parseDouble(end_last_weight.getText().toString()));
					}

					// Example: a typed consumption of 150 with a gain of 60 shows 2.5; a gain of 0
					// shows 0 through computeLiaoRouBi.
					end_rate_per.setText(MathUtil.keep2decimal(computeLiaoRouBi(Double.valueOf(s.toString()), addWeightPerHead)));
				} catch (NumberFormatException e) {
				}
			}
		}
	};

	/**
	 * Mirror of textWatcher for the comparison column: it uses INITIAL_WEIGHT_CONTRAST and writes
	 * to the comparison gain and daily-gain views.
	 */
	private TextWatcher textWatcher2 = new TextWatcher()
	{
		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count)
		{

		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after)
		{

		}

		@Override
		public void afterTextChanged(Editable s)
		{
			if (!TextUtils.isEmpty(s))
			{
				try {
					// 均体重重量
					double addWeightPerHead = 0;
					// 已有报告数据时按报告数据计算
					if(reportBean != null && reportBean.data != null)
					{
						addWeightPerHead = computeJingAddWeight(reportBean.data.INITIAL_WEIGHT, reportBean.data.END_WEIGHT);
					}
					else
					{
						addWeightPerHead = computeJingAddWeight(customerEmpiricalBean == null ? 0 : (customerEmpiricalBean.data == null ? 0 : Double.parseDouble(customerEmpiricalBean.data.INITIAL_WEIGHT_CONTRAST)), Double.parseDouble(s.toString()));
					}

					end_add_weight_per_contrast.setText(MathUtil.keep2decimal(addWeightPerHead));
					// 有试验天数时计算日均增重
					if (!TextUtils.isEmpty(end_example_days_contrast.getText()))
					{
						// Divides by the comparison day count, which fillView set equal to the
						// trial day count.
						end_weight_per_day_contrast.setText(MathUtil.keep2decimal(computeDayAddWeight(addWeightPerHead, Integer.valueOf(end_example_days_contrast.getText().toString()))) + "");
					}
				} catch (NumberFormatException e) {
				}
			}
		}
	};

	/**
	 * Mirror of textWatcher1 for the comparison ratio, driven by edits to
	 * end_feed_cost_per_contrast.
	 */
	private TextWatcher textWatcher3 = new TextWatcher()
	{
		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count)
		{

		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after)
		{

		}

		@Override
		public void afterTextChanged(Editable s)
		{
			// 需要先有对比末期平均重量
			if (!TextUtils.isEmpty(s) && !TextUtils.isEmpty(end_last_weight_contrast.getText()))
			{
				try {
					// 均体重重量
					double addWeightPerHead = 0;
					// 已有报告数据时按报告数据计算
					if(reportBean != null && reportBean.data != null)
					{
						addWeightPerHead = computeJingAddWeight(reportBean.data.INITIAL_WEIGHT, reportBean.data.END_WEIGHT);
					}
					else
					{
						// The gain uses the comparison initial weight from the server record and
						// the comparison end weight text.
						addWeightPerHead = computeJingAddWeight(customerEmpiricalBean == null ? 0 : (customerEmpiricalBean.data == null ? 0 : Double.parseDouble(customerEmpiricalBean.data.INITIAL_WEIGHT_CONTRAST)), end_last_weight.getText() == null ? 0 : Double.parseDouble(end_last_weight_contrast.getText().toString()));
					}

					end_rate_per_contrast.setText(MathUtil.keep2decimal(computeLiaoRouBi(Double.valueOf(s.toString()), addWeightPerHead)));
				} catch (NumberFormatException e) {
				}
			}
		}
	};


	/**
	 * Null until fillView or onSuccess has run.
	 */
	public String getFeedID() {
		return FEED_ID;
	}

	/**
	 * Like the getters below, it returns null rather than an empty string when the view is empty,
	 * so callers can tell an unfilled field apart.
	 */
	public String getFeedName() {

		return !TextUtils.isEmpty(end_feed_name.getText()) ? end_feed_name.getText().toString() : null;
	}

	public String getFeedNameContrast() {

		return !TextUtils.isEmpty(end_feed_name_contrast.getText()) ? end_feed_name_contrast.getText().toString() : null;
	}
	
	public String getSpec() {
		
		// Reads SPECIFICATIONS_1 from the data beans rather than from a view, preferring the
		// report over the server record.
		return reportBean != null && reportBean.data != null ? reportBean.data.SPECIFICATIONS_1 : customerEmpiricalBean.data.SPECIFICATIONS_1;

	}

	public String getSpecContrast() {

		// 去掉末尾的"kg"
		return !TextUtils.isEmpty(end_feed_spec_contrast.getText()) ? end_feed_spec_contrast.getText().toString().substring(0, end_feed_spec_contrast.getText().toString().length() - 2) : null;

	}
	
	/**
	 * Returns the derived gain exactly as displayed, that is, the keep2decimal text, not a freshly
	 * computed number.
	 */
	public String getJingAddWeight() {
		
		return !TextUtils.isEmpty(end_add_weight_per.getText()) ? end_add_weight_per.getText().toString() : null;
	}

	public String getJingAddWeightContrast() {
		
		return !TextUtils.isEmpty(end_add_weight_per_contrast.getText()) ? end_add_weight_per_contrast.getText().toString() : null;
	}

	public String getFeedPerHead() {

		return !TextUtils.isEmpty(end_feed_cost_per.getText()) ? end_feed_cost_per.getText().toString() : null;
	}

	public String getFeedPerHeadContrast() {

		return !TextUtils.isEmpty(end_feed_cost_per_contrast.getText()) ? end_feed_cost_per_contrast.getText().toString() : null;
	}

	public String getFeedPrice() {

		return !TextUtils.isEmpty(end_feed_price_per.getText()) ? end_feed_price_per.getText().toString() : null;
	}

	public String getFeedPriceContrast() {

		return !TextUtils.isEmpty(end_feed_price_per_contrast.getText()) ? end_feed_price_per_contrast.getText().toString() : null;
	}

	/**
	 * The ratio text reflects the last watcher or onSuccess run, not the current inputs if a parse
	 * failed since then.
	 */
	public String getLiaoRouBi() {
		
		return !TextUtils.isEmpty(end_rate_per.getText()) ? end_rate_per.getText().toString() : null;
	}
	
	public String getLiaoRouBiContrast() {
		
		return !TextUtils.isEmpty(end_rate_per_contrast.getText()) ? end_rate_per_contrast.getText().toString() : null;
	}

	public String getShiFanHead() {

		return !TextUtils.isEmpty(end_example_num.getText()) ? end_example_num.getText().toString() : null;
	}
	
	public String getShiFanHeadContrast() {
		
		return !TextUtils.isEmpty(end_example_num_contrast.getText()) ? end_example_num_contrast.getText().toString() : null;
	}
	
	/**
	 * The day count is either the date-based count from fillView or the report's DAY_OLD from
	 * onSuccess.
	 */
	public String getShiFanDay() {
		
		return !TextUtils.isEmpty(end_example_days.getText()) ? end_example_days.getText().toString() : null;
	}
	
	public String getShiFanDayContrast() {
		
		return !TextUtils.isEmpty(end_example_days_contrast.getText()) ? end_example_days_contrast.getText().toString() : null;
	}

	public String getFirstWeight() {

		return !TextUtils.isEmpty(end_first_weight.getText()) ? end_first_weight.getText().toString() : null;
	}

	public String getFirstWeightContrast() {

		return !TextUtils.isEmpty(end_first_weight_contrast.getText()) ? end_first_weight_contrast.getText().toString() : null;
	}

	/**
	 * The typed end weight is returned as entered, without being parsed or checked.
	 */
	public String getLastWeight() {

		return !TextUtils.isEmpty(end_last_weight.getText()) ? end_last_weight.getText().toString() : null;
	}

	public String getLastWeightContrast() {

		return !TextUtils.isEmpty(end_last_weight_contrast.getText()) ? end_last_weight_contrast.getText().toString() : null;
	}

	/**
	 * end_company_contrast is an EditText, so this returns whatever the user has typed over the
	 * loaded comparison company name.
	 */
	public String getCompanyContrast() {

		return !TextUtils.isEmpty(end_company_contrast.getText()) ? end_company_contrast.getText().toString() : null;
	}

}

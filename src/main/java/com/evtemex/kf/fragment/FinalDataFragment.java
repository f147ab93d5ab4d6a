/*
 * Shows a final report that compares a current group with a comparison group, one labelled line
 * per measure. The ReportBean travels in the arguments Bundle: newInstance stores it, onCreate
 * reads it back into reportBean, and init passes it to fillView when present. fillView writes into
 * the views that bindView looks up, so init relies on bindView having run first. fillView puts
 * each data field after a Chinese label and computes the demonstration day count once for both
 * columns. Two optional strings travel the same way and are read into mParam1 and mParam2.
 */
package com.evtemex.kf.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.evtemex.kf.R;
import com.evtemex.kf.base.BaseFragmentWithEventBus;
import com.evtemex.kf.bean.ReportBean;
import com.evtemex.kf.util.DateUtil;

public class FinalDataFragment extends BaseFragmentWithEventBus {
	private TextView current_group;
	private TextView current_feed_name;
	private TextView current_feed_spec;
	private TextView current_demonstration_num;
	private TextView current_demonstration_days;
	private TextView current_average_weight;
	private TextView current_final_weight;
	private TextView current_consumption_per;
	private TextView current_add_weight_per;
	private TextView current_feed_price;
	private TextView current_feed_meat_ratio;
	private TextView current_add_weight_day;
	private TextView compare_group;
	private TextView compare_feed_name;
	private TextView compare_feed_spec;
	private TextView compare_demonstration_num;
	private TextView compare_demonstration_days;
	private TextView compare_average_weight;
	private TextView compare_final_weight;
	private TextView compare_consumption_per;
	private TextView compare_add_weight_per;
	private TextView compare_feed_price;
	private TextView compare_feed_meat_ratio;
	private TextView compare_add_weight_day;
	// the fragment initialization parameters
	private static final String ARG_PARAM1 = "param1";
	private static final String ARG_PARAM2 = "param2";

	private String mParam1;
	private String mParam2;

	/**
	 * Set only in onCreate from the arguments. It stays null when the no-argument newInstance was
	 * used, and init then leaves the views with whatever text the layout gives them.
	 */
	private ReportBean reportBean;

	public static FinalDataFragment newInstance() {
		FinalDataFragment fragment = new FinalDataFragment();
		return fragment;
	}

	public static FinalDataFragment newInstance(String param1, String param2,
			ReportBean reportBean) {
		FinalDataFragment fragment = new FinalDataFragment();
		Bundle args = new Bundle();
		args.putString(ARG_PARAM1, param1);
		args.putString(ARG_PARAM2, param2);
		// The key "reportBean" must match the one read in onCreate. ReportBean and everything it
		// holds must be Serializable for the Bundle to be saved and restored.
		args.putSerializable("reportBean", reportBean);
		fragment.setArguments(args);
		return fragment;
	}

	public FinalDataFragment() {
		// Required empty public constructor
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (getArguments() != null) {
			mParam1 = getArguments().getString(ARG_PARAM1);
			mParam2 = getArguments().getString(ARG_PARAM2);
			// The cast matches what newInstance stored under this key. getSerializable returns
			// null if the key is absent, which init checks before use.
			reportBean = (ReportBean) getArguments().getSerializable(
					"reportBean");
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return super.onCreateView(inflater, container, savedInstanceState);
	}

	@Override
	protected int setContentView() {
		return R.layout.fragment_final_data;
	}

	@Override
	protected void bindView(View rootView) {
		current_group = (TextView) rootView.findViewById(R.id.current_group);
		current_feed_name = (TextView) rootView
				.findViewById(R.id.current_feed_name);
		current_feed_spec = (TextView) rootView
				.findViewById(R.id.current_feed_spec);
		current_demonstration_num = (TextView) rootView
				.findViewById(R.id.current_demonstration_num);
		current_demonstration_days = (TextView) rootView
				.findViewById(R.id.current_demonstration_days);
		current_average_weight = (TextView) rootView
				.findViewById(R.id.current_average_weight);
		current_final_weight = (TextView) rootView
				.findViewById(R.id.current_final_weight);
		current_consumption_per = (TextView) rootView
				.findViewById(R.id.current_consumption_per);
		current_add_weight_per = (TextView) rootView
				.findViewById(R.id.current_add_weight_per);
		current_feed_price = (TextView) rootView
				.findViewById(R.id.current_feed_price);
		current_feed_meat_ratio = (TextView) rootView
				.findViewById(R.id.current_feed_meat_ratio);
		current_add_weight_day = (TextView) rootView
				.findViewById(R.id.current_add_weight_day);
		compare_group = (TextView) rootView.findViewById(R.id.compare_group);
		compare_feed_name = (TextView) rootView
				.findViewById(R.id.compare_feed_name);
		compare_feed_spec = (TextView) rootView
				.findViewById(R.id.compare_feed_spec);
		compare_demonstration_num = (TextView) rootView
				.findViewById(R.id.compare_demonstration_num);
		compare_demonstration_days = (TextView) rootView
				.findViewById(R.id.compare_demonstration_days);
		compare_average_weight = (TextView) rootView
				.findViewById(R.id.compare_average_weight);
		compare_final_weight = (TextView) rootView
				.findViewById(R.id.compare_final_weight);
		compare_consumption_per = (TextView) rootView
				.findViewById(R.id.compare_consumption_per);
		compare_add_weight_per = (TextView) rootView
				.findViewById(R.id.compare_add_weight_per);
		compare_feed_price = (TextView) rootView
				.findViewById(R.id.compare_feed_price);
		compare_feed_meat_ratio = (TextView) rootView
				.findViewById(R.id.compare_feed_meat_ratio);
		compare_add_weight_day = (TextView) rootView
				.findViewById(R.id.compare_add_weight_day);
	}

	@Override
	protected void setListener() {
		super.setListener();
	}

	@Override
	protected void init() {
		super.init();
		// Only reportBean itself is checked here. fillView reads reportBean.data on its first
		// line, so data must be non-null as well.
		if (reportBean != null) {
			fillView(reportBean);
		}
	}

	/**
	 * 填充表格
	 * 
	 * @param customerEmpirical
	 */
	private void fillView(ReportBean customerEmpirical) {
		// Values are joined to their labels with +, so a null field shows as the text "null", for
		// example "料名：null".
		current_feed_name.setText("料名：" + customerEmpirical.data.INVENTORY_NAME);
		current_feed_spec.setText("规格：" + customerEmpirical.data.SPECIFICATIONS);
		current_demonstration_num.setText("示范头数："
				+ customerEmpirical.data.HEAD_NUM);

		// The day count runs from DEMONSTRATION_DATE to the date string that
		// DateUtil.getStringDateShort() returns, clamped below at 1: a result of 0 or a negative
		// value shows 1, while 14 shows 14.
		long demonstationDays = Math.max(
				1,
				DateUtil.getDays(customerEmpirical.data.DEMONSTRATION_DATE,
						DateUtil.getStringDateShort()));
		current_demonstration_days.setText("示范天数：" + demonstationDays);

		current_average_weight.setText("初均重："
				+ customerEmpirical.data.INITIAL_WEIGHT);
		current_final_weight.setText("末均重："
				+ customerEmpirical.data.END_WEIGHT);
		current_consumption_per.setText("头耗料："
				+ customerEmpirical.data.HEAD_LLOSS);
		// This row, the two below it and their comparison counterparts read eastHope1 to eastHope3
		// and compare1 to compare3, rather than fields named like the other rows.
		current_add_weight_per.setText("头净增重："
				+ customerEmpirical.data.eastHope1);
		current_feed_price.setText("饲料单价："
				+ customerEmpirical.data.FEED_UNIT_PRICE);
		current_feed_meat_ratio.setText("料肉比："
				+ customerEmpirical.data.eastHope2);
		current_add_weight_day.setText("日增重："
				+ customerEmpirical.data.eastHope3);

		// The comparison fields mostly use the same names as the current column with a _CONTRAST
		// suffix.
		compare_group.setText("对比组："
				+ customerEmpirical.data.COMPANY_NAME_CONTRAST);
		compare_feed_name.setText("料名："
				+ customerEmpirical.data.FEED_NAME_CONTRAST);
		compare_feed_spec.setText("规格："
				+ customerEmpirical.data.SPECIFICATIONS_CONTRAST);
		compare_demonstration_num.setText("示范头数："
				+ customerEmpirical.data.HEAD_NUM_CONTRAST);
		// Reuses the day count computed above, so both columns always show the same number of
		// days.
		compare_demonstration_days.setText("示范天数：" + demonstationDays);
		compare_average_weight.setText("初均重："
				+ customerEmpirical.data.INITIAL_WEIGHT_CONTRAST);
		compare_final_weight.setText("末均重："
				+ customerEmpirical.data.END_WEIGHT_CONTRAST);
		compare_consumption_per.setText("头耗料："
				+ customerEmpirical.data.HEAD_LLOSS_CONTRAST);
		compare_add_weight_per.setText("头净增重："
				+ customerEmpirical.data.compare1);
		compare_feed_price.setText("饲料单价："
				+ customerEmpirical.data.FEED_UNIT_PRICE_CONTRAST);
		compare_feed_meat_ratio.setText("料肉比："
				+ customerEmpirical.data.compare2);
		compare_add_weight_day.setText("日增重："
				+ customerEmpirical.data.compare3);

	}
}

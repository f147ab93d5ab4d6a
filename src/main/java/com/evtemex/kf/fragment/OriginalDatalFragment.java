/*
 * Lays out two parallel sets of labels, one for the current feed group and one for the comparison
 * feed group, plus the service station name and phone. newInstance with two strings stores them in
 * the arguments, and onCreate copies them into mParam1 and mParam2. The no-argument newInstance
 * sets no arguments, so both fields stay null. bindView looks up all twenty labels by id, while
 * setListener and init only defer to the base class.
 */
package com.evtemex.kf.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.evtemex.kf.R;
import com.evtemex.kf.base.BaseFragment;

public class OriginalDatalFragment extends BaseFragment {

	private static final String ARG_PARAM1 = "param1";
	private static final String ARG_PARAM2 = "param2";

	/**
	 * Filled in onCreate only when arguments exist.
	 */
	private String mParam1;
	private String mParam2;

	private TextView service_name;// 服务站姓名
	private TextView service_phone;// 服务站电话

	private TextView current_group;// 当前组别
	private TextView current_feed_name;// 当前饲料名称
	private TextView current_feed_spec;// 当前饲料规格
	private TextView current_ageindays;// 当前日龄
	private TextView current_poultry_num;// 当前禽只数量
	private TextView current_average_weight;// 当前均重
	private TextView current_all_weight;// 当前出栏总重
	private TextView current_feed_price;// 当前饲料价格
	private TextView current_oddment_weight;// 当前出栏碎重

	private TextView compare_group;// 对照饲料组别
	private TextView compare_feed_name;// 对照饲料名称
	private TextView compare_feed_spec;// 对照饲料规格
	private TextView compare_ageindays;// 对照饲料日龄
	private TextView compare_poultry_num;// 对照饲料禽只数量
	private TextView compare_average_weight;// 对照饲料均重
	private TextView compare_all_weight;// 对照饲料出栏总重
	private TextView compare_feed_price;// 对照饲料饲料价格
	private TextView compare_oddment_weight;// 对照饲料出栏碎重

	public static OriginalDatalFragment newInstance() {
		OriginalDatalFragment fragment = new OriginalDatalFragment();
		return fragment;
	}

	public static OriginalDatalFragment newInstance(String param1, String param2) {
		OriginalDatalFragment fragment = new OriginalDatalFragment();
		Bundle args = new Bundle();
		args.putString(ARG_PARAM1, param1);
		args.putString(ARG_PARAM2, param2);
		fragment.setArguments(args);
		return fragment;
	}

	/**
	 * Public no-argument constructor, needed for the framework to recreate the fragment; values
	 * must travel through the arguments.
	 */
	public OriginalDatalFragment() {
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// getArguments returns null for fragments built by the no-argument newInstance, so this
		// guard keeps onCreate from failing.
		if (getArguments() != null) {
			mParam1 = getArguments().getString(ARG_PARAM1);
			mParam2 = getArguments().getString(ARG_PARAM2);
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Returns the base class's view unchanged.
		return super.onCreateView(inflater, container, savedInstanceState);
	}

	@Override
	protected int setContentView() {
		return R.layout.fragment_original_datal;
	}

	@Override
	protected void bindView(View root) {
		service_name = (TextView) root.findViewById(R.id.service_name);
		service_phone = (TextView) root.findViewById(R.id.service_phone);
		// Each current_ label has a compare_ counterpart bound in the same order, so adding a
		// metric needs a view id in both groups.
		current_group = (TextView) root.findViewById(R.id.current_group);
		current_feed_name = (TextView) root
				.findViewById(R.id.current_feed_name);
		current_feed_spec = (TextView) root
				.findViewById(R.id.current_feed_spec);
		current_ageindays = (TextView) root
				.findViewById(R.id.current_ageindays);
		current_poultry_num = (TextView) root
				.findViewById(R.id.current_poultry_num);
		current_average_weight = (TextView) root
				.findViewById(R.id.current_average_weight);
		current_all_weight = (TextView) root
				.findViewById(R.id.current_all_weight);
		current_feed_price = (TextView) root
				.findViewById(R.id.current_feed_price);
		current_oddment_weight = (TextView) root
				.findViewById(R.id.current_oddment_weight);

		// Comparison group, mirroring the nine current-group labels above.
		compare_group = (TextView) root.findViewById(R.id.compare_group);
		compare_feed_name = (TextView) root
				.findViewById(R.id.compare_feed_name);
		compare_feed_spec = (TextView) root
				.findViewById(R.id.compare_feed_spec);
		compare_ageindays = (TextView) root
				.findViewById(R.id.compare_ageindays);
		compare_poultry_num = (TextView) root
				.findViewById(R.id.compare_poultry_num);
		compare_average_weight = (TextView) root
				.findViewById(R.id.compare_average_weight);
		compare_all_weight = (TextView) root
				.findViewById(R.id.compare_all_weight);
		compare_feed_price = (TextView) root
				.findViewById(R.id.compare_feed_price);
		compare_oddment_weight = (TextView) root
				.findViewById(R.id.compare_oddment_weight);
	}

	@Override
	protected void setListener() {
		super.setListener();
	}

	@Override
	protected void init() {
		super.init();

	}
}

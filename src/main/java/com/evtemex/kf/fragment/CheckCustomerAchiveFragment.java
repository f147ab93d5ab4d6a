/*
 * Shows a read-only customer archive. The customer id, source id and source type come in through
 * the argument bundle and are sent in a single request in init. The JSON reply is mapped onto a
 * CustomerArchivesBean with Gson, and success writes each field into its own TextView using a
 * format string from resources. For the address line, the province, city and area ids are also
 * looked up by name in the local database and put in front of the street address.
 */
package com.evtemex.kf.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.evtemex.kf.R;
import com.evtemex.kf.base.BaseFragmentWithAsync;
import com.evtemex.kf.bean.CustomerArchivesBean;
import com.evtemex.kf.db.SQLOpearteImpl;
import com.evtemex.kf.http.GsonGenerator;
import com.evtemex.kf.http.GsonResponseHander;
import com.evtemex.kf.http.RequstClient;
import com.evtemex.kf.util.StringUtils;

import org.apache.http.Header;

public class CheckCustomerAchiveFragment extends BaseFragmentWithAsync {
	/**
	 * One TextView per archive field. They are null until bindView runs, and success writes into
	 * every one of them. The exception to the templates is customer_type2, which gets the raw
	 * breeding scale without a format string.
	 */
	private TextView customer_name, customer_phone, use_type, customer_distributor, customer_distributor_phone, customer_type, total_material,
	company_material, most_material_name, most_material_price, account_period, verify,customer_type2,
	model_customer, customer_address;

	/**
	 * Bundle keys shared by the three-argument newInstance and onCreate; renaming a key on one
	 * side only makes onCreate read a missing value.
	 */
	private static final String ARG_COSTOMERID = "arg_customer_id";
	private static final String ARG_SOURCEID = "arg_source_id";
	private static final String ARG_SOURCETYPE = "arg_source_type";
	private String customerId, sourceId;
	/**
	 * Stays 0 when the fragment has no arguments at all, becomes 1 when a bundle exists without
	 * the type key, and is sent to the server as a decimal string.
	 */
	private int sourceType;

	/**
	 * Creates the fragment without a bundle. onCreate then leaves customerId and sourceId null and
	 * sourceType 0, and init sends those values in the request.
	 */
	public static CheckCustomerAchiveFragment newInstance() {
		CheckCustomerAchiveFragment fragment = new CheckCustomerAchiveFragment();
		return fragment;
	}

	/**
	 * Mind the parameter order: param1 is the customer id, param2 the integer source type and
	 * param3 the source id. The request in init takes them as customer id, type, source id.
	 */
	public static CheckCustomerAchiveFragment newInstance(String param1, int param2, String param3) {

		Bundle args = new Bundle();
		args.putString(ARG_COSTOMERID, param1);
		args.putString(ARG_SOURCEID, param3);
		args.putInt(ARG_SOURCETYPE, param2);
		CheckCustomerAchiveFragment fragment = new CheckCustomerAchiveFragment();
		fragment.setArguments(args);
		return fragment;
	}

	public CheckCustomerAchiveFragment() {
		// Required empty public constructor
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (getArguments() != null) {
			customerId = getArguments().getString(ARG_COSTOMERID);
			sourceId = getArguments().getString(ARG_SOURCEID);
			sourceType = getArguments().getInt(ARG_SOURCETYPE, 1);
		}
	}

	@Override
	protected int setContentView() {
		return R.layout.fragment_customer_archive;
	}

	@Override
	protected void bindView(View v) {
		customer_name = (TextView) v.findViewById(R.id.customer_name);
		customer_phone = (TextView) v.findViewById(R.id.customer_phone);
		customer_address = (TextView) v.findViewById(R.id.customer_address);
		use_type = (TextView) v.findViewById(R.id.use_type);
		customer_distributor = (TextView) v.findViewById(R.id.customer_distributor);
		customer_distributor_phone = (TextView) v.findViewById(R.id.customer_distributor_phone);
		customer_type = (TextView) v.findViewById(R.id.customer_type);
		total_material = (TextView) v.findViewById(R.id.total_material);
		company_material = (TextView) v.findViewById(R.id.company_material);
		most_material_name = (TextView) v.findViewById(R.id.most_material_name);
		most_material_price = (TextView) v.findViewById(R.id.most_material_price);
		account_period = (TextView) v.findViewById(R.id.account_period);
		verify = (TextView) v.findViewById(R.id.verify);
		model_customer = (TextView) v.findViewById(R.id.model_customer);
		customer_type2 = (TextView) v.findViewById(R.id.customer_type2);
	}

	@Override
	protected void setListener() {
		super.setListener();
	}

	@Override
	protected void init() {
		super.init();
		// Runs once per init. onSuccess lets the base handler run first and then passes the raw
		// body and the parsed bean to success.
		RequstClient.getCustomerArchivesByCustomerId(customerId, sourceType + "", sourceId,
				new GsonResponseHander<CustomerArchivesBean>(mContext, mListener) {
					@Override
					public void onSuccess(int statusCode, Header[] headers, String str, CustomerArchivesBean data) {
						super.onSuccess(statusCode, headers, str, data);
						success(str, data);
					}

					@Override
					protected CustomerArchivesBean parseResponse(String string, boolean isFailure) throws Throwable {
						CustomerArchivesBean data = GsonGenerator.generator().fromJson(string,
								CustomerArchivesBean.class);
						return data;
					}
				});
	}

	/**
	 * Fills every row from the parsed response, or nothing when data.data is null; assumes data is
	 * non-null and that bindView has already run.
	 */
	public void success(String string, CustomerArchivesBean data) {
		if (data.data == null) {
			return;
		}
		customer_name.setText(String.format(mContext.getString(R.string.check_customer_name),
				data.data.CUSTOMER_NAME));
		customer_phone.setText(String.format(mContext.getString(R.string.check_customer_phone),
				data.data.PHONE));
		use_type.setText(String.format(mContext.getString(R.string.check_customer_use_type),
                StringUtils.useTypeName(data.data.USE_TYPE)));
		customer_distributor.setText(String.format(mContext.getString(R.string.check_customer_belong),
				data.data.DISTRIBUTOR_NAME));
		customer_distributor_phone.setText(String.format(mContext
				.getString(R.string.check_customer_belong_phone), data.data.DISTRIBUTOR_PHONE));
		customer_type.setText(String.format(mContext.getString(R.string.check_customer_type),
				data.data.FEED_TYPE));
		customer_type2.setText(data.data.BREEDING_SCALE);
		total_material.setText(String.format(mContext.getString(R.string.check_customer_cost_feed),
				data.data.TOTAL_MATERIALS));
		company_material.setText(String.format(mContext.getString(R.string.check_customer_company_feed),
				data.data.COMPANY_SALES));
		most_material_name.setText(String.format(mContext
				.getString(R.string.check_customer_most_cost), data.data.MAX_MATERIALS_PRODUCT_NAME));
		// The unit price is concatenated with an empty string so the template receives it as a
		// String.
		most_material_price.setText(String.format(mContext
				.getString(R.string.check_customer_most_cost_price), data.data.MAX_MATERIALS_PRODUCT_UNIT_PRI + ""));
		account_period.setText(String.format(mContext.getString(R.string.check_customer_zhangqi),
				data.data.ACCOUNT_PERIOD));
		// EMPIRICAL and MODEL_HOUSEHOLD show the first label only when the value is exactly 1; 0
		// or any other number shows the second.
		verify.setText(String.format(mContext.getString(R.string.check_customer_shizheng),
				data.data.EMPIRICAL == 1 ? "是" : "否"));
		model_customer.setText(String.format(mContext.getString(R.string.check_customer_shifang),
				data.data.MODEL_HOUSEHOLD == 1 ? "是" : "否"));
		// Each id is resolved through its own newInstance call. The region prefix is used only
		// when all three lookups return a place. For example, names A, B and C with street D give
		// ABCD, while a single failed lookup leaves just D.
		SQLOpearteImpl.Area province, city, area;
		province = SQLOpearteImpl.newInstance().checkOnePlaceById(data.data.PROVINCE);
		city = SQLOpearteImpl.newInstance().checkOnePlaceById(data.data.CITY);
		area = SQLOpearteImpl.newInstance().checkOnePlaceById(data.data.AREA);
		String address = "";
		if (province != null && city != null && area != null) {
			address = province.areaName + city.areaName + area.areaName;
		}
		customer_address.setText(String.format(mContext.getString(R.string.check_customer_address),
				address + data.data.ADDRESS));
	}
}

/*
 * Shows a customer's archive and the service station the customer belongs to. setContentView and
 * bindView give the base class the layout and the view lookups, and init starts a single request.
 * init reads the customer and source ids from the host Activity's Intent and asks for the archive
 * with a fixed "1". The reply is parsed by parseResponse into CustomerArchivesBean, and success
 * fills the text views through format strings, putting province, city and area names from the
 * local database in front of the street address.
 */
package com.evtemex.kf.fragment;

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

/**
 * 采食量跟踪检查 - 客户信息：客户档案和所属服务站。客户 id 和来源 id 取自所在页面的 Intent（arg_base_id / arg_id）
 */
public class CustomerDetailFragment extends BaseFragmentWithAsync {
    private static final String ARG_BASE_ID = "arg_base_id";
    private static final String ARG_ID = "arg_id";

    /**
     * Assigned in bindView; success writes to them, so bindView must have run before a reply
     * arrives.
     */
    private TextView customer_name, customer_phone, customer_address, use_type, customer_type, customer_type2,
            customer_belong_service, belong_service_phone;

    public static CustomerDetailFragment newInstance() {
        return new CustomerDetailFragment();
    }

    public CustomerDetailFragment() {
    }

    @Override
    protected int setContentView() {
        return R.layout.fragment_customer_detail;
    }

    @Override
    protected void bindView(View v) {
        customer_name = (TextView) v.findViewById(R.id.customer_name);
        customer_phone = (TextView) v.findViewById(R.id.customer_phone);
        customer_address = (TextView) v.findViewById(R.id.customer_address);
        use_type = (TextView) v.findViewById(R.id.use_type);
        customer_type = (TextView) v.findViewById(R.id.customer_type);
        customer_type2 = (TextView) v.findViewById(R.id.customer_type2);
        customer_belong_service = (TextView) v.findViewById(R.id.customer_belong_service);
        belong_service_phone = (TextView) v.findViewById(R.id.belong_service_phone);
    }

    @Override
    protected void init() {
        super.init();
        String customerId = getActivity().getIntent().getStringExtra(ARG_BASE_ID);
        String sourceId = getActivity().getIntent().getStringExtra(ARG_ID);
        // The second argument is always "1"; a missing Intent extra leaves its id null, and it is
        // passed on as is.
        RequstClient.getCustomerArchivesByCustomerId(customerId, "1", sourceId,
                new GsonResponseHander<CustomerArchivesBean>(mContext, mListener) {
                    @Override
                    public void onSuccess(int statusCode, Header[] headers, String str, CustomerArchivesBean data) {
                        super.onSuccess(statusCode, headers, str, data);
                        // Without a body or its data entry the views keep their layout text and no
                        // error is shown here.
                        if (data != null && data.data != null) {
                            success(data.data);
                        }
                    }

                    @Override
                    protected CustomerArchivesBean parseResponse(String string, boolean isFailure) throws Throwable {
                        // The same Gson parsing is used whatever isFailure says; any exception it
                        // throws goes back to the response handler.
                        return GsonGenerator.generator().fromJson(string, CustomerArchivesBean.class);
                    }
                });
    }

    private void success(CustomerArchivesBean.DataEntity data) {
        customer_name.setText(String.format(mContext.getString(R.string.check_customer_name), data.CUSTOMER_NAME));
        customer_phone.setText(String.format(mContext.getString(R.string.check_customer_phone), data.PHONE));
        use_type.setText(String.format(mContext.getString(R.string.check_customer_use_type), StringUtils.useTypeName(data.USE_TYPE)));
        customer_type.setText(String.format(mContext.getString(R.string.check_customer_type), data.FEED_TYPE));
        // Breeding scale is shown raw, without a format string.
        customer_type2.setText(data.BREEDING_SCALE);
        customer_belong_service.setText(String.format(mContext.getString(R.string.check_customer_belong), data.DISTRIBUTOR_NAME));
        belong_service_phone.setText(String.format(mContext.getString(R.string.check_customer_belong_phone), data.DISTRIBUTOR_PHONE));

        SQLOpearteImpl.Area province = SQLOpearteImpl.newInstance().checkOnePlaceById(data.PROVINCE);
        SQLOpearteImpl.Area city = SQLOpearteImpl.newInstance().checkOnePlaceById(data.CITY);
        SQLOpearteImpl.Area area = SQLOpearteImpl.newInstance().checkOnePlaceById(data.AREA);
        String address = "";
        // Region names are used only when all three lookups succeed; for example, if only the city
        // is missing, the address is just data.ADDRESS.
        if (province != null && city != null && area != null) {
            address = province.areaName + city.areaName + area.areaName;
        }
        // String concatenation turns a null ADDRESS into the text "null".
        customer_address.setText(String.format(mContext.getString(R.string.check_customer_address), address + data.ADDRESS));
    }
}

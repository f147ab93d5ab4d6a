/*
 * Shows the archive of one distributor: name, phone, usage type, sales type, attribute, brand,
 * sales, area and a full address. The ids come from the hosting activity's Intent, not from
 * fragment arguments, so newInstance takes none. init sends the request. GsonResponseHander turns
 * the response into a ServiceBean through parseResponse, and success writes each field into a
 * formatted string resource. The address is built by resolving the province, city and area ids
 * through SQLOpearteImpl.
 */
package com.evtemex.kf.fragment;

import android.view.View;
import android.widget.TextView;

import com.evtemex.kf.R;
import com.evtemex.kf.base.BaseFragmentWithAsync;
import com.evtemex.kf.bean.ServiceBean;
import com.evtemex.kf.db.SQLOpearteImpl;
import com.evtemex.kf.http.GsonGenerator;
import com.evtemex.kf.http.GsonResponseHander;
import com.evtemex.kf.http.RequstClient;
import com.evtemex.kf.util.StringUtils;
import com.loopj.android.http.RequestParams;

import org.apache.http.Header;

/**
 * 采食量跟踪检查 - 服务站信息。服务站 id 和来源 id 取自所在页面的 Intent（arg_base_id / arg_id）
 */
public class ServiceDetailFragment extends BaseFragmentWithAsync {
    /**
     * Intent key for the distributor id sent as distributorId.
     */
    private static final String ARG_BASE_ID = "arg_base_id";
    /**
     * Intent key for the record id sent as sourceId.
     */
    private static final String ARG_ID = "arg_id";
    /** DISTRIBUTOR_TYPE 1..4 */
    private static final String[] ATTRIBUTES = { "直销商", "服务站", "零星客商", "经销商" };

    private TextView service_name, service_phone, service_address, service_type, service_only, service_attribute,
            service_brand, service_total_sales, service_area_sales;

    public static ServiceDetailFragment newInstance() {
        return new ServiceDetailFragment();
    }

    public ServiceDetailFragment() {
    }

    @Override
    protected int setContentView() {
        return R.layout.fragment_service_detail;
    }

    @Override
    protected void bindView(View view) {
        service_name = (TextView) view.findViewById(R.id.service_name);
        service_phone = (TextView) view.findViewById(R.id.service_phone);
        service_address = (TextView) view.findViewById(R.id.service_address);
        service_type = (TextView) view.findViewById(R.id.service_type);
        service_only = (TextView) view.findViewById(R.id.service_only);
        service_attribute = (TextView) view.findViewById(R.id.service_attribute);
        service_brand = (TextView) view.findViewById(R.id.service_brand);
        service_total_sales = (TextView) view.findViewById(R.id.service_total_sales);
        service_area_sales = (TextView) view.findViewById(R.id.service_area_sales);
    }

    @Override
    protected void init() {
        super.init();
        RequestParams params = new RequestParams();
        // The host activity must have put both extras in its Intent; a missing extra is sent as
        // null.
        params.put("distributorId", getActivity().getIntent().getStringExtra(ARG_BASE_ID));
        // sourceType is sent as the integer 1, while DealerArchivesCheckedFragment sends the
        // string "2" to the same endpoint.
        params.put("sourceType", 1);
        params.put("sourceId", getActivity().getIntent().getStringExtra(ARG_ID));
        // mContext and mListener come from BaseFragmentWithAsync and are handed to the response
        // handler.
        RequstClient.getDistributorArchivesByDistributorId(params, new GsonResponseHander<ServiceBean>(mContext, mListener) {
            @Override
            protected ServiceBean parseResponse(String rawJsonData, boolean isFromCache) throws Throwable {
                // Runs inside GsonResponseHander, and the bean it returns is what onSuccess
                // receives.
                return GsonGenerator.generator().fromJson(rawJsonData, ServiceBean.class);
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString, ServiceBean serviceBean) {
                super.onSuccess(statusCode, headers, responseString, serviceBean);
                // A null bean or a response without data leaves every field blank instead of
                // failing.
                if (serviceBean != null && serviceBean.data != null) {
                    success(serviceBean.data);
                }
            }
        });
    }

    private void success(ServiceBean.DataEntity data) {
        service_name.setText(String.format(mContext.getString(R.string.check_visit_service_name), data.DISTRIBUTOR_NAME));
        service_phone.setText(String.format(mContext.getString(R.string.check_visit_service_phone), data.PHONE));
        service_type.setText(String.format(mContext.getString(R.string.check_visit_service_usetype), StringUtils.useTypeName(data.USE_TYPE)));
        // SALES_TYPE 1 is shown as "是"; every other value is shown as "否".
        service_only.setText(String.format(mContext.getString(R.string.check_visit_service_zhuanxiao), data.SALES_TYPE == 1 ? "是" : "否"));
        // DISTRIBUTOR_TYPE counts from 1, so type 3 maps to ATTRIBUTES[2]. Values outside 1..4,
        // such as 0 or 5, fall back to ATTRIBUTES[0] instead of going out of bounds.
        String attribute = data.DISTRIBUTOR_TYPE >= 1 && data.DISTRIBUTOR_TYPE <= ATTRIBUTES.length ? ATTRIBUTES[data.DISTRIBUTOR_TYPE - 1] : ATTRIBUTES[0];
        service_attribute.setText(String.format(mContext.getString(R.string.check_visit_service_type), attribute));
        service_brand.setText(String.format(mContext.getString(R.string.check_visit_service_mainbread), StringUtils.changeNullToNo(data.DISTRIBUTION_BRAND)));
        // The number is appended to an empty string because the resource is formatted with a
        // string argument.
        service_total_sales.setText(String.format(mContext.getString(R.string.check_visit_service_sales), data.MONTHLY_SALES + ""));
        service_area_sales.setText(String.format(mContext.getString(R.string.check_visit_service_area), StringUtils.changeNullToNo(data.SALES_AREA)));

        // Each of the three region ids is looked up in the local area table on its own.
        SQLOpearteImpl.Area province = SQLOpearteImpl.newInstance().checkOnePlaceById(data.PROVINCE);
        SQLOpearteImpl.Area city = SQLOpearteImpl.newInstance().checkOnePlaceById(data.CITY);
        SQLOpearteImpl.Area area = SQLOpearteImpl.newInstance().checkOnePlaceById(data.AREA);
        String location = "";
        // The region prefix is used only when all three lookups succeed. If any lookup returns
        // null, such as an unknown city id, only data.ADDRESS is shown.
        if (province != null && city != null && area != null) {
            location = province.areaName + city.areaName + area.areaName;
        }
        service_address.setText(String.format(mContext.getString(R.string.check_visit_service_address), location + data.ADDRESS));
    }
}

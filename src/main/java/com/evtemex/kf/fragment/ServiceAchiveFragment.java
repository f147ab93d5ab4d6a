/*
 * Shows one distributor's archive. The factory packs the distributor id, source type and source id
 * into the arguments, onCreate reads them back, and init sends them to the archives request while
 * giving production_list an empty placeholder adapter. When the response parses into a
 * ServiceBean, success fills each labelled TextView from the bean's data and builds the address
 * from three area lookups in the local database. It then replaces the placeholder adapter with one
 * over the main product list. Both init and success use the views that bindView looks up, so
 * bindView has to have run first.
 */
package com.evtemex.kf.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.evtemex.kf.R;
import com.evtemex.kf.base.BaseFragmentWithAsync;
import com.evtemex.kf.base.CommonAdapter;
import com.evtemex.kf.base.CommonAdapterWithPosition;
import com.evtemex.kf.base.ViewHolder;
import com.evtemex.kf.bean.FeedStockItem;
import com.evtemex.kf.bean.ServiceBean;
import com.evtemex.kf.db.SQLOpearteImpl;
import com.evtemex.kf.http.GsonGenerator;
import com.evtemex.kf.http.GsonResponseHander;
import com.evtemex.kf.http.RequstClient;
import com.evtemex.kf.util.MathUtil;
import com.evtemex.kf.util.StringUtils;
import com.evtemex.kf.wight.MyListView;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;

/**
 * 经销商档案
 */
public class ServiceAchiveFragment extends BaseFragmentWithAsync {

    private TextView service_type, service_attribute, service_total_sales, service_area_sales,
            service_name, service_phone, service_only, service_brand, service_main_sales,
            most_material_price, service_address;

    private MyListView production_list;

    private String distributorId;
    private String sourceId;
    private int sourceType;
    /**
     * Labels for DISTRIBUTOR_TYPE, looked up in success: type 0 and type 1 both map to index 0,
     * and type n maps to index n-1. For example, type 4 gives index 3, "经销商". The valid indices
     * are 0..3, so the expected types are 0..4.
     */
    private String[] attributtes = {"直销商", "服务站", "零星客商", "经销商"};

    private static final String ARG_ID = "arg_id";
    private static final String ARG_SOURCEID = "arg_source_id";
    private static final String ARG_SOURCETYPE = "arg_source_type";

    public ServiceAchiveFragment() {
        // Required empty public constructor
    }

    /**
     * With no arguments bundle, onCreate skips its block, so distributorId and sourceId stay null
     * and sourceType stays 0 rather than the default of 1.
     */
    public static ServiceAchiveFragment newInstance() {
        ServiceAchiveFragment fragment = new ServiceAchiveFragment();
        return fragment;
    }

    /**
     * The id goes into the request as distributorId. The sourceType and sourceId are sent
     * unchanged as request parameters.
     */
    public static ServiceAchiveFragment newInstance(String id, int sourceType, String sourceId) {
        Bundle bundle = new Bundle();
        bundle.putString(ARG_ID, id);
        bundle.putString(ARG_SOURCEID, sourceId);
        bundle.putInt(ARG_SOURCETYPE, sourceType);
        ServiceAchiveFragment fragment = new ServiceAchiveFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            distributorId = getArguments().getString(ARG_ID);
            sourceId = getArguments().getString(ARG_SOURCEID);
            // The default of 1 only applies if the key is absent. The three-argument factory
            // always stores a value.
            sourceType = getArguments().getInt(ARG_SOURCETYPE, 1);
        }
    }

    @Override
    protected int setContentView() {
        return R.layout.fragment_service_achive;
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
        service_main_sales = (TextView) view.findViewById(R.id.service_main_sales);
        production_list = (MyListView) view.findViewById(R.id.production_list);
        service_area_sales = (TextView) view.findViewById(R.id.service_area_sales);
        most_material_price = (TextView) view.findViewById(R.id.most_material_price);

        // Makes the name line focusable even in touch mode and requests focus for it, so it holds
        // the focus when the view is built.
        service_name.setFocusable(true);
        service_name.setFocusableInTouchMode(true);
        service_name.requestFocus();
    }

    @Override
    protected void setListener() {
        super.setListener();
    }

    @Override
    protected void init() {

        RequestParams params = new RequestParams();
        params.put("distributorId", distributorId);
        params.put("sourceType", sourceType);
        params.put("sourceId", sourceId);

        // The request is asynchronous. The raw JSON is parsed by parseResponse, and only onSuccess
        // passes the bean on to success, which runs after init has returned.
        RequstClient.getDistributorArchivesByDistributorId(params, new GsonResponseHander<ServiceBean>(mContext, mListener) {
            @Override
            protected ServiceBean parseResponse(String rawJsonData, boolean isFromCache) throws Throwable {
                ServiceBean serviceBean = GsonGenerator.generator().fromJson(rawJsonData, ServiceBean.class);
                return serviceBean;
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString, ServiceBean serviceBean) {
                super.onSuccess(statusCode, headers, responseString, serviceBean);
                success(serviceBean);
            }
        });

        // Until success runs, the list has this adapter over an empty list, so it shows no rows.
        // Its row layout and fields differ from those of the adapter that success installs later.
        CommonAdapter<FeedStockItem> adapter = new CommonAdapter<FeedStockItem>(getActivity(), fakeData(), R.layout.feed_stock_list_item) {
            @Override
            public void convert(ViewHolder helper, FeedStockItem item) {
                helper.setText(R.id.feed_list_item_name, item.name);
                helper.setText(R.id.feed_list_item_spec, item.spec);
                helper.setText(R.id.feed_list_item_num, item.num + "");
            }
        };

        production_list.setAdapter(adapter);
    }

    /**
     * Returns a fresh empty list on every call. The placeholder adapter therefore never shares
     * rows with anything else.
     */
    private List<FeedStockItem> fakeData() {
        List<FeedStockItem> items = new ArrayList<FeedStockItem>();
        return items;
    }

    private void success(ServiceBean serviceBean) {

        service_name.setText(String.format(mContext.getString(R.string.check_visit_service_name), serviceBean.data.DISTRIBUTOR_NAME));

        service_phone.setText(String.format(mContext.getString(R.string.check_visit_service_phone), serviceBean.data.PHONE));

        service_type.setText(String.format(mContext.getString(R.string.check_visit_service_usetype), StringUtils.useTypeName(serviceBean.data.USE_TYPE)));

        // Only a SALES_TYPE of exactly 1 shows "是". Every other value shows "否".
        service_only.setText(String.format(mContext.getString(R.string.check_visit_service_zhuanxiao), serviceBean.data.SALES_TYPE == 1 ? "是" : "否"));

        service_attribute.setText(String.format(mContext.getString(R.string.check_visit_service_type), serviceBean.data.DISTRIBUTOR_TYPE == 0 ? attributtes[0] : attributtes[serviceBean.data.DISTRIBUTOR_TYPE - 1]));

        // The text fields that follow go through StringUtils.changeNullToNo before formatting. The
        // phone and name are formatted as received.
        service_brand.setText(String.format(mContext.getString(R.string.check_visit_service_mainbread), StringUtils.changeNullToNo(serviceBean.data.DISTRIBUTION_BRAND)));

        // Appending "" turns the numeric sales figure into the string that the format expects.
        service_total_sales.setText(String.format(mContext.getString(R.string.check_visit_service_sales), serviceBean.data.MONTHLY_SALES + ""));

        service_area_sales.setText(String.format(mContext.getString(R.string.check_visit_service_area), StringUtils.changeNullToNo(serviceBean.data.SALES_AREA)));

        most_material_price.setText(String.format(mContext.getString(R.string.check_visit_service_discount), StringUtils.changeNullToNo(serviceBean.data.DISCOUNT_POLICY)));

        SQLOpearteImpl.Area province_area = SQLOpearteImpl.newInstance().checkOnePlaceById(serviceBean.data.PROVINCE);
        SQLOpearteImpl.Area city_area = SQLOpearteImpl.newInstance().checkOnePlaceById(serviceBean.data.CITY);
        SQLOpearteImpl.Area area_area = SQLOpearteImpl.newInstance().checkOnePlaceById(serviceBean.data.AREA);

        String location = "";
        // The region prefix is used only when all three ids resolve. If any lookup returns null,
        // the address shows ADDRESS alone. For example, with province "A", city "B" and area "C",
        // the text is "ABC" plus ADDRESS, joined with no separators.
        if (province_area != null && city_area != null && area_area != null) {
            location = province_area.areaName + city_area.areaName + area_area.areaName;
        }

        service_address.setText(
                String.format(mContext.getString(R.string.check_visit_service_address), location + serviceBean.data.ADDRESS));

        // Swaps out the empty placeholder adapter for one over mainProductList. Each row shows the
        // inventory name, the specification and the unit price formatted by
        // MathUtil.priceWithDivider.
        CommonAdapterWithPosition<ServiceBean.DataEntity.MainProductListEntity> commonAdapterWithPosition =
                new CommonAdapterWithPosition<ServiceBean.DataEntity.MainProductListEntity>(mContext, serviceBean.data.mainProductList, R.layout.layout_item_feedstock) {
                    @Override
                    public void convert(int position, ViewHolder holder, ServiceBean.DataEntity.MainProductListEntity item) {
                        holder.setText(R.id.textView_name, item.INVENTORY_NAME);
                        holder.setText(R.id.textView_scale, item.SPECIFICATIONS + "");

                        holder.setText(R.id.textView_stock, MathUtil.priceWithDivider(item.UNITPRICE));
                    }
                };
        production_list.setAdapter(commonAdapterWithPosition);
    }

}

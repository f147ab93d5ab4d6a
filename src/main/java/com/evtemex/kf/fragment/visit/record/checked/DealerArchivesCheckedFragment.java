/*
 * Shows a read-only distributor archive for a checked visit: the same details as
 * ServiceDetailFragment, plus the discount policy and a list of main products. onCreateView finds
 * every view and then calls loadData. loadData reads the distributor id and visit id from the host
 * Intent and requests the archive with sourceType "2". The success handler parses the response
 * with Gson and passes its data to updateUI, which fills the fields and builds a new product
 * adapter.
 */
package com.evtemex.kf.fragment.visit.record.checked;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.evtemex.kf.R;
import com.evtemex.kf.base.CommonAdapter;
import com.evtemex.kf.base.ViewHolder;
import com.evtemex.kf.bean.ServiceBean;
import com.evtemex.kf.db.SQLOpearteImpl;
import com.evtemex.kf.http.CustomResponseHandler;
import com.evtemex.kf.http.RequstClient;
import com.evtemex.kf.util.MathUtil;
import com.evtemex.kf.util.StringUtils;
import com.evtemex.kf.util.Utils;
import com.evtemex.kf.wight.MyListView;
import com.google.gson.Gson;
import com.loopj.android.http.RequestParams;

import org.apache.http.Header;
import org.json.JSONObject;

/**
 * 已检查的拜访经销商 - 经销档案（只读）。经销商 id 和拜访 id 取自所在页面的 Intent（BASE_USER_ID / ID）
 */
@SuppressLint("NewApi")
public class DealerArchivesCheckedFragment extends Fragment {
    /** DISTRIBUTOR_TYPE 1..4 */
    private static final String[] ATTRIBUTES = { "直销商", "服务站", "零星客商", "经销商" };

    /**
     * Inflated once in onCreateView; every view lookup below goes through it.
     */
    private View rootView;
    private TextView service_name, service_phone, service_address, service_type, service_only, service_attribute,
            service_brand, service_total_sales, service_area_sales, most_material_price;
    private MyListView production_list;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The layout must contain all ten TextViews and production_list, because updateUI writes
        // to each of them.
        rootView = inflater.inflate(R.layout.fragment_dealerarchiveschecked, container, false);
        service_name = (TextView) rootView.findViewById(R.id.service_name);
        service_phone = (TextView) rootView.findViewById(R.id.service_phone);
        service_address = (TextView) rootView.findViewById(R.id.service_address);
        service_type = (TextView) rootView.findViewById(R.id.service_type);
        service_only = (TextView) rootView.findViewById(R.id.service_only);
        service_attribute = (TextView) rootView.findViewById(R.id.service_attribute);
        service_brand = (TextView) rootView.findViewById(R.id.service_brand);
        service_total_sales = (TextView) rootView.findViewById(R.id.service_total_sales);
        service_area_sales = (TextView) rootView.findViewById(R.id.service_area_sales);
        most_material_price = (TextView) rootView.findViewById(R.id.most_material_price);
        production_list = (MyListView) rootView.findViewById(R.id.production_list);
        // The request starts only after every view field is assigned, so updateUI never sees a
        // null view.
        loadData();
        return rootView;
    }

    private void loadData() {
        RequestParams params = new RequestParams();
        // The keys "BASE_USER_ID" and "ID" must match the extras set by the activity that opens
        // this screen.
        params.put("distributorId", getActivity().getIntent().getStringExtra("BASE_USER_ID"));
        // sourceType is sent as the string "2"; ServiceDetailFragment sends the integer 1 to the
        // same endpoint.
        params.put("sourceType", "2");
        params.put("sourceId", getActivity().getIntent().getStringExtra("ID"));
        RequstClient.getDistributorArchivesByDistributorId(params, new CustomResponseHandler(getActivity()) {
            @Override
            public void onSuccess(int statusCode, Header[] headers, String content) {
                super.onSuccess(statusCode, headers, content);
                try {
                    JSONObject obj = new JSONObject(content);
                    // Only status "000" parses the bean; "999" shows the server's msg and any
                    // other status shows nothing.
                    if ("000".equals(obj.getString("status"))) {
                        ServiceBean bean = new Gson().fromJson(content, ServiceBean.class);
                        // A response without data leaves every field at its layout default.
                        if (bean.data != null) {
                            updateUI(bean.data);
                        }
                    } else if ("999".equals(obj.getString("status"))) {
                        Utils.showToast(getActivity(), obj.getString("msg"));
                    }
                } catch (Exception e) {
                    // A JSON or Gson exception, or one thrown inside updateUI, ends here with a
                    // generic parse-error message.
                    e.printStackTrace();
                    Utils.showParseError(getActivity());
                }
            }
        });
    }

    private void updateUI(ServiceBean.DataEntity data) {
        service_name.setText(String.format(getString(R.string.check_visit_service_name), data.DISTRIBUTOR_NAME));
        service_phone.setText(String.format(getString(R.string.check_visit_service_phone), data.PHONE));
        service_type.setText(String.format(getString(R.string.check_visit_service_usetype), StringUtils.useTypeName(data.USE_TYPE)));
        // SALES_TYPE 1 is shown as "是"; every other value is shown as "否".
        service_only.setText(String.format(getString(R.string.check_visit_service_zhuanxiao), data.SALES_TYPE == 1 ? "是" : "否"));
        // DISTRIBUTOR_TYPE counts from 1, so type 2 maps to ATTRIBUTES[1]. Values outside 1..4
        // fall back to ATTRIBUTES[0] instead of going out of bounds.
        String attribute = data.DISTRIBUTOR_TYPE >= 1 && data.DISTRIBUTOR_TYPE <= ATTRIBUTES.length ? ATTRIBUTES[data.DISTRIBUTOR_TYPE - 1] : ATTRIBUTES[0];
        service_attribute.setText(String.format(getString(R.string.check_visit_service_type), attribute));
        service_brand.setText(String.format(getString(R.string.check_visit_service_mainbread), StringUtils.changeNullToNo(data.DISTRIBUTION_BRAND)));
        service_total_sales.setText(String.format(getString(R.string.check_visit_service_sales), data.MONTHLY_SALES + ""));
        service_area_sales.setText(String.format(getString(R.string.check_visit_service_area), StringUtils.changeNullToNo(data.SALES_AREA)));
        // A missing discount policy is shown through StringUtils.changeNullToNo, so the label
        // never shows null.
        most_material_price.setText(String.format(getString(R.string.check_visit_service_discount), StringUtils.changeNullToNo(data.DISCOUNT_POLICY)));

        // Each region id is looked up in the local area table separately; any of them can come
        // back null.
        SQLOpearteImpl.Area province = SQLOpearteImpl.newInstance().checkOnePlaceById(data.PROVINCE);
        SQLOpearteImpl.Area city = SQLOpearteImpl.newInstance().checkOnePlaceById(data.CITY);
        SQLOpearteImpl.Area area = SQLOpearteImpl.newInstance().checkOnePlaceById(data.AREA);
        String location = "";
        // The region names are joined only if all three were found. Otherwise the address shows
        // data.ADDRESS alone, for example when the area id is not in the table.
        if (province != null && city != null && area != null) {
            location = province.areaName + city.areaName + area.areaName;
        }
        service_address.setText(String.format(getString(R.string.check_visit_service_address), location + data.ADDRESS));

        // A new adapter is built on each call over data.mainProductList, so a reload replaces the
        // products instead of appending to them.
        production_list.setAdapter(new CommonAdapter<ServiceBean.DataEntity.MainProductListEntity>(getActivity(),
                data.mainProductList, R.layout.layout_item_feedstock) {
            @Override
            public void convert(ViewHolder holder, ServiceBean.DataEntity.MainProductListEntity item) {
                holder.setText(R.id.textView_name, item.INVENTORY_NAME);
                // SPECIFICATIONS is appended to an empty string to turn the value into text for
                // setText.
                holder.setText(R.id.textView_scale, item.SPECIFICATIONS + "");
                // The unit price is formatted by MathUtil.priceWithDivider before it is shown.
                holder.setText(R.id.textView_stock, MathUtil.priceWithDivider(item.UNITPRICE));
            }
        });
    }
}

/*
 * Shows per-product sales rows for one station or customer, formatting specification, volume and
 * income through MathUtil.priceWithDividerStr; the year-on-year and period-on-period values are
 * shown exactly as received.
 */
package com.evtemex.kf.adapter;

import android.content.Context;

import com.evtemex.kf.R;
import com.evtemex.kf.base.CommonAdapter;
import com.evtemex.kf.base.ViewHolder;
import com.evtemex.kf.bean.CustomerSaleBean;
import com.evtemex.kf.util.MathUtil;

import java.util.ArrayList;

/**
 * Monthly sales per product of one service station or customer: name, specification, volume,
 * income, year-on-year and period-on-period. Rows are appended with add and dropped with clear.
 */
public class ServiceSalesDetailsAapter extends CommonAdapter<CustomerSaleBean.CustomerSaleItem> {

    public ServiceSalesDetailsAapter(Context context) {
        super(context, new ArrayList<CustomerSaleBean.CustomerSaleItem>(), R.layout.layout_item_service_sales_details);
    }

    public void add(ArrayList<CustomerSaleBean.CustomerSaleItem> data) {
        // Appends after the rows already shown; a null page adds nothing but still refreshes.
        addDatas(data);
    }

    @Override
    public void convert(ViewHolder helper, CustomerSaleBean.CustomerSaleItem item) {
        helper.setText(R.id.productname, item.inventoryName);
        helper.setText(R.id.spec, "规格:" + MathUtil.priceWithDividerStr(item.specifications) + "kg");
        helper.setText(R.id.textview_xl, "销量:" + MathUtil.priceWithDividerStr(item.xiaoliang) + "吨");
        helper.setText(R.id.textview_sr, "收入:" + MathUtil.priceWithDividerStr(item.shouru) + "元");
        // tongBi and huanBi are appended unformatted, unlike the figures above.
        helper.setText(R.id.textview_tb, "同比:" + item.tongBi);
        helper.setText(R.id.textview_hb, "环比:" + item.huanBi);
    }
}

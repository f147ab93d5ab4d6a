/*
 * Lists one row per product from CustomerSaleItem's rinvoice fields, formatting weight, amount and
 * specification and labelling each with its unit; pages are appended with add on an initially
 * empty list.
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
 * Monthly sales per product of a distributor or customer: name, specification, packages, tonnes
 * and amount. Rows are appended with add and dropped with clear.
 */
public class SalesAdapter extends CommonAdapter<CustomerSaleBean.CustomerSaleItem> {

    public SalesAdapter(Context context) {
        super(context, new ArrayList<CustomerSaleBean.CustomerSaleItem>(), R.layout.layout_item_sales);
    }

    public void add(ArrayList<CustomerSaleBean.CustomerSaleItem> data) {
        addDatas(data);
    }

    @Override
    public void convert(ViewHolder helper, CustomerSaleBean.CustomerSaleItem item) {
        helper.setText(R.id.productname, item.inventoryName);
        helper.setText(R.id.spec, "规格:" + MathUtil.priceWithDividerStr(item.specifications) + "kg");
        // The package count is shown unformatted; weight and amount below go through the divider
        // formatting.
        helper.setText(R.id.text_nums, item.rinvoiceNum + "包");
        helper.setText(R.id.text_weight, MathUtil.priceWithDividerStr(item.rinvoiceWeight) + "吨");
        helper.setText(R.id.text_money, MathUtil.priceWithDividerStr(item.rinvoiceAmount) + "元");
    }
}

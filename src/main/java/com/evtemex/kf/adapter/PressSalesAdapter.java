/*
 * Shows ranked sales rows through CommonAdapter, which owns the row list; the constructor's type
 * picks which name column every row shows, and add appends a page of items and refreshes the list.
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
 * Ranking of service stations (type 1) or customers (type 2) by sales or income: rank, name,
 * volume, income, year-on-year and period-on-period. getItem returns the row's CustomerSaleItem.
 */
public class PressSalesAdapter extends CommonAdapter<CustomerSaleBean.CustomerSaleItem> {

    private int type;

    public PressSalesAdapter(Context context, int type) {
        super(context, new ArrayList<CustomerSaleBean.CustomerSaleItem>(), R.layout.layout_item_press_sales);
        this.type = type;
    }

    public void add(ArrayList<CustomerSaleBean.CustomerSaleItem> data) {
        // Appends after the rows already shown; a null page adds nothing but still refreshes.
        addDatas(data);
    }

    @Override
    public void convert(ViewHolder helper, CustomerSaleBean.CustomerSaleItem item) {
        // One-based rank from the holder's position: position 0 shows "1", position 9 shows "10".
        helper.setText(R.id.serialnum, (helper.getPosition() + 1) + "");
        // Any type other than 1 shows customerName, not only type 2.
        helper.setText(R.id.name, type == 1 ? item.serviceStationName : item.customerName);
        helper.setText(R.id.textview_xl, "销量:" + MathUtil.priceWithDividerStr(item.xiaoliang) + "吨");
        helper.setText(R.id.textview_sr, "收入:" + MathUtil.priceWithDividerStr(item.shouru) + "元");
        helper.setText(R.id.textview_tb, "同比:" + item.tongBi);
        helper.setText(R.id.textview_hb, "环比:" + item.huanBi);
    }
}

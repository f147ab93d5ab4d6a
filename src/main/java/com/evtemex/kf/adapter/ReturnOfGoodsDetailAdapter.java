/*
 * Fills each product row of a return order from one ReturnDetailProductBean, with amounts passed
 * through MathUtil.priceWithDividerStr and labelled with their units; the adapter starts empty and
 * is filled page by page through add.
 */
package com.evtemex.kf.adapter;

import android.content.Context;

import com.evtemex.kf.R;
import com.evtemex.kf.base.CommonAdapter;
import com.evtemex.kf.base.ViewHolder;
import com.evtemex.kf.bean.MyOrderReturnBeanDetail;
import com.evtemex.kf.util.MathUtil;

import java.util.ArrayList;

/**
 * Product lines of a service station's return order: picture, name, specification, unit price,
 * packages, weight and amount. Rows are appended with add and dropped with clear.
 */
public class ReturnOfGoodsDetailAdapter extends CommonAdapter<MyOrderReturnBeanDetail.ReturnDetailProductBean> {

    public ReturnOfGoodsDetailAdapter(Context context) {
        super(context, new ArrayList<MyOrderReturnBeanDetail.ReturnDetailProductBean>(), R.layout.layout_item_returnofgoodsdetail);
    }

    public void add(ArrayList<MyOrderReturnBeanDetail.ReturnDetailProductBean> data) {
        addDatas(data);
    }

    @Override
    public void convert(ViewHolder helper, MyOrderReturnBeanDetail.ReturnDetailProductBean item) {
        // The picture is loaded from productUrl on every bind, so a recycled row gets this
        // product's image.
        helper.setImageByUrl(R.id.img, item.productUrl);
        helper.setText(R.id.productname, item.inventoryName);
        helper.setText(R.id.spec, "规格:" + MathUtil.priceWithDividerStr(item.specifications) + "kg");
        helper.setText(R.id.price, "单价:" + MathUtil.priceWithDividerStr(item.marketPrice) + "元");
        // The package count is shown as it stands, without the divider formatting used for the
        // other figures.
        helper.setText(R.id.text_nums, item.returnNums + "包");
        helper.setText(R.id.weight, "重量:" + MathUtil.priceWithDividerStr(item.returnWeight) + "吨");
        helper.setText(R.id.money, MathUtil.priceWithDividerStr(item.returnAmount) + "元");
    }
}

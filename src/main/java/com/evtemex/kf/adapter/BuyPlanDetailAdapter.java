/*
 * Binds purchase-plan product lines through CommonAdapter. The adapter starts empty, add hands
 * each batch to addDatas, and convert fills one row's views from a PlanDetailProduct. Every
 * numeric field goes through MathUtil.priceWithDividerStr before its unit label is appended.
 */
package com.evtemex.kf.adapter;

import android.content.Context;

import com.evtemex.kf.R;
import com.evtemex.kf.base.CommonAdapter;
import com.evtemex.kf.base.ViewHolder;
import com.evtemex.kf.bean.PlanDetailBean;
import com.evtemex.kf.util.MathUtil;

import java.util.ArrayList;

/**
 * Product lines of a purchase plan: picture, name, specification, prices, packages, weight and
 * amount. Rows are appended with add and dropped with clear.
 */
public class BuyPlanDetailAdapter extends CommonAdapter<PlanDetailBean.PlanDetailProduct> {

    public BuyPlanDetailAdapter(Context context) {
        // Starts with an empty list, so rows appear only after add has been called.
        super(context, new ArrayList<PlanDetailBean.PlanDetailProduct>(), R.layout.layout_item_buyplandetail);
    }

    public void add(ArrayList<PlanDetailBean.PlanDetailProduct> data) {
        addDatas(data);
    }

    @Override
    public void convert(ViewHolder helper, PlanDetailBean.PlanDetailProduct item) {
        helper.setImageByUrl(R.id.img, item.productUrl);
        helper.setText(R.id.productname, item.inventoryName);
        helper.setText(R.id.spec, "规格:" + MathUtil.priceWithDividerStr(item.specifications) + "kg");
        // The invoice price shows the per-ton value from weightNet, followed by the per-package
        // value from bagNet in brackets, in the form 开票价：X元/吨(Y元/包).
        helper.setText(R.id.price, "开票价：" + MathUtil.priceWithDividerStr(item.weightNet) + "元/吨("
                + MathUtil.priceWithDividerStr(item.bagNet) + "元/包)");
        helper.setText(R.id.yuanprice, "原价:" + MathUtil.priceWithDividerStr(item.quoteprice) + "元");
        helper.setText(R.id.text_nums, item.orderNum + "包");
        helper.setText(R.id.weight, "重量:" + MathUtil.priceWithDividerStr(item.orderWeight) + "吨");
        helper.setText(R.id.money, MathUtil.priceWithDividerStr(item.receivableAmount) + "元");
    }
}

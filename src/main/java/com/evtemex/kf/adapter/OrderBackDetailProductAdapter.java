/*
 * Binds a return order's product lines through CommonAdapter. The adapter starts empty, addAll
 * passes each batch to addDatas, and convert fills each row from an OrderProduct. Prices and
 * amounts go through MathUtil.priceWithDividerStr, while the returned quantity is shown
 * unformatted with the package unit.
 */
package com.evtemex.kf.adapter;

import android.content.Context;

import com.evtemex.kf.R;
import com.evtemex.kf.base.CommonAdapter;
import com.evtemex.kf.base.ViewHolder;
import com.evtemex.kf.bean.OrderProduct;
import com.evtemex.kf.util.MathUtil;

import java.util.ArrayList;

/**
 * Product lines of a customer's return order: picture, name, specification, unit price, returned
 * packages and amount. Rows are appended with addAll and dropped with clear.
 */
public class OrderBackDetailProductAdapter extends CommonAdapter<OrderProduct> {

    public OrderBackDetailProductAdapter(Context context) {
        super(context, new ArrayList<OrderProduct>(), R.layout.activity_returnorder_item_layout);
    }

    public void addAll(ArrayList<OrderProduct> data) {
        addDatas(data);
    }

    @Override
    public void convert(ViewHolder helper, OrderProduct item) {
        helper.setImageByUrl(R.id.img, item.productUrl);
        helper.setText(R.id.productname, item.inventoryName);
        helper.setText(R.id.spec, "规格:" + MathUtil.priceWithDividerStr(item.specifications) + "kg");
        // The unit price is marketPrice. The amount shown below is returnAmount as given, not
        // recomputed as marketPrice times returnNum.
        helper.setText(R.id.price, "单价:" + MathUtil.priceWithDividerStr(item.marketPrice) + "元");
        helper.setText(R.id.text_nums, item.returnNum + "包");
        helper.setText(R.id.money, MathUtil.priceWithDividerStr(item.returnAmount) + "元");
    }
}

/*
 * Lists one row per return order, turning the audit status code into a label and formatting the
 * receivable amount, and starts empty so pages are appended with add.
 */
package com.evtemex.kf.adapter;

import android.content.Context;

import com.evtemex.kf.R;
import com.evtemex.kf.base.CommonAdapter;
import com.evtemex.kf.base.ViewHolder;
import com.evtemex.kf.bean.MyOrderReturnBean;
import com.evtemex.kf.util.MathUtil;

import java.util.ArrayList;

/**
 * Return orders of a distributor: number, status, date and amount. getItem returns the row's
 * PageEntityItem (ReturnSingleFragment opens the detail from it). Rows are appended with add and
 * dropped with clear.
 */
public class ReturnSingleAdapter extends CommonAdapter<MyOrderReturnBean.PageEntityItem> {

    public ReturnSingleAdapter(Context context) {
        super(context, new ArrayList<MyOrderReturnBean.PageEntityItem>(), R.layout.layout_item_returnsingle);
    }

    public void add(ArrayList<MyOrderReturnBean.PageEntityItem> data) {
        addDatas(data);
    }

    @Override
    public void convert(ViewHolder helper, MyOrderReturnBean.PageEntityItem item) {
        helper.setText(R.id.return_ordernumber, item.returnNumber);
        //1 审核完成，其他未审核
        helper.setText(R.id.text_status, "1".equals(item.auditorStatus) ? "已审批" : "待审批");
        helper.setText(R.id.return_time, item.createDate2);
        // The amount shown is the receivable on the return, formatted by
        // MathUtil.priceWithDividerStr.
        helper.setText(R.id.return_money, MathUtil.priceWithDividerStr(item.returnAmountReceivable) + "元");
    }
}

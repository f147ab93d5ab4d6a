/*
 * Lists return orders with return number, creation time, refund amount and approval status, and
 * opens the return detail screen for the tapped row. Rows are appended through addAll and reset
 * through clear, each notifying the list. The detail screen receives both the id and the raw
 * status code.
 */
package com.evtemex.kf.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.evtemex.kf.R;
import com.evtemex.kf.activity.customer.CustomerReturnOrderDetailActivity;
import com.evtemex.kf.bean.OrderBackBean;
import com.evtemex.kf.util.CountUserClickAPI;
import com.evtemex.kf.util.MathUtil;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

import java.util.ArrayList;
import java.util.List;

public class CustomerReturnSingleAdapter extends BaseAdapter {
    private Context context;
    /**
     * Owned by the adapter and starts empty.
     */
    private List<OrderBackBean.OrderBackItem> datas = new ArrayList<>();

    public CustomerReturnSingleAdapter(Context context) {
        this.context = context;
    }

    public void clear(){
        datas.clear();
        notifyDataSetChanged();
    }

    public void addAll(List<OrderBackBean.OrderBackItem> datas) {
        // The parameter shadows the field, so this.datas names the adapter's own list that
        // receives the new items.
        this.datas.addAll(datas);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return datas.size();
    }

    @Override
    public Object getItem(int position) {
        return datas.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = View.inflate(context, R.layout.layout_item_customer_return_single, null);
            holder.return_number = (TextView) convertView.findViewById(R.id.return_ordernumber);
            holder.order_status = (TextView) convertView.findViewById(R.id.text_status);
            holder.return_time = (TextView) convertView.findViewById(R.id.return_time);
            holder.return_money = (TextView) convertView.findViewById(R.id.return_money);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        final OrderBackBean.OrderBackItem item = datas.get(position);
        holder.return_number.setText(item.returnNumber);
        holder.return_time.setText(item.createDate2);
        // The refund amount is formatted with dividers and a yuan suffix.
        holder.return_money.setText(MathUtil.priceWithDividerStr(item.returnAmount) + "元");
        //订单状态 1 已审批 2待审批
        if ("1".equals(item.auditorStatus)) {
            // Status "1" maps to approved and "2" to pending; any other value leaves the text as
            // it was, so a reused row keeps its earlier status text.
            holder.order_status.setText("已审批");
        } else if ("2".equals(item.auditorStatus)) {
            holder.order_status.setText("待审批");
        }
        // Rebound on every call with this bind's item, so a recycled row opens the return it now
        // shows.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                NBSEventTraceEngine.onClickEventEnter(view, this);
                // The click is recorded under code "3042" after getInstance is given the context.
                CountUserClickAPI.getInstance(context);
                CountUserClickAPI.saveUseEfficiency("3042");
                // Passes the raw auditorStatus alongside the id so the detail screen gets the same
                // status code.
                context.startActivity(new Intent(context, CustomerReturnOrderDetailActivity.class).putExtra("id", item.id).putExtra("status", item.auditorStatus));
                NBSEventTraceEngine.onClickEventExit();
            }
        });
        return convertView;
    }


    class ViewHolder {
        TextView return_number, order_status, return_time, return_money;
    }
}

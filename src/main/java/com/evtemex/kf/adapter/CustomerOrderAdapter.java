/*
 * Shows customer orders as rows with document number, creation time, amount in yuan and a shipment
 * status, and opens the not-shipped detail screen for the tapped order. Rows pile up through add
 * and are reset by clear, and both notify the list so it redraws. The weight view is looked up but
 * hidden on every bind.
 */
package com.evtemex.kf.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.evtemex.kf.R;
import com.evtemex.kf.activity.customer.CustomerOrderNotShipActivity;
import com.evtemex.kf.bean.OrderBean;
import com.evtemex.kf.util.CountUserClickAPI;
import com.evtemex.kf.util.MathUtil;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

import java.util.ArrayList;
import java.util.List;

public class CustomerOrderAdapter extends BaseAdapter {
    private Context context;
    /**
     * Starts empty and is owned by the adapter; add copies the given elements into it.
     */
    private ArrayList<OrderBean.OrderItem> datas = new ArrayList<>();

    public CustomerOrderAdapter(Context context) {
        this.context = context;
    }

    public void clear(){
        datas.clear();
        notifyDataSetChanged();
    }

    public void add(List<OrderBean.OrderItem> data){
        // Appends rather than replaces, so paging accumulates rows until clear; adding the same
        // page twice shows those orders twice.
        datas.addAll(data);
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
            convertView = View.inflate(context, R.layout.layout_item_customer_order, null);
            holder.text = (TextView) convertView.findViewById(R.id.text);
            holder.order_number = (TextView) convertView.findViewById(R.id.order_number);
            holder.time = (TextView) convertView.findViewById(R.id.text_ordertime);
            holder.price = (TextView) convertView.findViewById(R.id.text_orderprice);
            holder.weight = (TextView) convertView.findViewById(R.id.text_orderweight);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        final OrderBean.OrderItem item = datas.get(position);

        holder.order_number.setText(item.documentNumber);
        holder.time.setText(item.createDate2);
        // The amount is formatted by MathUtil with dividers and given a yuan suffix.
        holder.price.setText(MathUtil.priceWithDividerStr(item.orderAmount) + "元");
        holder.weight.setVisibility(View.GONE);
        // Status "1" reads as not fully shipped; any other value, null included, reads as fully
        // shipped, because equals is called on the literal.
        if ("1".equals(item.auditorStatus)) {
            holder.text.setText("未全部发货");
        } else {
            holder.text.setText("已全部发货");
        }

        // Set on the whole row each bind, capturing this bind's item so a recycled row opens the
        // order it now shows.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                NBSEventTraceEngine.onClickEventEnter(view, this);
                // getInstance is called with the context before saveUseEfficiency records click
                // code "3041" for this action.
                CountUserClickAPI.getInstance(context);
                CountUserClickAPI.saveUseEfficiency("3041");
                // Only the order id is passed, under the extra key "id".
                context.startActivity(new Intent(context, CustomerOrderNotShipActivity.class).putExtra("id", item.id));
                NBSEventTraceEngine.onClickEventExit();
            }
        });
        return convertView;
    }


    class ViewHolder {
        private TextView text, order_number, time, price, weight;
    }
}

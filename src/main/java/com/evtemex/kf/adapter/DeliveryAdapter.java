/*
 * Shows delivery notes as rows with note number, amount receivable, delivery date and a status
 * text. Rows accumulate through add and are reset by clear, and each call notifies the list. The
 * planName given to the constructor is only stored, and rows have no click handling.
 */
package com.evtemex.kf.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.evtemex.kf.R;
import com.evtemex.kf.bean.DeliveryBean;
import com.evtemex.kf.util.MathUtil;

import java.util.ArrayList;
import java.util.List;

public class DeliveryAdapter extends BaseAdapter {
    /**
     * Owned by the adapter and starts empty, so nothing shows until add is called.
     */
    private List<DeliveryBean.DeliveryItemBean> datas = new ArrayList<>();
    private Context context;
    private String planName;

    public DeliveryAdapter(Context context, String planName) {
        this.context = context;
        this.planName = planName;
    }

    public void clear(){
        datas.clear();
        notifyDataSetChanged();
    }

    public void add(ArrayList<DeliveryBean.DeliveryItemBean> data){
        // Appends, so a second add without clear shows the same notes again.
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
            convertView = View.inflate(context, R.layout.layout_item_delivery, null);
            holder.text = (TextView) convertView.findViewById(R.id.text);
            holder.deliverNumber = (TextView) convertView.findViewById(R.id.delivenumber);
            holder.name = (TextView) convertView.findViewById(R.id.name);
            holder.money = (TextView) convertView.findViewById(R.id.text_money);
            holder.weight = (TextView) convertView.findViewById(R.id.text_weight);
            // The holder is stored in the tag so the view lookups run only once per inflated row.
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        DeliveryBean.DeliveryItemBean bean = datas.get(position);
        //送货单编号
        holder.deliverNumber.setText(bean.deliveryNumber);
        //金额
        holder.money.setText(MathUtil.priceWithDividerStr(bean.deliveryAmountReceivable) + "元");
        //送货单状态 "1":待确认支付,"2":未全部收货，其他:已全部收货
        if ("1".equals(bean.status2)) {
            holder.text.setText("待确认支付");
        } else if ("2".equals(bean.status2)) {
            holder.text.setText("未全部收货");
        } else {
            // Any status other than "1" or "2", null included, reads as fully received, because
            // equals is called on the literal.
            holder.text.setText("已全部收货");
        }
        // The name view holds the delivery date string.
        holder.name.setText(bean.deliveryDate2);
        return convertView;
    }


    class ViewHolder {
        private TextView deliverNumber, name, money, weight, text;
    }
}

/*
 * Shows a distributor's customers, one row per CustomerBean with name, phone and receiving
 * address. getView uses the view holder pattern: a new row is inflated once and its three
 * TextViews are cached in its tag, and recycled rows reuse them. The list is read live, so the
 * caller's changes appear after notifyDataSetChanged.
 */
package com.evtemex.kf.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.evtemex.kf.R;
import com.evtemex.kf.bean.CustomerBean;

import java.util.List;

/**
 * Customers of one distributor: name, phone and receiving address.
 */
public class DistributorDetailsAdapter extends BaseAdapter {

    /**
     * The caller's list, held by reference and never modified here.
     */
    private List<CustomerBean> list;
    private LayoutInflater inflater;

    public DistributorDetailsAdapter(Context context, List<CustomerBean> list) {
        this.list = list;
        this.inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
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
            convertView = inflater.inflate(R.layout.distributor_detail_item, null);
            holder.cust_name = (TextView) convertView.findViewById(R.id.cust_name);
            holder.cust_phone = (TextView) convertView.findViewById(R.id.cust_phone);
            holder.customer_address = (TextView) convertView.findViewById(R.id.customer_address);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // All three fields are set on every bind, new or recycled, so no value from a previous
        // customer stays visible.
        CustomerBean bean = list.get(position);
        holder.cust_name.setText(bean.NAME);
        holder.cust_phone.setText(bean.PHONE);
        holder.customer_address.setText(bean.RECEIVING_ADDRESS);
        return convertView;
    }

    /**
     * Caches one row's child views; it is stored as that row's tag.
     */
    public final class ViewHolder {
        public TextView cust_name;
        public TextView cust_phone;
        public TextView customer_address;
    }
}

/*
 * Lists the products of one order with name, spec in kg, unit price per bag, weight in tons with
 * bag count, delivered and undelivered counts, total amount and product image. The undelivered
 * count is worked out on every bind as ordered bags minus delivered bags. Rows are appended by add
 * and reset by clear, and rows take no clicks.
 */
package com.evtemex.kf.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.evtemex.kf.R;
import com.evtemex.kf.bean.OrderProduct;
import com.evtemex.kf.util.ImageManager;
import com.evtemex.kf.util.MathUtil;

import java.util.ArrayList;
import java.util.List;

public class CustomerOrderNotShipAdapter extends BaseAdapter {
    /**
     * Owned by the adapter and starts empty, so getCount is 0 until add is called.
     */
    private List<OrderProduct> datas = new ArrayList<>();
    private Context context;

    public CustomerOrderNotShipAdapter(Context context) {
        this.context = context;
    }

    public void clear(){
        datas.clear();
        notifyDataSetChanged();
    }

    public void add(ArrayList<OrderProduct> data){
        // Appends, so calling add again without clear shows rows twice.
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
            convertView = View.inflate(context, R.layout.layout_item_customer_order_notship, null);
            holder.img = (ImageView) convertView.findViewById(R.id.img);
            holder.productname = (TextView) convertView.findViewById(R.id.product_name);
            holder.spec = (TextView) convertView.findViewById(R.id.spec);
            holder.price = (TextView) convertView.findViewById(R.id.price);
            holder.text_nums =  (TextView) convertView.findViewById(R.id.text_nums);
            holder.text_yfh = (TextView) convertView.findViewById(R.id.text_yfhnumber);
            holder.text_wfh = (TextView) convertView.findViewById(R.id.text_wfhnumber);
            holder.text_totalmoney =  (TextView) convertView.findViewById(R.id.total_money);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        OrderProduct product = datas.get(position);
        holder.productname.setText(product.inventoryName);
        // Spec and price go through the same divider formatter as money values, with kg and
        // yuan-per-bag suffixes.
        holder.spec.setText("规格:"+MathUtil.priceWithDividerStr(product.specifications) + "kg");
        holder.price.setText("价格:"+MathUtil.priceWithDividerStr(product.unitPrice) + "元/包");

        // Delivered count is shown as the raw string from the bean.
        holder.text_yfh.setText(product.deliveredNum);

        // Both counts must be decimal integer strings; for example orderNum "10" and deliveredNum
        // "4" show "6", while a null or non-numeric value makes Integer.valueOf throw
        // NumberFormatException during binding.
        holder.text_wfh.setText(((Integer.valueOf(product.orderNum)-Integer.valueOf(product.deliveredNum))+""));
        // Shows weight in tons, followed by the ordered bag count in brackets.
        holder.text_nums.setText("重量:"+MathUtil.priceWithDividerStr(product.orderWeight)+"吨("+product.orderNum+"包)");
        holder.text_totalmoney.setText("总金额:"+MathUtil.priceWithDividerStr(product.orderAmount) + "元");
        // Loads the product image into the recycled ImageView on every bind, so the image follows
        // the product now shown.
        ImageManager.Load(product.productUrl, holder.img);
        return convertView;
    }


    class ViewHolder {
        ImageView img;
        TextView productname;
        TextView spec;
        TextView price;
        EditText number;
        TextView text_nums;
        TextView text_yfh;
        TextView text_wfh;    //未发货数量
        TextView text_totalmoney;
    }
}

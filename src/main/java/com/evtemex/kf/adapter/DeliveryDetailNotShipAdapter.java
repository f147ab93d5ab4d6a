/*
 * Lists the products of one delivery with name, invoice price per ton and per bag, spec, market
 * price, receivable amount, quantity, weight, and released, delivered and unreleased counts, plus
 * an image. The unreleased count is worked out on every bind as ordered bags minus released bags.
 * Rows are appended by add and reset by clear, and rows take no clicks.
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

public class DeliveryDetailNotShipAdapter extends BaseAdapter {

    /**
     * Owned by the adapter and starts empty.
     */
    private List<OrderProduct> datas = new ArrayList<>();
    private Context context;

    public DeliveryDetailNotShipAdapter(Context context) {
        this.context = context;
    }

    public void clear(){
        datas.clear();
        notifyDataSetChanged();
    }

    public void add(ArrayList<OrderProduct> data){
        // Appends rather than replaces, so paging adds rows until clear is called.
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
            convertView = View.inflate(context, R.layout.layout_item_deliverydetailnotship, null);

            // The image view uses the id imgss in this layout.
            holder.img = (ImageView) convertView.findViewById(R.id.imgss);
            holder.productname = (TextView) convertView.findViewById(R.id.productname);
            holder.spec = (TextView) convertView.findViewById(R.id.spec);
            holder.price = (TextView) convertView.findViewById(R.id.price);
            holder.yuanPrice = (TextView) convertView.findViewById(R.id.yuanprice);
            // Quantity sits in an editable field, but getView writes orderNum into it on every
            // bind, so anything typed is replaced when the row is reused.
            holder.num = (EditText) convertView.findViewById(R.id.num);
            holder.weight = (TextView) convertView.findViewById(R.id.weight);
            holder.yfhNum = (TextView) convertView.findViewById(R.id.yfhnum);
            holder.yshNum = (TextView) convertView.findViewById(R.id.yshnum);
            holder.wfhNum = (TextView) convertView.findViewById(R.id.wfhnum);
            holder.money = (TextView) convertView.findViewById(R.id.money);
            holder.weight = (TextView) convertView.findViewById(R.id.weight);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        OrderProduct bean = datas.get(position);
        // Every field is set on each bind so a recycled view never shows the previous product. The
        // weight view is written twice, and the second text, weight with bag count, is the one
        // that shows. The unreleased count needs both counts to parse as integers: for example
        // orderNum "20" and alreadyMentioned "5" show "15", while a non-numeric or null value
        // makes Integer.valueOf throw.
        holder.productname.setText(bean.inventoryName);
        //开票价
        holder.price.setText("开票价：" + MathUtil.priceWithDividerStr(bean.weightNet) + "元/吨(" + MathUtil.priceWithDividerStr(bean.netBag) + "元/包)");
        //规格
        holder.spec.setText("规格:"+MathUtil.priceWithDividerStr(bean.specifications) + "kg");
        //金额
        holder.money.setText(MathUtil.priceWithDividerStr(bean.receivableAmount) + "元");
        //数量
        holder.num.setText(bean.orderNum);
        //原价
        holder.yuanPrice.setText("原价:" + MathUtil.priceWithDividerStr(bean.marketPrice) + "元");
        //重量
        holder.weight.setText("吨重:" + MathUtil.priceWithDividerStr(bean.orderWeight) + "吨");
        //已放货数量
        holder.yfhNum.setText(bean.alreadyMentioned);
        //已送货数量
        holder.yshNum.setText(bean.deliveredNum);

        //未放货数量
        holder.wfhNum.setText(((Integer.valueOf(bean.orderNum)-Integer.valueOf(bean.alreadyMentioned))+""));
        //重量
        holder.weight.setText("重量:"+MathUtil.priceWithDividerStr(bean.orderWeight) + "吨("+bean.orderNum+"包)");

        // Loads the product image into the reused ImageView so it matches the product now bound.
        ImageManager.Load(bean.productUrl, holder.img);
        return convertView;
    }


    /**
     * Looked up once per inflated view and kept in the tag so later binds skip findViewById.
     */
    class ViewHolder {
        ImageView img;
        TextView productname;    //产品名称
        TextView spec;   //规格
        TextView price;  //价格
        TextView yuanPrice; //原价
        EditText num;  //数量
        TextView weight;//重量
        TextView yfhNum;//已放货数量
        TextView yshNum;//已收货数量
        TextView wfhNum;//未放货数量
        TextView money; //金额

    }
}

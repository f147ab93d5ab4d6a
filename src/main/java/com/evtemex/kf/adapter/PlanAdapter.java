/*
 * Backs a list of plan items held in the adapter's own list. The add method fills that list and
 * clear empties it, and both tell the view to redraw. Each row shows the plan number, the
 * createDate2 value, the receivable amount formatted by MathUtil with a yuan suffix, and a
 * production status chosen from auditorResult.
 */
package com.evtemex.kf.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.evtemex.kf.R;
import com.evtemex.kf.bean.PlanBean;
import com.evtemex.kf.util.MathUtil;

import java.util.ArrayList;
import java.util.List;

public class PlanAdapter extends BaseAdapter {
    /**
     * Starts empty and is never replaced, so add appends to whatever is already there; a caller
     * wanting a fresh list calls clear first.
     */
    private List<PlanBean.PlanItemBean> datas = new ArrayList<>();
    private Context context;
    private String planName;

    public PlanAdapter(Context context, String planName) {
        this.context = context;
        this.planName = planName;
    }

    public void clear() {
        datas.clear();
        notifyDataSetChanged();
    }

    /**
     * Copies the items of data into the adapter's list; passing null makes addAll throw.
     */
    public void add(ArrayList<PlanBean.PlanItemBean> data) {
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
        // Views are looked up only when a row is first inflated; a recycled row reuses the holder
        // stored in its tag.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = View.inflate(context, R.layout.layout_item_plan, null);
            holder.planName = (TextView) convertView.findViewById(R.id.planName);
            holder.planNumber = (TextView) convertView.findViewById(R.id.planNumber);
            holder.planStatus = (TextView) convertView.findViewById(R.id.planStatus);
            holder.planWeight = (TextView) convertView.findViewById(R.id.text_weight);
            holder.planMoney = (TextView) convertView.findViewById(R.id.text_money);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        PlanBean.PlanItemBean itemBean = datas.get(position);
        holder.planNumber.setText(itemBean.planNumber);
        holder.planName.setText(itemBean.createDate2);
        // MathUtil.priceWithDividerStr formats planOrderAmountReceivable before the yuan suffix is
        // appended.
        holder.planMoney.setText(MathUtil.priceWithDividerStr(itemBean.planOrderAmountReceivable) + "元");
         // Only an auditorResult of exactly "1" shows the awaiting-production label; null or any
         // other value shows the already-arranged label.
         if ("1".equals(itemBean.auditorResult)) {
            holder.planStatus.setText("待安排生产");
        } else {
            holder.planStatus.setText("已安排生产");
        }
        return convertView;
    }

    class ViewHolder {
        TextView planName;
        TextView planNumber;
        TextView planStatus;
        TextView planTime;
        TextView planWeight;
        TextView planMoney;
    }
}

/*
 * Lists the auditor rows of ApplyRecAuditorList.RecDetail with name and date, and turns the
 * AUDITOR_RESULT code into a Chinese label. Each row's views are cached in a ViewHolder on its
 * tag. Nothing here changes the list.
 */
package com.evtemex.kf.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.evtemex.kf.R;
import com.evtemex.kf.bean.ApplyRecAuditorList;

import java.util.List;

/**
 * Audit trail rows of one application: auditor, date and decision. The list is kept by
 * reference, so callers add to it and call notifyDataSetChanged.
 */
public class ApproveRecord1Adapter extends BaseAdapter {

    private List<ApplyRecAuditorList.RecDetail> list;
    private LayoutInflater inflater;

    public ApproveRecord1Adapter(Context context, List<ApplyRecAuditorList.RecDetail> list) {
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
        // The id is the position, not a value taken from the record.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A new row is inflated and cached; a reused row takes its holder from the tag.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = inflater.inflate(R.layout.layout_item_approvedrecord, null);
            holder.textView_name = (TextView) convertView.findViewById(R.id.textView_name);
            holder.textView_date = (TextView) convertView.findViewById(R.id.textView_date);
            holder.textView_agree = (TextView) convertView.findViewById(R.id.textView_agree);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        ApplyRecAuditorList.RecDetail detail = list.get(position);
        holder.textView_name.setText(detail.AUDITOR_NAME);
        holder.textView_date.setText(detail.AUDITOR_DATE);
        //0 尚未处理，1 同意，2 不同意，3 驳回
        String result = "";
        // Calling equals on the literal avoids a NullPointerException when AUDITOR_RESULT is null.
        if ("0".equals(detail.AUDITOR_RESULT)) {
            result = "尚未处理";
        } else if ("1".equals(detail.AUDITOR_RESULT)) {
            result = "同意";
        } else if ("2".equals(detail.AUDITOR_RESULT)) {
            result = "不同意";
        } else if ("3".equals(detail.AUDITOR_RESULT)) {
            result = "驳回";
        }
        holder.textView_agree.setText(result);
        return convertView;
    }

    /**
     * Filled once per inflated row and reused for every position that row later shows.
     */
    public final class ViewHolder {
        public TextView textView_name;
        public TextView textView_date;
        public TextView textView_agree;
    }
}

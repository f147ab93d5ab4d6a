/*
 * Lists approval records, each showing the applicant's name, the application date with a fixed
 * suffix and a text for the auditor result, and opens a detail screen when a row is tapped. The
 * type given to the constructor, not the row, decides which screen opens and which extras it
 * receives. Rows reuse their views through the inner ViewHolder kept in each view's tag.
 */
package com.evtemex.kf.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.evtemex.kf.R;
import com.evtemex.kf.activity.attendance.ApprovalDetailActivity;
import com.evtemex.kf.activity.attendance.BackApprovalDetailActivity;
import com.evtemex.kf.activity.attendance.CustomerAddressApprovalDetailActivity;
import com.evtemex.kf.activity.attendance.DistributorAddressApprovalDetailActivity;
import com.evtemex.kf.activity.attendance.retroactive.RetroactiveApprovaledDetailActivity;
import com.evtemex.kf.activity.workcheck.MonthlyReport2Activity;
import com.evtemex.kf.bean.ApproveDetail;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

import java.util.ArrayList;
import java.util.List;

public class ApproveAdapter extends BaseAdapter {

    private List<ApproveDetail.ApproveInformation> list = new ArrayList<ApproveDetail.ApproveInformation>();

    private LayoutInflater inflater;
    private Context context;
    private int type;

    /**
     * Stores the caller's list reference rather than a copy, which replaces the empty list set at
     * the field. Changes the caller makes to that list show after notifyDataSetChanged. The list
     * must not be null, because getCount calls size() on it.
     */
    public ApproveAdapter(Context context, List<ApproveDetail.ApproveInformation> list, int type) {
        this.context = context;
        this.list = list;
        this.inflater = LayoutInflater.from(context);
        this.type = type;

    }


    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Row ids are positions, so they change when rows are inserted or removed before them.
        return position;
    }


    public View getView(int position, View convertView, ViewGroup parent) {
        final ApproveDetail.ApproveInformation approveInformation = list.get(position);

        ViewHolder holder = null;
        // A new row view is inflated only when none is recycled. Its three text views are cached
        // in a ViewHolder on the tag, so reused views skip the lookups.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = inflater.inflate(R.layout.layout_item_approved, null);
            holder.textView_name = (TextView) convertView.findViewById(R.id.textView_name);
            holder.textView_date = (TextView) convertView.findViewById(R.id.textView_date);
            holder.textView_agree = (TextView) convertView.findViewById(R.id.textView_agree);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        holder.textView_name.setText(approveInformation.STAFF_NAME);
        holder.textView_date.setText(approveInformation.CREATE_DATE + "日申请");

        //0 尚未处理，1 同意，2 不同意
        String result = "";
        // Any AUDITOR_RESULT other than "0", "1" or "2", null included, leaves the result text
        // empty.
        if ("0".equals(approveInformation.AUDITOR_RESULT)) {
            result = "尚未处理";
        }
        if ("1".equals(approveInformation.AUDITOR_RESULT)) {
            result = "同意";
        }
        if ("2".equals(approveInformation.AUDITOR_RESULT)) {
            result = "不同意";
        }

        holder.textView_agree.setText(result);

        // The listener is replaced on every bind, so a recycled view opens the record it now shows
        // through the captured final approveInformation.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSEventTraceEngine.onClickEventEnter(v, this);
                // Types 1, 2, 4, 5 and 6 pass only the record ID under "ID". Type 3 opens the
                // monthly report with arg_id, status, the staff and company ids and a sourceBill
                // marker. Any other type opens nothing.
                if (1 == type) {
                    Intent intent = new Intent(context, ApprovalDetailActivity.class);
                    intent.putExtra("ID", approveInformation.ID);
                    context.startActivity(intent);
                } else if (3 == type) {
                    Intent intent = new Intent(context, MonthlyReport2Activity.class);
                    intent.putExtra("arg_id", approveInformation.ID);
                    intent.putExtra("status", approveInformation.STATUS);
                    intent.putExtra("workUserId", approveInformation.MARKETING_STAFF_ID);
                    intent.putExtra("workCompanyId", approveInformation.COMPANY_ID);
                    intent.putExtra("sourceBill", "approveInterface");
                    context.startActivity(intent);
                } else if (4 == type) {

                    Intent intent = new Intent(context, BackApprovalDetailActivity.class);
                    intent.putExtra("ID", approveInformation.ID);
                    context.startActivity(intent);
                } else if (2 == type) {
                    Intent intent = new Intent(context, RetroactiveApprovaledDetailActivity.class);
                    intent.putExtra("ID", approveInformation.ID);
                    context.startActivity(intent);
                }else if(5 == type){
                    Intent intent = new Intent(context, CustomerAddressApprovalDetailActivity.class);
                    intent.putExtra("ID", approveInformation.ID);
                    context.startActivity(intent);
                }else if(6 == type){
                    Intent intent = new Intent(context, DistributorAddressApprovalDetailActivity.class);
                    intent.putExtra("ID", approveInformation.ID);
                    context.startActivity(intent);
                }
                NBSEventTraceEngine.onClickEventExit();
            }
        });
        return convertView;
    }

    public final class ViewHolder {
        public TextView textView_name;
        public TextView textView_date;
        public TextView textView_agree;
    }
}

/*
 * Lists pending approval applications and routes each tap to the detail screen for the
 * application's kind. The kind is not set per item: the int type given at construction applies to
 * every row, so one adapter serves one kind of list. getView binds staff name and application date
 * through a holder on the row tag. It then sets a listener that builds an Intent for that type,
 * adds the application ID and starts the activity.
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
import com.evtemex.kf.activity.attendance.BackPendingApprovalDetailActivity;
import com.evtemex.kf.activity.attendance.CustomerAddressApprovalDetailActivity;
import com.evtemex.kf.activity.attendance.DistributorAddressApprovalDetailActivity;
import com.evtemex.kf.activity.attendance.PendingApprovalDetailActivity;
import com.evtemex.kf.activity.attendance.retroactive.RetroactiveApprovalDetailActivity;
import com.evtemex.kf.activity.workcheck.MonthlyReport2Activity;
import com.evtemex.kf.bean.ApproveDetail;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

import java.util.List;

/**
 * Applications waiting for this user's approval; a row opens the detail screen where it can be
 * approved. The list is kept by reference.
 */
public class PendingApproveAdapter extends BaseAdapter {

    private List<ApproveDetail.ApproveInformation> list;
    private LayoutInflater inflater;
    private Context context;
    /**
     * Fixed for the adapter's whole life; it selects the detail activity for every row, using the
     * mapping in the click handler.
     */
    private int type;

    public PendingApproveAdapter(Context context, List<ApproveDetail.ApproveInformation> list, int type) {
        this.context = context;
        this.list = list;
        this.inflater = LayoutInflater.from(context);
        this.type = type;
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
        // Declared final so the click listener captures this row's application.
        final ApproveDetail.ApproveInformation approveInformation = list.get(position);
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = inflater.inflate(R.layout.layout_item_pendingapproved, null);
            holder.textView_name = (TextView) convertView.findViewById(R.id.textView_name);
            holder.textView_date = (TextView) convertView.findViewById(R.id.textView_date);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        holder.textView_name.setText(approveInformation.STAFF_NAME);
        // The raw CREATE_DATE is shown, unformatted, followed by the suffix 日申请.
        holder.textView_date.setText(approveInformation.CREATE_DATE + "日申请");

        // A new listener on every bind captures this row's item, so a recycled row opens the
        // application it now shows.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSEventTraceEngine.onClickEventEnter(v, this);
                // type: 1 leave, 2 retroactive, 3 monthly report, 4 back leave, 5 customer address,
                // 6 distributor address
                Intent intent = null;
                if (1 == type) {
                    intent = new Intent(context, PendingApprovalDetailActivity.class);
                } else if (2 == type) {
                    intent = new Intent(context, RetroactiveApprovalDetailActivity.class);
                } else if (3 == type) {
                    // The monthly report screen takes more extras than ID: the record id again as
                    // arg_id, its status, the staff and company ids, and sourceBill set to
                    // pendingApprovalInterface.
                    intent = new Intent(context, MonthlyReport2Activity.class);
                    intent.putExtra("arg_id", approveInformation.ID);
                    intent.putExtra("status", approveInformation.STATUS);
                    intent.putExtra("workUserId", approveInformation.MARKETING_STAFF_ID);
                    intent.putExtra("workCompanyId", approveInformation.COMPANY_ID);
                    intent.putExtra("sourceBill", "pendingApprovalInterface");
                } else if (4 == type) {
                    intent = new Intent(context, BackPendingApprovalDetailActivity.class);
                } else if (5 == type) {
                    intent = new Intent(context, CustomerAddressApprovalDetailActivity.class);
                } else if (6 == type) {
                    intent = new Intent(context, DistributorAddressApprovalDetailActivity.class);
                }
                // A type outside 1 to 6 leaves intent null, so the tap does nothing apart from the
                // trace calls; for example, type 7 opens nothing.
                if (intent != null) {
                    // Every type gets the application ID under the key "ID"; for type 3 this is in
                    // addition to arg_id.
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
    }
}

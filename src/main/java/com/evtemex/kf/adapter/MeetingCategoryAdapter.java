/*
 * Binds a list of meeting customers (MettingCustomer) to rows showing name, address and last visit
 * date. The first row of each sort-letter group also shows an alphabetical header. getView asks
 * getSectionForPosition and getPositionForSection whether to show that header, so the list must
 * already be grouped by sort letter. The type passed to the constructor is fixed for the adapter's
 * life and picks which screen a row tap opens and which extras that screen receives.
 * updateListView swaps in a new list, while clear empties the current one in place.
 */
package com.evtemex.kf.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.evtemex.kf.R;
import com.evtemex.kf.activity.customer.CustomerSalesDetailActivity;
import com.evtemex.kf.activity.iwork.chatmeeting.ChatMeetingDetailActivity;
import com.evtemex.kf.activity.iwork.empirical.AddCustomerEmoiricalActivity;
import com.evtemex.kf.activity.iwork.meeting.MeeTingDetailActivity;
import com.evtemex.kf.activity.salesInquiries.SalesDetailsActivity;
import com.evtemex.kf.activity.visit.VisitCustomerDetailActivity;
import com.evtemex.kf.bean.MeetingListBean.MettingCustomer;
import com.evtemex.kf.util.CountUserClickAPI;
import com.evtemex.kf.util.StringUtils;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

import java.util.ArrayList;

public class MeetingCategoryAdapter extends BaseAdapter implements SectionIndexer {

    /**
     * Held by reference, not copied, so clear() also empties the caller's list. It may be null,
     * which getCount and getItem treat as an empty list.
     */
    private ArrayList<MettingCustomer> mListData = null;

    private Context context;
    private int position;
    private String lastLetter;
    /**
     * Chooses the click destination in getView. Values 0 to 7 each open a screen; with any other
     * value a row tap only runs the trace calls.
     */
    private int type;

    public MeetingCategoryAdapter(Context context, ArrayList<MettingCustomer> mettingCustomers, int type) {
        this.mListData = mettingCustomers;
        this.context = context;
        this.type = type;
    }

    /**
     * Replaces the backing list reference and redraws. Passing null gives an empty list view,
     * since getCount then returns 0.
     */
    public void updateListView(ArrayList<MettingCustomer> list) {
        mListData = list;
        notifyDataSetChanged();
    }

    public void clear() {
        if (mListData != null) {
            mListData.clear();
        }
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mListData == null ? 0 : mListData.size();
    }

    @Override
    public Object getItem(int position) {
        return mListData == null ? null : mListData.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder = null;
        // Inflates the row and looks up its views only once; a recycled row reuses the holder
        // stored in its tag.
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.meeting_listview_item, null);
            viewHolder = new ViewHolder();
            viewHolder.root = (LinearLayout) convertView.findViewById(R.id.root);
            viewHolder.content = (TextView) convertView.findViewById(R.id.content);
            viewHolder.adress = (TextView) convertView.findViewById(R.id.adress);
            viewHolder.last_date = (TextView) convertView.findViewById(R.id.last_date);
            viewHolder.tvLetter = (TextView) convertView.findViewById(R.id.header);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        final MettingCustomer customer = mListData.get(position);

        // The header shows only on the first row of its section. With sort letters B, B, C, row 1
        // has section 66 ('B') and getPositionForSection(66) returns 0, so row 1 hides its header
        // while rows 0 and 2 show B and C.
        int section = getSectionForPosition(position);
        if (position == getPositionForSection(section)) {
            viewHolder.tvLetter.setVisibility(View.VISIBLE);
            viewHolder.tvLetter.setText(customer.getSortLetters());
        } else {
            viewHolder.tvLetter.setVisibility(View.GONE);
        }

        viewHolder.content.setText(customer.NAME);
        viewHolder.adress.setText("地址:" + customer.RECEIVING_ADDRESS);
        viewHolder.last_date.setText("上次拜访时间:" + customer.LAST_VISIT_DATE);
        // Writes the default "1" into the item itself, so the Integer.valueOf calls in the click
        // handler get a number. A non-empty value that is not numeric would make them throw
        // NumberFormatException.
        if (StringUtils.isEmpty(customer.IS_REGISTER)) {
            customer.IS_REGISTER = "1";
        }
        // A new listener is set on every bind, so the captured customer always matches the row now
        // shown, whether the row is recycled or not.
        viewHolder.root.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // Every branch below runs between this enter trace call and the exit call at the
                // end.
                NBSEventTraceEngine.onClickEventEnter(v, this);
                if (type == 0) {
                    context.startActivity(new Intent(context, MeeTingDetailActivity.class)
                            .putExtra("customerId", customer.ID)
                            .putExtra("manage_Id", customer.MANAGE_ID)
                            .putExtra("isRegist", Integer.valueOf(customer.IS_REGISTER))
                            .putExtra("name", customer.NAME)
                            .putExtra("phone", customer.PHONE));
                } else if (type == 1) {
                    context.startActivity(new Intent(context, ChatMeetingDetailActivity.class).putExtra("type", "0")
                            .putExtra("isRegist", Integer.valueOf(customer.IS_REGISTER))
                            .putExtra("customerId", customer.ID)
                            .putExtra("manage_Id", customer.MANAGE_ID)
                            .putExtra("name", customer.NAME).putExtra("_id", "-1"));
                } else if (type == 2) {
                    // The instance is obtained with the context before the static save records
                    // this click code.
                    CountUserClickAPI.getInstance(context);
                    CountUserClickAPI.saveUseEfficiency("3037");
                    context.startActivity(new Intent(context, CustomerSalesDetailActivity.class)
                            .putExtra("id", customer.MANAGE_ID)
                            .putExtra("name", customer.NAME)
                            .putExtra("phone", customer.PHONE));
                } else if (type == 3) {
                    CountUserClickAPI.getInstance(context);
                    CountUserClickAPI.saveUseEfficiency("3019");
                    // Same pattern as type 2, except that the name is sent under "planName"
                    // instead of "name".
                    context.startActivity(new Intent(context, SalesDetailsActivity.class)
                            .putExtra("id", customer.MANAGE_ID)
                            .putExtra("planName", customer.NAME)
                            .putExtra("phone", customer.PHONE));
                } else if (type == 4) {
                    // Types 4 and 5 open the same screen and differ only in arg_type, 0 versus 1.
                    context.startActivity(new Intent(context, AddCustomerEmoiricalActivity.class)
                            .putExtra("arg_customer_base_id", customer.ID)
                            .putExtra("arg_customer_manage_id", customer.MANAGE_ID)
                            .putExtra("arg_name", customer.NAME)
                            .putExtra("arg_type", 0));
                } else if (type == 5) {
                    context.startActivity(new Intent(context, AddCustomerEmoiricalActivity.class)
                            .putExtra("arg_customer_base_id", customer.ID)
                            .putExtra("arg_customer_manage_id", customer.MANAGE_ID)
                            .putExtra("arg_type", 1)
                            .putExtra("arg_name", customer.NAME));
                } else if (type == 6) {
                    // Types 6 and 7 both open the visit detail screen, with type 1 or 2, and only
                    // type 6 also sends "manageId". is_regist falls back to 0 when the flag is
                    // empty.
                    Intent intent = new Intent(context, VisitCustomerDetailActivity.class);
                    intent.putExtra("customerId", customer.ID);
                    intent.putExtra("type", 1);
                    intent.putExtra("manageId", customer.MANAGE_ID);
                    intent.putExtra(
                            "is_regist", 
                            !TextUtils.isEmpty(customer.IS_REGISTER) ? Integer.valueOf(customer.IS_REGISTER)
                                    : 0);
                    intent.putExtra("source_type", 1);
                    intent.putExtra("source_type", 1);
                    intent.putExtra("name", customer.NAME);
                    intent.putExtra("MANAGE_ID", customer.MANAGE_ID);
                    context.startActivity(intent);
                } else if (type == 7) {
                    Intent intent = new Intent(context, VisitCustomerDetailActivity.class);
                    intent.putExtra("customerId", customer.ID);
                    intent.putExtra("type", 2);
                    intent.putExtra(
                            "is_regist", 
                            !TextUtils.isEmpty(customer.IS_REGISTER) ? Integer.valueOf(customer.IS_REGISTER)
                                    : 0);
                    intent.putExtra("source_type", 1);
                    intent.putExtra("name", customer.NAME);
                    intent.putExtra("MANAGE_ID", customer.MANAGE_ID);
                    context.startActivity(intent);
                }
                NBSEventTraceEngine.onClickEventExit();
            }
        });
        return convertView;

    }

    /**
     * The section is the char code of the item's first sort letter, so "M..." gives 77. Sort
     * letters must be non-empty or charAt throws.
     */
    @Override
    public int getSectionForPosition(int position) {
        return mListData.get(position).getSortLetters().charAt(0);
    }

    /**
     * Scans linearly and returns the index of the first item whose upper-cased first sort letter
     * equals the section, or -1 if none matches.
     */
    @Override
    public int getPositionForSection(int section) {
        for (int i = 0; i < getCount(); i++) {
            String sortStr = mListData.get(i).getSortLetters();
            char firstChar = sortStr.toUpperCase().charAt(0);
            if (firstChar == section) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Maps the first non-blank character to an upper-case letter, or to "#" for anything outside
     * A–Z. For example " zhang" gives "Z" and "3a" gives "#". An empty or blank string throws from
     * substring.
     */
    private String getAlpha(String str) {
        String sortStr = str.trim().substring(0, 1).toUpperCase();
        if (sortStr.matches("[A-Z]")) {
            return sortStr;
        } else {
            return "#";
        }
    }

    @Override
    public Object[] getSections() {
        return null;
    }

    /**
     * Caches a row's views and is stored as the row's tag.
     */
    private class ViewHolder {
        TextView content;
        LinearLayout root;
        TextView adress;
        TextView last_date;
        TextView tvLetter;

    }

}

/*
 * Shows visit records with sticky headers taken from the first letter of each record's name
 * spelling, while the rows themselves are ordered by visit date, newest first. Records marked
 * local get a visible submit control that posts the record on EventBus when tapped. New records
 * are appended to the existing ones and the whole list is re-sorted after each addition.
 */
package com.evtemex.kf.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.evtemex.kf.R;
import com.evtemex.kf.bean.VisitRecodeBean;
import com.evtemex.kf.util.CharacterParser;
import com.evtemex.kf.util.DateUtil;
import com.evtemex.kf.wight.stickylistheaders.StickyListHeadersAdapter;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class VisitRecoderAdapter extends BaseAdapter implements StickyListHeadersAdapter {

    private List<VisitRecodeBean.VisitListEntity> list;
    private Context     context;
    public VisitRecoderAdapter(List<VisitRecodeBean.VisitListEntity> list, Context context) {
        super();
        addList(list);
        this.context=context;
    }
    public List<VisitRecodeBean.VisitListEntity> getList() {
        return list;
    }

    /**
     * Appends rather than replaces, so repeated calls accumulate records; sorting runs only when
     * something was added, but the refresh always runs, even for a null or empty argument.
     */
    public void addList(List<VisitRecodeBean.VisitListEntity> list) {
        if (this.list == null) {
            this.list = new ArrayList<VisitRecodeBean.VisitListEntity>();
        }
        if (list!=null&&list.size()>0) {
            this.list.addAll(list);
            this.list = sort(this.list);

        }
        notifyDataSetChanged();
    }
    /**
     * Sorts in place and returns the same list.
     */
    private List<VisitRecodeBean.VisitListEntity> sort(List<VisitRecodeBean.VisitListEntity> targetList){
        if (targetList!=null){
            if (targetList.size()>0){
                // Records with an empty VISIT_DATE come first: empty against set gives -1, set
                // against empty gives 1, and two empty dates compare equal.
                Collections.sort(targetList, new Comparator<VisitRecodeBean.VisitListEntity>() {
                    @Override
                    public int compare(VisitRecodeBean.VisitListEntity lhs, VisitRecodeBean.VisitListEntity rhs) {
                        //按拜访日期倒序排列
                        if (TextUtils.isEmpty(lhs.VISIT_DATE)||TextUtils.isEmpty(rhs.VISIT_DATE))
                            return TextUtils.isEmpty(lhs.VISIT_DATE) ? (TextUtils.isEmpty(rhs.VISIT_DATE) ? 0 : -1) : 1;
                        // Comparing rhs to lhs reverses the order, so a visit one day later than
                        // another sorts ahead of it.
                        return DateUtil.strToDateLong(rhs.VISIT_DATE).compareTo(DateUtil.strToDateLong(lhs.VISIT_DATE));
                    }
                });
            }
        }
        return targetList;
    }

    /**
     * 中文转成字符串，然后截取首字符
     * @param str 源字符串
     * @return 首字符
     */
    private String getFristChar(String str){
        // Needs a non-empty spelling, as substring(0,1) throws on an empty string.
        return getPinYin(str).substring(0,1);
    }

    private String getPinYin(String str){
        return CharacterParser.getInstance().getSelling(str).toUpperCase();
    }

    /**
     * Header text and id both come from the name while the order comes from the date, so records
     * with the same initial need not be adjacent.
     */
    @Override
    public View getHeaderView(int position, View convertView, ViewGroup parent) {
        HeaderViewHolder holder;
        if (convertView == null) {
            holder = new HeaderViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.listview_item_header, parent, false);
            holder.text = (TextView)convertView.findViewById(R.id.header);
            convertView.setTag(holder);
        } else {
            holder = (HeaderViewHolder) convertView.getTag();
        }
        //set header text as first char in name
        holder.text.setText(getFristChar(list.get(position).NAME));

        return convertView;
    }

    /**
     * The id is the character code of the first letter, e.g. 72 for a spelling beginning with H.
     */
    @Override
    public long getHeaderId(int position) {
        //return the first character of the name as ID because this is what headers are based upon
        return getFristChar(list.get(position).NAME).charAt(0);
    }

    private class HeaderViewHolder {
        TextView text;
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
    public View getView(final int position, View convertView, ViewGroup parent) {
        final ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.visit_recoder_list_item,
                    parent, false);
            holder.textview_name = (TextView) convertView.findViewById(R.id.recode_name);
            holder.textView_address=(TextView)convertView.findViewById(R.id.recode_status);
            holder.textView_time=(TextView)convertView.findViewById(R.id.recode_date);
            holder.recode_submit = (TextView) convertView.findViewById(R.id.recode_submit);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        holder.textview_name.setText(list.get(position).NAME);
        // The status view is always cleared, and the submit view is hidden first so a recycled row
        // never keeps the control of a local record it used to show.
        holder.textView_address.setText("");
        holder.textView_time.setText(list.get(position).VISIT_DATE);
        holder.recode_submit.setVisibility(View.INVISIBLE);
        // Only records whose local field is 1 get the control; tapping it posts the record at this
        // row's position on EventBus.
        if (list.get(position).local == 1) {
            holder.recode_submit.setVisibility(View.VISIBLE);
            holder.recode_submit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    NBSEventTraceEngine.onClickEventEnter(v, this);
                    EventBus.getDefault().post(list.get(position));
                    NBSEventTraceEngine.onClickEventExit();
                }
            });
        }

        return convertView;
    }

    private class ViewHolder {
        TextView textview_name;
        TextView textView_address;
        TextView textView_time;
        TextView recode_submit;
    }
}

/*
 * Shows customers to visit in a list with sticky letter headers, sorted by the uppercase pinyin
 * spelling of each name from CharacterParser. Each header and header id come from the first letter
 * of that spelling, and because the list is sorted on the same spelling, rows sharing a letter sit
 * next to each other. Rows show the name, address and last visit time.
 */
package com.evtemex.kf.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.evtemex.kf.R;
import com.evtemex.kf.bean.VisitListBean;
import com.evtemex.kf.util.CharacterParser;
import com.evtemex.kf.wight.stickylistheaders.StickyListHeadersAdapter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class VisitNewListAdapter extends BaseAdapter implements StickyListHeadersAdapter {

    private List<VisitListBean.CustomerListEntity> list;
    private Context context;
    public VisitNewListAdapter(List<VisitListBean.CustomerListEntity> list, Context context) {
        super();
        // Builds the backing list before context is assigned; addList uses only the list, so this
        // order works.
        addList(list);
        this.context=context;
    }
    public List<VisitListBean.CustomerListEntity> getList() {
        return list;
    }

    /**
     * Replaces the current contents with the given customers and re-sorts them; a null argument
     * leaves the old contents and skips the refresh. Elements are copied into the adapter's own
     * list, so later adds or removes on the caller's list are not seen.
     */
    public void addList(List<VisitListBean.CustomerListEntity> list) {
        if (this.list == null) {
            this.list = new ArrayList<VisitListBean.CustomerListEntity>();
        }
        if (list!=null){
            this.list.clear();
            this.list.addAll(list);
            this.list=sort(this.list);
            notifyDataSetChanged();
        }
    }

    /**
     * Sorts in place and returns the same list; comparison is plain String order on the uppercase
     * spelling, so for example LI sorts before ZHANG.
     */
    private List<VisitListBean.CustomerListEntity> sort(List<VisitListBean.CustomerListEntity> targetList){
        if (targetList!=null){
            if (targetList.size()>0){
                Collections.sort(targetList, new Comparator<VisitListBean.CustomerListEntity>() {
                    @Override
                    public int compare(VisitListBean.CustomerListEntity lhs, VisitListBean.CustomerListEntity rhs) {
                        //按名称拼音排序
                        return getPinYin(lhs.NAME).compareTo(getPinYin(rhs.NAME));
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
        // Needs a non-empty spelling: substring(0,1) on an empty result throws
        // StringIndexOutOfBoundsException.
        return getPinYin(str).substring(0,1);
    }

    private String getPinYin(String str){
        return CharacterParser.getInstance().getSelling(str).toUpperCase();
    }

    /**
     * The header shows the same first letter that getHeaderId turns into an id, so header text and
     * grouping always agree.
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
     * The id is the character code of the first letter, e.g. a spelling starting with L gives 76,
     * so all rows under one letter share one id.
     */
    @Override
    public long getHeaderId(int position) {
        //return the first character of the name as ID because this is what headers are based upon
        return getFristChar(list.get(position).NAME).charAt(0);
    }

    class HeaderViewHolder {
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
            convertView = LayoutInflater.from(context).inflate(R.layout.listview_item_categoryinfo,
                    parent, false);
            holder.textview_name = (TextView) convertView.findViewById(R.id.textview_name);
            holder.textView_address=(TextView)convertView.findViewById(R.id.textView_address);
            holder.textView_time=(TextView)convertView.findViewById(R.id.textView_time);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Address and last visit time follow fixed labels by string concatenation, so a null field
        // prints as the word null.
        holder.textview_name.setText(list.get(position).NAME);
        holder.textView_address.setText("地址："+list.get(position).RECEIVING_ADDRESS);
        holder.textView_time.setText("上次拜访时间："+(list.get(position).LAST_VISIT_DATE));
        return convertView;
    }

    private static class ViewHolder {
        TextView textview_name;
        TextView textView_address;
        TextView textView_time;
    }
}

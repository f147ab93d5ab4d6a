/*
 * Shows a list of post entries grouped by the first letter of their sort letters. A letter header
 * is drawn above the first entry of each group. A tapped entry's ID, NAME and COMPANYID are
 * reported to a registered listener. The SectionIndexer methods work as a pair:
 * getSectionForPosition turns a row into the code of its first sort character, and
 * getPositionForSection scans from the top for the first row whose uppercased first character has
 * that code. The data list is held by reference, so updateListView swaps it and clear empties that
 * same list object.
 */
package com.evtemex.kf.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.evtemex.kf.R;
import com.evtemex.kf.bean.PostPersonListBean;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

import java.util.ArrayList;

/**
 * 岗位信息 listAdapter
 */
public class PostPersonAdapter extends BaseAdapter implements SectionIndexer {
    // 所有list 数据源
    private ArrayList<PostPersonListBean.PostPerson> postListData = null;
    private Context context;

    public interface PostLister {
        void onPostPersonClick(String id, String name, String companyid);
    }

    public PostPersonAdapter(Context context, ArrayList<PostPersonListBean.PostPerson> list) {
        this.postListData = list;
        this.context = context;
    }

    /**
     * Must be set before any row is tapped, because the click handler calls it without a null
     * check.
     */
    PostLister pLister;

    public void setOnPostClickListener(PostLister pLister) {
        this.pLister = pLister;
    }

    // 当ListView数据发生变化时,调用此方法来更新ListView
    public void updateListView(ArrayList<PostPersonListBean.PostPerson> list) {
        // Stores the given list itself, so a later clear empties the caller's list too.
        this.postListData = list;
        notifyDataSetChanged();
    }

    // 清空 datas
    public void clear() {
        // Guards against a null list; notifyDataSetChanged runs either way.
        if (postListData != null) {
            postListData.clear();
        }
        notifyDataSetChanged();
    }

    public int getCount() {
        // A null list counts as empty, but getView and the section methods still read the list
        // directly.
        return this.postListData == null ? 0 : this.postListData.size();
    }

    public Object getItem(int position) {
        return postListData == null ? null : postListData.get(position);
    }

    public long getItemId(int position) {
        return position;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.post_listview_item,
                    null);
            viewHolder = new ViewHolder();
            viewHolder.root = (LinearLayout) convertView
                    .findViewById(R.id.root);
            // 岗位
            viewHolder.content_name = (TextView) convertView
                    .findViewById(R.id.content_name);
            // 岗位字母拼音
            viewHolder.tvLetter = (TextView) convertView
                    .findViewById(R.id.header);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        final PostPersonListBean.PostPerson postPerson = postListData.get(position);
        // 根据position获取分类的首字母的Char ascii值
        int section = getSectionForPosition(position);
        // 如果当前位置等于该分类首字母的Char的位置 ，则认为是第一次出现
        if (position == getPositionForSection(section)) {
            // With sort letters "A", "A", "B", row 2 maps to section 66 and
            // getPositionForSection(66) returns 2, so row 2 gets the B header while row 1 hides
            // its header.
            viewHolder.tvLetter.setVisibility(View.VISIBLE);
            viewHolder.tvLetter.setText(postPerson.getSortLetters());
        } else {
            // 否则隐藏
            viewHolder.tvLetter.setVisibility(View.GONE);
        }
        // 设置岗位名称
        viewHolder.content_name.setText(postPerson.NAME);
        // The listener is replaced on every bind, so a recycled row reports the entry it now
        // shows.
        viewHolder.root.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                NBSEventTraceEngine.onClickEventEnter(v, this);
                pLister.onPostPersonClick(postPerson.ID, postPerson.NAME, postPerson.COMPANYID);
                NBSEventTraceEngine.onClickEventExit();
            }
        });
        return convertView;

    }

    @Override
    public int getSectionForPosition(int position) {
        // Returns the first character as an int code without uppercasing it; every entry needs
        // non-empty sort letters or charAt throws.
        return postListData.get(position).getSortLetters().charAt(0);
    }

    @Override
    public int getPositionForSection(int section) {
        // Scans every row from the top and runs once per getView call, so binding cost grows with
        // the list size; it returns -1 when no row matches.
        for (int i = 0; i < getCount(); i++) {
            String sortStr = postListData.get(i).getSortLetters();
            // 转化为大写
            char firstChar = sortStr.toUpperCase().charAt(0);
            if (firstChar == section) {
                return i;
            }
        }
        return -1;
    }

    /**
     * 提取英文的首字母，非英文字母用#代替。
     */
    private String getAlpha(String str) {
        // Takes the first character after trimming and uppercases it; a blank or empty string
        // makes substring throw.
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

    private class ViewHolder {
        LinearLayout root; // 最外层的layout
        TextView content_name; // content 显示岗位名称
        TextView tvLetter; // content 显示岗位简拼(A-B)
    }
}

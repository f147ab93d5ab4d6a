/*
 * Lists knowledge category names and highlights one of them by reading the static
 * KnowledgeInfoActivity.mPosition on every bind. The adapter keeps no selection of its own, so
 * after mPosition changes, the highlight moves only once notifyDataSetChanged causes the rows to
 * be rebound.
 */
package com.evtemex.kf.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.evtemex.kf.R;
import com.evtemex.kf.activity.breedknowledge.KnowledgeInfoActivity;
import com.evtemex.kf.bean.MarketClassify;

import java.util.List;

/**
 * Knowledge category names of KnowledgeInfoActivity's side list; the row at
 * KnowledgeInfoActivity.mPosition is shown highlighted. Clicks are handled by the activity.
 */
public class ClassifyAdapter extends BaseAdapter {

    private List<MarketClassify> list;
    private LayoutInflater inflater;

    public ClassifyAdapter(Context context, List<MarketClassify> list) {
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
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView tv_marketclassfy;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.layout_marketclassify_item, null);
            tv_marketclassfy = (TextView) convertView.findViewById(R.id.tv_marketclassfy);
            // The tag holds only the TextView, because it is the one view the row updates.
            convertView.setTag(tv_marketclassfy);
        } else {
            tv_marketclassfy = (TextView) convertView.getTag();
        }
        tv_marketclassfy.setText(list.get(position).getName());
        // Both branches set the text color and the background, so a recycled row that was
        // highlighted before is reset. For example, with mPosition 2, only row 2 gets the accent
        // color on white; all other rows get black on transparent.
        if (position == KnowledgeInfoActivity.mPosition) {
            tv_marketclassfy.setTextColor(Color.rgb(0xfe, 0x70, 0x3b));
            convertView.setBackgroundColor(Color.WHITE);
        } else {
            tv_marketclassfy.setTextColor(Color.BLACK);
            convertView.setBackgroundColor(Color.TRANSPARENT);
        }
        return convertView;
    }
}

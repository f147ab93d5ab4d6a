/*
 * Lists knowledge articles by title and publish time and starts the detail screen on tap. getView
 * caches the two TextViews in a holder on the row's tag and fills them from the KnowledgeInfo at
 * that position. It then sets a fresh click listener that captures that article, so a recycled row
 * always opens the article it currently shows.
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
import com.evtemex.kf.activity.breedknowledge.KnowledgeDetailActivity;
import com.evtemex.kf.bean.KnowledgeInfo;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

import java.util.List;

/**
 * Knowledge articles: title and publish time; a row opens KnowledgeDetailActivity with its id.
 * The list is kept by reference, so callers change it and call notifyDataSetChanged.
 */
public class KnowledgeAdapter extends BaseAdapter {

    private List<KnowledgeInfo> list;
    private LayoutInflater inflater;
    /**
     * Also used to start the detail screen; an Activity context is expected, because no new-task
     * flag is added to the Intent.
     */
    private Context context;

    public KnowledgeAdapter(Context context, List<KnowledgeInfo> list) {
        this.context = context;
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
        // Declared final so the click listener can capture the article at this position.
        final KnowledgeInfo info = list.get(position);
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = inflater.inflate(R.layout.listview_item, null);
            holder.textView_title = (TextView) convertView.findViewById(R.id.textView_title);
            holder.textView_time = (TextView) convertView.findViewById(R.id.textView_time);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        holder.textView_title.setText(info.getTITLE());
        holder.textView_time.setText(info.getPUBLISH_TIME());
        // Replaced on every bind instead of only at inflation, because the listener must refer to
        // the current article, not the one the row was created for.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSEventTraceEngine.onClickEventEnter(v, this);
                Intent intent = new Intent(context, KnowledgeDetailActivity.class);
                // The article id travels under the lowercase extra key "id", unlike the "ID" key
                // used by MarketClassifyAdapter; the receiving activity must read the same key.
                intent.putExtra("id", info.getID());
                context.startActivity(intent);
                NBSEventTraceEngine.onClickEventExit();
            }
        });
        return convertView;
    }

    public final class ViewHolder {
        public TextView textView_title;
        public TextView textView_time;
    }
}

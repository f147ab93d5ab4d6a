/*
 * Lists market quotations and opens the detail screen on tap. It starts with an empty list, so
 * getCount is zero until setList replaces it. getView then binds picture, title and release date
 * through a holder cached on the row tag, and sets a listener that captures that row's
 * MarketListDetail.
 */
package com.evtemex.kf.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.evtemex.kf.R;
import com.evtemex.kf.activity.market.MarketDetailActivity;
import com.evtemex.kf.bean.MarketListDetail;
import com.evtemex.kf.util.ImageManager;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

import java.util.ArrayList;
import java.util.List;

/**
 * Market quotations: picture, title and release date; a row opens MarketDetailActivity with its
 * id. setList keeps the caller's list by reference.
 */
public class MarketListAdapter extends BaseAdapter {

    /**
     * An empty starting value lets the list be shown before any data arrives.
     */
    private List<MarketListDetail> list = new ArrayList<MarketListDetail>();
    private LayoutInflater inflater;
    private Context context;

    public MarketListAdapter(Context context) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
    }

    public void setList(List<MarketListDetail> list) {
        // The caller's list replaces the old one, and later edits by the caller appear on the next
        // notifyDataSetChanged. The argument must not be null, because getCount calls size on it.
        this.list = list;
        notifyDataSetChanged();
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
        final MarketListDetail detail = list.get(position);
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = inflater.inflate(R.layout.layout_item_marketlist, null);
            holder.imageView_picture = (ImageView) convertView.findViewById(R.id.imageView_picture);
            holder.textView_title = (TextView) convertView.findViewById(R.id.textView_title);
            holder.textView_time = (TextView) convertView.findViewById(R.id.textView_time);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Called on every bind, new or recycled, so the row's ImageView is always given this row's
        // picture URL.
        ImageManager.Load(detail.getPICTURE_URL(), holder.imageView_picture);
        holder.textView_title.setText(detail.getTITLE());
        holder.textView_time.setText(detail.getRELEASEDATE());
        // A fresh listener on every bind, so a recycled row opens the quotation it now shows, not
        // the one it was built for.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSEventTraceEngine.onClickEventEnter(v, this);
                Intent intent = new Intent(context, MarketDetailActivity.class);
                // The quotation id goes under the lowercase extra key "id".
                intent.putExtra("id", detail.getID());
                context.startActivity(intent);
                NBSEventTraceEngine.onClickEventExit();
            }
        });
        return convertView;
    }

    public final class ViewHolder {
        public ImageView imageView_picture;
        public TextView textView_title;
        public TextView textView_time;
    }
}

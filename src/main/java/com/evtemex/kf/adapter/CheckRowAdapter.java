/*
 * Serves as the base adapter for tick lists. Subclasses supply how to read an item's name and
 * selected flag and how to set that flag, and getView draws one condition row per item from these.
 * A click flips the flag on the item itself and redraws the list, so selections live in the
 * caller's objects, not in the adapter.
 */
package com.evtemex.kf.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.evtemex.kf.R;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

import java.util.List;

/**
 * Multi-choice rows (a name and a tick); tapping a row toggles its selected flag in the caller's
 * list, which the dialog reads on complete.
 */
public abstract class CheckRowAdapter<T> extends BaseAdapter {

    /**
     * Holds the caller's list by reference. getCount and getView read it live, so edits by the
     * caller appear after notifyDataSetChanged.
     */
    private List<T> list;
    private LayoutInflater inflater;

    protected CheckRowAdapter(Context context, List<T> list) {
        this.list = list;
        this.inflater = LayoutInflater.from(context);
    }

    protected abstract String name(T item);

    protected abstract boolean isSelected(T item);

    protected abstract void setSelected(T item, boolean selected);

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
        // Declared final so the click listener below can capture the item at this position.
        final T item = list.get(position);
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = inflater.inflate(R.layout.layout_item_condition, null);
            holder.textview_condition = (TextView) convertView.findViewById(R.id.textview_condition);
            holder.imageview_selected = (ImageView) convertView.findViewById(R.id.imageview_selected);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        holder.textview_condition.setText(name(item));
        // INVISIBLE keeps the tick's space, so names stay aligned whether or not a row is
        // selected.
        holder.imageview_selected.setVisibility(isSelected(item) ? View.VISIBLE : View.INVISIBLE);
        // A new listener is set on every bind; otherwise a recycled row would toggle the item it
        // was first drawn for.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSEventTraceEngine.onClickEventEnter(v, this);
                setSelected(item, !isSelected(item));
                notifyDataSetChanged();
                NBSEventTraceEngine.onClickEventExit();
            }
        });
        return convertView;
    }

    public final class ViewHolder {
        public TextView textview_condition;
        public ImageView imageview_selected;
    }
}

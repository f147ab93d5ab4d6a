/*
 * Shows one text row per MarketClassifyDetail, taking the name from getBREED_TYPE_NAME and keeping
 * each row's TextView in its tag so recycled rows skip findViewById.
 */
package com.evtemex.kf.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.evtemex.kf.R;
import com.evtemex.kf.bean.MarketClassifyDetail;

import java.util.List;

/**
 * Breed type names for SelectAquacultureTypePop; getItem returns the MarketClassifyDetail that
 * the popup posts on the EventBus.
 */
public class SelectAquacuAdapter extends BaseAdapter {

    /**
     * Held by reference: the caller changes this list and then calls notifyDataSetChanged.
     */
    private List<MarketClassifyDetail> list;
    private LayoutInflater inflater;

    public SelectAquacuAdapter(Context context, List<MarketClassifyDetail> list) {
        this.list = list;
        this.inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return list.size();
    }

    /**
     * Narrows the return type to MarketClassifyDetail, so the popup reads the picked entry without
     * a cast.
     */
    @Override
    public MarketClassifyDetail getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView textView_name;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.list_text_item, parent, false);
            textView_name = (TextView) convertView.findViewById(R.id.textView_name);
            convertView.setTag(textView_name);
        } else {
            textView_name = (TextView) convertView.getTag();
        }
        // Set on every bind because a recycled row still holds the previous row's name.
        textView_name.setText(list.get(position).getBREED_TYPE_NAME());
        return convertView;
    }
}

/*
 * Backs a company picker list. Each row is a single TextView with the company name, and getItem is
 * narrowed to Company so click handlers receive the chosen company without a cast.
 */
package com.evtemex.kf.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.evtemex.kf.R;
import com.evtemex.kf.bean.Company;

import java.util.List;

/**
 * Company names to choose from; getItem returns the Company of the row.
 */
public class CompanyListAdapter extends BaseAdapter {

    /**
     * Held by reference; the caller owns the list, and the adapter never changes it.
     */
    private List<Company> list;
    private LayoutInflater inflater;

    public CompanyListAdapter(Activity context, List<Company> list) {
        this.list = list;
        this.inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Company getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView textView_company;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.layout_item_company1, null);
            textView_company = (TextView) convertView.findViewById(R.id.textView_company);
            // Only the name TextView is tagged, so recycled rows skip findViewById.
            convertView.setTag(textView_company);
        } else {
            textView_company = (TextView) convertView.getTag();
        }
        // A null company name leaves the row's text empty.
        textView_company.setText(list.get(position).getCOMPANY_NAME());
        return convertView;
    }
}

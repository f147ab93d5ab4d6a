/*
 * Displays read-only feed stock rows by passing the feed-stock row layout and three text view ids
 * to ApproveInformationAdapter, with nothing added.
 */
package com.evtemex.kf.adapter;

import android.content.Context;

import com.evtemex.kf.R;
import com.evtemex.kf.bean.ApproveInformation;

import java.util.List;

/**
 * Read-only feed stock rows of a checked visit record.
 */
public class FeedStockCheckedAdapter extends ApproveInformationAdapter {

    public FeedStockCheckedAdapter(Context context, List<ApproveInformation> list) {
        super(context, list, R.layout.layout_item_feedstock, R.id.textView_name, R.id.textView_scale, R.id.textView_stock);
    }
}

/*
 * Passes the dealer feed-stock row layout to StringRowAdapter and adds nothing else.
 */
package com.evtemex.kf.adapter;

import android.content.Context;

import com.evtemex.kf.R;

/**
 * Feed stock rows of a dealer.
 */
public class DealerFeedStockAdapter extends StringRowAdapter {

    public DealerFeedStockAdapter(Context context) {
        super(context, R.layout.layout_item_dealer_feedstock);
    }
}

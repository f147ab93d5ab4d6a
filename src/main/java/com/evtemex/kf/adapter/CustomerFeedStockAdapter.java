/*
 * Passes the customer feed-stock row layout to StringRowAdapter and adds no behavior of its own.
 */
package com.evtemex.kf.adapter;

import android.content.Context;

import com.evtemex.kf.R;

/**
 * Feed stock rows of a customer.
 */
public class CustomerFeedStockAdapter extends StringRowAdapter {

    public CustomerFeedStockAdapter(Context context) {
        super(context, R.layout.layout_item_customer_feedstock);
    }
}

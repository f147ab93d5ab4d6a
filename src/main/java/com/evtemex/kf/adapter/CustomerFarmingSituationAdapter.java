/*
 * Passes the customer farming-situation row layout to StringRowAdapter and adds no behavior of its
 * own.
 */
package com.evtemex.kf.adapter;

import android.content.Context;

import com.evtemex.kf.R;

/**
 * Farming situation rows of a customer.
 */
public class CustomerFarmingSituationAdapter extends StringRowAdapter {

    public CustomerFarmingSituationAdapter(Context context) {
        super(context, R.layout.layout_item_customer_farmingsituation);
    }
}

/*
 * Passes the dealer farming-situation row layout to StringRowAdapter;
 * ChatMeetingFarmingSituationAdapter inherits it.
 */
package com.evtemex.kf.adapter;

import android.content.Context;

import com.evtemex.kf.R;

/**
 * Farming situation rows of a dealer.
 */
public class DealerFarmingSituationAdapter extends StringRowAdapter {

    public DealerFarmingSituationAdapter(Context context) {
        super(context, R.layout.layout_item_dealer_farmingsituation);
    }
}

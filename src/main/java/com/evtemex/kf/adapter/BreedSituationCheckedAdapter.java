/*
 * Displays read-only breeding rows by passing the breeding row layout and three text view ids to
 * ApproveInformationAdapter; the subclass adds no behavior of its own.
 */
package com.evtemex.kf.adapter;

import android.content.Context;

import com.evtemex.kf.R;
import com.evtemex.kf.bean.ApproveInformation;

import java.util.List;

/**
 * Read-only breeding situation rows of a checked visit record.
 */
public class BreedSituationCheckedAdapter extends ApproveInformationAdapter {

    public BreedSituationCheckedAdapter(Context context, List<ApproveInformation> list) {
        super(context, list, R.layout.layout_item_breedsituation, R.id.textView_name, R.id.textView_num, R.id.textView_state);
    }
}

/*
 * Displays approval records by passing the record row layout and three text view ids to
 * ApproveInformationAdapter; the subclass adds no behavior of its own.
 */
package com.evtemex.kf.adapter;

import android.content.Context;

import com.evtemex.kf.R;
import com.evtemex.kf.bean.ApproveInformation;

import java.util.List;

/**
 * Approval record rows: approver, application date, decision.
 */
public class ApproveRecordAdapter extends ApproveInformationAdapter {

    public ApproveRecordAdapter(Context context, List<ApproveInformation> list) {
        super(context, list, R.layout.layout_item_approvedrecord, R.id.textView_name, R.id.textView_date, R.id.textView_agree);
    }
}

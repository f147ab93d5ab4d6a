/*
 * Shows ApproveInformation rows in layout_item_approvedfinish, putting name, date and result into
 * textView_name, textView_date and textView_agree; everything else is inherited from the parent
 * adapter.
 */
package com.evtemex.kf.adapter;

import android.content.Context;

import com.evtemex.kf.R;
import com.evtemex.kf.bean.ApproveInformation;

import java.util.List;

/**
 * Annual leave records: name, date, approval result.
 */
public class AnnualLeaveSearchAdapter extends ApproveInformationAdapter {

    public AnnualLeaveSearchAdapter(Context context, List<ApproveInformation> list) {
        // The three ids go in the order the parent expects: name, date, result.
        super(context, list, R.layout.layout_item_approvedfinish, R.id.textView_name, R.id.textView_date, R.id.textView_agree);
    }
}

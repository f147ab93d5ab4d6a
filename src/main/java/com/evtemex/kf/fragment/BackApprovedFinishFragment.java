/*
 * Reuses the pending leave-cancellation list with audit status "1" and ApproveFinishAdapter rows.
 * Because audit() is not "0", the base class registers no delete receiver for this list.
 */
package com.evtemex.kf.fragment;

import android.annotation.SuppressLint;
import android.widget.BaseAdapter;

import com.evtemex.kf.adapter.ApproveFinishAdapter;

/**
 * 消假记录 - 已审批
 */
@SuppressLint("NewApi")
public class BackApprovedFinishFragment extends BackPendingApprovalFinishFragment {

    /**
     * type 1 + flag "3": 销假记录，行点击进入 BackLeaveRecordDetailYActivity
     */
    @Override
    protected BaseAdapter newAdapter() {
        return new ApproveFinishAdapter(getActivity(), list, 1, "3");
    }

    /**
     * 审批状态：1 已审批
     */
    @Override
    protected String audit() {
        return "1";
    }
}

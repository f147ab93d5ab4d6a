/*
 * Hosts two tabs, pending and approved, each backed by a fragment shown in R.id.content_frame.
 * initViews first looks up fragments already attached under the tags "pendingApproval" and
 * "approved", then selects tab 0. setTabSelection hides whatever fragments exist, resets both tab
 * styles, highlights the chosen tab, and either shows its fragment or creates it and adds it under
 * its tag. Tab clicks call setTabSelection, the back image calls back(), and the right image opens
 * InformationActivity.
 */
package com.evtemex.kf.activity.attendance.retroactive;

import android.annotation.SuppressLint;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.evtemex.kf.R;
import com.evtemex.kf.activity.BaseActivity;
import com.evtemex.kf.activity.information.InformationActivity;
import com.evtemex.kf.fragment.ApprovedFinishFragment;
import com.evtemex.kf.fragment.PendingApprovalFinishFragment;
import com.evtemex.kf.util.IntentUtil;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

@SuppressLint("NewApi")
@NBSInstrumented
public class RetroactiveRecordListActivity extends BaseActivity implements View.OnClickListener {


    private TextView tab_daishenpi, tab_yishenpi;
    private View tag_daishenpi_bottom, tag_yishenpi_bottom;

    /**
     * The two fragments stay null until setTabSelection creates them or initViews recovers them by
     * tag, which is why hideFragments checks each one for null.
     */
    private FragmentManager fragmentManager;
    private PendingApprovalFinishFragment pendingApprovalFragment;
    private ApprovedFinishFragment approvedFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_leaverecord);
        initViews();
        setListener();
    }

    @Override
    protected void initViews() {
        super.initViews();
        initTopViewMessage();
        textView_center.setText("补签记录列表");

        tab_daishenpi = (TextView) findViewById(R.id.tab_daishenpi);
        tab_yishenpi = (TextView) findViewById(R.id.tab_yishenpi);
        tag_daishenpi_bottom = (View) findViewById(R.id.tag_daishenpi_bottom);
        tag_yishenpi_bottom = (View) findViewById(R.id.tag_yishenpi_bottom);

        fragmentManager = getFragmentManager();
        // Looking up by tag reuses fragments the FragmentManager still holds, for example after
        // the activity is recreated, so setTabSelection shows them instead of adding a second
        // copy.
        pendingApprovalFragment = (PendingApprovalFinishFragment) fragmentManager.findFragmentByTag("pendingApproval");
        approvedFragment = (ApprovedFinishFragment) fragmentManager.findFragmentByTag("approved");
        setTabSelection(0);
    }

    @Override
    protected void setListener() {
        super.setListener();
        imageViewBack.setOnClickListener(this);
        imageViewRight.setOnClickListener(this);

        tab_daishenpi.setOnClickListener(this);
        tab_yishenpi.setOnClickListener(this);
    }

    /**
     * 根据传入的index参数来设置选中的tab页。
     *
     * @param index 每个tab页对应的下标。0表示待审批，1表示已审批
     */
    public void setTabSelection(int index) {
        // 开启一个Fragment事务
        FragmentTransaction transaction = fragmentManager.beginTransaction();

        // Hiding both fragments and resetting both styles first leaves just one tab highlighted
        // and one fragment visible for index 0 or 1. Any other index leaves everything hidden and
        // unselected.
        hideFragments(transaction);
        // 每次选中之前先清楚掉上次的选中状态
        showNormal();

        switch (index) {
            case 0:
                // 当点击了待审批tab时，改变控件的图片和文字颜色
                tab_daishenpi.setSelected(true);
                tag_daishenpi_bottom.setBackgroundColor(getResources().getColor(R.color.actionbar_orange));
                // The first selection of a tab creates its fragment and adds it with the tag that
                // initViews searches for; later selections only show it.
                if (pendingApprovalFragment == null) {
                    pendingApprovalFragment = new PendingApprovalFinishFragment();
                    transaction.add(R.id.content_frame, pendingApprovalFragment, "pendingApproval");
                } else {
                    transaction.show(pendingApprovalFragment);
                }
                break;
            case 1:
                // 当点击了已审批 tab时，改变控件的图片和文字颜色
                tab_yishenpi.setSelected(true);
                tag_yishenpi_bottom.setBackgroundColor(getResources().getColor(R.color.actionbar_orange));
                if (approvedFragment == null) {
                    approvedFragment = new ApprovedFinishFragment();
                    transaction.add(R.id.content_frame, approvedFragment, "approved");
                } else {
                    transaction.show(approvedFragment);
                }
                break;
        }
        // commitAllowingStateLoss commits even after the activity's state has been saved, at the
        // cost that this change may be lost when that state is restored.
        transaction.commitAllowingStateLoss();
    }

    /**
     * 隐藏所有tab
     *
     * @param transaction
     */
    private void hideFragments(FragmentTransaction transaction) {
        if (pendingApprovalFragment != null) {
            transaction.hide(pendingApprovalFragment);
        }
        if (approvedFragment != null) {
            transaction.hide(approvedFragment);
        }
    }

    /**
     * 清除上次的选中状态
     */
    private void showNormal() {
        // 将顶部的控件颜色全部还原成默认颜色
        tab_daishenpi.setSelected(false);
        tab_yishenpi.setSelected(false);
        tag_daishenpi_bottom.setBackgroundColor(getResources().getColor(R.color.transparent));
        tag_yishenpi_bottom.setBackgroundColor(getResources().getColor(R.color.transparent));
    }

    @Override
    public void onClick(View v) {
        NBSEventTraceEngine.onClickEventEnter(v, this);
        switch (v.getId()) {
            case R.id.imageView_back:
                back();
                break;
            case R.id.imageView_right:
                IntentUtil.startActivity(this, InformationActivity.class);
                break;
            case R.id.tab_daishenpi:
                setTabSelection(0);
                break;
            case R.id.tab_yishenpi:
                setTabSelection(1);
                break;
        }
        NBSEventTraceEngine.onClickEventExit();
    }
}

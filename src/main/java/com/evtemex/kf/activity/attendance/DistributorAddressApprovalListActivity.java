/*
 * Hosts two tabs, pending and approved, that swap PendingApprovalFragment and ApprovedFragment
 * inside R.id.content_frame. initViews first looks up both fragments by their class-name tags, so
 * fragments the FragmentManager restored after recreation are reused rather than added twice, and
 * then selects tab 0. Every tab tap goes through setTabSelection. In one transaction it hides both
 * fragments, clears both tab highlights, and then highlights the chosen tab and shows or lazily
 * adds its fragment.
 */
package com.evtemex.kf.activity.attendance;

import android.annotation.SuppressLint;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.evtemex.kf.R;
import com.evtemex.kf.activity.information.InformationActivity;
import com.evtemex.kf.base.BaseActivityImpl;
import com.evtemex.kf.fragment.ApprovedFragment;
import com.evtemex.kf.fragment.PendingApprovalFragment;
import com.evtemex.kf.util.IntentUtil;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

/**
 * 经销商地址审批列表界面
 *
 */
@SuppressLint("NewApi")
@NBSInstrumented
public class DistributorAddressApprovalListActivity extends BaseActivityImpl implements View.OnClickListener {

    private TextView tab_daishenpi;
    private TextView tab_yishenpi;
    private View tag_daishenpi_bottom;
    private View tag_yishenpi_bottom;
    private FragmentManager fragmentManager;
    private PendingApprovalFragment pendingApprovalFragment;
    private ApprovedFragment approvedFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Reuses the activity_leaveapproval layout, which must hold the tab views and
        // content_frame looked up below.
        setContentView(R.layout.activity_leaveapproval);
        initViews();
        setListener();
    }


    /**
     * 初始化布局控件
     */
    protected void initViews() {
        super.initViews();
        initTopViewMessage();
        textView_center.setText("经销商地址审批列表");
        tab_daishenpi = (TextView) findViewById(R.id.tab_daishenpi);
        tab_yishenpi = (TextView) findViewById(R.id.tab_yishenpi);
        tag_daishenpi_bottom = (View) findViewById(R.id.tag_daishenpi_bottom);
        tag_yishenpi_bottom = (View) findViewById(R.id.tag_yishenpi_bottom);
        fragmentManager = getFragmentManager();
        // On a first launch this lookup returns null. After recreation it returns the fragment the
        // manager restored, which setTabSelection then shows instead of adding a duplicate.
        pendingApprovalFragment = (PendingApprovalFragment) fragmentManager.findFragmentByTag(PendingApprovalFragment.class.getName());
        approvedFragment = (ApprovedFragment) fragmentManager.findFragmentByTag(ApprovedFragment.class.getName());
        //默认选中的Tab
        this.setTabSelection(0);
    }

    @Override
    protected void setListener() {
        // 事件监听
        super.setListener();
        // actionbar back
        imageViewBack.setOnClickListener(this);
        // 信息
        imageViewRight.setOnClickListener(this);
        //tab_click
        tab_daishenpi.setOnClickListener(this);
        tab_yishenpi.setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {
        NBSEventTraceEngine.onClickEventEnter(v, this);
        switch (v.getId()) {
            case R.id.imageView_back:
                back();
                break;
            case R.id.imageView_right:
                IntentUtil.startActivity(DistributorAddressApprovalListActivity.this, InformationActivity.class);
                break;
            case R.id.tab_daishenpi:
                setTabSelection(0);
                break;
            case R.id.tab_yishenpi:
                setTabSelection(1);
                break;
            default:
                break;
        }
        NBSEventTraceEngine.onClickEventExit();
    }


    /**
     * 显示tab
     */
    public void setTabSelection(int index) {
        // 开启一个Fragment事务
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        // Hiding everything and resetting both tabs first keeps exactly one fragment visible and
        // one tab highlighted. For example, going from tab 0 to tab 1 hides the pending fragment
        // and then shows or adds the approved one.
        hideFragments(transaction);
        //设置tab为普通模式
        showNormal();
        // Any index other than 0 or 1 leaves both fragments hidden and both tabs plain, but still
        // commits.
        switch (index) {
            case 0:
                tab_daishenpi.setSelected(true);
                tag_daishenpi_bottom.setBackgroundColor(getResources().getColor(R.color.actionbar_orange));
                if (pendingApprovalFragment == null) {
                    //如果pendingApprovalFragment为空，则创建一个并添加到界面上
                    pendingApprovalFragment = new PendingApprovalFragment();
                    // Added with the same class-name tag that initViews searches for, so the
                    // fragment can be found again after recreation.
                    transaction.add(R.id.content_frame, pendingApprovalFragment, PendingApprovalFragment.class.getName());
                } else {
                    //如果pendingApprovalFragment不为空，则直接将它显示出来
                    transaction.show(pendingApprovalFragment);
                }
                break;
            case 1:
                tab_yishenpi.setSelected(true);
                tag_yishenpi_bottom.setBackgroundColor(getResources().getColor(R.color.actionbar_orange));
                if (approvedFragment == null) {
                    //如果approvedFragment为空，则创建一个并添加到界面上
                    approvedFragment = new ApprovedFragment();
                    transaction.add(R.id.content_frame, approvedFragment, ApprovedFragment.class.getName());
                } else {
                    //如果approvedFragment不为空，则直接将它显示出来
                    transaction.show(approvedFragment);
                }
                break;
            default:
                break;
        }
        // commitAllowingStateLoss lets the switch run even after the activity's state has been
        // saved, accepting that this change can be lost if that state is restored.
        transaction.commitAllowingStateLoss();
    }

    /**
     * 将所有的Fragment都置为隐藏状态。
     *
     * @param transaction 用于对Fragment执行操作的事务
     */
    private void hideFragments(FragmentTransaction transaction) {
        // A fragment that has not been created yet is skipped. It becomes non-null only after its
        // tab is first selected or it is restored.
        if (pendingApprovalFragment != null) {
            transaction.hide(pendingApprovalFragment);
        }
        if (approvedFragment != null) {
            transaction.hide(approvedFragment);
        }
    }

    /**
     * 显示为普通模式
     */
    private void showNormal() {
        // Puts both tabs and both underline bars back to plain, so setTabSelection only has to
        // mark the chosen one.
        tab_daishenpi.setSelected(false);
        tab_yishenpi.setSelected(false);
        tag_daishenpi_bottom.setBackgroundColor(getResources().getColor(R.color.transparent));
        tag_yishenpi_bottom.setBackgroundColor(getResources().getColor(R.color.transparent));
    }
}

/*
 * Shows leave records on two tabs, each hosting one fragment in the content_frame container.
 * initViews recovers any fragments the manager already holds under the tags "pendingApproval" and
 * "approved", then opens tab 0. Each tab click calls setTabSelection, which clears both
 * highlights, hides every fragment that exists, and then shows or creates the chosen one, all in
 * one transaction.
 */
package com.evtemex.kf.activity.attendance;

import android.annotation.SuppressLint;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.TextView;

import com.evtemex.kf.R;
import com.evtemex.kf.activity.BaseActivity;
import com.evtemex.kf.activity.information.InformationActivity;
import com.evtemex.kf.fragment.ApprovedFinishFragment;
import com.evtemex.kf.fragment.PendingApprovalFinishFragment;
import com.evtemex.kf.util.IntentUtil;

/**
 * The annotation turns off lint's API-level check for this class, which covers the android.app
 * fragment classes it uses.
 */
@SuppressLint("NewApi")
public class LeaveRecordListActivity extends BaseActivity implements OnClickListener {
    private TextView tab_daishenpi, tab_yishenpi;
    private View tag_daishenpi_bottom, tag_yishenpi_bottom;
    private FragmentManager fragmentManager;
    /**
     * Each fragment is created the first time its tab is chosen, or recovered by tag; null means
     * the manager does not yet hold it.
     */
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
        textView_center.setText("请假记录列表");
        tab_daishenpi = (TextView) findViewById(R.id.tab_daishenpi);
        tab_yishenpi = (TextView) findViewById(R.id.tab_yishenpi);
        tag_daishenpi_bottom = findViewById(R.id.tag_daishenpi_bottom);
        tag_yishenpi_bottom = findViewById(R.id.tag_yishenpi_bottom);
        fragmentManager = getFragmentManager();
        // Looking fragments up by the same tags that setTabSelection adds them under means that
        // after recreation the restored instances are reused. Otherwise a second copy would be
        // stacked on top of the first.
        pendingApprovalFragment = (PendingApprovalFinishFragment) fragmentManager.findFragmentByTag("pendingApproval");
        approvedFragment = (ApprovedFinishFragment) fragmentManager.findFragmentByTag("approved");
        // This call needs fragmentManager and all four tab views, so it must stay after they are
        // assigned.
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
     * Index 0 picks the first tab and 1 the second; any other value leaves both tabs plain and
     * every fragment hidden, since the switch has no default. Example: the first tap on
     * tab_yishenpi hides pendingApprovalFragment, clears both tabs, colours tag_yishenpi_bottom
     * orange and adds a new ApprovedFinishFragment tagged "approved"; later taps only show it.
     */
    public void setTabSelection(int index) {
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        // Resetting everything before the switch ensures that only the chosen tab ends up
        // highlighted and visible.
        hideFragments(transaction);
        showNormal();
        switch (index) {
            case 0:
                tab_daishenpi.setSelected(true);
                tag_daishenpi_bottom.setBackgroundColor(getResources().getColor(R.color.actionbar_orange));
                if (pendingApprovalFragment == null) {
                    pendingApprovalFragment = new PendingApprovalFinishFragment();
                    transaction.add(R.id.content_frame, pendingApprovalFragment, "pendingApproval");
                } else {
                    transaction.show(pendingApprovalFragment);
                }
                break;
            case 1:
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
        // This commits even after the activity has saved its state; in that case the change can be
        // lost when the state is restored.
        transaction.commitAllowingStateLoss();
    }

    private void hideFragments(FragmentTransaction transaction) {
        if (pendingApprovalFragment != null) {
            transaction.hide(pendingApprovalFragment);
        }
        if (approvedFragment != null) {
            transaction.hide(approvedFragment);
        }
    }

    private void showNormal() {
        tab_daishenpi.setSelected(false);
        tab_yishenpi.setSelected(false);
        tag_daishenpi_bottom.setBackgroundColor(getResources().getColor(R.color.transparent));
        tag_yishenpi_bottom.setBackgroundColor(getResources().getColor(R.color.transparent));
    }

    @Override
    public void onClick(View v) {
        // Ids without a case are ignored.
        switch (v.getId()) {
            case R.id.imageView_back:
                back();
                break;
            case R.id.tab_daishenpi:
                setTabSelection(0);
                break;
            case R.id.tab_yishenpi:
                setTabSelection(1);
                break;
            case R.id.imageView_right:
                IntentUtil.startActivity(LeaveRecordListActivity.this, InformationActivity.class);
                break;
        }
    }
}

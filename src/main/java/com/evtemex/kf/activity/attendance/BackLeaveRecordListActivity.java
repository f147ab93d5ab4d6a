/*
 * Hosts the two tabs of the 消假 record list, 待审批 and 已审批, as fragments stacked in
 * R.id.content_frame and switched by hiding and showing them. initViews binds the tab labels and
 * their underline views, recovers any fragments the FragmentManager already holds by tag, and then
 * opens tab 0. Each tab click goes through setTabSelection, which first hides every existing
 * fragment and resets both tabs to unselected, then highlights one tab and shows its fragment,
 * creating it on first use. The two fragment fields are shared by setTabSelection and
 * hideFragments, and the tags "pendingApproval" and "approved" must match between the lookup and
 * the add calls.
 */
package com.evtemex.kf.activity.attendance;

import android.annotation.SuppressLint;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.evtemex.kf.R;
import com.evtemex.kf.activity.BaseActivity;
import com.evtemex.kf.activity.information.InformationActivity;
import com.evtemex.kf.fragment.BackApprovedFinishFragment;
import com.evtemex.kf.fragment.BackPendingApprovalFinishFragment;
import com.evtemex.kf.util.IntentUtil;

/**
 * 消假记录（tab管理）
 * 
 */
@SuppressLint("NewApi")
public class BackLeaveRecordListActivity extends BaseActivity implements View.OnClickListener
{
    // tab控件
    private TextView tab_daishenpi, tab_yishenpi;

    // tab底部游标控件
    private View tag_daishenpi_bottom, tag_yishenpi_bottom;

    // fragment管理器
    private FragmentManager fragmentManager;

    // tab页面中的fragment对象
    private BackPendingApprovalFinishFragment pendingApprovalFragment;
    private BackApprovedFinishFragment approvedFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
    	
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_leaverecord);
        initViews();
        setListener();
    }

    @Override
    protected void initViews()
    {
        super.initViews();
        initTopViewMessage();
        textView_center.setText("消假记录列表");

        // 初始化tab和游标
        tab_daishenpi = (TextView) findViewById(R.id.tab_daishenpi);
        tab_yishenpi = (TextView) findViewById(R.id.tab_yishenpi);
        tag_daishenpi_bottom = findViewById(R.id.tag_daishenpi_bottom);
        tag_yishenpi_bottom = findViewById(R.id.tag_yishenpi_bottom);

        // 实例化fragment管理器
        fragmentManager = getFragmentManager();
        // Looking fragments up by tag means that after the activity is recreated the existing
        // instances are reused. Otherwise setTabSelection would see null and add a second copy on
        // top of the restored one.
        pendingApprovalFragment = (BackPendingApprovalFinishFragment) fragmentManager.findFragmentByTag("pendingApproval");
        approvedFragment = (BackApprovedFinishFragment) fragmentManager.findFragmentByTag("approved");
        setTabSelection(0);
    }

    @Override
    protected void setListener()
    {
        super.setListener();
        imageViewBack.setOnClickListener(this);
        imageViewRight.setOnClickListener(this);
        tab_daishenpi.setOnClickListener(this);
        tab_yishenpi.setOnClickListener(this);
    }

    /**
     * Index 0 is 待审批 and index 1 is 已审批, and any other index leaves both tabs deselected and every
     * fragment hidden. For example, the first click on tab 1 hides the pending fragment, creates
     * approvedFragment, adds it under the tag "approved" and underlines tab_yishenpi in orange. A
     * later click on tab 1 only calls show.
     */
    public void setTabSelection(int index)
    {
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        hideFragments(transaction);
        showNormal();
        switch (index)
        {
        case 0:
            tab_daishenpi.setSelected(true);
            tag_daishenpi_bottom.setBackgroundColor(getResources().getColor(R.color.actionbar_orange));
            // A fragment is created only once and then kept hidden or shown, so its loaded data
            // and scroll position survive tab switches.
            if (pendingApprovalFragment == null)
            {
            	pendingApprovalFragment = new BackPendingApprovalFinishFragment();
                transaction.add(R.id.content_frame, pendingApprovalFragment, "pendingApproval");
            }
            else
            {
                transaction.show(pendingApprovalFragment);
            }
            break;

        case 1:
            tab_yishenpi.setSelected(true);
            tag_yishenpi_bottom.setBackgroundColor(getResources().getColor(R.color.actionbar_orange));
            if (approvedFragment == null)
            {
            	approvedFragment = new BackApprovedFinishFragment();
                transaction.add(R.id.content_frame, approvedFragment, "approved");
            }
            else
            {
                transaction.show(approvedFragment);
            }
            break;
        }
        // commitAllowingStateLoss lets the switch go through even after the activity state has
        // been saved, instead of throwing; such a change can be lost if the activity is then
        // restored.
        transaction.commitAllowingStateLoss();
    }

    /**
     * Fragments that have never been created are null and are skipped, so only existing fragments
     * are hidden.
     */
    private void hideFragments(FragmentTransaction transaction)
    {
        if (pendingApprovalFragment != null)
        {
            transaction.hide(pendingApprovalFragment);
        }
        if (approvedFragment != null)
        {
            transaction.hide(approvedFragment);
        }
    }

    /**
     * Resets both tabs so that setTabSelection only has to mark the chosen one. Without it, both
     * underlines could stay orange.
     */
    private void showNormal()
    {
        tab_daishenpi.setSelected(false);
        tab_yishenpi.setSelected(false);
        tag_daishenpi_bottom.setBackgroundColor(getResources().getColor(R.color.transparent));
        tag_yishenpi_bottom.setBackgroundColor(getResources().getColor(R.color.transparent));
    }

    @Override
    public void onClick(View v)
    {
        switch (v.getId())
        {
        case R.id.imageView_back:
            back();
            break;
        case R.id.imageView_right:
            // The right-hand icon opens InformationActivity on every click, whichever tab is
            // active.
            IntentUtil.startActivity(this, InformationActivity.class);
            break;
        case R.id.tab_daishenpi:
            setTabSelection(0);
            break;
        case R.id.tab_yishenpi:
            setTabSelection(1);
            break;
        }
    }
}

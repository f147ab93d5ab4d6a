/*
 * Hosts the work-check screen: a title bar and two tabs that switch between a list page and a map
 * page inside content_frame. initViews finds the views and picks up any page fragments the
 * FragmentManager already holds under their class-name tags, then opens the map tab. Each tab
 * click goes through setTabSelection. That method hides both pages, clears both tab highlights,
 * and then shows or lazily adds the chosen page in one transaction.
 */
package com.evtemex.kf.activity.workcheck;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.TextView;

import com.evtemex.kf.R;
import com.evtemex.kf.activity.information.InformationActivity;
import com.evtemex.kf.base.BaseActivityImpl;
import com.evtemex.kf.util.IntentUtil;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

@SuppressLint("NewApi")
@NBSInstrumented
public class WorkCheckActivity extends BaseActivityImpl implements View.OnClickListener {

    private View tag_worklist_bottom;
    private TextView tab_worklist;
    private View tag_workmap_bottom;
    private TextView tab_workmap;

    private FragmentManager fragmentManager;
    /**
     * Null until first shown or found by tag; a page that is not null is shown again instead of
     * being added a second time.
     */
    private WorkCheckListFragment workCheckListFragment;
    private WorkCheckMapFragment workCheckMapFragment;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_checkwork);
        initViews();
        setListener();
    }

    @Override
    protected void initViews() {
        super.initViews();
        initTopViewMessage();
        textView_center.setText("工作检查");

        tab_worklist = (TextView) findViewById(R.id.tab_worklist);
        tab_workmap = (TextView) findViewById(R.id.tab_workmap);
        tag_worklist_bottom = findViewById(R.id.tag_worklist_bottom);
        tag_workmap_bottom = findViewById(R.id.tag_workmap_bottom);

        fragmentManager = getSupportFragmentManager();
        // Reusing fragments found under their class-name tag, for example after the activity is
        // recreated with its fragments restored, keeps setTabSelection from adding a second copy
        // into content_frame.
        workCheckListFragment = (WorkCheckListFragment) fragmentManager
                .findFragmentByTag(WorkCheckListFragment.class.getName());
        workCheckMapFragment = (WorkCheckMapFragment) fragmentManager
                .findFragmentByTag(WorkCheckMapFragment.class.getName());
        // The map tab, position 1, is the one shown first.
        setTabSelection(1);
    }

    @Override
    protected void setListener() {
        super.setListener();
        imageViewBack.setOnClickListener(this);
        imageViewRight.setOnClickListener(this);
        tab_worklist.setOnClickListener(this);
        tab_workmap.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.imageView_back:// 退出当前Activity
                back();
                break;
            case R.id.imageView_right:// 进入信息列表Activity
                // Opens the information list screen.
                IntentUtil.startActivity(WorkCheckActivity.this, InformationActivity.class);
                break;
            case R.id.tab_worklist:
                setTabSelection(0);
                break;
            case R.id.tab_workmap:
                setTabSelection(1);
                break;
        }
    }

    /**
     * Position 0 selects the list tab and 1 the map tab. Any other value leaves both pages hidden
     * and no tab highlighted, because the hiding and resetting happen before the switch.
     */
    public void setTabSelection(int position) {
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        hideFragments(transaction);
        showNormal();
        switch (position) {
            case 0:
                tab_worklist.setSelected(true);
                tag_worklist_bottom.setBackgroundColor(getResources().getColor(R.color.actionbar_orange));
                // The page is added under the same class-name tag that initViews searches for.
                if (workCheckListFragment == null) {
                    workCheckListFragment = new WorkCheckListFragment();
                    transaction.add(R.id.content_frame, workCheckListFragment,
                            WorkCheckListFragment.class.getName());
                } else {
                    transaction.show(workCheckListFragment);
                }
                break;
            case 1:
                tab_workmap.setSelected(true);
                tag_workmap_bottom.setBackgroundColor(getResources().getColor(R.color.actionbar_orange));
                if (workCheckMapFragment == null) {
                    workCheckMapFragment = new WorkCheckMapFragment();
                    transaction.add(R.id.content_frame, workCheckMapFragment,
                            WorkCheckMapFragment.class.getName());
                } else {
                    transaction.show(workCheckMapFragment);
                }
                break;
        }
        // commitAllowingStateLoss lets the switch go through even after the activity state has
        // been saved, so the change may be lost if that saved state is restored.
        transaction.commitAllowingStateLoss();
    }

    /**
     * Pages that were never created are still null and are skipped.
     */
    private void hideFragments(FragmentTransaction transaction) {
        if (workCheckListFragment != null) {
            transaction.hide(workCheckListFragment);
        }
        if (workCheckMapFragment != null) {
            transaction.hide(workCheckMapFragment);
        }
    }

    /**
     * Resets both tabs to the unselected look, so only the tab chosen afterwards stays
     * highlighted.
     */
    private void showNormal() {
        tab_worklist.setSelected(false);
        tab_workmap.setSelected(false);
        tag_worklist_bottom.setBackgroundColor(getResources().getColor(R.color.transparent));
        tag_workmap_bottom.setBackgroundColor(getResources().getColor(R.color.transparent));
    }
}

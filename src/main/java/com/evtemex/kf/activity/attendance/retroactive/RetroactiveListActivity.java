/*
 * Shows a screen with two tabs, titled as the retroactive sign-in approval list, where each tab
 * swaps one fragment into the shared content frame. Both fragments are kept as fields and looked
 * up by tag when the activity starts. Each tab switch hides whatever exists, clears both tab
 * highlights, then shows or lazily adds the chosen fragment in one transaction. initViews must run
 * before setListener, because the listeners attach to views that initViews finds.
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
import com.evtemex.kf.fragment.ApprovedFragment;
import com.evtemex.kf.fragment.PendingApprovalFragment;
import com.evtemex.kf.util.IntentUtil;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

/**
 * 补签审批列表
 */
@SuppressLint("NewApi")
@NBSInstrumented
public class RetroactiveListActivity extends BaseActivity implements View.OnClickListener {
	
	/**
	 * Tab labels and the indicator bars under them; the selected tab gets the selected state and
	 * an orange bar, and the other bar stays transparent.
	 */
	private TextView tab_daishenpi,tab_yishenpi;
	private View tag_daishenpi_bottom,tag_yishenpi_bottom;
	
	/**
	 * Null means the fragment has not been added yet; setTabSelection creates it on first use.
	 */
	private PendingApprovalFragment pendingApprovalFragment;
	private ApprovedFragment approvedFragment;
	private FragmentManager fragmentManager;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_leaveapproval);
		initViews();
		setListener();
	}

	@Override
	protected void initViews() {
		super.initViews();
		initTopViewMessage();
		textView_center.setText("补签审批列表");
		tab_daishenpi = (TextView) findViewById(R.id.tab_daishenpi);
		tab_yishenpi = (TextView) findViewById(R.id.tab_yishenpi);
		tag_daishenpi_bottom=findViewById(R.id.tag_daishenpi_bottom);
		tag_yishenpi_bottom=findViewById(R.id.tag_yishenpi_bottom);
		fragmentManager = getFragmentManager();
		// Tag lookup picks up fragments the FragmentManager restored after recreation, so
		// setTabSelection shows them instead of adding a second copy with the same tag.
		pendingApprovalFragment = (PendingApprovalFragment) fragmentManager.findFragmentByTag("pendingApproval");
		approvedFragment = (ApprovedFragment) fragmentManager.findFragmentByTag("approved");
		// The screen opens on the pending tab.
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

	
	public void setTabSelection(int index) {
		FragmentTransaction transaction = fragmentManager.beginTransaction();
		// Hiding every existing fragment and resetting both tabs first leaves only the chosen one
		// visible and highlighted.
		hideFragments(transaction);
		showNormal();
		switch (index) {
		case 0:
			tab_daishenpi.setSelected(true);
			tag_daishenpi_bottom.setBackgroundColor(getResources().getColor(
					R.color.actionbar_orange));
			if (pendingApprovalFragment == null) {
				pendingApprovalFragment = new PendingApprovalFragment();
				transaction.add(R.id.content_frame, pendingApprovalFragment, "pendingApproval");
			} else {
				transaction.show(pendingApprovalFragment);
			}
			break;
		case 1:
			tab_yishenpi.setSelected(true);
			tag_yishenpi_bottom.setBackgroundColor(getResources().getColor(
					R.color.actionbar_orange));
			if (approvedFragment == null) {
				approvedFragment = new ApprovedFragment();
				transaction.add(R.id.content_frame, approvedFragment, "approved");
			} else {
				transaction.show(approvedFragment);
			}
			break;
		// Any other index leaves both fragments hidden and no tab highlighted.
		default:
			break;
		}
		
		// Commits even if the activity state was already saved; this change may then be lost on
		// restore.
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
		// The enter call here and the exit call at the end bracket every branch of the switch.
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
		default:
			break;
		}
		NBSEventTraceEngine.onClickEventExit();
	}
}

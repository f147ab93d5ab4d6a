/*
 * Shows the monthly report approval list as two tabs, pending and approved, each a fragment placed
 * in content_frame of the shared activity_leaveapproval layout. initViews looks up both fragments
 * by tag, so instances that the FragmentManager restored are reused, and then selects the pending
 * tab. setTabSelection hides every fragment that exists, resets both tab styles, highlights the
 * chosen tab, and either adds its fragment the first time or shows it. The approved fragment is
 * created only when its tab is first chosen.
 */
package com.evtemex.kf.activity.iwork;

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
 * 月报审批列表
 */
@SuppressLint("NewApi")
@NBSInstrumented
public class MonthlyReportListActivity extends BaseActivity implements View.OnClickListener {

	/**
	 * The fragment fields stay null until the tag lookup finds a restored instance or
	 * setTabSelection creates one. null is what tells setTabSelection to add instead of show.
	 */
	private FragmentManager fragmentManager;
	private PendingApprovalFragment pendingApprovalFragment;
	private ApprovedFragment approvedFragment;

	private TextView tab_daishenpi, tab_yishenpi;
	private View tag_daishenpi_bottom, tag_yishenpi_bottom;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_leaveapproval);
		initViews();
		setListener();
	}

	protected void initViews() {
		super.initViews();
		initTopViewMessage();
		textView_center.setText("月报审批列表");
		tab_daishenpi = (TextView) findViewById(R.id.tab_daishenpi);
		tab_yishenpi = (TextView) findViewById(R.id.tab_yishenpi);
		tag_daishenpi_bottom = findViewById(R.id.tag_daishenpi_bottom);
		tag_yishenpi_bottom = findViewById(R.id.tag_yishenpi_bottom);

		fragmentManager = getFragmentManager();
		// After recreation the manager already holds the fragments under these tags. Without this
		// lookup the fields would be null, and setTabSelection would add a second copy on top of
		// the restored one.
		pendingApprovalFragment = (PendingApprovalFragment) fragmentManager.findFragmentByTag("pendingApproval");
		approvedFragment = (ApprovedFragment) fragmentManager.findFragmentByTag("approved");
		// Selects the pending tab during initViews, before setListener runs, so the screen always
		// opens on it.
		setTabSelection(0);
	}

	protected void setListener() {
		super.setListener();
		imageViewBack.setOnClickListener(this);
		imageViewRight.setOnClickListener(this);

		tab_daishenpi.setOnClickListener(this);
		tab_yishenpi.setOnClickListener(this);
	}

	/** 设置选中哪一页 */
	public void setTabSelection(int index) {
		FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
		// All fragments are hidden first and then only the chosen one is shown, in a single
		// transaction. Going from tab 0 to tab 1 the first time hides pending and adds approved;
		// going back to 0 hides approved and shows pending.
		hideFragments(fragmentTransaction);
		showNormal();
		// An index other than 0 or 1 commits a transaction that only hides both fragments, leaving
		// no tab selected and the frame empty.
		switch (index) {
		case 0:
			tab_daishenpi.setSelected(true);
			tag_daishenpi_bottom.setBackgroundColor(getResources().getColor(R.color.actionbar_orange));
			if (pendingApprovalFragment == null) {
				pendingApprovalFragment = new PendingApprovalFragment();
				// The tag must match the string used by findFragmentByTag in initViews, or a
				// restored fragment will not be found.
				fragmentTransaction.add(R.id.content_frame, pendingApprovalFragment, "pendingApproval");
			} else {
				fragmentTransaction.show(pendingApprovalFragment);
			}
			break;
		case 1:
			tab_yishenpi.setSelected(true);
			tag_yishenpi_bottom.setBackgroundColor(getResources().getColor(R.color.actionbar_orange));
			if (approvedFragment == null) {
				approvedFragment = new ApprovedFragment();
				fragmentTransaction.add(R.id.content_frame, approvedFragment, "approved");
			} else {
				fragmentTransaction.show(approvedFragment);
			}
			break;
		}
		// commitAllowingStateLoss does not throw when called after the activity state has been
		// saved. In that case the tab change can be lost if the activity is later restored.
		fragmentTransaction.commitAllowingStateLoss();
	}

	/** 隐藏所有Fragment */
	private void hideFragments(FragmentTransaction fragmentTransaction) {
		if (pendingApprovalFragment != null) {
			fragmentTransaction.hide(pendingApprovalFragment);
		}
		if (approvedFragment != null) {
			fragmentTransaction.hide(approvedFragment);
		}
	}

	/** 恢复按钮样式 */
	private void showNormal() {
		tab_daishenpi.setSelected(false);
		tab_yishenpi.setSelected(false);
		// Both underline bars are cleared so that only the selected tab gets the orange bar.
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
			// 跳消息列表
			IntentUtil.startActivity(this, InformationActivity.class);
			break;
		case R.id.tab_daishenpi:
			// 选中待审批
			setTabSelection(0);
			break;
		case R.id.tab_yishenpi:
			// 选中已审批
			setTabSelection(1);
			break;
		}
		NBSEventTraceEngine.onClickEventExit();
	}
}

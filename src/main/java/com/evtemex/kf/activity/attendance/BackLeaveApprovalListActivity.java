/*
 * Shows leave-cancellation approvals in two tabs, pending and approved, each backed by its own
 * fragment in content_frame. setTabSelection opens one FragmentTransaction that hides both
 * fragments and clears both tab highlights. It then highlights the chosen tab and either adds its
 * fragment on first use or shows the existing one. Fragments are first looked up by tag, so
 * instances the FragmentManager keeps across recreation are reused rather than added again.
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

@SuppressLint("NewApi")
@NBSInstrumented
public class BackLeaveApprovalListActivity extends BaseActivityImpl implements View.OnClickListener {
	
	/****************** 消假审批  **************************/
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
		setContentView(R.layout.activity_leaveapproval);
		

		initViews();
		setListener();
	}

	@Override
	protected void initViews() {
		super.initViews();
		initTopViewMessage();
		textView_center.setText("消假审批列表");
		
		tab_daishenpi = (TextView) findViewById(R.id.tab_daishenpi);
		tab_yishenpi = (TextView) findViewById(R.id.tab_yishenpi);
		tag_daishenpi_bottom = (View) findViewById(R.id.tag_daishenpi_bottom);
		tag_yishenpi_bottom = (View) findViewById(R.id.tag_yishenpi_bottom);
		fragmentManager = getFragmentManager();
		// These tags match those used in transaction.add, which keeps a recreated activity from
		// stacking a second copy of each fragment.
		pendingApprovalFragment = (PendingApprovalFragment) fragmentManager.findFragmentByTag("pendingApproval");
		approvedFragment = (ApprovedFragment) fragmentManager.findFragmentByTag("approved");
		// The pending tab is shown on open.
		setTabSelection(0);
	}
	
	@Override
	protected void setListener() {
		super.setListener();
		// imageViewBack and imageViewRight are inherited fields, not assigned in this class.
		imageViewBack.setOnClickListener(this);
		imageViewRight.setOnClickListener(this);
		
		tab_daishenpi.setOnClickListener(this);
		tab_yishenpi.setOnClickListener(this);
	}
	
	/**
	 * 根据传入的index参数来设置选中的tab页。
	 * @param index
	 */
	
	public void setTabSelection(int index) {
		// 开启一个Fragment事务
		FragmentTransaction transaction = fragmentManager.beginTransaction();
		// 先隐藏掉所有的Fragment，以防止有多个Fragment显示在界面上的情况
		hideFragments(transaction);
		// Resetting both tabs first guarantees only the chosen tab ends up highlighted.
		showNormal();
		switch (index) {
		case 0:
			// 当点击了待审批tab时，改变选中状态和底部标识颜色
			tab_daishenpi.setSelected(true);
			tag_daishenpi_bottom.setBackgroundColor(getResources().getColor(R.color.actionbar_orange));
			if (pendingApprovalFragment == null) {
				// 如果pendingApprovalFragment为空，则创建一个并添加到界面上
				pendingApprovalFragment = new PendingApprovalFragment();
				transaction.add(R.id.content_frame, pendingApprovalFragment, "pendingApproval");
			} else {
				// 如果pendingApprovalFragment不为空，则直接将它显示出来
				transaction.show(pendingApprovalFragment);
			}
			break;
		case 1:
			// 当点击了已审批tab时，改变选中状态和底部标识颜色
			tab_yishenpi.setSelected(true);
			tag_yishenpi_bottom.setBackgroundColor(getResources().getColor(R.color.actionbar_orange));
			if (approvedFragment == null) {
				// 如果approvedFragment为空，则创建一个并添加到界面上
				approvedFragment = new ApprovedFragment();				
				transaction.add(R.id.content_frame, approvedFragment, "approved");
			} else {
				// 如果approvedFragment不为空，则直接将它显示出来
				transaction.show(approvedFragment);
			}
			break;
		// Any other index leaves both fragments hidden and no tab highlighted, yet the transaction
		// is still committed.
		default:
			break;
		}
		// commitAllowingStateLoss does not throw if the activity state has already been saved, but
		// such a change can be lost when the activity is restored.
		transaction.commitAllowingStateLoss();
	}
	
	/**
	 * 将所有的Fragment都置为隐藏状态。
	 * 
	 * @param transaction
	 *            用于对Fragment执行操作的事务
	 */
	private void hideFragments(FragmentTransaction transaction) {
		if (pendingApprovalFragment != null) {
			transaction.hide(pendingApprovalFragment);
		}
		if (approvedFragment != null) {
			transaction.hide(approvedFragment);
		}
	}	
	
	private void showNormal(){
		tab_daishenpi.setSelected(false);
		tab_yishenpi.setSelected(false);
		tag_daishenpi_bottom.setBackgroundColor(getResources().getColor(R.color.transparent));
		tag_yishenpi_bottom.setBackgroundColor(getResources().getColor(R.color.transparent));
	}
	
	@Override
	public void onClick(View v) {
		NBSEventTraceEngine.onClickEventEnter(v, this);
		switch(v.getId()){
		case R.id.imageView_back:
			back();
			break;
		case R.id.imageView_right:
			// The right action-bar icon opens InformationActivity rather than acting on the list.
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

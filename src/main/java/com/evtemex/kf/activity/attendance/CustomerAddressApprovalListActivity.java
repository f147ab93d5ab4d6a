/*
 * Hosts two tabs over one content frame, for pending and for approved customer-address approvals,
 * each backed by its own fragment. initViews looks up fragments already registered under the tags
 * "pendingApproval" and "approved", then opens the first tab. Tab clicks call setTabSelection,
 * which hides both fragments and clears both tab highlights. In the same transaction it then shows
 * the chosen fragment, or creates and adds it on first use. The top-right image opens
 * InformationActivity.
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
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

/**
 * CustomerAddressApprovalListActivity.java ：  | 客户地址审批列表
 */
@SuppressLint("NewApi")
@NBSInstrumented
public class CustomerAddressApprovalListActivity extends BaseActivityImpl implements View.OnClickListener {
    /**
     * Assigned in initViews before setTabSelection(0), which needs it; every tab switch opens its
     * transaction from it.
     */
    private FragmentManager fragmentManager;
	private TextView tab_daishenpi, tab_yishenpi;
	private View tag_daishenpi_bottom, tag_yishenpi_bottom;
	/**
	 * Null until its tab is first shown, unless findFragmentByTag finds one kept from an earlier
	 * instance of this activity.
	 */
	private PendingApprovalFragment pendingApprovalFragment;// 待审批
	private ApprovedFragment approvedFragment;// 已审批

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_leaveapproval);
		initViews();
		setListener();
	}

	// 初始化
	@Override
	protected void initViews() {
		super.initViews();
        initTopViewMessage();
        textView_center.setText("客户地址审批列表");
		tab_daishenpi = (TextView) findViewById(R.id.tab_daishenpi);
		tab_yishenpi = (TextView) findViewById(R.id.tab_yishenpi);
		tag_daishenpi_bottom = (View) findViewById(R.id.tag_daishenpi_bottom);
		tag_yishenpi_bottom = (View) findViewById(R.id.tag_yishenpi_bottom);
		 fragmentManager = getFragmentManager();
		 // Looking up by tag reuses fragments the framework restored after recreation, so
		 // setTabSelection shows them instead of adding a second copy; these tags must match the
		 // ones passed to transaction.add.
		 pendingApprovalFragment = (PendingApprovalFragment) fragmentManager.findFragmentByTag("pendingApproval");
		 approvedFragment = (ApprovedFragment) fragmentManager.findFragmentByTag("approved");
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
	  * Index 0 selects the pending tab and 1 the approved tab; any other value commits a
	  * transaction that only hides both fragments and leaves both tabs unselected.
	  */
	 public void setTabSelection(int index) {
	        FragmentTransaction transaction = fragmentManager.beginTransaction();
	        // The chosen fragment is hidden here and shown again below in the same transaction, so
	        // it ends visible while the other stays hidden.
	        hideFragments(transaction);
	        showNormal();
	        switch (index) {
	            case 0:
	            	tab_daishenpi.setSelected(true);
	            	tag_daishenpi_bottom.setBackgroundColor(getResources().getColor(
							R.color.actionbar_orange));
	                // The first visit creates the fragment and adds it under its tag; later visits
	                // only show the instance already held.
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
	        }
	        // commitAllowingStateLoss lets the switch go through even after the activity's state
	        // has been saved, at the cost that this change may be missing when that state is
	        // restored.
	        transaction.commitAllowingStateLoss();
	    }

	    /**
	     * 隐藏页面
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
	     * Resets both tabs to unselected with transparent underlines, so setTabSelection can then
	     * highlight exactly one.
	     */
	    private void showNormal(){
	    	tab_daishenpi.setSelected(false);
	    	tab_yishenpi.setSelected(false);
	    	tag_daishenpi_bottom.setBackgroundColor(getResources().getColor(
					R.color.transparent));
	    	tag_yishenpi_bottom.setBackgroundColor(getResources().getColor(
					R.color.transparent));
	    }


	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.imageView_back: // 返回
			back();
			break;
		case R.id.imageView_right: // 消息
			IntentUtil.startActivity(this, InformationActivity.class);
			break;
		case R.id.tab_daishenpi: // 待审批
			setTabSelection(0);
			break;
			case R.id.tab_yishenpi: // 已审批
			setTabSelection(1);
			break;

		}
	}
}

/*
 * Shows a two-tab screen of pending and approved leave requests, with each tab backed by a
 * fragment placed in content_frame. initViews first looks up fragments already held by the
 * FragmentManager under the tags "pending" and "approved", then selects tab 0. setTabSelection
 * uses one transaction to hide both fragments and reset both tab markers, then marks the chosen
 * tab and either shows its fragment or creates and adds it. Tab clicks route through onClick to
 * setTabSelection, while the back and right icons handle navigation.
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
public class LeaveApprovalListActivity  extends BaseActivityImpl implements View.OnClickListener{
	
    /**
     * Assigned in initViews and must be set before setTabSelection is first called.
     */
    private FragmentManager fragmentManager;
    private TextView tab_daishenpi , tab_yishenpi ;
    private View tag_daishenpi_bottom, tag_yishenpi_bottom;
    /**
     * Stays null until its tab is first selected, unless the tag lookup in initViews finds an
     * existing instance.
     */
    private PendingApprovalFragment pendingApprovalFragment;
	private ApprovedFragment approvedFragment;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The layout must be inflated before initViews, because every findViewById there depends
		// on it.
		setContentView(R.layout.activity_leaveapproval);
		initViews();
		setListener();
	}

	@Override
	protected void initViews() {
    	super.initViews();
    	initTopViewMessage();
    	textView_center.setText("请假审批列表"); 	
        tab_daishenpi = (TextView)findViewById(R.id.tab_daishenpi);
        tab_yishenpi = (TextView)findViewById(R.id.tab_yishenpi);
        tag_daishenpi_bottom = (View)findViewById(R.id.tag_daishenpi_bottom);
        tag_yishenpi_bottom = (View)findViewById(R.id.tag_yishenpi_bottom);
        fragmentManager = getFragmentManager();
        // Finding existing fragments by tag means that when the activity is recreated with the old
        // fragments still attached, they are reused rather than a second copy being added to
        // content_frame.
        pendingApprovalFragment = (PendingApprovalFragment) fragmentManager.findFragmentByTag("pending");
        approvedFragment = (ApprovedFragment) fragmentManager.findFragmentByTag("approved");
        // Opens on the pending tab.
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
	 
    public void setTabSelection( int index){
    	
    	// Hides, shows and adds all go into this one transaction so the switch is applied as a
    	// single change.
    	FragmentTransaction transaction = fragmentManager.beginTransaction();
        // Everything is cleared first so that only one tab ends up selected; an index other than 0
        // or 1 therefore leaves both fragments hidden and both tabs unmarked.
        hideFragments(transaction);
        showNormal();
        switch (index) {
        case 0:        	
        	tab_daishenpi.setSelected(true);
            tag_daishenpi_bottom.setBackgroundColor(getResources().getColor(R.color.actionbar_orange));
            if(pendingApprovalFragment==null){          			
	            pendingApprovalFragment = new PendingApprovalFragment();                
                // The tag must match the one looked up in initViews, or a recreated activity would
                // not find this fragment again.
                transaction.add(R.id.content_frame, pendingApprovalFragment, "pending");
                }
	        else{      	            
	                transaction.show(pendingApprovalFragment);                               
	        }                     
            break;
        case 1:
        	tab_yishenpi.setSelected(true);        	
        	tag_yishenpi_bottom.setBackgroundColor(getResources().getColor(R.color.actionbar_orange));
            if(approvedFragment==null){
            	approvedFragment = new ApprovedFragment();                   
                transaction.add(R.id.content_frame, approvedFragment, "approved");
            }
            else{           	
                transaction.show(approvedFragment);
            }           	
            break;            
        default:        	
                break;
        }
        // Commits even if the activity's state has already been saved; the cost is that the change
        // may be lost if that state is later restored.
        transaction.commitAllowingStateLoss();
    }
    
    /**
     * The null checks are needed because a fragment only exists once its tab has been shown at
     * least once.
     */
    private void hideFragments(FragmentTransaction transaction) {
    	if (pendingApprovalFragment != null){
    		transaction.hide(pendingApprovalFragment);
    	}
        if (approvedFragment != null){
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
		   // The enter and exit calls bracket the whole dispatch, so each case must fall through
		   // to the exit call rather than return early.
		   NBSEventTraceEngine.onClickEventEnter(v, this);
        switch (v.getId()) {
	        case R.id.imageView_back:
	            back();    	
	            break; 	     	
	        case R.id.imageView_right:    	                  	                
            	IntentUtil.startActivity(this, InformationActivity.class);	                  
	            break;
	            
	        case R.id.tab_daishenpi :        	
	        	setTabSelection(0);
	           break;
	        case R.id.tab_yishenpi :
	        	setTabSelection(1);
	            break;
	        default:
	            break;           
	        }
   	 NBSEventTraceEngine.onClickEventExit();
		
	}

}

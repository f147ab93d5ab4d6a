/*
 * Shows a dealer's visit details in the same five-tab layout as the customer screen, but with a
 * dealer archives fragment on tab 1. initViews binds the views, relabels tab 1 and looks up
 * fragments already held by the FragmentManager by class-name tag. It then opens tab 0. Clicks go
 * through onClick to setTabSelection, which builds one transaction. That transaction hides the
 * existing tab fragments, resets and re-highlights the tab row up to the chosen index, and adds
 * the chosen fragment on first use or shows it on later visits.
 */
package com.evtemex.kf.activity.visit.uncheck;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.evtemex.kf.R;
import com.evtemex.kf.activity.BaseActivity;
import com.evtemex.kf.fragment.visit.BreedSituationFragment;
import com.evtemex.kf.fragment.visit.DealerArchivesFragment;
import com.evtemex.kf.fragment.visit.FeedStockFragment;
import com.evtemex.kf.fragment.visit.VisitRecordFragment;
import com.evtemex.kf.fragment.visit.record.VisitSignRecorduncheckFragment;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

@SuppressLint("NewApi")
@NBSInstrumented
public class VisitDealerRecordUncheckActivity extends BaseActivity implements View.OnClickListener {
	/**
	 * Tab labels and arrows alternate left to right; a tab index n highlights labels 0..n and the
	 * arrows between them.
	 */
	private TextView textView_baifangqiandao;
    private ImageView imageView1;
    private TextView textView_kehudangan;
    private ImageView imageView2;
    private TextView textView_yangzhiqingkuang;
    private ImageView imageView3;
    private TextView textView_siliaokucun;
     private ImageView imageView4;
     private TextView textView_baifangjilu;
      
    private FragmentManager fragmentManager;
    
    /**
     * Each tab fragment is created lazily, so null means "not yet added"; hideFragments and
     * setTabSelection both branch on that.
     */
    private VisitSignRecorduncheckFragment visitSignFragment;
    private DealerArchivesFragment dealerArchivesFragment;
    private BreedSituationFragment breedSituationFragment; 
    private FeedStockFragment feedStockFragment;
    private VisitRecordFragment visitRecordFragment;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_visitcustomerdetail);
        // Order matters: views exist only after setContentView, and setListener dereferences the
        // fields initViews assigns.
        initViews();
        setListener();
    }
	@Override
	protected void initViews() {
		initTopViewText();
		textView_center.setText("拜访经销商详情");
		textview_right.setVisibility(View.INVISIBLE);
		textView_baifangqiandao=(TextView) findViewById(R.id.textView_baifangqiandao);
    	imageView1=(ImageView) findViewById(R.id.imageView1);
    	textView_kehudangan=(TextView) findViewById(R.id.textView_kehudangan);
    	// The shared layout's archives label is relabelled for dealers; every other label keeps
    	// the layout's text.
    	textView_kehudangan.setText("经销档案");
    	imageView2=(ImageView) findViewById(R.id.imageView2);
    	textView_yangzhiqingkuang = (TextView) findViewById(R.id.textView_yangzhiqingkuang);
    	imageView3 = (ImageView) findViewById(R.id.imageView3);
    	textView_siliaokucun = (TextView) findViewById(R.id.textView_siliaokucun);
    	imageView4 = (ImageView) findViewById(R.id.imageView4);
    	textView_baifangjilu = (TextView) findViewById(R.id.textView_baifangjilu);
    	
		fragmentManager = getSupportFragmentManager();
		// Tags equal the class names used when adding in setTabSelection, so fragments restored
		// after recreation are picked up here instead of being added again.
		visitSignFragment = (VisitSignRecorduncheckFragment) fragmentManager.findFragmentByTag(VisitSignRecorduncheckFragment.class.getName());
		dealerArchivesFragment = (DealerArchivesFragment) fragmentManager.findFragmentByTag(DealerArchivesFragment.class.getName());
		breedSituationFragment = (BreedSituationFragment) fragmentManager.findFragmentByTag(BreedSituationFragment.class.getName());
		feedStockFragment = (FeedStockFragment) fragmentManager.findFragmentByTag(FeedStockFragment.class.getName());
		visitRecordFragment = (VisitRecordFragment) fragmentManager.findFragmentByTag(VisitRecordFragment.class.getName());
		// Needs fragmentManager and the bound views, so it runs at the end.
		setTabSelection(0);		
	}
	@Override
	protected void setListener() {
		imageViewBack.setOnClickListener(this);
		textView_baifangqiandao.setOnClickListener(this);
		textView_kehudangan.setOnClickListener(this);
		textView_yangzhiqingkuang.setOnClickListener(this);
		textView_siliaokucun.setOnClickListener(this);
		textView_baifangjilu.setOnClickListener(this);
		
	}
	@Override
	public void onClick(View v) {
		// The trace calls wrap the switch; each case ends in break, so the exit call follows every
		// id, including unmatched ones.
		NBSEventTraceEngine.onClickEventEnter(v, this);
		switch (v.getId()) {
		case R.id.imageView_back:
			back();
			break;
		case R.id.textView_baifangqiandao:
			setTabSelection(0);
			break;
		case R.id.textView_kehudangan:
			setTabSelection(1);
			break;
		case R.id.textView_yangzhiqingkuang:
			setTabSelection(2);
			break;
		case R.id.textView_siliaokucun:
			setTabSelection(3);
			break;
		case R.id.textView_baifangjilu:
			setTabSelection(4);
			break;
		default:
			break;
		}		
		NBSEventTraceEngine.onClickEventExit();
	}

	/**
	 * Anything outside 0 to 4 hides the existing fragments and shows none, leaving only the first
	 * label highlighted. For example, index 2 highlights textView_baifangqiandao, imageView1,
	 * textView_kehudangan, imageView2 and textView_yangzhiqingkuang, and leaves the last four
	 * views cleared.
	 */
	public void setTabSelection(int index) {
        // 开启一个Fragment事务
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        // 每次选中之前先清楚掉上次的选中状态
        hideFragments(transaction);
        // Hiding and resetting first lets each case set only the views up to its own tab.
        showNormal();
        switch (index) {
        case 0:
            // 改变控件的选中状态
            textView_baifangqiandao.setSelected(true);
            if (visitSignFragment == null) {
                visitSignFragment=new VisitSignRecorduncheckFragment();
                // This tag has to match the lookup in initViews so that a restored fragment is
                // reused.
                transaction.add(R.id.content_frame,visitSignFragment, VisitSignRecorduncheckFragment.class.getName());
            } else {
                transaction.show(visitSignFragment);
            }
            break;
        case 1:
            // 改变控件的选中状态
            textView_baifangqiandao.setSelected(true);
            imageView1.setSelected(true);
            textView_kehudangan.setSelected(true);
            if (dealerArchivesFragment == null) {
            	dealerArchivesFragment = new DealerArchivesFragment();
                // The dealer archives tab is added under its own class name, matching the lookup
                // in initViews.
                transaction.add(R.id.content_frame,dealerArchivesFragment, DealerArchivesFragment.class.getName());
            } else {
                transaction.show(dealerArchivesFragment);
            }
        	break;
        case 2:
            // 改变控件的选中状态
        	textView_baifangqiandao.setSelected(true);
        	imageView1.setSelected(true);
        	textView_kehudangan.setSelected(true);
        	imageView2.setSelected(true);
        	textView_yangzhiqingkuang.setSelected(true);
            if (breedSituationFragment == null) {
            	breedSituationFragment = new BreedSituationFragment();
                transaction.add(R.id.content_frame, breedSituationFragment, BreedSituationFragment.class.getName());
            } else {
                transaction.show(breedSituationFragment);
            }
            break;
        case 3:
            // 改变控件的选中状态
        	textView_baifangqiandao.setSelected(true);
        	imageView1.setSelected(true);
        	textView_kehudangan.setSelected(true);
        	imageView2.setSelected(true);
        	textView_yangzhiqingkuang.setSelected(true);
        	imageView3.setSelected(true);
        	textView_siliaokucun.setSelected(true);
            if (feedStockFragment == null) {
            	feedStockFragment = new FeedStockFragment();
                transaction.add(R.id.content_frame, feedStockFragment, FeedStockFragment.class.getName());
            } else {
                transaction.show(feedStockFragment);
            }
            break;
        case 4:
            // 改变控件的选中状态
        	textView_baifangqiandao.setSelected(true);
        	imageView1.setSelected(true);
        	textView_kehudangan.setSelected(true);
        	imageView2.setSelected(true);
        	textView_yangzhiqingkuang.setSelected(true);
        	imageView3.setSelected(true);
        	textView_siliaokucun.setSelected(true);
        	imageView4.setSelected(true);
        	textView_baifangjilu.setSelected(true);
            if (visitRecordFragment == null) {
            	visitRecordFragment = new VisitRecordFragment();
                transaction.add(R.id.content_frame, visitRecordFragment, VisitRecordFragment.class.getName());
            } else {
                transaction.show(visitRecordFragment);
            }
            break;
        default:
            break;
        }
 
        // The commit is allowed even after the state has been saved, at the cost that such a
        // change may not be restored if the activity is recreated.
        transaction.commitAllowingStateLoss();
    }
	/**
	 * All tabs share R.id.content_frame, so each fragment already created must be hidden before
	 * another is shown or added.
	 */
	private void hideFragments(FragmentTransaction transaction) {
        if (visitSignFragment != null) {
            transaction.hide(visitSignFragment);
        }
        if (dealerArchivesFragment != null) {
            transaction.hide(dealerArchivesFragment);
        }
        if (breedSituationFragment != null) {
            transaction.hide(breedSituationFragment);
        }
        if (feedStockFragment != null) {
            transaction.hide(feedStockFragment);
        }
        if (visitRecordFragment != null) {
            transaction.hide(visitRecordFragment);
        }
	}
	/**
	 * The first label is set selected rather than cleared, so it stays highlighted whichever tab
	 * is open.
	 */
	private void showNormal(){
		textView_baifangqiandao.setSelected(true);
		imageView1.setSelected(false);
		textView_kehudangan.setSelected(false);
    	imageView2.setSelected(false);
    	textView_yangzhiqingkuang.setSelected(false);
    	imageView3.setSelected(false);
    	textView_siliaokucun.setSelected(false);
    	imageView4.setSelected(false);
    	textView_baifangjilu.setSelected(false);
	}
	
}

/*
 * Switches between two fragments inside content_frame, one listing customers by sales and one by
 * income, under a two-tab header. initViews looks both fragments up by tag, so any the
 * FragmentManager still holds are reused rather than added twice, and then selects tab 0.
 * setTabSelection builds one transaction that hides every existing fragment and resets both tabs
 * to the plain style. It then marks the chosen tab and shows its fragment, or adds it the first
 * time. Clicks on either tab go through onClick, which also records a usage count.
 */
package com.evtemex.kf.activity.customersales;

import android.annotation.SuppressLint;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.evtemex.kf.R;
import com.evtemex.kf.activity.BaseActivity;
import com.evtemex.kf.fragment.CustomerPressIncomeFragment;
import com.evtemex.kf.fragment.CustomerPressSalesFragment;
import com.evtemex.kf.util.CountUserClickAPI;
import com.evtemex.kf.wight.ActionbarMsg;

/**
 * 客户销量、收益排序
 * 
 * @file CustomerSalesSequenceActivity.java
 * 
 */
@SuppressLint("NewApi")
public class CustomerSalesSequenceActivity extends BaseActivity implements View.OnClickListener{

	private TextView tab_text, tab_text1;
	private View tag_bottom, tag_bottom1;
	private FragmentManager fragmentManager;
	private CustomerPressSalesFragment customerPressSalesFragment;
	private CustomerPressIncomeFragment customerPressIncomeFragment;
	
	private ActionbarMsg title;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_customersales_sequence);
		initViews();
		setListener();
	}
	
	@Override
	protected void initViews() {
		super.initViews();
		title = (ActionbarMsg) findViewById(R.id.title);
		tab_text = (TextView) findViewById(R.id.tab_text);
		tab_text1 = (TextView) findViewById(R.id.tab_text1);
		tag_bottom = findViewById(R.id.tag_bottom);
		tag_bottom1 = findViewById(R.id.tag_bottom1);
		
		fragmentManager = getFragmentManager();
		// Lookups by the same tags used in add return any fragment the FragmentManager still
		// holds, for example after the activity is recreated; null means that fragment has never
		// been added.
		customerPressSalesFragment = (CustomerPressSalesFragment) fragmentManager.findFragmentByTag("customerPressSales");
		customerPressIncomeFragment = (CustomerPressIncomeFragment) fragmentManager.findFragmentByTag("customerPressIncome");
		// This needs the tab views and fragmentManager assigned above, so it has to stay after
		// them in initViews.
		setTabSelection(0);
	}
	
	@Override
	protected void setListener() {
		super.setListener();
		tab_text.setOnClickListener(this);
		tab_text1.setOnClickListener(this);
		
		
	
	}
	

	/**
	 * 根据传入的index参数来设置选中的tab页。
	 * 
	 * @param index
	 *            每个tab页对应的下标。0表示客户销量。1表示客户收益。
	 */
	public void setTabSelection(int index) {
		// 每次选中之前先清楚掉上次的选中状态
		FragmentTransaction transaction = fragmentManager.beginTransaction();
				
		// Hiding both fragments and clearing both styles first means only the chosen tab ends up
		// selected and visible; an index other than 0 or 1 leaves both hidden and plain.
		hideFragments(transaction);
		showNormal();
		switch (index) {
		case 0:
			tab_text.setSelected(true);
			tag_bottom.setBackgroundColor(getResources().getColor(
					 R.color.actionbar_orange
					));
			// Each fragment is added once, with its tag, and afterwards only shown, so its view
			// state survives tab switches.
			if (customerPressSalesFragment == null) {
				customerPressSalesFragment = new CustomerPressSalesFragment();
				transaction.add(R.id.content_frame, customerPressSalesFragment, "customerPressSales");
			} else {
				transaction.show(customerPressSalesFragment);
			}
			break;
		case 1:
			tab_text1.setSelected(true);
			tag_bottom1.setBackgroundColor(getResources().getColor(
					R.color.actionbar_orange
					));
			if (customerPressIncomeFragment == null) {
				customerPressIncomeFragment = new CustomerPressIncomeFragment();
				transaction.add(R.id.content_frame, customerPressIncomeFragment, "customerPressIncome");
			} else {
				transaction.show(customerPressIncomeFragment);
			}
			break;
		
		}
		// commitAllowingStateLoss lets the switch go through even after the activity's state has
		// been saved, at the cost of that change being lost if the activity is then restored.
		transaction.commitAllowingStateLoss();
	}
	
	private void hideFragments(FragmentTransaction transaction) {
		if (customerPressSalesFragment != null) {
			transaction.hide(customerPressSalesFragment);
		}
		if (customerPressIncomeFragment != null) {
			transaction.hide(customerPressIncomeFragment);
		}}
		
	/**
	 * 选中普通样式
	 */
	private void showNormal() {
		// The plain style is unselected text plus a transparent underline; setTabSelection then
		// paints only the chosen tab's underline orange.
		tab_text.setSelected(false);
		tab_text1.setSelected(false);
		tag_bottom.setBackgroundColor(getResources().getColor(
				R.color.transparent));
		tag_bottom1.setBackgroundColor(getResources().getColor(
				R.color.transparent));
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tab_text:
			// 第一个tab被选中
			setTabSelection(0);
			// getInstance is called with the context before the static saveUseEfficiency call, and
			// each tab passes its own code.
			CountUserClickAPI.getInstance(mContext);
			CountUserClickAPI.saveUseEfficiency("3045");
			
			break;
		case R.id.tab_text1:
			setTabSelection(1);
			CountUserClickAPI.getInstance(mContext);
			CountUserClickAPI.saveUseEfficiency("3046");
		
			break;
		
		}
		
	}


}

/*
 * Hosts two tabs, sales and income, each backed by a fragment placed in content_frame. Selecting a
 * tab hides any existing fragment, clears both tabs' highlight, then highlights the chosen tab and
 * either adds its fragment on first use or shows the one already added. Fragments are first looked
 * up by the same tags used when adding, so instances still held by the FragmentManager are reused
 * instead of added twice. Each tab click also records a usage event.
 */
package com.evtemex.kf.activity.servicesales;

import android.annotation.SuppressLint;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.evtemex.kf.R;
import com.evtemex.kf.activity.BaseActivity;
import com.evtemex.kf.fragment.PressIncomeFragment;
import com.evtemex.kf.fragment.PressSalesFragment;
import com.evtemex.kf.util.CountUserClickAPI;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

@SuppressLint("NewApi")
@NBSInstrumented
public class SalesSequenceActivity extends BaseActivity implements View.OnClickListener {

	private FragmentManager fragmentManager;

	/**
	 * Null until found by tag in initViews or created on the first selection of its tab.
	 */
	private PressSalesFragment pressSalesFragment;

	private PressIncomeFragment pressIncomeFragment;

	private TextView tab_text, tab_text1;
	private View tag_bottom, tag_bottom1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_sales_sequence);
		initViews();
		setListener();
	}

	@Override
	protected void initViews() {
		super.initViews();
		tab_text = (TextView) findViewById(R.id.tab_text);
		tab_text1 = (TextView) findViewById(R.id.tab_text1);
		tag_bottom = (View) findViewById(R.id.tag_bottom);
		tag_bottom1 = (View) findViewById(R.id.tag_bottom1);

		fragmentManager = getFragmentManager();
		// Looking up by the "pressSales" and "pressIncome" tags picks up fragments the manager
		// kept across recreation, so setTabSelection shows them rather than adding duplicates.
		pressSalesFragment = (PressSalesFragment) fragmentManager.findFragmentByTag("pressSales");
		pressIncomeFragment = (PressIncomeFragment) fragmentManager.findFragmentByTag("pressIncome");
		// The sales tab is selected here during initViews, before any click listener exists, so
		// the screen always opens on tab 0.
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
	 *            每个tab页对应的下标。0表示销量页，1表示收入页。
	 */
	public void setTabSelection(int index) {
		// 每次选中之前先清楚掉上次的选中状态
		FragmentTransaction transaction = fragmentManager.beginTransaction();
		// 隐藏所有fragment
		hideFragments(transaction);
		// 设置显示正常状态
		showNormal();

		// An index other than 0 or 1 leaves every fragment hidden and no tab highlighted, and the
		// transaction still commits.
		switch (index) {
		case 0:
			tab_text.setSelected(true);
			tag_bottom.setBackgroundColor(getResources().getColor(R.color.actionbar_orange));
			// On first use the fragment is added under its tag; after that it is only shown, so
			// its state is kept between switches.
			if (pressSalesFragment == null) {
				pressSalesFragment = new PressSalesFragment();
				transaction.add(R.id.content_frame, pressSalesFragment, "pressSales");
			} else {
				transaction.show(pressSalesFragment);
			}
			break;
		case 1:
			tab_text1.setSelected(true);
			tag_bottom1.setBackgroundColor(getResources().getColor(R.color.actionbar_orange));
			if (pressIncomeFragment == null) {
				pressIncomeFragment = new PressIncomeFragment();
				transaction.add(R.id.content_frame, pressIncomeFragment, "pressIncome");
			} else {
				transaction.show(pressIncomeFragment);
			}
			break;
		}
		// commitAllowingStateLoss lets the commit go through even after the activity state has
		// been saved, at the risk of this change not being restored.
		transaction.commitAllowingStateLoss();
	}

	/**
	 * 隐藏所有的fragment。
	 * 
	 * @param transaction
	 *            用于对fragment执行操作的事务
	 */
	private void hideFragments(FragmentTransaction transaction) {
		// A fragment that has never been created is not in the manager, so only non-null ones are
		// hidden.
		if (pressSalesFragment != null) {
			transaction.hide(pressSalesFragment);
		}
		if (pressIncomeFragment != null) {
			transaction.hide(pressIncomeFragment);
		}
	}

	/**
	 * 将所有的tab都置为未选中状态
	 */
	private void showNormal() {
		tab_text.setSelected(false);
		tab_text1.setSelected(false);
		tag_bottom.setBackgroundColor(getResources().getColor(R.color.transparent));
		tag_bottom1.setBackgroundColor(getResources().getColor(R.color.transparent));
	}

	@Override
	public void onClick(View v) {
		NBSEventTraceEngine.onClickEventEnter(v, this);
		switch (v.getId()) {
		case R.id.tab_text:
			setTabSelection(0);
			// getInstance is called with the context first and its return value is not kept;
			// saveUseEfficiency is then called statically with the tab's code.
			CountUserClickAPI.getInstance(mContext);
			CountUserClickAPI.saveUseEfficiency("3035");
			break;
		case R.id.tab_text1: {
			setTabSelection(1);
			CountUserClickAPI.getInstance(mContext);
			CountUserClickAPI.saveUseEfficiency("3036");
			break;
		}
		}
		NBSEventTraceEngine.onClickEventExit();
	}

}

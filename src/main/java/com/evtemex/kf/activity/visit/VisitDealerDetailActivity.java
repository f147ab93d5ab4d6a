/*
 * Shows a dealer-visit detail screen as five steps, each backed by its own fragment inside
 * R.id.content_frame. onCreate runs initViews, which finds the step labels and marker images,
 * picks up any fragments the FragmentManager already holds under their class-name tags, and opens
 * step 0. setListener then sends taps through onClick to setTabSelection. setTabSelection hides
 * every known fragment, resets the highlight with showNormal, highlights all labels and markers up
 * to the chosen step, and shows or adds that step's fragment, all in one transaction. The five
 * fragment fields are the shared state: each is null until its fragment is first added or found by
 * tag.
 */
package com.evtemex.kf.activity.visit;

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
import com.evtemex.kf.fragment.visit.VisitSignFragment;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

/**
 * 拜访经销商界面详情
 *
 */
@SuppressLint("NewApi")
@NBSInstrumented
public class VisitDealerDetailActivity extends BaseActivity implements View.OnClickListener {
	/**
	 * Labels of the five steps, in the order 0 to 4 that setTabSelection uses; the first label is
	 * selected in every case.
	 */
	private TextView textView_baifangqiandao, textView_kehudangan, textView_yangzhiqingkuang, textView_siliaokucun,
			textView_baifangjilu;
	/**
	 * Markers between neighbouring steps: imageViewN is selected only when step N or a later one
	 * is chosen, so step 2 selects imageView1 and imageView2 but not imageView3.
	 */
	private ImageView imageView1, imageView2, imageView3, imageView4;
	private FragmentManager fragmentManager;
	/**
	 * setTabSelection and hideFragments both test these fields for null, so a non-null field means
	 * the fragment has already been added or was found in the manager.
	 */
	private VisitSignFragment visitSignFragment;
	private BreedSituationFragment breedSituationFragment;
	private DealerArchivesFragment dealerArchivesFragment;
	private FeedStockFragment feedStockFragment;
	private VisitRecordFragment visitRecordFragment;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// initViews has to run before setListener, because setListener attaches this class as
		// click handler to views that initViews looks up.
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_visitcustomerdetail);
		initViews();
		setListener();
	}

	@Override
	protected void initViews() {
		initTopViewText();
		textView_center.setText("拜访经销商详情");
		textview_right.setVisibility(View.INVISIBLE);
		textView_baifangqiandao = (TextView) findViewById(R.id.textView_baifangqiandao);
		imageView1 = (ImageView) findViewById(R.id.imageView1);
		textView_kehudangan = (TextView) findViewById(R.id.textView_kehudangan);
		textView_kehudangan.setText("经销档案");

		imageView2 = (ImageView) findViewById(R.id.imageView2);
		textView_yangzhiqingkuang = (TextView) findViewById(R.id.textView_yangzhiqingkuang);
		imageView3 = (ImageView) findViewById(R.id.imageView3);
		textView_siliaokucun = (TextView) findViewById(R.id.textView_siliaokucun);
		imageView4 = (ImageView) findViewById(R.id.imageView4);
		textView_baifangjilu = (TextView) findViewById(R.id.textView_baifangjilu);

		// Fragments the manager keeps across a recreation are found again by the same class-name
		// tags used when adding them. Without this, the fields would be null, setTabSelection
		// would add a second copy on top, and hideFragments could not hide the old one.
		fragmentManager = getSupportFragmentManager();
		visitSignFragment = (VisitSignFragment) fragmentManager.findFragmentByTag(VisitSignFragment.class.getName());
		dealerArchivesFragment = (DealerArchivesFragment) fragmentManager.findFragmentByTag(DealerArchivesFragment.class.getName());
		breedSituationFragment = (BreedSituationFragment) fragmentManager.findFragmentByTag(BreedSituationFragment.class.getName());
		feedStockFragment = (FeedStockFragment) fragmentManager.findFragmentByTag(FeedStockFragment.class.getName());
		visitRecordFragment = (VisitRecordFragment) fragmentManager.findFragmentByTag(VisitRecordFragment.class.getName());
		// Runs only after the tag lookups, so a fragment already held for step 0 is shown again
		// rather than added twice.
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
		NBSEventTraceEngine.onClickEventEnter(v, this);
		// The back image leaves through back(), and each of the five labels jumps straight to its
		// own step, so steps can be chosen in any order; any other id does nothing between the two
		// trace calls.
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
		}
		NBSEventTraceEngine.onClickEventExit();
	}

	/**
	 * 根据传入的index参数来设置选中的tab页。
	 * 
	 * @param index
	 *            每个tab页对应的下标。0表示签到，1表示档案，2表示养殖情况，3表示饲料库存，4表示记录。
	 */
	public void setTabSelection(int index) {
		// 每次选中之前先清楚掉上次的选中状态
		FragmentTransaction transaction = fragmentManager.beginTransaction();
		// 先隐藏掉所有的Fragment，以防止有多个Fragment显示在界面上的情况
		hideFragments(transaction);
		// showNormal clears the previous highlight before a case below re-marks the labels and
		// markers up to the chosen step. An index outside 0 to 4 leaves every fragment hidden and
		// only the first label selected.
		showNormal();
		switch (index) {
		case 0:
			textView_baifangqiandao.setSelected(true);
			if (visitSignFragment == null) {
				visitSignFragment = new VisitSignFragment();
				// Tagging with the class name is what lets initViews find this fragment again
				// through findFragmentByTag.
				transaction.add(R.id.content_frame, visitSignFragment, VisitSignFragment.class.getName());
			} else {
				transaction.show(visitSignFragment);
			}
			break;
		case 1:
			textView_baifangqiandao.setSelected(true);
			imageView1.setSelected(true);
			textView_kehudangan.setSelected(true);
			if (dealerArchivesFragment == null) {
				dealerArchivesFragment = new DealerArchivesFragment();
				transaction.add(R.id.content_frame, dealerArchivesFragment, DealerArchivesFragment.class.getName());
			} else {
				transaction.show(dealerArchivesFragment);
			}
			break;
		case 2:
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
		}
		// commitAllowingStateLoss lets the switch go through even after the activity state has
		// been saved, instead of throwing as commit() would; such a change may be missing after a
		// restore.
		transaction.commitAllowingStateLoss();
	}

	/**
	 * 将所有的Fragment都置为隐藏状态。
	 * 
	 * @param transaction
	 *            用于对Fragment执行操作的事务
	 */
	private void hideFragments(FragmentTransaction transaction) {
		// Fragments never created are skipped; every one that exists is hidden, so the case chosen
		// afterwards leaves exactly one visible.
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
	 * Resets the highlight to its base state: the first label stays selected, and every other
	 * label and marker is cleared.
	 */
	private void showNormal() {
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

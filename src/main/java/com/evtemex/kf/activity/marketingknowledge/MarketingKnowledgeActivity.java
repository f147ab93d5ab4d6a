/*
 * Shows the marketing knowledge screen as two tabs, each backed by a fragment that is created the
 * first time its tab is picked and afterwards only hidden or shown. setTabSelection runs one
 * transaction that hides both fragments, clears both tab highlights and then marks the chosen tab,
 * so only one tab looks active at a time. The chosen tab also sets knowledge_type to "1" for the
 * first tab or "0" for the second. The search button passes that value as the "knowledgeType"
 * extra to the search screen.
 */
package com.evtemex.kf.activity.marketingknowledge;

import android.annotation.SuppressLint;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.evtemex.kf.R;
import com.evtemex.kf.activity.BaseActivity;
import com.evtemex.kf.fragment.AnnouncementFragment;
import com.evtemex.kf.fragment.StandardFragment;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

/*
 *营销知识的activity
 */

@SuppressLint({ "NewApi", "NewApi" })
@NBSInstrumented
public class MarketingKnowledgeActivity extends BaseActivity implements View.OnClickListener {
	
	private FragmentManager fragmentManager;
	private TextView tab_breed,tab_diseasecontrol;
	private StandardFragment standardFragment;
	private AnnouncementFragment announcementFragment;
	private View tag_diseasecontrol_bottom,tag_breed_bottom;
	// Knowledge type of the visible tab, read at the moment the search button is tapped so the
	// search follows whichever tab is shown.
	private String knowledge_type;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_marketing_knowledgeinfo);
		// initViews must run before setListener, because it binds the tab views that setListener
		// attaches click handlers to.
		initViews();
		setListener();
		// initViews has already set "1" through setTabSelection(0), so this repeats the same
		// default.
		knowledge_type = "1";//默认营销知识
	}

	@Override
	protected void initViews() {
		super.initViews();
		initTopView();
		imageViewBack.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				 NBSEventTraceEngine.onClickEventEnter(v, this);
				back();
				 NBSEventTraceEngine.onClickEventExit();
			}
		});//返回按键的监听
		imageViewRight.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				NBSEventTraceEngine.onClickEventEnter(v, this);
				Intent intent=new Intent(MarketingKnowledgeActivity.this,MarketingKnowledgeInfoSearchActivity.class);
				// The field is read at click time, so the type of the tab shown now is sent, not
				// the one from creation.
				intent.putExtra("knowledgeType", knowledge_type);
				startActivity(intent);
				NBSEventTraceEngine.onClickEventExit();
			}
		});//搜索按键的监听
		textView_center.setText("营销知识");
		tab_breed = (TextView) findViewById(R.id.tab_breed);
		tab_diseasecontrol = (TextView) findViewById(R.id.tab_diseasecontrol);
		tag_breed_bottom = findViewById(R.id.tag_breed_bottom);
		tag_diseasecontrol_bottom = findViewById(R.id.tag_diseasecontrol_bottom);
		fragmentManager = getFragmentManager();
		// Fragments are looked up by tag first, so that when the activity is rebuilt while the
		// manager still holds them, the existing ones are reused instead of a second copy being
		// added to content_frame.
		standardFragment = (StandardFragment) fragmentManager.findFragmentByTag("standard");
		announcementFragment = (AnnouncementFragment) fragmentManager.findFragmentByTag("announcement");
		// The screen opens on the first tab.
		setTabSelection(0);
	}

	@Override
	protected void setListener() {
		super.setListener();
		tab_breed.setOnClickListener(this);
		tab_diseasecontrol.setOnClickListener(this);
	}

	public void setTabSelection(int index) {
		FragmentTransaction transaction = fragmentManager.beginTransaction();
		// Hiding both before showing one keeps a single fragment visible; a fragment not yet
		// created is still null and is skipped.
		hideFragments(transaction);
		showNormal();
		switch (index) {
		case 0:
			knowledge_type = "1";
			tab_breed.setSelected(true);
			tag_breed_bottom.setBackgroundColor(getResources().getColor(
					R.color.actionbar_orange));
			if (standardFragment == null) {
				standardFragment = new StandardFragment();
				// The tag given here is what the findFragmentByTag lookups in initViews search
				// for.
				transaction.add(R.id.content_frame, standardFragment, "standard");
			} else {
				transaction.show(standardFragment);
			}
			break;
		case 1:
			knowledge_type = "0";
			tab_diseasecontrol.setSelected(true);
			tag_diseasecontrol_bottom.setBackgroundColor(getResources()
					.getColor(R.color.actionbar_orange));
			if (announcementFragment == null) {
				announcementFragment = new AnnouncementFragment();
				transaction.add(R.id.content_frame, announcementFragment, "announcement");
			} else {
				transaction.show(announcementFragment);
			}
			break;
		// Any other index still hides both fragments and clears both highlights, leaving nothing
		// shown.
		default:
			break;
		}
		// commitAllowingStateLoss commits even after the activity state has been saved, at the
		// cost of this change being lost if that saved state is restored.
		transaction.commitAllowingStateLoss();
	}

	/**
	 * 隐藏所有Fragment
	 */
	private void hideFragments(FragmentTransaction transaction) {
		if (announcementFragment != null) {
			transaction.hide(announcementFragment);
		}
		if (standardFragment != null) {
			transaction.hide(standardFragment);
		}
	}

	@SuppressWarnings("deprecation")
	private void showNormal() {
		// Resets both tabs to unselected with transparent underlines; setTabSelection then
		// highlights only the chosen one.
		tab_breed.setSelected(false);
		tab_diseasecontrol.setSelected(false);
		tag_breed_bottom.setBackgroundColor(getResources().getColor(
				R.color.transparent));
		tag_diseasecontrol_bottom.setBackgroundColor(getResources().getColor(
				R.color.transparent));
	}

	@Override
	public void onClick(View v) {
		NBSEventTraceEngine.onClickEventEnter(v, this);
		// Tab clicks map tab_breed to index 0 and tab_diseasecontrol to index 1.
		switch (v.getId()) {
		case R.id.imageView_back:
			back();
			break;
		case R.id.tab_breed:
			setTabSelection(0);
			break;
		case R.id.tab_diseasecontrol:
			setTabSelection(1);
			break;
		default:
			break;
		}
		NBSEventTraceEngine.onClickEventExit();
	}

}

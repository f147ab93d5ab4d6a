/*
 * Shows a menu of daily work entries that open visit lists, meetings and other work. onCreate
 * binds six rows and the back image, and setListener gives each one its own anonymous listener
 * that starts the target screen. The customer and dealer visit rows open the same
 * VisitNewListActivity2 and differ only in the int extra "type". Back starts IWorkActivity and
 * then finishes this screen, instead of calling back().
 */
package com.evtemex.kf.activity.iwork;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.evtemex.kf.R;
import com.evtemex.kf.activity.BaseActivity;
import com.evtemex.kf.activity.iwork.chatmeeting.ChatMeetingListActivity;
import com.evtemex.kf.activity.iwork.empirical.EmpiricalActivity;
import com.evtemex.kf.activity.iwork.meeting.MeetingListActivity;
import com.evtemex.kf.activity.iwork.otherwork.OtherWorkActivity;
import com.evtemex.kf.activity.visit.VisitNewListActivity2;
import com.evtemex.kf.util.IntentUtil;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

/**
 * 日常工作
 */

public class DailyWorkActivity extends BaseActivity {

	/**
	 * These rows are bound in initViews and must be non-null before setListener runs, as onCreate
	 * ensures by calling initViews first.
	 */
	private RelativeLayout layout_visitcustomer;
	private RelativeLayout layout_visitdealer;
	private RelativeLayout chatmeeting_btn;
	private RelativeLayout meeting_brn;
	private RelativeLayout otherwork_brn;
	private RelativeLayout rl_sz;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_daily_work);
		initViews();
		setListener();
	}
	
	@Override
	protected void initViews() {
		super.initViews();
		
		chatmeeting_btn=(RelativeLayout) findViewById(R.id.chatmeeting_btn);
		meeting_brn=(RelativeLayout) findViewById(R.id.meeting_brn);
		rl_sz=(RelativeLayout) findViewById(R.id.rl_sz);
		layout_visitcustomer=(RelativeLayout) findViewById(R.id.layout_visitcustomer);
		layout_visitdealer=(RelativeLayout) findViewById(R.id.layout_visitdealer);
		otherwork_brn=(RelativeLayout) findViewById(R.id.otherwork_brn);
		// The back image is bound by its id here rather than through initTopView.
		imageViewBack=(ImageView) findViewById(R.id.imageView_back);
	}
	
	

	@Override
	protected void setListener() {
		super.setListener();
		
		layout_visitcustomer.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Inside the anonymous class, this is the listener and not the activity, so the
				// trace engine receives the listener object.
				NBSEventTraceEngine.onClickEventEnter(v, this);
				//跳转客户拜访列表
				Intent customerIntent=new Intent(DailyWorkActivity.this,VisitNewListActivity2.class);
				// Type 2 here and type 1 in the dealer row are the only thing that tells
				// VisitNewListActivity2 which list to show.
				customerIntent.putExtra("type", 2);
				startActivity(customerIntent);
				NBSEventTraceEngine.onClickEventExit();
			}
		});
		
		layout_visitdealer.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				NBSEventTraceEngine.onClickEventEnter(v, this);
				//跳转供应商拜访列表
				Intent customerIntent=new Intent(DailyWorkActivity.this,VisitNewListActivity2.class);
				customerIntent.putExtra("type", 1);
				startActivity(customerIntent);
				NBSEventTraceEngine.onClickEventExit();
			}
		});
		
		
		chatmeeting_btn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				NBSEventTraceEngine.onClickEventEnter(v, this);
				IntentUtil.startActivity(mContext,ChatMeetingListActivity.class);
				NBSEventTraceEngine.onClickEventExit();
			}
		});
		
		meeting_brn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				NBSEventTraceEngine.onClickEventEnter(v, this);
				IntentUtil.startActivity(mContext,MeetingListActivity.class);
				NBSEventTraceEngine.onClickEventExit();
			}
		});
		
		rl_sz.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				NBSEventTraceEngine.onClickEventEnter(v, this);
				IntentUtil.startActivity(mContext,EmpiricalActivity.class);
				NBSEventTraceEngine.onClickEventExit();
			}
		});
		
		otherwork_brn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				NBSEventTraceEngine.onClickEventEnter(v, this);
				IntentUtil.startActivity(mContext,OtherWorkActivity.class);
				NBSEventTraceEngine.onClickEventExit();
			}
		});
		
		
		imageViewBack.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				NBSEventTraceEngine.onClickEventEnter(v, this);
				// Back opens IWorkActivity explicitly before finishing, so this screen leads to
				// the work menu whichever screen started it.
				IntentUtil.startActivity(mContext,IWorkActivity.class);
				finish();
				NBSEventTraceEngine.onClickEventExit();
			}
		});
	}

	/**
	 * Adds nothing to the base class behaviour.
	 */
	@Override
	protected void initData() {
		super.initData();
		
	}

}

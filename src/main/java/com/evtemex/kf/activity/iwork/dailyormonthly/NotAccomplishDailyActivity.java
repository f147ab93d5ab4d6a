/*
 * Inflates its layout, finds the action bar and makes its right-hand text show a short toast;
 * nothing is saved or sent.
 */
package com.evtemex.kf.activity.iwork.dailyormonthly;

import android.os.Bundle;
import android.view.View;

import com.evtemex.kf.R;
import com.evtemex.kf.UIHelper;
import com.evtemex.kf.activity.BaseActivity;
import com.evtemex.kf.wight.ActionbarTitle;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

/**
 * 日报列表进入 未完成的细节内容
 *
 */
public class NotAccomplishDailyActivity extends BaseActivity {
	private ActionbarTitle actionbarTitle;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The layout must be set before initViews, whose findViewById call reads it, and initViews
		// must run before setListener, which uses actionbarTitle.
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_not_accomplish_daily);
		initViews();
		setListener();
	}

	@Override
	protected void initViews() {
		super.initViews();
		actionbarTitle = (ActionbarTitle) findViewById(R.id.actionbarTitle);
	}

	@Override
	protected void setListener() {
		super.setListener();
		actionbarTitle.onbackRightTextView().setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				NBSEventTraceEngine.onClickEventEnter(v, this);
				UIHelper.showToast(mContext, "修改");
				NBSEventTraceEngine.onClickEventExit();
			}
		});

	}
}

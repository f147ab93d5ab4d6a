/*
 * Shows the "my work" menu, a grid of eight text entries that each open a feature screen through
 * IntentUtil. onCreate calls initViews, which binds the views through initview and registers
 * listeners. onCreate then registers them a second time, which has no further effect because each
 * registration replaces the previous one. A single onClick switch dispatches on the view id. Back
 * here calls backHome rather than back.
 */
package com.evtemex.kf.activity.iwork;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.evtemex.kf.R;
import com.evtemex.kf.activity.BaseActivity;
import com.evtemex.kf.activity.iwork.custmap.CustMapQueryActivity;
import com.evtemex.kf.activity.iwork.customerInput.NewCustomerInputActivity;
import com.evtemex.kf.activity.iwork.dailyormonthly.DailyListActivity;
import com.evtemex.kf.activity.iwork.dailyormonthly.MonthlyListActivity;
import com.evtemex.kf.activity.iwork.dealerInput.NewDealerInputActivity;
import com.evtemex.kf.activity.workcheck.WorkCheckActivity;
import com.evtemex.kf.util.IntentUtil;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

/**
 * 我的工作
 */
@NBSInstrumented
public class IWorkActivity extends BaseActivity implements View.OnClickListener {
	/**
	 * Each of these eight entries is registered in setListener and has its own case in onClick;
	 * adding an entry needs all three places.
	 */
	private TextView textview_xjxslr, textview_xkhlr, textview_rcgz, textview_gzjc, textview_ribao, textview_yuebao,
			textview_gzsp, textview_khdt;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_iwork);
		initViews();
		setListener();
	}

	@Override
	protected void initViews() {
		super.initViews();
		initview();
		// onCreate calls setListener again; the duplicate registrations replace each other.
		setListener();
	}

	private void initview() {
		textview_xjxslr = (TextView) findViewById(R.id.textview_xjxslr);
		textview_xkhlr = (TextView) findViewById(R.id.textview_xkhlr);
		textview_rcgz = (TextView) findViewById(R.id.textview_rcgz);
		textview_gzjc = (TextView) findViewById(R.id.textview_gzjc);
		textview_ribao = (TextView) findViewById(R.id.textview_ribao);
		textview_yuebao = (TextView) findViewById(R.id.textview_yuebao);
		textview_gzsp = (TextView) findViewById(R.id.textview_gzsp);
		textview_khdt = (TextView) findViewById(R.id.textview_khdt);
		// The back image is bound by its id here instead of through a shared top-bar helper.
		imageViewBack = (ImageView) findViewById(R.id.imageView_back);
	}

	@Override
	protected void setListener() {
		super.setListener();
		textview_xjxslr.setOnClickListener(this);
		textview_xkhlr.setOnClickListener(this);
		textview_rcgz.setOnClickListener(this);
		textview_gzjc.setOnClickListener(this);
		textview_ribao.setOnClickListener(this);
		textview_yuebao.setOnClickListener(this);
		textview_gzsp.setOnClickListener(this);
		textview_khdt.setOnClickListener(this);
		imageViewBack.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		NBSEventTraceEngine.onClickEventEnter(v, this);
		switch (v.getId()) {
		case R.id.imageView_back:
			// Back leaves through backHome, while DailyWorkActivity's back button returns to this
			// screen.
			backHome();
			break;
		case R.id.textview_xjxslr:
			// 新经销商录入
			IntentUtil.startActivity(mContext, NewDealerInputActivity.class);
			break;
		case R.id.textview_xkhlr:
			// 新客户录入
			IntentUtil.startActivity(mContext, NewCustomerInputActivity.class);
			break;
		case R.id.textview_rcgz:
			// 日常工作
			IntentUtil.startActivity(mContext, DailyWorkActivity.class);
			break;
		case R.id.textview_gzjc:
			// 工作检查
			IntentUtil.startActivity(mContext, WorkCheckActivity.class);
			break;
		case R.id.textview_ribao:
			// 日报
			IntentUtil.startActivity(mContext, DailyListActivity.class);
			break;
		case R.id.textview_yuebao:
			// 月报
			IntentUtil.startActivity(mContext, MonthlyListActivity.class);
			break;
		case R.id.textview_gzsp:
			// 工作审批
			IntentUtil.startActivity(mContext, ApproveWorkActivity.class);
			break;
		case R.id.textview_khdt:
			// 客户地图
			IntentUtil.startActivity(mContext, CustMapQueryActivity.class);
			break;
		// Only the nine views registered in setListener reach this switch, so in practice the
		// default case is never taken.
		default:
			break;
		}
		NBSEventTraceEngine.onClickEventExit();
	}

}

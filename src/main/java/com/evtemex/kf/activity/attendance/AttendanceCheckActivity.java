/*
 * Shows a sign-in menu of four tiles, each opening SignkActivity with a different "signType"
 * number from 1 to 4. onCreate builds the views, registers click handlers and then creates the one
 * Intent that every tile reuses. Each tile click writes its number into that Intent and starts it.
 * The back icon and the right icon are handled in onClick.
 */
package com.evtemex.kf.activity.attendance;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import com.evtemex.kf.R;
import com.evtemex.kf.activity.BaseActivity;
import com.evtemex.kf.activity.information.InformationActivity;
import com.evtemex.kf.util.IntentUtil;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

/**
 * Describe:考勤签到
 */
@NBSInstrumented
public class AttendanceCheckActivity extends BaseActivity implements
		View.OnClickListener {

	private LinearLayout layout_ss;
	private LinearLayout layout_sx;
	private LinearLayout layout_xs;
	private LinearLayout layout_xx;
	/**
	 * Reused for every tile; putExtra with the same key replaces the earlier value, so each launch
	 * carries only the clicked tile's number.
	 */
	private Intent intent;

	private int signType;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_attendancecheck);
		initViews();
		setListener();
		// Created after the listeners are set, but clicks are only delivered after onCreate
		// returns, so onClick sees a non-null intent.
		intent = new Intent(this, SignkActivity.class);
	}

	@Override
	protected void initViews() {
		super.initViews();
		initTopViewMessage();
		textView_center.setText("考勤签到");
		initview();
		// onCreate calls setListener again; each view keeps a single listener because
		// setOnClickListener replaces the previous one.
		setListener();
	}

	private void initview() {
		layout_ss = (LinearLayout) findViewById(R.id.layout_ss);
		layout_sx = (LinearLayout) findViewById(R.id.layout_sx);
		layout_xs = (LinearLayout) findViewById(R.id.layout_xs);
		layout_xx = (LinearLayout) findViewById(R.id.layout_xx);
	}

	@Override
	protected void setListener() {
		super.setListener();
		imageViewBack.setOnClickListener(this);
		imageViewRight.setOnClickListener(this);
		layout_ss.setOnClickListener(this);
		layout_sx.setOnClickListener(this);
		layout_xs.setOnClickListener(this);
		layout_xx.setOnClickListener(this);
	}

	@Override
	public void onClick(View view) {
		NBSEventTraceEngine.onClickEventEnter(view, this);
		switch (view.getId()) {
		case R.id.imageView_back:// 返回
			back();
			break;
		case R.id.imageView_right:
			IntentUtil.startActivity(this, InformationActivity.class);
			break;
		case R.id.layout_ss:
			// Tile numbers: layout_ss sends 1, layout_sx 2, layout_xs 3 and layout_xx 4.
			intent.putExtra("signType", 1);
			startActivity(intent);
			break;
		case R.id.layout_sx:
			intent.putExtra("signType", 2);
			startActivity(intent);
			break;
		case R.id.layout_xs:
			intent.putExtra("signType", 3);
			startActivity(intent);
			break;
		case R.id.layout_xx:
			intent.putExtra("signType", 4);
			startActivity(intent);
			break;
		default:
			break;
		}
		NBSEventTraceEngine.onClickEventExit();
	}

}

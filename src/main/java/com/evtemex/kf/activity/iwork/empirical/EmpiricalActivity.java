/*
 * Entry menu for the evidence section with four text items. Two of them open
 * CustomerEmpiricalActivity with a String "type" extra of "2" or "1". The other two open
 * CustomerEmpiricalListActivity, once with no extra and once with an int "arg_type" of 1.
 */
package com.evtemex.kf.activity.iwork.empirical;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.evtemex.kf.R;
import com.evtemex.kf.activity.BaseActivity;
import com.evtemex.kf.util.IntentUtil;

/**
 * 实证
 * 
 */

public class EmpiricalActivity extends BaseActivity implements View.OnClickListener {

	private TextView textview_kehux;
	private TextView textview_zyfx;
	private TextView textview_kh;
	private TextView textview_zyf;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_empirical);
		// initViews must come before setListener, because the listeners are attached to the views
		// found there.
		initViews();
		setListener();
	}

	@Override
	protected void initViews() {
		super.initViews();
		textview_kehux=(TextView) findViewById(R.id.textview_kehux);
		textview_zyfx=(TextView) findViewById(R.id.textview_zyfx);
		textview_kh=(TextView) findViewById(R.id.textview_kh);
		textview_zyf=(TextView) findViewById(R.id.textview_zyf);
		initTopViewMessage();
		textView_center.setText("实证");
	}

	@Override
	public void onClick(View v) {
		// This intent is used only by the first two items; the list items start their activity
		// separately.
		Intent intent = new Intent(mContext, CustomerEmpiricalActivity.class);
		switch (v.getId()) {
		case R.id.textview_kehux:
			// "type" is sent as a String, so the receiving activity must read it as a string
			// extra.
			intent.putExtra("type", "2");
			startActivity(intent);
			break;
		case R.id.textview_zyfx:
			intent.putExtra("type", "1");
			startActivity(intent);
			break;
		case R.id.textview_kh:
			IntentUtil.startActivity(this, CustomerEmpiricalListActivity.class);
			break;
		case R.id.textview_zyf:
			// "arg_type" is an int extra here, while the other list item sends no extra at all.
			startActivity(new Intent(this, CustomerEmpiricalListActivity.class).putExtra(
					"arg_type", 1));
			break;
		}
	}

	@Override
	protected void setListener() {
		super.setListener();
		textview_kehux.setOnClickListener(this);
		textview_zyfx.setOnClickListener(this);
		textview_kh.setOnClickListener(this);
		textview_zyf.setOnClickListener(this);
	}
}

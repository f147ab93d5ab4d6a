/*
 * Screen showing breeding details. findView binds the labels, containers and the verify image from
 * activity_breed_detail, but findData fills none of them, so they show what the layout holds. The
 * only interaction is the kind row, whose click opens ProductionInformationActivity; other clicks
 * fall through the switch untouched. NBS trace enter and exit calls wrap the click handling.
 */
package com.evtemex.kf.activity.workcheck;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evtemex.kf.R;
import com.evtemex.kf.base.AbstractBaseActivity;
import com.evtemex.kf.util.IntentUtil;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

@NBSInstrumented
public class BreedDetailActivity extends AbstractBaseActivity implements
		View.OnClickListener {

	/**
	 * Views bound in findView; of these only ll_breed_kind gets a listener in this class.
	 */
	private LinearLayout ll_breed_kind;
	private TextView breed_kind;
	private TextView breed_num;
	private LinearLayout ll_breed_supplier;
	private TextView breed_supplier;
	private TextView breed_brand;
	private TextView breed_brand_name;
	private TextView breed_brand_price;
	private TextView breed_brand_amount;
	private LinearLayout ll_breed_advantage;
	private LinearLayout ll_breed_disadvantage;
	private TextView breed_promotion;
	private ImageView breed_verify;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	protected int getContentViewID() {
		return R.layout.activity_breed_detail;
	}

	@Override
	public void findView() {
		ll_breed_kind = (LinearLayout) findViewById(R.id.ll_breed_kind);
		breed_kind = (TextView) findViewById(R.id.breed_kind);
		breed_num = (TextView) findViewById(R.id.breed_num);
		ll_breed_supplier = (LinearLayout) findViewById(R.id.ll_breed_supplier);
		breed_supplier = (TextView) findViewById(R.id.breed_supplier);
		breed_brand = (TextView) findViewById(R.id.breed_brand);
		breed_brand_name = (TextView) findViewById(R.id.breed_brand_name);
		breed_brand_price = (TextView) findViewById(R.id.breed_brand_price);
		breed_brand_amount = (TextView) findViewById(R.id.breed_brand_amount);
		ll_breed_advantage = (LinearLayout) findViewById(R.id.ll_breed_advantage);
		ll_breed_disadvantage = (LinearLayout) findViewById(R.id.ll_breed_disadvantage);
		breed_promotion = (TextView) findViewById(R.id.breed_promotion);
		breed_verify = (ImageView) findViewById(R.id.breed_verify);
	}

	@Override
	public void findData() {

	}

	@Override
	public void findListener() {
		// Dereferences ll_breed_kind, so findView must already have run. A layout without
		// R.id.ll_breed_kind would make this throw.
		ll_breed_kind.setOnClickListener(this);
	}

	@Override
	public String getThisTitle() {
		return "养殖详情";
	}

	@Override
	public void onClick(View v) {
		// The enter and exit trace calls bracket the switch, so an early return added inside it
		// would skip the exit call.
		NBSEventTraceEngine.onClickEventEnter(v, this);
		switch (v.getId()) {
		case R.id.ll_breed_kind:
			IntentUtil.startActivity(mContext,ProductionInformationActivity.class);
			break;

		default:
			break;
		}
		NBSEventTraceEngine.onClickEventExit();
	}

}

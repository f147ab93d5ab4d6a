/*
 * Shows the user's phone number loaded from the server and links to the change-phone and
 * reset-password screens. findData sends the request through gsonResponseHander. The response is
 * turned into a UserInfoBean by parseResponse, and onSuccess writes its PHONE into the view.
 * onEvent repeats the same request when UpdatePhoneActivity reports a successful change, so the
 * shown number stays current.
 */
package com.evtemex.kf.activity.personal;

import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evtemex.kf.R;
import com.evtemex.kf.base.BaseActivityWithGsonHandler;
import com.evtemex.kf.bean.UserInfoBean;
import com.evtemex.kf.http.RequstClient;
import com.evtemex.kf.util.IntentUtil;
import com.google.gson.Gson;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSGsonInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

/**
 * 个人信息
 */
@NBSInstrumented
public class UserInfoActivity extends BaseActivityWithGsonHandler<UserInfoBean> implements View.OnClickListener {

	private RelativeLayout rluserreset;
	private RelativeLayout rluserphone;

	private TextView userphone;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	protected int getContentViewID() {
		return R.layout.activity_user_detail;
	}

	@Override
	public void findView() {
		rluserreset = (RelativeLayout) findViewById(R.id.rl_user_reset);
		rluserphone = (RelativeLayout) findViewById(R.id.rl_user_phone);
		userphone = (TextView) findViewById(R.id.user_phone);
	}

	@Override
	public void findData() {
		// Keeps the base class's findData behaviour before the request is issued.
		super.findData();
		RequstClient.getPersonalInformationByUserId(gsonResponseHander);
	}

	@Override
	public UserInfoBean parseResponse(String result) {
		// When mGson is a Gson, parsing goes through NBSGsonInstrumentation.fromJson so it is
		// traced; otherwise mGson.fromJson is called directly.
		return !(mGson instanceof Gson) ? mGson.fromJson(result, UserInfoBean.class)
				: NBSGsonInstrumentation.fromJson(mGson, result, UserInfoBean.class);
	}

	@Override
	public void onSuccess(String msg, UserInfoBean data) {
		userphone.setText(data.data.PHONE);
	}

	@Override
	public void findListener() {
		rluserphone.setOnClickListener(this);
		rluserreset.setOnClickListener(this);
	}

	@Override
	public String getThisTitle() {
		return "个人信息";
	}

	@Override
	public void onClick(View v) {
		NBSEventTraceEngine.onClickEventEnter(v, this);
		switch (v.getId()) {
		case R.id.rl_user_phone:
			IntentUtil.startActivity(this, UpdatePhoneActivity.class);
			break;
		case R.id.rl_user_reset:
			IntentUtil.startActivity(this, ResetPasswordActivity.class);
			break;
		default:
			break;
		}
		NBSEventTraceEngine.onClickEventExit();
	}

	@Override
	public void onEvent(String back) {
		// Only the "UpdatePhoneActivity" string, which that screen posts after a successful
		// change, causes a reload; any other string is ignored.
		if (back.equals("UpdatePhoneActivity")) {
			RequstClient.getPersonalInformationByUserId(gsonResponseHander);
		}
	}
}

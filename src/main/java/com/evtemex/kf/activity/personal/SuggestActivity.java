/*
 * Collects a feedback description plus at least one of three categories (quality, price, service)
 * and sends it to the server from the submit button. generateType builds the flag string into
 * questionTypes and checks the form, and the click handler calls RequstClient.askQuestion only
 * when it returns true, then shows the server's msg as a toast.
 */
package com.evtemex.kf.activity.personal;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;

import com.evtemex.kf.AppContext;
import com.evtemex.kf.R;
import com.evtemex.kf.UIHelper;
import com.evtemex.kf.base.BaseActivityWithAsync;
import com.evtemex.kf.http.JsonObjectHandler;
import com.evtemex.kf.http.RequstClient;
import com.evtemex.kf.util.CheckUtil;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

import org.json.JSONObject;

/**
 * 意见反馈
 */
public class SuggestActivity extends BaseActivityWithAsync {

	private CheckBox quality;
	private CheckBox price;
	private CheckBox service;
	private EditText suggest_edit;
	/**
	 * Rewritten by generateType on every submit click, with one '0' or '1' per checkbox in
	 * quality, price, service order.
	 */
	private String questionTypes;// 反馈问题类型. 111 - 质量、价格、服务
	private Button submit;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	protected int getContentViewID() {
		return R.layout.activity_suggest;
	}

	@Override
	public void findView() {
		quality = (CheckBox) findViewById(R.id.quality);
		price = (CheckBox) findViewById(R.id.price);
		service = (CheckBox) findViewById(R.id.service);

		suggest_edit = (EditText) findViewById(R.id.suggest_edit);
		submit = (Button) findViewById(R.id.submit);
	}

	@Override
	public void findData() {
	}

	@Override
	public void findListener() {
		submit.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Paired with onClickEventExit at the end of onClick, so tracing covers validation
				// and the start of the request.
				NBSEventTraceEngine.onClickEventEnter(v, this);
				if (generateType()) {
					// questionTypes is read here, so generateType must have run on the same click.
					RequstClient.askQuestion(AppContext.getCompanyId(), CheckUtil.text(suggest_edit), null, questionTypes, null, "3", null, null, null, new JsonObjectHandler(mContext, SuggestActivity.this) {
						@Override
						public void onSuccess(JSONObject response) {
							UIHelper.showToast(mContext, response.optString("msg"));
						}
					});
				}
				NBSEventTraceEngine.onClickEventExit();
			}
		});
	}

	@Override
	public String getThisTitle() {
		return "意见反馈";
	}

	/**
	 * 反馈质量、价格、服务
	 */
	private boolean generateType() {
		boolean flag = true;
		// Example: quality and service ticked and price not gives "101".
		questionTypes = (quality.isChecked() ? "1" : "0") + (price.isChecked() ? "1" : "0") + (service.isChecked() ? "1" : "0");
		// The category check comes before the description check, so with nothing ticked only the
		// category toast appears even if the text is also empty.
		if (questionTypes.equals("000")) {
			flag = false;
			UIHelper.showToast(mContext, "请至少选择一种反馈类型");
		} else if (CheckUtil.isNull(suggest_edit)) {
			flag = false;
			UIHelper.showToast(mContext, "请输入问题描述");
		}
		return flag;
	}
}

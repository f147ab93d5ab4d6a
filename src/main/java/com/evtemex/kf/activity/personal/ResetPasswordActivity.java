/*
 * Changes the user's password. A click on the submit button runs check, and only if it passes are
 * the old and new passwords sent to the server. The response handler reacts to status "000" and
 * shows the server message in every case.
 */
package com.evtemex.kf.activity.personal;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.evtemex.kf.R;
import com.evtemex.kf.UIHelper;
import com.evtemex.kf.base.BaseActivityWithAsync;
import com.evtemex.kf.http.JsonObjectHandler;
import com.evtemex.kf.http.RequstClient;
import com.evtemex.kf.util.CheckUtil;
import com.evtemex.kf.util.SharedPreUtils;

import org.json.JSONObject;

public class ResetPasswordActivity extends BaseActivityWithAsync implements View.OnClickListener{
	
	private Button userresetsubmit;
	private EditText confirmuserpassword;
	private EditText newuserpassword;
	private EditText userpassword;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	protected int getContentViewID() {
		return R.layout.activity_reset_password;
	}

	@Override
	public void findView() {
		userresetsubmit = (Button) findViewById(R.id.user_reset_submit);
		confirmuserpassword = (EditText) findViewById(R.id.confirm_user_password);
		newuserpassword = (EditText) findViewById(R.id.new_user_password);
		userpassword =(EditText) findViewById(R.id.user_password);
		
		
	}

	@Override
	public void findData() {
		
	}

	@Override
	public void findListener() {
		userresetsubmit.setOnClickListener(this);
		
	}

	@Override
	public String getThisTitle() {
		return "密码重置";
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.user_reset_submit:
			// Without braces the if guards the whole request statement, so nothing is sent when
			// check fails.
			if(check())
			RequstClient.updatePasswordByUserId(CheckUtil.text(userpassword),
					CheckUtil.text(newuserpassword),
					new JsonObjectHandler(mContext, this) {
						@Override
						public void onSuccess(JSONObject response) {
							if (response.optString("status").equals(
									"000")) {
								// Fields are cleared only on status "000", so a failed attempt
								// keeps the input for retry. The saved password follows, for the next auto-login.
								SharedPreUtils.saveShared(mContext, "password", CheckUtil.text(newuserpassword));
								// The new password is read for saving before clear runs, because
								// clearing empties the field it is read from.
								clear();
							}

							// The message appears on both success and failure.
							UIHelper.showToast(mContext,
									response.optString("msg"));
						}
					});
			break;

		default:
			break;
		}
	}
	
	/**
	 * Checks the old field, then the new, then the confirmation, then that new and confirmation
	 * match. Only the first failure's message is shown; for example, an empty old field stops
	 * there even when the new entries differ.
	 */
	private boolean check() {
		
		boolean result = false;
		
		if (CheckUtil.isNull(userpassword)) {
			UIHelper.showToast(mContext, "请输入旧密码");
		} else if (CheckUtil.isNull(newuserpassword)) {
			UIHelper.showToast(mContext, "请输入新密码");
		} else if (CheckUtil.isNull(confirmuserpassword)) {
			UIHelper.showToast(mContext, "请再次输入新密码");		
		} else if (!CheckUtil.text(confirmuserpassword).equals(
				CheckUtil.text(newuserpassword))) {
			UIHelper.showToast(mContext, "两次输入的密码不同，请重新输入");
		} else {
			result = true;
		}
		return result;
	}

	private void clear() {
		CheckUtil.clear(userpassword);
		CheckUtil.clear(newuserpassword);
		CheckUtil.clear(confirmuserpassword);
	}
}

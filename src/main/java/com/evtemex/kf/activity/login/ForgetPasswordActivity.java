/*
 * Resets a forgotten password: the user enters a phone number, an SMS code and the new password
 * twice, the input is checked on the device, and a reset request goes to the server. Every edit of
 * the phone field copies the number into the TimeButton, and the typed code is later compared with
 * the code that button holds. A "000" reply shows a success dialog and, two seconds later, opens
 * LoginActivity. initViews must run before setListener, because the listeners use the views it
 * looks up.
 */
package com.evtemex.kf.activity.login;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.evtemex.kf.AppContext;
import com.evtemex.kf.R;
import com.evtemex.kf.activity.BaseActivity;
import com.evtemex.kf.http.CustomResponseHandler;
import com.evtemex.kf.http.RequstClient;
import com.evtemex.kf.util.StringUtils;
import com.evtemex.kf.util.Utils;
import com.evtemex.kf.wight.TimeButton;

import java.util.Timer;
import java.util.TimerTask;

import org.apache.http.Header;
import org.json.JSONObject;

public class ForgetPasswordActivity extends BaseActivity implements View.OnClickListener{
	private EditText editText_phone,editText_validate,editText_newpwd,editText_repwd;
    private Button button_modify;
    private TimeButton btn_time;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_forgetpassword);
		initViews();
		setListener();
	}
	
	@Override
	protected void initViews() {
		super.initViews();
		initTopView();
		textView_center.setText("忘记密码");
		editText_phone= (EditText) findViewById(R.id.editText_phone);
		editText_validate = (EditText) findViewById(R.id.editText_validate);
		editText_newpwd = (EditText) findViewById(R.id.editText_newpwd);
		editText_repwd = (EditText) findViewById(R.id.editText_repwd);
		btn_time = (TimeButton) findViewById(R.id.btn_time);
		// The argument is 1000 × 90, i.e. 90,000.
		btn_time.setLenght(1000*90);
		btn_time.setType("3");
		button_modify = (Button) findViewById(R.id.button_modify);
	}
	
	@Override
	protected void setListener() {
		super.setListener();
		imageViewBack.setOnClickListener(this);
		button_modify.setOnClickListener(this);
		// All three callbacks push the same field text. Since afterTextChanged runs last, the
		// button always ends up with the number as finally edited.
		editText_phone.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				btn_time.setTelephone(editText_phone.getText().toString());
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
				btn_time.setTelephone(editText_phone.getText().toString());
			}
			
			@Override
			public void afterTextChanged(Editable s) {
				btn_time.setTelephone(editText_phone.getText().toString());
			}
		});
	}
		
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.imageView_back:
			back();
			break;
        case R.id.button_modify:
        	if(invalidate()){
        		changePassword(editText_phone.getText().toString(),editText_newpwd.getText().toString());
        	}
			break;
		default:
			break;
		}
	}
	
	/**
	 * Runs the checks in order and warns only on the first failure. For example, an empty phone
	 * field shows only the empty-number warning, even if the passwords also differ. Returns true
	 * only when every check passes.
	 */
	private boolean invalidate() {
		boolean check = false;
		String phoneStr = editText_phone.getText().toString();
		String vailerteStr = editText_validate.getText().toString();
		String newpwdStr = editText_newpwd.getText().toString();
		String repwdStr = editText_repwd.getText().toString();
		
		if("".equals(phoneStr)){
			showWarnDialog("手机号码不能为空");
		}else if(!StringUtils.isPhoneNumber(phoneStr)){
			showWarnDialog("手机号码格式错误");
		}else if("".equals(vailerteStr)){
			showWarnDialog("验证码不能为空");
		}else if(!vailerteStr.equals(btn_time.getValideteNumber())){//使用本地验证
			showWarnDialog("验证码错误");
		}else if("".equals(newpwdStr)||"".equals(repwdStr)){
			showWarnDialog("新密码不能为空");
		}else if(!newpwdStr.equals(repwdStr)){
			showWarnDialog("两次输入密码不一致，请检查");
		}else{
			check = true;
		}

		return check;
	}

	//修改密码
	private void changePassword(String phone,String newPwd){
		// Sends the stored user id, token and user type together with the phone, the typed code
		// and the new password. The handler shows the "正在修改..." progress text while the request
		// runs.
		RequstClient.forgetPassword(AppContext.getUserId_2(), AppContext.getToken(), AppContext.userType, phone, editText_validate.getText().toString(), newPwd, new CustomResponseHandler(ForgetPasswordActivity.this,"正在修改...") {
		    @Override
		    public void onSuccess(int statusCode, Header[] headers, String content) {
		        super.onSuccess(statusCode, headers, content);
		        try{
		        	JSONObject obj = new JSONObject(content);
					String status = obj.getString("status");
					// Only "000", "200" and "999" get a response. Any other status leaves the
					// screen unchanged.
					if("000".equals(status)){
						showWarnDialog("修改成功，请重新登录！");
						Timer timer = new Timer();
						timer.schedule(new TimerTask() {

							@Override
							public void run() {
			                    hideWarnDialog();
								Intent intent = new Intent(ForgetPasswordActivity.this, LoginActivity.class);
	                            // If LoginActivity is already on the back stack, the activities
	                            // above it, this one included, are finished.
	                            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);  //这个是重点 清除上面的activity
			                    startActivity(intent);
							} 
							
						}, 2000);
					}else if("200".equals(status)){
						showWarnDialog(obj.getString("msg"),true);
					}else if("999".equals(status)){
						showWarnDialog(obj.getString("msg"));	
					}
		        	
		        }catch(Exception e){
		    		e.printStackTrace();
		    		Utils.showParseError(ForgetPasswordActivity.this);
		    	}
		        
		    }
		}); 
	}
}

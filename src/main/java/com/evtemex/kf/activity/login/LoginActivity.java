/*
 * Handles username-and-password login, and RequstClient.Login can lead to two outcomes. For a
 * single-company account, the response is mapped to LoginOne; its token, user fields and company
 * go into AppContext, the credentials and company go to shared preferences, and MainActivity
 * opens. For a multi-company account, the credentials are saved, the response becomes LoginTwo,
 * and it is passed as the "loginTwo" extra to ChooseCompanyActivity, which completes the login.
 * The forgot-password link opens ForgetPasswordActivity.
 */
package com.evtemex.kf.activity.login;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.evtemex.kf.AppContext;
import com.evtemex.kf.R;
import com.evtemex.kf.activity.BaseActivity;
import com.evtemex.kf.activity.MainActivity;
import com.evtemex.kf.bean.LoginOne;
import com.evtemex.kf.bean.LoginTwo;
import com.evtemex.kf.http.CustomResponseHandler;
import com.evtemex.kf.http.RequstClient;
import com.evtemex.kf.util.IntentUtil;
import com.evtemex.kf.util.LogUtil;
import com.evtemex.kf.util.SharedPreUtils;
import com.evtemex.kf.util.Utils;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import org.json.JSONObject;

public class LoginActivity extends BaseActivity implements View.OnClickListener{
	private EditText editText_username ,editText_pwd;
    private Button button_login;
    private TextView textView_forgetpwd;
    /**
     * Each field holds the last parsed response of its kind and is reassigned on every matching
     * reply.
     */
    private LoginOne loginOne;
    private LoginTwo loginTwo;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_login);
		initViews();
		setListener();
	}
	
	@Override
	protected void initViews() {
		super.initViews();
		initTopView();
		editText_username = (EditText) findViewById(R.id.editText_username);
		editText_pwd = (EditText) findViewById(R.id.editText_pwd);
		button_login = (Button) findViewById(R.id.button_login);
		textView_forgetpwd = (TextView) findViewById(R.id.textView_forgetpwd);
	}
	
	@Override
	protected void setListener() {
		super.setListener();
		imageViewBack.setOnClickListener(this);
		button_login.setOnClickListener(this);
		textView_forgetpwd.setOnClickListener(this);
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.imageView_back:
			back();
			break;
        case R.id.button_login:
        	if(invalidate()){
        		Login();
        	}
			break;
        case R.id.textView_forgetpwd:
        	IntentUtil.startActivity(LoginActivity.this, ForgetPasswordActivity.class);
			break;
		default:
			break;
		}
	}
	
	private boolean invalidate() {
		boolean check = false;
		// Only emptiness is checked, so whitespace-only input passes and is sent as is.
		if("".equals(editText_username.getText().toString())||"".equals(editText_pwd.getText().toString())){
			showWarnDialog("账号或密码不能为空");
		}else{
			check = true;
		}
		return check;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		LogUtil.i("LoginActivity", "LoginActivity 关闭");
	}
	private void Login() {
		RequstClient.Login(editText_username.getText().toString(), editText_pwd.getText().toString(), new CustomResponseHandler(LoginActivity.this,"正在登录") {
		    @Override
		    public void onSuccess(int statusCode, String content) {
		        super.onSuccess(statusCode, content);
		        try{
		        	JSONObject obj = new JSONObject(content);
		            Gson gson = new Gson();
		        	String status = obj.getString("status");
					// The status picks the route: "000" goes straight to MainActivity, "999"
					// toasts the server message, and "200" hands off to company choice. Any other
					// status leaves the screen unchanged.
					if("000".equals(status)){
						// Both beans are built from the same JSON text: LoginOne through a
						// TypeToken, LoginTwo through its class literal.
						loginOne = gson.fromJson(content, new TypeToken<LoginOne>(){}.getType());
						saveUserInfo(loginOne);
						Intent intent = new Intent(LoginActivity.this,MainActivity.class);
						intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);  //这个是重点 清除上面的activity
						startActivity(intent);
						
					}else if("999".equals(status)){
						Toast.makeText(LoginActivity.this,obj.getString("msg"),Toast.LENGTH_SHORT).show();
					}else if("200".equals(status)){// 当200 时候 多公司
						// The field texts are read when the response arrives, so the values saved
						// are whatever the inputs hold at that moment.
						SharedPreUtils.saveShared(LoginActivity.this, "userName", editText_username.getText().toString());
						SharedPreUtils.saveShared(LoginActivity.this, "password", editText_pwd.getText().toString());
						loginTwo = gson.fromJson(content, LoginTwo.class);
						Intent intent = new Intent(LoginActivity.this,ChooseCompanyActivity.class);
						// ChooseCompanyActivity reads this key back with getSerializableExtra and
						// casts the result to LoginTwo, so the key and type must stay in step on
						// both sides.
						intent.putExtra("loginTwo", loginTwo);
						startActivity(intent);
					}
		        } catch(Exception e){
		    		e.printStackTrace();
		    		Utils.showParseError(LoginActivity.this);
		    	}
		    }
		});
    } 
	
	/**
	 * Unlike ChooseCompanyActivity.saveUserInfo, this also sets the company name and ID, because
	 * here they come straight from the response rather than from a dialog choice.
	 */
	private void saveUserInfo(LoginOne loginOne) {
		if(loginOne!=null){
			AppContext.isLogin=true;
			AppContext.setToken(loginOne.getToken(),"LoginActivity saveUserInfo");
			
			AppContext.POST = loginOne.getData().getPOST();
			AppContext.USER_CODE = loginOne.getData().getUSER_CODE();
			AppContext.setUserId(loginOne.getData().getID());
			AppContext.USERNAME = loginOne.getData().getUSERNAME();
			AppContext.DEPARTMENT = loginOne.getData().getDEPARTMENT();
			AppContext.REALNAME = loginOne.getData().getREALNAME();
			
			//保存用户登录名密码
			AppContext.company= loginOne.getData().getCOMPANY_NAME();
			AppContext.setCompanyId(loginOne.getData().getCOMPANY_ID());
			SharedPreUtils.saveShared(LoginActivity.this, "userName", editText_username.getText().toString());
			SharedPreUtils.saveShared(LoginActivity.this, "password", editText_pwd.getText().toString());
			SharedPreUtils.saveShared(LoginActivity.this, "company", AppContext.company);
		}
	}

}

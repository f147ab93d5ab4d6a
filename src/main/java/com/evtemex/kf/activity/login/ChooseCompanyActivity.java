/*
 * Lets a user whose login matched several companies pick one before reaching the main screen.
 * getIntentData reads the LoginTwo extra and builds an array of company names, which is handed to
 * CompanyChooseDialog when the company row is first tapped. The dialog callback stores the chosen
 * name and its looked-up ID in AppContext and shared preferences, and shows the name in the text
 * view. Confirm proceeds only once that text differs from the placeholder; it then copies the
 * token and user fields into AppContext and opens MainActivity.
 */
package com.evtemex.kf.activity.login;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.evtemex.kf.AppContext;
import com.evtemex.kf.R;
import com.evtemex.kf.activity.BaseActivity;
import com.evtemex.kf.activity.MainActivity;
import com.evtemex.kf.bean.Company;
import com.evtemex.kf.bean.LoginInfo;
import com.evtemex.kf.bean.LoginTwo;
import com.evtemex.kf.util.SharedPreUtils;
import com.evtemex.kf.wight.CompanyChooseDialog;

import java.util.List;

public class ChooseCompanyActivity extends BaseActivity implements View.OnClickListener{
	private LoginTwo loginTwo ;
    private LinearLayout layout_company;
    private Button button_confirm;
    private CompanyChooseDialog dialog;
    private String[] company ;
    private Intent intent;
    private TextView textView_company;
    private List<Company> companyList;
    private LoginInfo loginInfo;
    
    /**
     * If the extra is absent or null, loginTwo, companyList and company all stay null.
     */
    private void getIntentData() {
		intent=getIntent();
		if(intent.hasExtra("loginTwo")) {
			if (intent.getSerializableExtra("loginTwo")!=null) {
				loginTwo=(LoginTwo) intent.getSerializableExtra("loginTwo");
				companyList = loginTwo.getCompanyList();
				loginInfo = loginTwo.getData();
				int companyLength = companyList.size();
				// Names are copied in list order. The dialog reports a pick as a name, not an
				// index, so getCompanyId maps the name back to an ID.
				company = new String[companyLength];
				for(int i=0;i<companyLength;i++){
					company[i] = companyList.get(i).getCOMPANY_NAME();
				}
			}
		}
    }
    
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Runs before the views are set up, so the data is in place before any listener can fire.
		getIntentData();
		setContentView(R.layout.activity_choosecompany);
		initViews();
		setListener();
		
	}
	
	@Override
	protected void initViews() {
		super.initViews();
		initTopView();
		textView_center.setText("选择公司");
		layout_company = (LinearLayout) findViewById(R.id.layout_company);
		button_confirm = (Button) findViewById(R.id.button_confirm);
		textView_company = (TextView) findViewById(R.id.textView_company);
	}
	
	@Override
	protected void setListener() {
		super.setListener();
		imageViewBack.setOnClickListener(this);
		button_confirm.setOnClickListener(this);
		layout_company.setOnClickListener(this);
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.imageView_back:
			back();
			break;
        case R.id.layout_company:
        	showCompanyChooseDialog();
            break;
        case R.id.button_confirm:
        	if(invalidate()){
        		Login();
        	}
			break;
		default:
			break;
		}
	}
	
	private boolean invalidate() {
		boolean check = false;
		String selectCompany = textView_company.getText().toString();
		// Selection is detected only by the text view no longer holding this exact text; the
		// dialog callback is what replaces it.
		if("请选择公司".equals(selectCompany)){
			Toast.makeText(this, "请选择公司", Toast.LENGTH_SHORT).show();
		}else{
			check = true;
		}
		return check;
	}

	/**
	 * The global name and ID are set before the name is saved under "company" and shown, so by the
	 * time invalidate passes, AppContext already holds the choice.
	 */
	CompanyChooseDialog.Company companyCallback = new CompanyChooseDialog.Company(){
		  @Override
		  public void getCompany(String com) {
			  AppContext.company=com;
			  AppContext.setCompanyId(getCompanyId(com));
			  SharedPreUtils.saveShared(ChooseCompanyActivity.this, "company", AppContext.company);
			  textView_company.setText(AppContext.company);
		  }
	};
	
	private void Login() {
		// No request is sent here; the token and user data already arrived with the multi-company
		// login response, so this only commits them and navigates.
		Toast.makeText(this, "登录成功", Toast.LENGTH_SHORT).show();
		saveUserInfo();
		Intent intent = new Intent(ChooseCompanyActivity.this,MainActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);  //这个是重点 清除上面的activity
		startActivity(intent);
    }
	
	private String[] getCompany() {
		return company;
	}
	
	private void showCompanyChooseDialog() {
		// The dialog is built once and then reused, so it keeps the array it received on the first
		// tap.
		if(dialog==null){
			dialog = new CompanyChooseDialog(ChooseCompanyActivity.this, getCompany());
			dialog.setCompany2(companyCallback);
			dialog.show();
        } else {
        	dialog.show();
        }
	}
	
	private void saveUserInfo() {
		if(loginTwo!=null){
			AppContext.isLogin=true;
			AppContext.setToken(loginTwo.getToken(),"ChooseCompanyActivity saveUserInfo");
			
			// Company name and ID are not set here; the dialog callback has already set them
			// before confirm can pass.
			AppContext.POST = loginTwo.getData().getPOST();
			AppContext.USER_CODE = loginTwo.getData().getUSER_CODE();
			AppContext.setUserId(loginTwo.getData().getID());
			AppContext.USERNAME = loginTwo.getData().getUSERNAME();
			AppContext.DEPARTMENT = loginTwo.getData().getDEPARTMENT();
			AppContext.REALNAME = loginTwo.getData().getREALNAME();
		}
	}
	
	/**
	 * Linear scan that returns the first matching company's ID, or an empty string if none
	 * matches. For example, with A (ID "1") and B (ID "2"), "B" yields "2".
	 */
	private String getCompanyId(String companyName) {
		String companyId = "";
		for(int i=0;i<companyList.size();i++){
			if(companyName.equals(companyList.get(i).getCOMPANY_NAME())){
				companyId = companyList.get(i).getCOMPANY_ID();
				break;
			}
		}
		return companyId;
	}
}

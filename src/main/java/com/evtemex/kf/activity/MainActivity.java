/*
 * Home screen of the app: it checks for a newer app version, signs the user in again from stored
 * credentials when needed, shows a banner carousel, and opens feature screens from a grid of
 * tiles. Login results are copied into the static fields of AppContext, which every later request
 * and the onResume refresh read. The company selector and the unread-message marker are both
 * driven by server replies whose "status" field picks the branch. Loading dialogs are shown
 * through beginAsync/endAsync, guarded by isShowLoading, and onDestroy cancels any requests still
 * tied to this activity.
 */
package com.evtemex.kf.activity;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.evtemex.kf.AppContext;
import com.evtemex.kf.R;
import com.evtemex.kf.UIHelper;
import com.evtemex.kf.activity.attendance.MyAttendanceActivity;
import com.evtemex.kf.activity.customer.CustomerSalesInquiriesActivity;
import com.evtemex.kf.activity.customersales.CustomerSalesSequenceActivity;
import com.evtemex.kf.activity.information.InformationActivity;
import com.evtemex.kf.activity.iwork.IWorkActivity;
import com.evtemex.kf.activity.login.LoginActivity;
import com.evtemex.kf.activity.personal.UserCenterActivity;
import com.evtemex.kf.activity.salesInquiries.SalesInquiriesActivity;
import com.evtemex.kf.activity.servicesales.SalesSequenceActivity;
import com.evtemex.kf.adapter.BannerAdapter;
import com.evtemex.kf.bean.BannerItem;
import com.evtemex.kf.bean.Company;
import com.evtemex.kf.bean.LoginOne;
import com.evtemex.kf.bean.LoginTwo;
import com.evtemex.kf.dialog.CompanyChooseDialog;
import com.evtemex.kf.http.AsyncDialogInterface;
import com.evtemex.kf.http.CustomResponseHandler;
import com.evtemex.kf.http.JsonObjectHandler;
import com.evtemex.kf.http.RequstClient;
import com.evtemex.kf.util.AppManager;
import com.evtemex.kf.util.CountUserClickAPI;
import com.evtemex.kf.util.ImageDataLoader;
import com.evtemex.kf.util.IntentUtil;
import com.evtemex.kf.util.LogUtil;
import com.evtemex.kf.util.SharedPreUtils;
import com.evtemex.kf.util.UpdateManager;
import com.evtemex.kf.util.Utils;
import com.evtemex.kf.wight.ImageCycleView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.networkbench.agent.impl.NBSAppAgent;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

public class MainActivity extends BaseLocationActivity implements AsyncDialogInterface{
	private LinearLayout left_back;
	private ImageView imageView_remind;
	private ImageView imageview_message;
	private TextView textview_kaoqin;
	private TextView textview_khxlcx;
	private TextView textview_khxlpx;
	private TextView textview_work;
	private TextView textview_fwzxlcx;
	private TextView textview_fwzxlpx;

	private LinearLayout layout_company;

	/**
	 * Time in milliseconds of the previous back press; it starts at 0 so the first press always
	 * counts as the first of a pair.
	 */
	private long secondTime = 0;

	/**
	 * Filled by an auto-login reply with status "000"; saveUserInfo copies it into AppContext.
	 */
	private LoginOne loginOne;
	/**
	 * Filled by an auto-login reply with status "200" or by a company-list reply; saveUserInfo
	 * reads it after loginOne, so its values win when both are set.
	 */
	private LoginTwo loginTwo;
	private List<Company> companys;
	private Context context;
	protected UIHelper uiHelper;


	private ImageCycleView imageCycleView;
	/**
	 * Banner items, replaced whole by the loader callback before the pager is rebuilt.
	 */
	private ArrayList<BannerItem.BannerBean> imagepaths = new ArrayList<BannerItem.BannerBean>();
	private BannerAdapter bannerAdapter;
	/**
	 * Whether the carousel cycles; it is passed to setImageResources and is false only for a
	 * single banner.
	 */
	private boolean enabled = false;



	/**
	 * The version check and initData both start after the content view is set, because initData
	 * looks up views from that layout.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_main);
		NBSAppAgent.setLicenseKey("YOUR_NBS_LICENSE_KEY").withLocationServiceEnabled(true).start(getApplicationContext());

		context = this;
		uiHelper = new UIHelper();

		checkVersion();
		initData();
	}

	@Override
	protected void onStart() {
		super.onStart();
		
	}

	/**
	 * Asks the server for its latest build and offers an update only when the server's "ID"
	 * exceeds the installed versionCode, e.g. ID 12 against versionCode 11 shows the dialog, while
	 * 11 against 11 does nothing. A missing key throws JSONException, which is only printed, so no
	 * dialog appears.
	 */
	private void checkVersion() {
		RequstClient.checkAppVersion(new JsonObjectHandler(context, this) {

			@Override
			public void onSuccess(JSONObject response) {
				try {
					JSONObject obj = response.getJSONObject("data");
					if (obj != null) {
						LogUtil.d("mainActivity", obj.toString());
						int apkCode = obj.getInt("ID");
						String appUrl = obj.getString("ANDROID_URL");
						String isupdate = obj.getString("IS_UPDATE");
						String remark = obj.getString("REMARK"); //更新提示内容
						String filename = obj.getString("FILENAME"); //apk名称

						int versionCode = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
						if (apkCode > versionCode) {
							showUpdateChooseDialog(appUrl, isupdate, remark, filename);
						}
					}
				} catch (JSONException e) {
					e.printStackTrace();
				} catch (PackageManager.NameNotFoundException e) {
					e.printStackTrace();
				}
			}
		});
	}

	private void showUpdateChooseDialog(String appUrl, String isupdate, String remark,
										String filename) {

		UpdateManager upm = new UpdateManager(context, remark, appUrl, filename, isupdate);
		upm.showNoticeDialog();
	}

	/**
	 * Views must be found before listeners are attached. Auto-login runs only when no session is
	 * active and a company id is stored. The banner is loaded here and loaded again after a
	 * successful auto-login.
	 */
	@Override
	public void initData() {
		initViews();
		setListeners();
		if(!AppContext.isLogin && !"".equals(AppContext.getCompanyId())){
			autoLogin();
		}
		loadBanner();
	}

	@Override
	protected void initViews() {
		left_back = (LinearLayout) findViewById(R.id.left_back);
		imageView_remind = (ImageView) findViewById(R.id.imageView_remind);
		imageview_message = (ImageView) findViewById(R.id.imageview_message);
		layout_company = (LinearLayout) findViewById(R.id.layout_company);
		textview_kaoqin = (TextView) findViewById(R.id.textview_kaoqin);
		textview_khxlcx = (TextView) findViewById(R.id.textview_khxlcx);
		textview_khxlpx = (TextView) findViewById(R.id.textview_khxlpx);
		textview_work = (TextView) findViewById(R.id.textview_work);
		textview_fwzxlcx = (TextView) findViewById(R.id.textview_fwzxlcx);
		textview_fwzxlpx = (TextView) findViewById(R.id.textview_fwzxlpx);
		textview_company = (TextView) findViewById(R.id.textview_company);
		imageCycleView = (ImageCycleView)findViewById(R.id.ad_view);
	}

	private void setListeners() {
		left_back.setOnClickListener(clickListener);
		imageview_message.setOnClickListener(clickListener);
		layout_company.setOnClickListener(clickListener);
		textview_kaoqin.setOnClickListener(clickListener);
		textview_khxlcx.setOnClickListener(clickListener);
		textview_khxlpx.setOnClickListener(clickListener);
		textview_work.setOnClickListener(clickListener);
		textview_fwzxlcx.setOnClickListener(clickListener);
		textview_fwzxlpx.setOnClickListener(clickListener);
	}

	/**
	 * Runs on every return to this screen, so the company bar and unread marker reflect any login
	 * or company change made on another screen.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		if(AppContext.isLogin){
			layout_company.setVisibility(View.VISIBLE);
			textview_company.setText(AppContext.company);
		}else{
			layout_company.setVisibility(View.GONE);
		}
		isHasNotReadMessage();
	}

	// 在主页时两次按返回键退出
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		// Back presses less than 2000 ms apart exit the app; for example, presses at t and t+1500
		// give spaceTime 1500, which calls AppExit. A single press only shows a toast.
		boolean b = false;
		if (keyCode == KeyEvent.KEYCODE_BACK) {

			long firstTime = System.currentTimeMillis();
			long spaceTime = firstTime - secondTime;
			secondTime = firstTime;

			// When the gap exceeds 2000 ms, the press is not passed to the superclass, so the
			// activity stays open.
			if (spaceTime > 2000) {
				Toast.makeText(this, R.string.quit, Toast.LENGTH_SHORT).show();
				return b;
			} else {
				AppManager.getAppManager().AppExit(this);
			}
		}
		b = super.onKeyDown(keyCode, event);
		return b;
	}

	/**
	 * Kept as a field so the chooser built in showCompanyChooseDialog stays referenced while it is
	 * shown.
	 */
	private CompanyChooseDialog dialog;
	private TextView textview_company;

	/**
	 * Attaches the company callback before showing, so the callback is in place when the user
	 * picks a company.
	 */
	private void showCompanyChooseDialog(List<Company> companys2){
		dialog = new CompanyChooseDialog(this,companys2);
		dialog.setCompany2(company);
		dialog.show();
	}

	/**
	 * Applies a picked company to AppContext and stores its name under "company", which
	 * saveUserInfo reads back for a "200" login. Only the name is persisted here; the id goes only
	 * to AppContext.setCompanyId.
	 */
	CompanyChooseDialog.Company company = new CompanyChooseDialog.Company() {

		@Override
		public void getCompany(String currentCompany,String companyId) {
			AppContext.company = currentCompany;
			AppContext.setCompanyId(companyId);

			SharedPreUtils.saveShared(MainActivity.this, "company", AppContext.company);
			textview_company.setText(AppContext.company);
		}
	};


	/**
	 * Reached from the company bar. A "000" reply is parsed into loginTwo and its company list
	 * opens the chooser, "999" shows the server message, and any other status does nothing.
	 */
	private void getCompanyList(){
		RequstClient.getCompanyList(AppContext.getToken(), AppContext.getUserId_2(), AppContext.userType,new CustomResponseHandler(this) {
			@Override
			public void onSuccess(int statusCode, String content) {
				try {
					JSONObject obj = new JSONObject(content);
					Gson gson = new Gson();
					if("000".equals(obj.getString("status"))){
						loginTwo = gson.fromJson(content, LoginTwo.class);
						companys = loginTwo.getCompanyList();
						showCompanyChooseDialog(companys);
					} else if("999".equals(obj.getString("status"))){
						Toast.makeText(MainActivity.this, obj.getString("msg"), Toast.LENGTH_SHORT).show();
					}

				} catch (Exception e) {
					e.printStackTrace();
					Utils.showParseError(MainActivity.this);
				}
			}
		});
	}


	/**
	 * Logs in again with the user name and password kept in shared preferences.
	 */
	private void autoLogin(){

		RequstClient.Login(SharedPreUtils.getSharedStr(this, "userName"),SharedPreUtils.getSharedStr(this, "password"),new CustomResponseHandler(this,"正在登录"){
			@Override
			public void onFailure(String errorMessage) {
				// The unread check still runs on failure, so the marker is refreshed even without
				// a new session.
				super.onFailure(errorMessage);
				isHasNotReadMessage();
			}


			@Override
			public void onSuccess(int statusCode, String content) {
				super.onSuccess(statusCode, content);
				try {
					JSONObject obj = new JSONObject(content);
					Gson gson = new Gson();
					// "000" and "200" both store the session and show the company bar; they differ
					// only in which bean is parsed, and so in where saveUserInfo takes the company
					// name from.
					if ("000".equals(obj.getString("status"))) {
						loginOne = gson.fromJson(content, new TypeToken<LoginOne>(){}.getType());
						saveUserInfo("autoLogin one");
						layout_company.setVisibility(View.VISIBLE);
						textview_company.setText(AppContext.company);
						loadBanner();
					} else if ("999".equals(obj.getString("status"))) {
						Toast.makeText(MainActivity.this, obj.getString("msg"), Toast.LENGTH_SHORT).show();
					} else if ("200".equals(obj.getString("status"))) {
						loginTwo = gson.fromJson(content, LoginTwo.class);
						saveUserInfo("autoLogin two");
						loadBanner();
						layout_company.setVisibility(View.VISIBLE);
						textview_company.setText(AppContext.company);
					}
					// Runs after every parsed reply, including "999" and unknown statuses, so the
					// unread marker always uses whatever token AppContext now holds.
					isHasNotReadMessage();
				} catch (Exception e) {
					e.printStackTrace();
					Utils.showParseError(MainActivity.this);
				}
			}
		});

	}

	/**
	 * Marks the session active, then copies the parsed login data into AppContext. The tag only
	 * labels the setToken call.
	 */
	private void saveUserInfo(String tag) {
		AppContext.isLogin = true;
		if(null != loginOne){
			AppContext.setToken(loginOne.getToken(),"MainActivity saveUserInfo " + tag);
			AppContext.POST = loginOne.getData().getPOST();
			AppContext.USER_CODE = loginOne.getData().getUSER_CODE();
			AppContext.setUserId(loginOne.getData().getID());
			AppContext.USERNAME = loginOne.getData().getUSERNAME();
			AppContext.DEPARTMENT = loginOne.getData().getDEPARTMENT();
			AppContext.REALNAME = loginOne.getData().getREALNAME();
			AppContext.company = loginOne.getData().getCOMPANY_NAME();
			AppContext.setCompanyId(loginOne.getData().getCOMPANY_ID());
		}

		// For this branch the company name comes from shared preferences, as saved by the company
		// chooser, and the company id in AppContext is left unchanged.
		if(null != loginTwo){
			AppContext.setToken(loginTwo.getToken(),"MainActivity null != loginTwo");
			AppContext.POST = loginTwo.getData().getPOST();
			AppContext.USER_CODE = loginTwo.getData().getUSER_CODE();
			AppContext.setUserId(loginTwo.getData().getID());
			AppContext.USERNAME = loginTwo.getData().getUSERNAME();
			AppContext.DEPARTMENT = loginTwo.getData().getDEPARTMENT();
			AppContext.REALNAME = loginTwo.getData().getREALNAME();
			AppContext.company = SharedPreUtils.getSharedStr(MainActivity.this, "company");
		}
		CountUserClickAPI.getInstance(context).CommintUserCounts();
	}


	/**
	 * Every tile except the message icon and the company bar needs a session: with one, it records
	 * a usage code and opens its screen; without one, it opens LoginActivity instead.
	 */
	View.OnClickListener clickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
				case R.id.left_back:
					if (AppContext.isLogin) {
						CountUserClickAPI.getInstance(context).saveUseEfficiency("3009");
						IntentUtil.startActivity(MainActivity.this, UserCenterActivity.class);
					} else {
						IntentUtil.startActivity(MainActivity.this, LoginActivity.class);
					}
					break;
				case R.id.layout_company:
					getCompanyList();
					break;
				case R.id.imageview_message:
					CountUserClickAPI.getInstance(context).saveUseEfficiency("3010");
					IntentUtil.startActivity(MainActivity.this, InformationActivity.class);
					break;
				case R.id.textview_work:
					if(AppContext.isLogin){
						CountUserClickAPI.getInstance(context).saveUseEfficiency("3003");
						IntentUtil.startActivity(MainActivity.this, IWorkActivity.class);
					}else{
						IntentUtil.startActivity(MainActivity.this, LoginActivity.class);
					}
					break;
				case R.id.textview_fwzxlcx:
					if(AppContext.isLogin){
						CountUserClickAPI.getInstance(context).saveUseEfficiency("3005");
						IntentUtil.startActivity(MainActivity.this, SalesInquiriesActivity.class);
					}else{
						IntentUtil.startActivity(MainActivity.this, LoginActivity.class);
					}
					break;
				case R.id.textview_fwzxlpx:
					if(AppContext.isLogin){
						CountUserClickAPI.getInstance(context).saveUseEfficiency("3006");
						IntentUtil.startActivity(MainActivity.this, SalesSequenceActivity.class);
					}else{
						IntentUtil.startActivity(MainActivity.this, LoginActivity.class);
					}
					break;
				case R.id.textview_kaoqin:
					if(AppContext.isLogin){
						CountUserClickAPI.getInstance(context).saveUseEfficiency("3004");
						IntentUtil.startActivity(MainActivity.this, MyAttendanceActivity.class);
					}else{
						IntentUtil.startActivity(MainActivity.this, LoginActivity.class);
					}
					break;
				case R.id.textview_khxlcx:
					if(AppContext.isLogin){
						CountUserClickAPI.getInstance(context).saveUseEfficiency("3007");
						IntentUtil.startActivity(MainActivity.this, CustomerSalesInquiriesActivity.class);
					}else{
						IntentUtil.startActivity(MainActivity.this, LoginActivity.class);
					}
					break;
				case R.id.textview_khxlpx:
					if(AppContext.isLogin){
						CountUserClickAPI.getInstance(context).saveUseEfficiency("3008");
						IntentUtil.startActivity(MainActivity.this, CustomerSalesSequenceActivity.class);
					}else{
						IntentUtil.startActivity(MainActivity.this, LoginActivity.class);
					}
					break;
				default:
					break;
			}
			// Applied after every click, including the company bar, which opens no activity
			// itself.
			overridePendingTransition(R.anim.base_slide_right_in, R.anim.base_slide_remain);

		}
	};

	/**
	 * Only registers a completion listener; the banner pager is rebuilt when the loader reports
	 * its items.
	 */
	private void loadBanner(){

		ImageDataLoader imageDataLoader = new ImageDataLoader(MainActivity.this);
		imageDataLoader.setOnLoaderCompleteListener(new ImageDataLoader.OnLoaderCompleteListener() {
			@Override
			public void onComplete(ArrayList<BannerItem.BannerBean> imagePath) {
				Log.d("zd", "paths : " + imagePath.size());
				imagepaths = imagePath;
				initBannerPager();
			}
		});
	}
	/**
	 * Builds a new adapter each time. One banner turns cycling off; any other count, including
	 * zero, turns it on. Images are handed to the view only when at least one exists, e.g. three
	 * items give enabled = true and a cycling carousel.
	 */
	private void initBannerPager() {
		bannerAdapter = new BannerAdapter(MainActivity.this);
		bannerAdapter.addItem(imagepaths);
		//设置循环
		if(imagepaths.size() == 1){
			enabled = false;
			imageCycleView.pushImageCycle();
		}else{
			enabled = true;
			imageCycleView.startImageCycle();
		}

		if(imagepaths.size() != 0){
			// 设置图片资源:circle是否循环
			imageCycleView.setImageResources(imagepaths, mAdCycleViewListener,enabled);
		}
	}

	/**
	 * Clicks are passed with the banner item to ImageDataLoader.gotoWitchOne, and images are drawn
	 * by the shared Universal Image Loader instance.
	 */
	private ImageCycleView.ImageCycleViewListener mAdCycleViewListener = new ImageCycleView.ImageCycleViewListener() {
		@Override
		public void onImageClick(BannerItem.BannerBean info, int position, View imageView) {
			ImageDataLoader.gotoWitchOne(MainActivity.this,info);
		}

		@Override
		public void displayImage(String imageURL, ImageView imageView) {
			ImageLoader.getInstance().displayImage(imageURL, imageView);
		}
	};

	/**
	 * Asks the server whether unread messages exist for the current user and company.
	 */
	@Override
	protected void isHasNotReadMessage() {
		RequstClient.isHasNotReadMessage(AppContext.getToken(), AppContext.getUserId_2(), AppContext.userType,AppContext.getCompanyId(),new CustomResponseHandler(this,false){
			@Override
			public void onSuccess(int i, Header[] headers, String s) {
				super.onSuccess(i, headers, s);
				try {
					JSONObject obj = new JSONObject(s);
					if("000".equals(obj.getString("status"))){
						// The marker is shown only when the status is "000" and "mark" equals the
						// string "1"; other statuses leave the marker as it was.
						if("1".equals(obj.get("mark"))){
							imageView_remind.setVisibility(View.VISIBLE);
						}else{
							imageView_remind.setVisibility(View.INVISIBLE);
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
					Utils.showParseError(MainActivity.this);
				}
			}
		});
	}

	/**
	 * Closes any loading dialog still open and cancels requests registered under this activity, so
	 * no callback updates a destroyed screen.
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();

		endAsync();
		RequstClient.cancel(this);
	}
	public boolean isShowLoading = false;
	/**
	 * The flag ensures a single loading dialog even when several requests begin together; the
	 * built-in text is used when the string resource is empty.
	 */
	@Override
	public void beginAsync() {
		if(!isShowLoading){
			isShowLoading = true;
			if(!TextUtils.isEmpty(getString(R.string.loading))){
				uiHelper.showLoadDialog(this, getString(R.string.loading));
			}else{
				uiHelper.showLoadDialog(this,"正在加载...");
			}
		}
	}

	/**
	 * The dialog is closed only if this activity opened one, so extra calls, as from onDestroy, do
	 * nothing.
	 */
	@Override
	public void endAsync() {
		if(isShowLoading){
			isShowLoading = false;
			uiHelper.cloesLoadDialog();
		}
	}
	
}

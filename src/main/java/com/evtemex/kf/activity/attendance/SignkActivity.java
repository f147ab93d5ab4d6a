/*
 * Drives an attendance sign-in form for one time slot, chosen by the "signType" intent extra. On
 * creation it asks the server whether that slot is already signed and fills the form either from
 * the stored record or with the current time, while a location lookup writes the address,
 * longitude and latitude into read-only fields. The user picks at most one of four attendance
 * kinds, may attach one photo through a popup and the camera result, and submits; invalidate gates
 * commit, which sends the form plus the first uploaded picture URL. Photos live in the shared
 * AppContext.mDataList and mAdapter, which onDestroy empties.
 */
package com.evtemex.kf.activity.attendance;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.StrictMode;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.evtemex.kf.AppContext;
import com.evtemex.kf.R;
import com.evtemex.kf.UIHelper;
import com.evtemex.kf.activity.BaseLocationActivity;
import com.evtemex.kf.activity.attendance.signquery.SignQueryActivity;
import com.evtemex.kf.activity.upload.CustomConstants;
import com.evtemex.kf.bean.ImageItem;
import com.evtemex.kf.bean.Sign;
import com.evtemex.kf.http.CustomResponseHandler;
import com.evtemex.kf.http.RequstClient;
import com.evtemex.kf.util.AppManager;
import com.evtemex.kf.util.DateUtil;
import com.evtemex.kf.util.IntentUtil;
import com.evtemex.kf.util.LogUtil;
import com.evtemex.kf.util.MathUtil;
import com.evtemex.kf.util.PhotoUtil;
import com.evtemex.kf.util.Utils;
import com.evtemex.kf.wight.MyGridView;
import com.evtemex.kf.wight.PictureChoosePopUpWindow;
import com.google.gson.Gson;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSGsonInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;

import org.apache.http.Header;
import org.json.JSONObject;

/**
 * 类名称：SignkActivity 签到
 */
@NBSInstrumented
public class SignkActivity extends BaseLocationActivity implements View.OnClickListener {

	private EditText edittext_address;
	private EditText edittext_jingdu;
	private EditText edittext_weidu;
	private TextView textview_time;
	private TextView textView_first;
	private TextView textView_second;
	private TextView textView_third;
	private TextView textView_fourth;
	private TextView textView_right;
	private TextView textView_center;
	private ImageView imageViewBack;
	private View topView;
	/** 签到类型 */
	private int signType;
	/** 上传照片 */
	private MyGridView gridView_picture; // 签到照片
	private PopupWindow pop;
	/**
	 * Code of the chosen attendance kind: "1", "31", "2" or "32" for the first to fourth button,
	 * or "" when none is selected; invalidate refuses to submit while it is empty.
	 */
	private String kaoqinType = "";
	/**
	 * Record parsed by isSign when the server reports the slot as already signed.
	 */
	private Sign sign;
	/**
	 * Created with the activity, so posted runnables run on the main thread that owns the views.
	 */
	private Handler handler = new Handler();
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		
		StrictMode.ThreadPolicy policy =  
		new StrictMode.ThreadPolicy.Builder() .permitAll().build();  
		StrictMode.setThreadPolicy(policy);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_sign);
		
		initViews();
		setListener();
		
		// Runs after initViews because both response handlers write into the views found there.
		isSign();
		//限制最大选择的图片数量为多少个
		CustomConstants.MAX_IMAGE_SIZE =1;
		
		getLocation();
	}
	
	/**
	 * Posts the result through handler so the three fields are set on the main thread; the
	 * coordinates are stored as Double.toString text, which commit may later send as they are.
	 */
	private void getLocation() {
		super.getLocation(new IOnLocationCallback() {
			
			@Override
			public void onLocationed(final String addressName,final double lon,final double lat) {
				
				handler.post(new Runnable(){

					@Override
					public void run() {
						edittext_address.setText(addressName);
						edittext_jingdu.setText(Double.toString(lon));
						edittext_weidu.setText(Double.toString(lat));
					}
				});
				
				
			}
		});
	}
	
	
	/**
	 * 初始化控件
	 */
	@Override
	protected void initViews() {
		super.initViews();
		initTopView();
		initview();
		setListener();
	}

	/**
	 * 初始化总头部视图
	 */
	@Override
	protected void initTopView() {
		topView = findViewById(R.id.actionbar);
		imageViewBack = (ImageView) topView.findViewById(R.id.imageView_back);
		textView_right = (TextView) topView.findViewById(R.id.textview_right);
		textView_right.setText("提交");
		textView_center = (TextView) topView.findViewById(R.id.textView_center);
		// Must run before the title switch; signType 1 to 4 choose a title, and any other value,
		// such as 0 when the extra is absent, leaves the layout's title unchanged.
		getIntentData();
		if (1 == signType) {
			textView_center.setText("上午上班签到");
		} else if (2 == signType) {
			textView_center.setText("上午下班签到");
		} else if (3 == signType) {
			textView_center.setText("下午上班签到");
		} else if (4 == signType) {
			textView_center.setText("下午下班签到");
		}

	}

	/**
	 * 设置监听器
	 */
	@Override
	protected void setListener() {
		super.setListener();
		imageViewBack.setOnClickListener(this);
		textView_right.setOnClickListener(this);
		textView_first.setOnClickListener(this);
		textView_second.setOnClickListener(this);
		textView_third.setOnClickListener(this);
		textView_fourth.setOnClickListener(this);
	}

	/**
	 * The four kind buttons act as a radio group that may also be empty: tapping the selected one
	 * clears it and kaoqinType, tapping another selects it alone and sets its code. Example: with
	 * the first selected, tapping the third sets kaoqinType to "2" and deselects the first.
	 */
	@Override
	public void onClick(View v) {
		NBSEventTraceEngine.onClickEventEnter(v, this);
		switch (v.getId()) {
		case R.id.imageView_back:// 返回
			back();
			break;
		case R.id.textview_right:// 提交
			// invalidate shows its own warning dialog when it fails, so nothing more is needed
			// here.
			if (invalidate()) {
				commit();
			}
			break;
		case R.id.textView_first:
			if(textView_first.isSelected()){
				textView_first.setSelected(false);
				kaoqinType = "";
			}else{
				kaoqinType = "1";
				textView_first.setSelected(true);
				textView_second.setSelected(false);
				textView_third.setSelected(false);
				textView_fourth.setSelected(false);
			}
			break;
		case R.id.textView_second:
			if(textView_second.isSelected()){
				kaoqinType = "";
				textView_second.setSelected(false);
			}else{
				kaoqinType = "31";
				textView_first.setSelected(false);
				textView_second.setSelected(true);
				textView_third.setSelected(false);
				textView_fourth.setSelected(false);
			}
			break;
		case R.id.textView_third:
			if(textView_third.isSelected()){
				textView_third.setSelected(false);
				kaoqinType = "";
			}else{
				kaoqinType = "2";
				textView_first.setSelected(false);
				textView_second.setSelected(false);
				textView_third.setSelected(true);
				textView_fourth.setSelected(false);
			}
			break;
		case R.id.textView_fourth:
			if(textView_fourth.isSelected()){
				kaoqinType = "";
				textView_fourth.setSelected(false);
			}else{
				kaoqinType = "32";
				textView_first.setSelected(false);
				textView_second.setSelected(false);
				textView_third.setSelected(false);
				textView_fourth.setSelected(true);
			}
			break;

		default:
			break;
		}
		NBSEventTraceEngine.onClickEventExit();
	}

	/**
	 * 提交前合法性效验
	 * @return
	 */
	private boolean invalidate() {
		boolean isSuccess = false;
		String address = edittext_address.getText().toString();
		if (!"".equals(address) && address != null && address.length() > 0
				&& !address.contains("定位中") && !address.contains("定位失败")) {
			if(TextUtils.isEmpty(kaoqinType)){
				showWarnDialog("请选择考勤类型");
				return false;
			}else{
				String stayPlace = getText(edittext_address);
				double weidu = getDouble(edittext_weidu);
				double jingdu = getDouble(edittext_jingdu);

				if (!TextUtils.isEmpty(stayPlace) && !(weidu <= Double.MIN_VALUE)
						&& !(jingdu <= Double.MIN_VALUE)) {
					isSuccess = true;
				} else {
					showWarnDialog("经纬度获取失败，请重新进入界面获取经纬度！");
					return false;
				}
				
			}
		} else {
			showWarnDialog("定位未成功，请重新获取定位信息");
		}

		return isSuccess;
	}

	private void getIntentData() {

		// Falls back to 0 when the extra is missing.
		signType = this.getIntent().getIntExtra("signType", 0);
		
	}

	private void initview() {
		initTopView();

		textview_time = (TextView) findViewById(R.id.textview_time);
		edittext_address = (EditText) findViewById(R.id.edittext_address);
		edittext_jingdu = (EditText) findViewById(R.id.edittext_jingdu);
		edittext_weidu = (EditText) findViewById(R.id.edittext_weidu);
		// Disabled so the fields change only through the location callback or initSignInfo, never
		// by typing.
		edittext_address.setEnabled(false);
		edittext_jingdu.setEnabled(false);
		edittext_weidu.setEnabled(false);
		textView_first = (TextView) findViewById(R.id.textView_first);
		textView_second = (TextView) findViewById(R.id.textView_second);
		textView_third = (TextView) findViewById(R.id.textView_third);
		textView_fourth = (TextView) findViewById(R.id.textView_fourth);

		gridView_picture = (MyGridView) findViewById(R.id.gridView_picture); // 签到照片
		gridView_picture.setSelector(new ColorDrawable(0)); // 去掉GridView的Item单击时的背景颜色
		// Bound to the shared adapter, so photos that PhotoUtil or initSignInfo add to mDataList
		// appear here once the adapter is notified.
		gridView_picture.setAdapter(AppContext.mAdapter);
		if (AppContext.mDataList.size() > 0) {
			AppContext.mAdapter.notifyDataSetChanged();
		}
		gridView_picture.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				NBSEventTraceEngine.onItemClickEnter(view, position, this);
				// Only the cell whose position equals PictureChoosePopUpWindow.getDataSize() opens
				// the chooser, e.g. position 0 when it reports 0; taps on other cells do nothing.
				if (position == PictureChoosePopUpWindow.getDataSize()) {
					getChoosePopupWindow();
					pop.showAtLocation(view, Gravity.BOTTOM, 0, 0); // 设置layout在PopupWindow中显示的位置
				}
				NBSEventTraceEngine.onItemClickExit();
			}
		});

	}
	

	/**
	 * 显示底部PopupWindow
	 */
	private void getChoosePopupWindow() {
		// The first call builds the popup; later calls dismiss the existing one so the caller can
		// show the same instance again.
		if (pop != null) {
			pop.dismiss();
		} else {
			pop = PictureChoosePopUpWindow.initchooseWindow(this);// 可选择照片的底部弹出PopupWindow
		}
	}

	/**
	 * Holds a decoded photo only between decoding and PhotoUtil.gcBitmap.
	 */
	private Bitmap bitmap;

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only request code 0, the camera result, is handled. A photo is added only while fewer
		// than MAX_IMAGE_SIZE items exist, the result is RESULT_OK and a capture path was
		// recorded, so with the limit of 1 a second shot is dropped while one photo is present.
		switch (requestCode) {
		case 0:// 当选择拍照时调用

			if (AppContext.mDataList.size() < CustomConstants.MAX_IMAGE_SIZE
					&& resultCode == RESULT_OK
					&& !TextUtils.isEmpty(PictureChoosePopUpWindow.path)) {
				ImageItem takePhoto = new ImageItem();
				takePhoto.sourcePath = PictureChoosePopUpWindow.path;
				BitmapFactory.Options options = new BitmapFactory.Options();
				options.inSampleSize = 4;
				// The decoded bitmap is handed to the upload helper and then released at once.
				bitmap = PhotoUtil.decodeSampledBitmapFromFile(takePhoto.sourcePath);// 压缩图片
				PhotoUtil.AppBase64ImgUpload(this, takePhoto, bitmap);
				PhotoUtil.gcBitmap(bitmap);
			}
			break;
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Empties the shared list so the next screen using AppContext.mAdapter does not show this
		// form's photo, including one added by initSignInfo.
		AppContext.mDataList.clear();
	}
	
	/**
	 * Returns the first item's imagUrl, or "" when the list is empty; with the limit of 1 there is
	 * at most one photo taken here.
	 */
	private String getPictureUrl(){
		if(AppContext.mDataList.size() >0){
			return  AppContext.mDataList.get(0).imagUrl;
		}
		
		return "";
	}
	private void commit() {
		
		// Prefers the app-wide coordinates; when the latitude string is not numeric per MathUtil,
		// both values come from the on-screen fields instead, so the pair always has one source.
		String longitude = AppContext.longitude+"";
		String latitude = AppContext.latitude+"";
		if(!MathUtil.isNumeric( latitude )  ){
			longitude = edittext_jingdu.getText().toString();
			latitude = edittext_weidu.getText().toString();			
			
		}
		
		RequstClient.commitSignInfo(AppContext.getCompanyId(), signType + "",kaoqinType,
				edittext_address.getText().toString().trim(),
				longitude, latitude,getPictureUrl(),
				new CustomResponseHandler(SignkActivity.this, "正在提交...") {

					@Override
					public void onSuccess(int statusCode, Header[] headers,
							String content) {
						super.onSuccess(statusCode, headers, content);

						try {

							JSONObject result = NBSJSONObjectInstrumentation.init(content);
							// Status "000" shows the server message, finishes the current activity
							// through AppManager and also AttendanceCheckActivity, then opens
							// SignQueryActivity; "999" shows the message and stays; other statuses
							// do nothing. A parse error calls Utils.showParseError.
							if ("000".equals(result.getString("status"))) {
								UIHelper.showToast(SignkActivity.this.mContext,
										result.getString("msg"));
								AppManager.getAppManager().finishActivity();
								AppManager.getAppManager().finishActivity(
										AttendanceCheckActivity.class);
								IntentUtil.startActivity(SignkActivity.this,
										SignQueryActivity.class);
							} else if ("999".equals(result.getString("status"))) {
								showWarnDialog(result.getString("msg"));
							}
						} catch (Exception e) {
							e.printStackTrace();
							Utils.showParseError(SignkActivity.this);
						}
					}
				});
	}

	/**
	 * Asks the server about this slot. A network failure is treated as not signed; status "000"
	 * also leads to initUnSignInfo, while "999" parses the whole body into a Sign and shows it.
	 * Other statuses leave the form untouched.
	 */
	private void isSign() {

		RequstClient.isSign(AppContext.getCompanyId(), signType + "",
				new CustomResponseHandler(this) {
					public void onFailure(String response) {
						super.onFailure(response);
						// 网络请求失败时的连接请求，也当成未签到
						initUnSignInfo();
					};

					public void onSuccess(int statusCode, Header[] headers,
							String content) {
						super.onSuccess(statusCode, headers, content);

						try {

							JSONObject result = NBSJSONObjectInstrumentation.init(content);
							Gson gson = new Gson();
							if ("000".equals(result.getString("status"))) {
								
								LogUtil.i("TAG", "未签到");
								initUnSignInfo();
							} else if ("999".equals(result.getString("status"))) {
								LogUtil.i("TAG", "已签到");
								sign = NBSGsonInstrumentation.fromJson(gson, content, Sign.class);
								initSignInfo(sign);

							}
						} catch (Exception e) {
							e.printStackTrace();
							Utils.showParseError(SignkActivity.this);
						}
					}

				});

	}

	/**
	 * Shows the date from DateUtil.getWebDate and clears all four buttons, but leaves kaoqinType
	 * as it is.
	 */
	private void initUnSignInfo() {
		textview_time.setText(DateUtil.getWebDate());
		textView_first.setSelected(false);
		textView_second.setSelected(false);
		textView_third.setSelected(false);
		textView_fourth.setSelected(false);
	}

	/**
	 * Copies the stored time and place into the form and selects the button matching SIGN_TYPE,
	 * using the same code map as onClick; an unknown code selects no button and keeps kaoqinType.
	 * A null sign changes nothing.
	 */
	private void initSignInfo(Sign sign) {

		if (null != sign) {
			textview_time.setText(sign.data.SIGN_DATE);
			edittext_address.setText(sign.data.SIGN_PLACE);
			if("1".equals(sign.data.SIGN_TYPE)){
				textView_first.setSelected(true);
				textView_second.setSelected(false);
				textView_third.setSelected(false);
				textView_fourth.setSelected(false);
				kaoqinType = "1";
			}
			
			if("2".equals(sign.data.SIGN_TYPE)){
				textView_first.setSelected(false);
				textView_second.setSelected(false);
				textView_third.setSelected(true);
				textView_fourth.setSelected(false);
				kaoqinType = "2";
			}
			
			if("31".equals(sign.data.SIGN_TYPE)){
				textView_first.setSelected(false);
				textView_second.setSelected(true);
				textView_third.setSelected(false);
				textView_fourth.setSelected(false);
				kaoqinType = "31";
			}
			
			if("32".equals(sign.data.SIGN_TYPE)){
				textView_first.setSelected(false);
				textView_second.setSelected(false);
				textView_third.setSelected(false);
				textView_fourth.setSelected(true);
				kaoqinType = "32";
			}
			
			

			// A stored picture is added to the shared list, so the grid shows it and getPictureUrl
			// returns it if the form is submitted again.
			if (!"".equals(sign.data.SIGN_PICTURE)) {
				ImageItem signPricture = new ImageItem();
				signPricture.imagUrl = sign.data.SIGN_PICTURE;
				AppContext.mDataList.add(signPricture);
				AppContext.mAdapter.notifyDataSetChanged();
			}
		}
	}
}

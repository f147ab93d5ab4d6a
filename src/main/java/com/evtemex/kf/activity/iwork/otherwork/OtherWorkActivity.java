/*
 * Records a new "other work" sign-in or shows an existing one, depending on the boolean "query"
 * extra. In new mode, onStart asks for the location and fills in the time, address and
 * coordinates. Tapping the photo opens the camera screen, and the returned image is scaled and
 * uploaded; pictureUrl holds the resulting URL. Tapping sign checks that a remark was entered and
 * posts everything through onsubmit, which an "approvers_select" EventBus event can also trigger
 * after it sets the auditor fields. In query mode, the record with the given ID is loaded into
 * locked fields, and the right button sends a check status of type "15".
 */
package com.evtemex.kf.activity.iwork.otherwork;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.StrictMode;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.evtemex.kf.AppContext;
import com.evtemex.kf.R;
import com.evtemex.kf.UIHelper;
import com.evtemex.kf.activity.BaseLocationActivity;
import com.evtemex.kf.activity.attendance.stay.UseCameraActivity;
import com.evtemex.kf.bean.ImageItem;
import com.evtemex.kf.bean.MyEvent;
import com.evtemex.kf.bean.OtherWorkBean;
import com.evtemex.kf.http.CustomResponseHandler;
import com.evtemex.kf.http.RequstClient;
import com.evtemex.kf.util.AppManager;
import com.evtemex.kf.util.DateUtil;
import com.evtemex.kf.util.ImageManager;
import com.evtemex.kf.util.JsonParseUtils;
import com.evtemex.kf.util.PhotoUtil;
import com.evtemex.kf.util.StringUtils;
import com.evtemex.kf.util.Utils;
import com.evtemex.kf.util.imageupload.BitmapUtils;
import com.google.gson.Gson;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

import de.greenrobot.event.EventBus;

import org.apache.http.Header;
import org.json.JSONObject;

@NBSInstrumented
public class OtherWorkActivity extends BaseLocationActivity implements
		View.OnClickListener {
	//签到
	private TextView textview_sign;
	private ImageView imageView_picture;
	private EditText editText_address;
	private TextView textview_time;
	private TextView text_latitude;
	private TextView text_longitude;
	private EditText editText_remark;
	private String id;
	/**
	 * Set once in onCreate from the "query" extra; initViews, setListener, onStart and onsubmit
	 * all branch on it, so it must be read before any of them run.
	 */
	private boolean queryflag;

	/**
	 * Number of chosen approvers taken from extra[1] of an "approvers_select" event; it stays 0
	 * and AUDITOR_IDS stays null until such an event arrives.
	 */
	private int AUDITOR_IDS_SIZE;
	/**
	 * EventBus delivers events here by method name once the activity is registered in onCreate.
	 * Both type checks run independently, so an event matching neither type is ignored.
	 */
	public void onEvent(MyEvent event){
		if("upload_success".equals(event.type)){
			pictureUrl = (String) event.extra[0];
		}
		if (event != null && "approvers_select".equals(event.type)) {
			// extra[1] is parsed from its text form, so a value of "2" gives a size of 2, and
			// non-numeric text throws NumberFormatException here before the ids are stored or the
			// submit runs.
			AUDITOR_IDS_SIZE = Integer.valueOf(event.extra[1].toString());
			AUDITOR_IDS =event.extra[2].toString();
			onsubmit();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Lifts every StrictMode thread check on the UI thread before anything else runs, so disk
		// or network work done there later is not flagged.
		StrictMode.ThreadPolicy policy=new StrictMode.ThreadPolicy.Builder().permitAll().build();
		StrictMode.setThreadPolicy(policy);

		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_otherwork);
		queryflag = getIntent().getBooleanExtra("query", false);
		id = getIntent().getStringExtra("ID");
		initViews();
		// Only query mode loads a saved record; new mode fills its fields from the location lookup
		// in onStart instead.
		if(queryflag) {
			initData();
		}
		setListener();
		// 广播接收
		EventBus.getDefault().register(this);
	}

	@Override
	protected void onStart() {
		super.onStart();
		// onStart runs again each time the screen returns to the foreground, for example after the
		// camera screen closes, so in new mode the time, address and coordinates are fetched and
		// overwritten again.
		if(!queryflag) {
			getLocation();
		}
	}
	/**
	 * Created while the activity is constructed on the main thread, so runnables posted to it run
	 * on the UI thread whatever thread delivers the location callback.
	 */
	private Handler handler = new Handler();
	private void getLocation() {
		super.getLocation(true,new IOnLocationCallback() {

			@Override
			public void onLocationed(final String addressName, final double lon, final double lat) {
				handler.post(new Runnable() {

					@Override
					public void run() {
						// This text is later sent as the sign time in onsubmit, so the recorded
						// time is the moment the location arrived, not the moment of submission.
						textview_time.setText(DateUtil.getWebDate());
						editText_address.setText(addressName);
						editText_address.setFocusable(false);
						text_latitude.setText(Double.toString(lat));
						text_longitude.setText(Double.toString(lon));
					}
				});
			}

		});
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		PhotoUtil.gcBitmap(bitmap);
		// 取消广播接收
		EventBus.getDefault().unregister(this);
	}

	@Override
	protected void initViews() {
		super.initViews();
		initTopViewText();
		textView_center.setText("其他工作");
		// Cleared so the right button shows nothing in new mode; only query mode gives it a label
		// and a click listener.
		textview_right.setText("");
		if(queryflag){
			textview_right.setText("检查");
			textview_right.setOnClickListener(this);
		}
		textview_sign = (TextView) findViewById(R.id.textview_sign);
		imageView_picture = (ImageView) findViewById(R.id.imageView_picture);
		editText_address = (EditText) findViewById(R.id.editText_address);
		textview_time = (TextView) findViewById(R.id.textview_time);
		text_latitude = (TextView) findViewById(R.id.text_latitude);
		text_longitude = (TextView) findViewById(R.id.text_longitude);
		editText_remark = (EditText) findViewById(R.id.editText_remark);
	}

	@Override
	public void initData() {
		// Status "000" fills and locks the fields, and "999" shows the server message. Any other
		// status changes nothing, and a body that cannot be parsed shows the parse-error notice.
		RequstClient.findOtherWorkById(id, new CustomResponseHandler(this) {
			@Override
			public void onSuccess(int statusCode, Header[] headers,
								  String content) {
				super.onSuccess(statusCode, headers, content);
				try {
					JSONObject obj = new JSONObject(content);
					Gson gson = new Gson();

					if ("000".equals(obj.getString("status"))) {
						OtherWorkBean otherWorkInfo=gson.fromJson(content, OtherWorkBean.class);
						editText_address.setText(otherWorkInfo.data.SIGN_PLACE);
						textview_time.setText(otherWorkInfo.data.SIGN_DATE);
						text_latitude.setText(otherWorkInfo.data.LATITUDE);
						text_longitude.setText(otherWorkInfo.data.LONGITUDE);
						editText_remark.setText(otherWorkInfo.data.REAMRK);

						editText_address.setFocusable(false);
						editText_remark.setFocusable(false);
						textview_sign.setVisibility(View.GONE);
						ImageManager.Load(otherWorkInfo.data.SIGN_PHOTO,imageView_picture);
					}else if("999".equals(obj.getString("status"))){
						Utils.showToast(OtherWorkActivity.this, obj.getString("msg"));
					}
				} catch (Exception e) {
					e.printStackTrace();
					Utils.showParseError(OtherWorkActivity.this);
				}
			}
		});
	}

	@Override
	protected void setListener() {
		super.setListener();
		// In query mode neither the sign button nor the photo gets a listener, so a loaded record
		// cannot be resubmitted or given a new picture; back works in both modes.
		if(!queryflag){
			textview_sign.setOnClickListener(this);
			imageView_picture.setOnClickListener(this);
		}
		imageViewBack.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		NBSEventTraceEngine.onClickEventEnter(v, this);
		switch (v.getId()) {
			case R.id.imageView_back: {
				back();
			}
			break;
			case R.id.textview_right: {
				onRightBtn();

			}break;
			case R.id.imageView_picture: {
				Intent intent = new Intent(OtherWorkActivity.this,
						UseCameraActivity.class);
				startActivityForResult(intent, REQCAMERA);
			}
			break;
			case R.id.textview_sign: {
				// Submits only when invalidate reports a non-empty remark. The auditor values sent
				// are whatever an earlier approvers_select event left, which is 0 and null if none
				// came.
				if (invalidate()) {
					onsubmit();
				}
			}
		}
		NBSEventTraceEngine.onClickEventExit();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only successful results are handled. A REQCAMERA result carries its path in the
		// "image_path" extra, while REQUEST_TAKE_PHOTO reads the static PhotoUtil.path instead.
		if (RESULT_OK == resultCode) {
			switch (requestCode) {
				case REQCAMERA:
					String picPath = data.getStringExtra("image_path");
					if (!StringUtils.isEmpty(picPath)) {
						Log.i("123", picPath);
						dealWithPhotoPath(picPath);
					}
					break;
				case PhotoUtil.REQUEST_TAKE_PHOTO:
					if (resultCode == RESULT_OK && !TextUtils.isEmpty(PhotoUtil.path)) {
						dealWithPhotoPath(PhotoUtil.path);
					}
					break;
			}
		}
	}

	protected static final int REQCAMERA = 11;
	private Bitmap bitmap;
	private String pictureUrl="";
	/**
	 * Scales the photo down and uploads it as Base64.
	 */
	private void dealWithPhotoPath(String picPath) {
		ImageItem imageItem = new ImageItem();
		imageItem.sourcePath = picPath;
		BitmapFactory.Options opts = new BitmapFactory.Options();
		opts.inSampleSize = 4;

		// The decoded image is bounded to 720 by 720 before upload. pictureUrl takes the value
		// returned by the upload call and may be replaced again by a later "upload_success" event.
		bitmap = BitmapUtils.convertToBitmap(imageItem.sourcePath, 720, 720);
		pictureUrl = PhotoUtil.AppBase64ImgUpload(this,bitmap,imageView_picture);
		PhotoUtil.gcBitmap(bitmap);
	}

	/**
	 * Returns false and shows a warning only when the remark is exactly empty; a remark of a
	 * single space has no trim applied, so it passes.
	 */
	private boolean invalidate() {
		boolean invalidate = true;
		if("".equals(editText_remark.getText().toString())){
			showWarnDialog("请填写工作内容");
			return false;
		}
		return invalidate;
	}

	private String AUDITOR_IDS;

	/**
	 * Does nothing in query mode. The request sends the company and user, the displayed time,
	 * pictureUrl, address, remark, latitude, longitude and the auditor count and ids. A "000"
	 * reply shows its message and closes the activity through AppManager, and a "999" reply shows
	 * its message in a warning dialog.
	 */
	private void onsubmit() {
		if(!queryflag){
			RequstClient.saveOtherWork(AppContext.getCompanyId(),AppContext.getUserId_2(),
					textview_time.getText().toString(),
					pictureUrl, editText_address.getText()
							.toString(), editText_remark.getText().toString(),
					text_latitude.getText().toString(), text_longitude.getText()
							.toString(),AUDITOR_IDS_SIZE,AUDITOR_IDS, new CustomResponseHandler(this,"正在提交...") {
						@Override
						public void onSuccess(int statusCode, Header[] headers,
											  String content) {
							super.onSuccess(statusCode, headers, content);
							try {
								JSONObject obj = new JSONObject(content);
								if ("000".equals(obj.getString("status"))) {
									UIHelper.showToast(mContext,obj.getString("msg"));
									AppManager.getAppManager().finishActivity();
								}if ("999".equals(obj.getString("status"))) {
									showWarnDialog(obj.getString("msg"));
								}
							} catch (Exception e) {
								e.printStackTrace();
								Utils.showParseError(OtherWorkActivity.this);
							}
						}
					});
		}
	}

	/**
	 * Sends this record's id with type code "15" and shows the reply's "msg". When
	 * isErrorJSONResult is true for the reply, the string "-1" is posted on EventBus for any
	 * subscriber to react to.
	 */
	public void onRightBtn() {
		RequstClient.updateCheckStatus(id, "15", new CustomResponseHandler((Activity)mContext, true) {
			@Override
			public void onSuccess(int statusCode, String content) {
				super.onSuccess(statusCode, content);
				UIHelper.showToast(mContext, JsonParseUtils.getString(content, "msg"));
				if(JsonParseUtils.isErrorJSONResult(content)){
					EventBus.getDefault().post("-1");
				}
			}
		});
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);

	}
}

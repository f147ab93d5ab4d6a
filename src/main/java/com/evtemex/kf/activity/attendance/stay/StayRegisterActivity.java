/*
 * Records today's stay for the current company: a time, a located address with coordinates, a
 * photo and a hostel name. On create it fetches today's record and, if one already exists, fills
 * the views with it. Each onStart asks for a location and writes the time, address and coordinates
 * into the views on the UI thread. A photo taken through UseCameraActivity is scaled, uploaded as
 * base64 and the returned value kept in pictureUrl. Submitting checks the form in invalidate and
 * posts the record; on success it closes screens through AppManager and opens SignQueryActivity.
 */
package com.evtemex.kf.activity.attendance.stay;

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
import android.view.View.OnClickListener;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.evtemex.kf.AppContext;
import com.evtemex.kf.R;
import com.evtemex.kf.UIHelper;
import com.evtemex.kf.activity.BaseLocationActivity;
import com.evtemex.kf.activity.BaseLocationActivity.IOnLocationCallback;
import com.evtemex.kf.activity.attendance.AttendanceCheckActivity;
import com.evtemex.kf.activity.attendance.signquery.SignQueryActivity;
import com.evtemex.kf.base.BaseDialog;
import com.evtemex.kf.bean.ImageItem;
import com.evtemex.kf.bean.MyEvent;
import com.evtemex.kf.bean.StayRegistInfo;
import com.evtemex.kf.dialog.TextDialog;
import com.evtemex.kf.http.CustomResponseHandler;
import com.evtemex.kf.http.RequstClient;
import com.evtemex.kf.util.AppManager;
import com.evtemex.kf.util.DateUtil;
import com.evtemex.kf.util.IntentUtil;
import com.evtemex.kf.util.PhotoUtil;
import com.evtemex.kf.util.StringUtils;
import com.evtemex.kf.util.Utils;
import com.evtemex.kf.util.imageupload.BitmapUtils;
import com.google.gson.Gson;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.nostra13.universalimageloader.core.ImageLoader;

import de.greenrobot.event.EventBus;

import org.apache.http.Header;
import org.json.JSONObject;

@NBSInstrumented
public class StayRegisterActivity extends BaseLocationActivity implements
		OnClickListener {
	private TextView textview_time;
	private EditText edittext_address;
	private TextView textview_address;
	private TextView textview_jingdu;
	private TextView textview_weidu;
	/**
	 * Stays null until queryTodayTravelStayRec succeeds; invalidate and getID both check for null.
	 */
	private StayRegistInfo stayRegistInfo;
	private Bitmap bitmap;
	/**
	 * Starts empty, so a submit with no photo sends an empty picture value. It is set by
	 * dealWithPhotoPath or by an upload_success event.
	 */
	private String pictureUrl = "";
	private ImageView imageView_picture;

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		// permitAll lifts StrictMode checks for this thread, so disk or network work that runs on
		// the main thread is not flagged.
		StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder()
				.permitAll().build();
		StrictMode.setThreadPolicy(policy);

		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_stayregist);
		initViews();
		setListener();
		queryTodayTravelStayRec();
		// Registration pairs with the unregister in onDestroy; onEvent is only called while the
		// activity is registered.
		EventBus.getDefault().register(this);
	}

	@Override
	protected void onStart() {
		super.onStart();
		// Runs on every start, so returning from the camera screen asks for a location again and
		// refreshes the time and address.
		getLocation();
	}

	/**
	 * Created while the activity is built on the UI thread, so runnables posted to it touch the
	 * views on that thread.
	 */
	private Handler handler = new Handler();

	private void getLocation() {
		super.getLocation(new IOnLocationCallback() {

			@Override
			public void onLocationed(final String addressName, final double lon,
					final double lat) {
				// The callback gives no thread guarantee of its own, so the view updates are
				// posted to handler.
				handler.post(new Runnable() {
					@Override
					public void run() {
						textview_time.setText(DateUtil.getWebDate());
						textview_address.setText(addressName);
						textview_jingdu.setText(Double.toString(lon));
						textview_weidu.setText(Double.toString(lat));
					}
				});
			}
		});
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		PhotoUtil.gcBitmap(bitmap);
		EventBus.getDefault().unregister(this);
	}

	@Override
	protected void initViews() {
		super.initViews();
		initTopViewText();
		textView_center.setText("住宿登记");
		textview_right.setText("提交");
		initview();
		setListener();
	}

	private void initview() {
		imageView_picture = (ImageView) findViewById(R.id.imageView_picture);
		textview_time = (TextView) findViewById(R.id.textview_time);
		textview_address = (TextView) findViewById(R.id.textview_address);
		textview_jingdu = (TextView) findViewById(R.id.textview_jingdu);
		textview_weidu = (TextView) findViewById(R.id.textview_weidu);
		edittext_address = (EditText) findViewById(R.id.edittext_address);
	}

	@Override
	protected void setListener() {
		super.setListener();
		imageViewBack.setOnClickListener(this);
		textview_right.setOnClickListener(this);
		imageView_picture.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		NBSEventTraceEngine.onClickEventEnter(v, this);
		switch (v.getId()) {
		case R.id.imageView_back:
			back();
			break;
		case R.id.textview_right:
			// invalidate also returns false when it shows the resubmit dialog; confirming that
			// dialog calls todayTravelStaySave directly, skipping the later field checks.
			if (invalidate()) {
				todayTravelStaySave();
			}
			break;
		case R.id.imageView_picture:
			Intent i = new Intent(this, UseCameraActivity.class);
			startActivityForResult(i, REQCAMERA);
			break;
		default:
			break;
		}
		NBSEventTraceEngine.onClickEventExit();
	}

	/**
	 * Picked up by EventBus through its onEvent naming rule. An upload_success event replaces
	 * pictureUrl with its first extra, which must be a String or the cast throws.
	 */
	public void onEvent(MyEvent event) {
		if ("upload_success".equals(event.type)) {
			pictureUrl = (String) event.extra[0];
		}
	}

	/**
	 * Request code for UseCameraActivity, which returns the photo path in the image_path extra.
	 */
	protected static final int REQCAMERA = 11;

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		if (Activity.RESULT_OK == resultCode) {
			switch (requestCode) {
			case REQCAMERA:
				String path = data.getStringExtra("image_path");
				if (!StringUtils.isEmpty(path)) {
					Log.i("123", path);
					dealWithPhotoPath(path);
				}
				break;
			// photo taken through PhotoUtil, stored at PhotoUtil.path
			case PhotoUtil.REQUEST_TAKE_PHOTO:
				if (resultCode == Activity.RESULT_OK
						&& !TextUtils.isEmpty(PhotoUtil.path)) {
					dealWithPhotoPath(PhotoUtil.path);
				}
				break;
			}
		}
	}

	/**
	 * Scales the photo to fit within 720×720 and passes it to PhotoUtil.AppBase64ImgUpload along
	 * with the image view. The returned value is kept for submission, and the bitmap is then
	 * released.
	 */
	private void dealWithPhotoPath(String path) {
		ImageItem imageItem = new ImageItem();
		imageItem.sourcePath = path;

		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inSampleSize = 4;
		bitmap = BitmapUtils.convertToBitmap(imageItem.sourcePath, 720, 720);

		pictureUrl = PhotoUtil.AppBase64ImgUpload(StayRegisterActivity.this,
				bitmap, imageView_picture);

		PhotoUtil.gcBitmap(bitmap);
	}

	private boolean invalidate() {
		// When today's record is already signed, the user is asked to confirm a resubmission
		// instead of having the fields checked.
		if (stayRegistInfo!=null && "true".equals(stayRegistInfo.ALREADY_SIGN)) {
			new TextDialog(this, "您已于" + stayRegistInfo.data.STAY_DATE
					+ "上报住宿记录." + "是否再次上报?", new BaseDialog.OkListener() {
				@Override
				public void comfir(String result) {
					todayTravelStaySave();
				}
			}).setWidthAndHeight(getWindowManager()).show();
			return false;
		}
		String stay_place = textview_address.getText().toString();
		// An empty address, or one containing either locating-status text, means no usable
		// location.
		if ("".equals(stay_place)
				|| (stay_place != null
						&& stay_place.length() > 0 && (stay_place.contains("定位中") || stay_place
						.contains("定位失败")))) {
			showWarnDialog("定位未成功，请重新获取定位信息");
			return false;
		}

		// textview_time is filled by the location callback or by an existing record, so it is
		// empty until one of them has run.
		if ("".equals(textview_time.getText().toString())) {
			showWarnDialog("请先签到拍照");
			return false;
		}
		if ("".equals(edittext_address.getText().toString())){
			showWarnDialog("请输入旅店名称");
			return false;
		}
		return true;
	}

	/**
	 * Its reply can land before or after the location callback, so the address and time on screen
	 * come from whichever finishes last.
	 */
	private void queryTodayTravelStayRec() {
		RequstClient.queryTodayTravelStayRec(AppContext.getCompanyId(),
				new CustomResponseHandler(this) {
					@Override
					public void onSuccess(int statusCode, Header[] headers,
							String content) {
						super.onSuccess(statusCode, headers, content);
						try {
							JSONObject obj = new JSONObject(content);
							Gson gson = new Gson();
							if ("000".equals(obj.getString("status"))) {
								stayRegistInfo = gson.fromJson(content,
										StayRegistInfo.class);
								if ("false"
										.equals(stayRegistInfo.ALREADY_SIGN)) {
								}
								if ("true"
										.equals(stayRegistInfo.ALREADY_SIGN)) {
									// The picture is only loaded when SIGN_PICTURE is non-empty;
									// the time, place and hostel name are copied over in any case.
									if (!"".equals(stayRegistInfo.data
											.SIGN_PICTURE)) {
										ImageLoader.getInstance().displayImage(
												stayRegistInfo.data
														.SIGN_PICTURE,
												imageView_picture);
									}
									textview_time
											.setText(stayRegistInfo.data.STAY_DATE);
									textview_address
											.setText(stayRegistInfo.data.STAY_PLACE);
									edittext_address.setText(stayRegistInfo.data.HOSTEL_NAME);
								}
							}
							if ("999".equals(obj.getString("status"))) {
								Utils.showToast(StayRegisterActivity.this,
										obj.getString("msg"));
							}
						} catch (Exception e) {
							e.printStackTrace();
							Utils.showParseError(StayRegisterActivity.this);
						}
					}
				});
	}

	/**
	 * Falls back to an empty ID when today's record has not been loaded or has no data.
	 */
	private String getID() {
		return (stayRegistInfo != null && stayRegistInfo.data != null) ? stayRegistInfo.data
				.ID : "";
	}

	private void todayTravelStaySave() {
		// The coordinates sent are AppContext.latitude and longitude, not the values shown in the
		// jingdu and weidu TextViews.
		RequstClient.todayTravelStaySave(AppContext.getCompanyId(), getID(),
				pictureUrl, textview_address.getText().toString(), edittext_address
						.getText().toString(), AppContext.latitude + "",
				AppContext.longitude + "", new CustomResponseHandler(this,
						"正在提交...") {
					@Override
					public void onSuccess(int statusCode, Header[] headers,
							String content) {
						super.onSuccess(statusCode, headers, content);
						try {
							JSONObject obj = new JSONObject(content);
							if ("000".equals(obj.getString("status"))) {
								UIHelper.showToast(mContext,
										obj.getString("msg"));
								// On success it calls AppManager's no-argument finishActivity and
								// its AttendanceCheckActivity variant, then starts
								// SignQueryActivity.
								AppManager.getAppManager().finishActivity();
								AppManager.getAppManager().finishActivity(AttendanceCheckActivity.class);
								IntentUtil
										.startActivity(
												StayRegisterActivity.this,
												SignQueryActivity.class);
							}
							if ("999".equals(obj.getString("status"))) {
								showWarnDialog(obj.getString("msg"));
							}
						} catch (Exception e) {
							e.printStackTrace();
							Utils.showParseError(StayRegisterActivity.this);
						}
					}
				});
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
	}
}

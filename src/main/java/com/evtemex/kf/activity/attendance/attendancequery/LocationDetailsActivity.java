/*
 * Shows one location record, fetched by the "id" intent extra, as read-only address, time,
 * latitude and longitude fields. onCreate reads the id and binds the views before initData sends
 * the request, because the callback writes to them. On status "000" the whole response body is
 * parsed with Gson as a LocationRecordDeailBean to fill the four fields. The dialog click handler
 * is empty, and setListener and onDestroy only call the superclass.
 */
package com.evtemex.kf.activity.attendance.attendancequery;

import android.content.DialogInterface;
import android.os.Bundle;
import android.widget.EditText;
import android.widget.TextView;

import com.evtemex.kf.R;
import com.evtemex.kf.activity.BaseActivity;
import com.evtemex.kf.bean.LocationRecordBean;
import com.evtemex.kf.http.CustomResponseHandler;
import com.evtemex.kf.http.RequstClient;
import com.evtemex.kf.util.Utils;
import com.google.gson.Gson;

import org.apache.http.Header;
import org.json.JSONObject;

public class LocationDetailsActivity extends BaseActivity implements 
		DialogInterface.OnClickListener {
	private EditText editText_address;//地址
	private TextView textview_time;//时间
	private TextView text_latitude,text_longitude;//经纬度
	private LocationRecordBean locationRecordBean;
	private String id;

	/**
	 * Empty implementation needed by DialogInterface.OnClickListener; no dialog action does
	 * anything here.
	 */
	@Override
	public void onClick(DialogInterface dialog, int which) {
		
	}
	

	private void getIntentData() {

		// The key is lowercase "id", unlike the "ID" key EffectiveRecordActivity reads; a launcher
		// using the wrong case gets null here.
		id = getIntent().getStringExtra("id");
	}
	

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_locationdetail);
		getIntentData();
		initViews();
		// Must follow initViews, since the response callback sets text on the views found there.
		initData();
		setListener();
	}

	@Override
	protected void initViews() {
		super.initViews();
		initTopViewText();
		textView_center.setText("定位详情");
		editText_address=(EditText) findViewById(R.id.editText_address);
		textview_time=(TextView) findViewById(R.id.textview_time);
		text_latitude=(TextView) findViewById(R.id.text_latitude);
		text_longitude=(TextView) findViewById(R.id.text_longitude);
	}

	
	@Override
	public void initData() {

		RequstClient.QueryLocationDetail(id, new CustomResponseHandler(this) {

			@Override
			public void onSuccess(int statusCode, Header[] headers,
					String content) {
				super.onSuccess(statusCode, headers, content);
				try {
					JSONObject obj = new JSONObject(content);
					Gson gson = new Gson();
					// "000" fills the fields and "999" toasts the server msg; any other status
					// shows nothing.
					if ("000".equals(obj.getString("status"))) {
						LocationRecordBean.LocationRecordDeailBean locationRecordDeailBean = gson
								.fromJson(content, LocationRecordBean.LocationRecordDeailBean.class);
						editText_address.setText(locationRecordDeailBean.SIGN_ADDRESS);
						textview_time.setText(locationRecordDeailBean.SIGN_TIME);
						text_latitude.setText(locationRecordDeailBean.LATITUDE);
						text_longitude.setText(locationRecordDeailBean.LONGITUDE);
						// Stops the EditText from taking focus, so the address shows as read-only
						// text without opening the keyboard.
						editText_address.setFocusable(false);
					} else if ("999".equals(obj.getString("status"))) {
						Utils.showToast(LocationDetailsActivity.this,
								obj.getString("msg"));
					}
				} catch (Exception e) {
					e.printStackTrace();
					// Any parse or missing-key failure ends here with the generic parse-error
					// message.
					Utils.showParseError(LocationDetailsActivity.this);
				}
			}
		});
	}

	@Override
	protected void setListener() {
		super.setListener();
	}


	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

}

/*
 * Shows one day's attendance sign records in a list that is not refreshed after the first load.
 * onCreate reads ATTENDANCE_DATE from the intent and binds the list view to the shared list
 * through the adapter. It then requests the records for the current company and that date. A
 * successful response appends its detail entries to the same list and notifies the adapter to
 * redraw.
 */
package com.evtemex.kf.activity.attendance.attendancequery;

import android.os.Bundle;
import android.view.View;

import com.evtemex.kf.AppContext;
import com.evtemex.kf.R;
import com.evtemex.kf.activity.BaseActivity;
import com.evtemex.kf.activity.information.InformationActivity;
import com.evtemex.kf.adapter.AttendanceDetailAdapter;
import com.evtemex.kf.bean.AttendenceDayInfo;
import com.evtemex.kf.http.CustomResponseHandler;
import com.evtemex.kf.http.RequstClient;
import com.evtemex.kf.util.IntentUtil;
import com.evtemex.kf.util.Utils;
import com.evtemex.kf.wight.xlist.XListView;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;
import org.json.JSONObject;

/**
 * 考勤明细
 * 
 */
public class AttendanceDetailsSearchActivity extends BaseActivity implements
		View.OnClickListener {
	private XListView xListView;
	private AttendanceDetailAdapter attendanceDetailAdapter;
	/**
	 * The adapter is given this exact instance in initview, and the response handler adds to it in
	 * place, so assigning a new list here would leave the adapter showing the old one.
	 */
	private List<AttendenceDayInfo.AttendanceDayInfoDetail> list = new ArrayList<AttendenceDayInfo.AttendanceDayInfoDetail>();
	/**
	 * Read from the intent extra of the same name and passed unchanged to the request; it is null
	 * if the launcher did not supply it.
	 */
	private String ATTENDANCE_DATE;
	private AttendenceDayInfo attendenceDayInfo;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_attendancedetail);
		getIntentData();
		initViews();
		setListener();
		// Runs after initViews so the adapter already exists when the asynchronous callback
		// appends rows and notifies it.
		queryAttendanceSignRecList();
	}

	private void getIntentData() {
		ATTENDANCE_DATE = getIntent().getStringExtra("ATTENDANCE_DATE");
	}

	@Override
	protected void initViews() {
		super.initViews();
		initTopViewMessage();
		textView_center.setText("当日考勤明细");
		initview();
		setListener();
	}

	private void initview() {
		xListView = (XListView) findViewById(R.id.xListView);
		// Both pull gestures are off, so this single request is the only way rows get into the
		// list.
		xListView.setPullRefreshEnable(false);
		xListView.setPullLoadEnable(false);

		attendanceDetailAdapter = new AttendanceDetailAdapter(this, list);
		xListView.setAdapter(attendanceDetailAdapter);
	}

	@Override
	protected void setListener() {
		super.setListener();
		imageViewBack.setOnClickListener(this);
		imageViewRight.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.imageView_back:
			back();
			break;
		case R.id.imageView_right:
			IntentUtil.startActivity(this,InformationActivity.class);
			break;
		default:
			break;
		}
	}

	private void queryAttendanceSignRecList() {
		RequstClient.queryAttendanceSignRecList(AppContext.getCompanyId(),
				ATTENDANCE_DATE, new CustomResponseHandler(this) {
					@Override
					public void onSuccess(int statusCode, Header[] headers,
							String content) {
						super.onSuccess(statusCode, headers, content);
						try {
							JSONObject obj = new JSONObject(content);
							Gson gson = new Gson();
							// "000" parses and shows the records and "999" shows the server's msg;
							// any other status changes nothing and shows nothing.
							if ("000".equals(obj.getString("status"))) {
								attendenceDayInfo = gson.fromJson(content,
										AttendenceDayInfo.class);
								// Rows are appended, not replaced; with one request per screen the
								// list starts empty, so this holds exactly the day's records.
								list.addAll(attendenceDayInfo.data);
								attendanceDetailAdapter
										.notifyDataSetChanged();
							} else if ("999"
									.equals(obj.getString("status"))) {
								Utils.showToast(
										AttendanceDetailsSearchActivity.this,
										obj.getString("msg"));
							}
						} catch (Exception e) {
							// Malformed JSON, a missing status key, or a null data array (addAll
							// throws on null) all end here with a generic parse-error message.
							e.printStackTrace();
							Utils.showParseError(
									AttendanceDetailsSearchActivity.this);
						}
					}
				});
	}
}

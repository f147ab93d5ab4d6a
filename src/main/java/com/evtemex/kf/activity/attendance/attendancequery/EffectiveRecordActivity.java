/*
 * Shows the detail of one clock-in record, fetched by the ID passed in the intent. onCreate reads
 * ID and binds the views before sending the request, because the callback writes to them. On
 * status "000" the body is parsed into an EffectiveRecord and handed to initViewData. initViewData
 * turns the code fields into labels and shows the photo only when a URL is present. It shows the
 * invalid-reason row unless the record is flagged valid.
 */
package com.evtemex.kf.activity.attendance.attendancequery;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evtemex.kf.R;
import com.evtemex.kf.activity.BaseActivity;
import com.evtemex.kf.activity.information.InformationActivity;
import com.evtemex.kf.bean.EffectiveRecord;
import com.evtemex.kf.http.CustomResponseHandler;
import com.evtemex.kf.http.RequstClient;
import com.evtemex.kf.util.IntentUtil;
import com.evtemex.kf.util.Utils;
import com.google.gson.Gson;
import com.nostra13.universalimageloader.core.ImageLoader;

import org.apache.http.Header;
import org.json.JSONObject;

/**
 * 打卡记录
 * 
 */
public class EffectiveRecordActivity extends BaseActivity implements
		View.OnClickListener {
	/**
	 * Record key from the "ID" intent extra; null if absent, and passed as-is to
	 * querySignRecDetail.
	 */
	private String ID;
	private EffectiveRecord effectiveRecord;
	private TextView textview_time, textview_address, textview_timetype,
			textview_attendancetype, textview_uneffectivereason,
			textview_picture;
	private LinearLayout layout_uneffectivereson;
	private ImageView imageview_picture;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_effectiverecord);
		getId();
		initViews();
		setListener();
		// Issued last so every view field is bound before the asynchronous response arrives.
		querySignRecDetail();
	}

	private void getId() {
		ID = getIntent().getStringExtra("ID");
	}

	@Override
	protected void initViews() {
		super.initViews();
		initTopViewMessage();
		textView_center.setText("考勤记录");
		initview();
		setListener();
	}

	private void initview() {
		textview_time = (TextView) findViewById(R.id.textview_time);
		textview_address = (TextView) findViewById(R.id.textview_address);
		textview_timetype = (TextView) findViewById(R.id.textview_timetype);
		textview_attendancetype = (TextView) findViewById(R.id.textview_attendancetype);
		layout_uneffectivereson = (LinearLayout) findViewById(R.id.layout_uneffectivereson);
		textview_uneffectivereason = (TextView) findViewById(R.id.textview_uneffectivereason);
		textview_picture = (TextView) findViewById(R.id.textview_picture);
		imageview_picture = (ImageView) findViewById(R.id.imageview_picture);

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

	// 查看打卡记录详情
	private void querySignRecDetail() {
		RequstClient.querySignRecDetail(ID, new CustomResponseHandler(this) {
			@Override
			public void onSuccess(int statusCode, Header[] headers,
					String content) {
				super.onSuccess(statusCode, headers, content);
				try {
					JSONObject obj = new JSONObject(content);
					Gson gson = new Gson();
					// "000" fills the screen and "999" toasts the server msg; any other status
					// leaves the views at their layout defaults.
					if ("000".equals(obj.getString("status"))) {
						effectiveRecord = gson.fromJson(content,
								EffectiveRecord.class);
						initViewData(effectiveRecord);
					} else if ("999".equals(obj.getString("status"))) {
						Utils.showToast(EffectiveRecordActivity.this,
								obj.getString("msg"));
					}
				} catch (Exception e) {
					e.printStackTrace();
					// Covers malformed JSON, a missing status key, and Gson failures alike.
					Utils.showParseError(EffectiveRecordActivity.this);
				}
			}
		});
	}

	private void initViewData(EffectiveRecord effectiveRecord) {
		// A null record or null data object leaves every view untouched, so the screen keeps
		// whatever the layout shows.
		if (effectiveRecord != null && effectiveRecord.data != null) {
			textview_time.setText(effectiveRecord.data.SIGN_DATE);
			textview_address.setText(effectiveRecord.data.SIGN_PLACE);

			// 时间类型：1上午上班;2上午下班;3下午上班;4下午下班
			if ("1".equals(effectiveRecord.data.TIME_TYPE)) {
				// The four checks are independent and compare exact strings, so at most one
				// matches; a code outside 1–4, or null, leaves textview_timetype unchanged.
				textview_timetype.setText("上午上班");
			}
			if ("2".equals(effectiveRecord.data.TIME_TYPE)) {
				textview_timetype.setText("上午下班");
			}
			if ("3".equals(effectiveRecord.data.TIME_TYPE)) {
				textview_timetype.setText("下午上班");
			}
			if ("4".equals(effectiveRecord.data.TIME_TYPE)) {
				textview_timetype.setText("下午下班");
			}

			// 签到类型：1出勤打卡2出差打卡3在途打卡
			if ("1".equals(effectiveRecord.data.SIGN_TYPE)) {
				// As with the time type, a sign type outside 1–3 leaves the label unchanged.
				textview_attendancetype.setText("出勤");
			}
			if ("2".equals(effectiveRecord.data.SIGN_TYPE)) {
				textview_attendancetype.setText("出差");
			}
			if ("3".equals(effectiveRecord.data.SIGN_TYPE)) {
				textview_attendancetype.setText("在途");
			}

			// Both null and "" count as no picture, giving "无" with the image hidden. Any other
			// value is treated as an image URL and loaded asynchronously into imageview_picture by
			// the Universal Image Loader singleton.
			if (TextUtils.isEmpty(effectiveRecord.data.SIGN_PICTURE)) {
				textview_picture.setText("无");
				imageview_picture.setVisibility(View.GONE);
			} else {
				textview_picture.setText("有");
				imageview_picture.setVisibility(View.VISIBLE);
				ImageLoader.getInstance().displayImage(
						effectiveRecord.data.SIGN_PICTURE, imageview_picture);
			}

			// Only the exact string "1" is treated as valid; null or any other value reveals the
			// invalid-reason row.
			if ("1".equals(effectiveRecord.data.VALID_FLG)) {
				layout_uneffectivereson.setVisibility(View.GONE);
			} else {
				layout_uneffectivereson.setVisibility(View.VISIBLE);
				// With no description the row shows just the label, e.g. "无效理由：", rather than
				// appending "null".
				if (TextUtils.isEmpty(effectiveRecord.data.INVALID_DESCRIPTION)) {
					textview_uneffectivereason.setText("无效理由：");
				} else {
					textview_uneffectivereason.setText("无效理由："
							+ effectiveRecord.data.INVALID_DESCRIPTION);
				}
			}
		}
	}
}

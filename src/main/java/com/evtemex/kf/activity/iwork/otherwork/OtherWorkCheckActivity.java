/*
 * Shows one saved "other work" record to a reviewer and lets them add an evaluation of it.
 * onCreate reads the record ID and the worker's user and company ids from the intent, builds the
 * views, and then initData sends two independent requests. One fills read-only fields with the
 * record, and the other replaces the evaluation list shown under it with records of type "15". The
 * right button, labelled "评价", sends the text from add_content together with the worker ids and
 * closes the screen when the reply passes the isErrorJSONResult check.
 */
package com.evtemex.kf.activity.iwork.otherwork;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.evtemex.kf.R;
import com.evtemex.kf.UIHelper;
import com.evtemex.kf.activity.BaseLocationActivity;
import com.evtemex.kf.bean.EvaluateBean;
import com.evtemex.kf.bean.ImageItem;
import com.evtemex.kf.bean.OtherWorkBean;
import com.evtemex.kf.fragment.EvaluateAdapter;
import com.evtemex.kf.http.AsyncDialogInterface;
import com.evtemex.kf.http.CustomResponseHandler;
import com.evtemex.kf.http.GsonResponseHander;
import com.evtemex.kf.http.RequstClient;
import com.evtemex.kf.util.AppManager;
import com.evtemex.kf.util.CheckUtil;
import com.evtemex.kf.util.ImageManager;
import com.evtemex.kf.util.JsonParseUtils;
import com.evtemex.kf.util.PhotoUtil;
import com.evtemex.kf.util.StringUtils;
import com.evtemex.kf.util.Utils;
import com.evtemex.kf.util.imageupload.BitmapUtils;
import com.evtemex.kf.wight.xlist.XListViewT;
import com.google.gson.Gson;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;
import org.json.JSONObject;

@NBSInstrumented
public class OtherWorkCheckActivity extends BaseLocationActivity implements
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
	 * Read from the "workUserId" and "workCompanyId" extras and used only as arguments of the
	 * evaluation request in onRightBtn.
	 */
	private String workUserId;
	private String workCompanyId;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_otherwork2);
		id = getIntent().getStringExtra("ID");
		workUserId= getIntent().getStringExtra("workUserId");
		workCompanyId= getIntent().getStringExtra("workCompanyId");
		// initViews has to run before initData, because both response callbacks write into the
		// views and the adapter that it creates.
		initViews();
		initData();
		setListener();
	}

	@Override
	protected void onStart() {
		super.onStart();
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
		PhotoUtil.gcBitmap(bitmap);
		// 取消广播接收
		EventBus.getDefault().unregister(this);
	}

	private EvaluateAdapter adapter;
	private EditText add_content;
	private XListViewT xListView;
	@Override
	protected void initViews() {
		super.initViews();
		initTopViewText();
		textView_center.setText("其他工作");
		textview_right.setText("");
		// The right button is always labelled and clickable here, unlike the screen that creates
		// records, where only query mode enables it.
		textview_right.setText("评价");
		textview_right.setOnClickListener(this);
		textview_sign = (TextView) findViewById(R.id.textview_sign);
		imageView_picture = (ImageView) findViewById(R.id.imageView_picture);
		editText_address = (EditText) findViewById(R.id.editText_address);
		textview_time = (TextView) findViewById(R.id.textview_time);
		text_latitude = (TextView) findViewById(R.id.text_latitude);
		text_longitude = (TextView) findViewById(R.id.text_longitude);
		editText_remark = (EditText) findViewById(R.id.editText_remark);
		add_content=(EditText) findViewById(R.id.add_content);
		xListView =(XListViewT) findViewById(R.id.check_list);
		// The adapter keeps this list object. initData clears and refills that same object and
		// then notifies the adapter, so the field must never be given a new list or the view would
		// stop seeing updates.
		adapter = new EvaluateAdapter(OtherWorkCheckActivity.this,list);
		xListView.setAdapter(adapter);

	}

	@Override
	public void initData() {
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

						// Disabled rather than only made unfocusable, so the loaded address and
						// remark cannot be edited by the reviewer.
						editText_address.setEnabled(false);
						editText_remark.setEnabled(false);
						textview_sign.setVisibility(View.GONE);
						ImageManager.Load(otherWorkInfo.data.SIGN_PHOTO,imageView_picture);
					}else if("999".equals(obj.getString("status"))){
						Utils.showToast(OtherWorkCheckActivity.this, obj.getString("msg"));
					}
				} catch (Exception e) {
					e.printStackTrace();
					Utils.showParseError(OtherWorkCheckActivity.this);
				}
			}
		});
		// Runs independently of the record request above, so either may finish first. The type
		// code "15" matches the one sent when evaluating.
		RequstClient.getRecordByIdAndType(id, "15", new GsonResponseHander<EvaluateBean>(mContext,mListener){
			@Override
			public void onSuccess(int statusCode, Header[] headers, String content, EvaluateBean object) {
				super.onSuccess(statusCode, headers, content, object);
				try {
					JSONObject obj = new JSONObject(content);
					if("000".equals(obj.getString("status"))){
						//jiexi
						Gson gson = new Gson();
						EvaluateBean bean = gson.fromJson(content,EvaluateBean.class);
						// Clearing first makes each load replace the shown evaluations instead of
						// appending to them. If the reply has no data array, addAll throws and the
						// catch shows the parse-error notice.
						list.clear();
						list.addAll(bean.data);
						adapter.notifyDataSetChanged();
						// Both handled statuses hide the footer and end the refresh animation, so
						// the list does not stay in a loading state after a "999" reply.
						xListView.isShowFooterView(0);
						xListView.finishRefresh();
					}else if("999".equals(obj.getString("status"))){
						xListView.isShowFooterView(0);
						xListView.finishRefresh();
						Utils.showToast(OtherWorkCheckActivity.this, obj.getString("msg"));
					}
				} catch (Exception e) {
					e.printStackTrace();
					Utils.showParseError(OtherWorkCheckActivity.this);
				}
			}
		});
	}

	@Override
	protected void setListener() {
		super.setListener();
		imageViewBack.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		NBSEventTraceEngine.onClickEventEnter(v, this);
		// Only the back and right buttons have listeners here; the sign button and the photo get
		// no click handling on this screen.
		switch (v.getId()) {
			case R.id.imageView_back: {
				back();
			}
			break;
			case R.id.textview_right:{
				onRightBtn();
			}
			break;
		}
		NBSEventTraceEngine.onClickEventExit();
	}


	protected static final int REQCAMERA = 11;
	private Bitmap bitmap;
	private String pictureUrl="";

	private List<EvaluateBean.EvaluateBeanDeail> list=new ArrayList<>();

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Same result handling as the record-creation screen: a REQCAMERA result reads
		// "image_path", while REQUEST_TAKE_PHOTO reads the static PhotoUtil.path, and only
		// successful results are used.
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

	/**
	 * Scales the photo down and uploads it as Base64.
	 */
	private void dealWithPhotoPath(String picPath) {
		ImageItem imageItem = new ImageItem();
		imageItem.sourcePath = picPath;
		BitmapFactory.Options opts = new BitmapFactory.Options();
		opts.inSampleSize = 4;

		// The image is bounded to 720 by 720 before upload, and pictureUrl keeps the value
		// returned by the upload call.
		bitmap = BitmapUtils.convertToBitmap(imageItem.sourcePath, 720, 720);
		pictureUrl = PhotoUtil.AppBase64ImgUpload(this,bitmap,imageView_picture);
		PhotoUtil.gcBitmap(bitmap);
	}

	public AsyncDialogInterface mListener;
	/**
	 * Whitespace is trimmed before the check, so an empty or all-space entry such as "  " only
	 * shows a toast and sends nothing. Otherwise the request carries the record id, type code
	 * "15", the text and the worker's user and company ids.
	 */
	public void onRightBtn() {
		String con = CheckUtil.text(add_content);
		if(con==null||"".equals(con.trim())){
			UIHelper.showToast(this, "请填写评价内容!");
			return;
		}
		RequstClient.updateCheckStatusTwo(id, "15",con,workUserId,workCompanyId, new CustomResponseHandler((Activity)mContext, true) {
			@Override
			public void onSuccess(int statusCode, String content) {
				super.onSuccess(statusCode, content);
				UIHelper.showToast(mContext, JsonParseUtils.getString(content, "msg"));
				// When isErrorJSONResult is true for the reply, "-1" is posted on EventBus and
				// this specific activity is closed. Otherwise only the reply's message is shown
				// and the screen stays open.
				if(JsonParseUtils.isErrorJSONResult(content)){
					EventBus.getDefault().post("-1");
					AppManager.getAppManager().finishActivity(OtherWorkCheckActivity.this);
				}
			}
		});
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);

	}
}

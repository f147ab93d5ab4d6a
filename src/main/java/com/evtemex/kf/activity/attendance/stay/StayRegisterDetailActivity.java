/*
 * Shows one stay-registration record, looked up by the ID passed in the launching Intent, and lets
 * the user change only its hostel name. onCreate reads the ID, binds the views and listeners, then
 * requests the record. The success callback fills in the photo, date, place and hostel-name field,
 * and keeps the parsed record in stayRegistInfo. Tapping the right-hand title text runs
 * invalidate, which checks the edited name against that record. Only if the check passes does it
 * send the update request with the same ID.
 */
package com.evtemex.kf.activity.attendance.stay;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.evtemex.kf.R;
import com.evtemex.kf.activity.BaseActivity;
import com.evtemex.kf.bean.ImageItem;
import com.evtemex.kf.bean.MyEvent;
import com.evtemex.kf.bean.StayRegistInfo;
import com.evtemex.kf.http.CustomResponseHandler;
import com.evtemex.kf.http.RequstClient;
import com.evtemex.kf.util.PhotoUtil;
import com.evtemex.kf.util.Utils;
import com.google.gson.Gson;
import com.networkbench.agent.impl.instrumentation.NBSBitmapFactoryInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSGsonInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;
import com.nostra13.universalimageloader.core.ImageLoader;

import de.greenrobot.event.EventBus;

import org.apache.http.Header;
import org.json.JSONObject;

/**
 * 住宿登记详情页面
 */
@NBSInstrumented
public class StayRegisterDetailActivity extends BaseActivity implements
		View.OnClickListener {
	private ImageView imageView_picture; // 照片
	private TextView textview_time; // 时间
	private TextView textview_address; // 位置
	private EditText edittext_address; // 输入旅店名称

	/**
	 * Read from the "ID" Intent extra and sent by both the detail query and the update request; it
	 * stays null if the extra is absent.
	 */
	private String ID; // 住宿登记记录表ID
	private Bitmap bitmap;
	private String pictureUrl = ""; // 照片URL
	private StayRegistInfo stayRegistInfo; // 住宿登记记录

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);		
		setContentView(R.layout.activity_stayregistdetail);
				
		// Must run before queryTravelStayRecDetail, because that request sends ID.
		getId();
		initViews();
		setListener();
		queryTravelStayRecDetail();		 
		// Paired with the unregister in onDestroy; while registered, posted MyEvent objects reach
		// onEvent.
		EventBus.getDefault().register(this);
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		
		EventBus.getDefault().unregister(this);
	}

	private void getId() {
		Intent intent = getIntent();
		ID = intent.getStringExtra("ID");
	}

	@Override
	protected void initViews() {
		super.initViews();
		
		initTopViewText();
		textView_center.setText("住宿登记详情");
		textview_right.setText("提交");
		
		// Must run before setListener below, since setListener attaches a listener to
		// imageView_picture, which is null until it is found here.
		initview();
		setListener();
	}
	
	private void initview() {
		imageView_picture = (ImageView) findViewById(R.id.imageView_picture);
		textview_time = (TextView) findViewById(R.id.textview_time);
		textview_address = (TextView) findViewById(R.id.textview_address);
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
				// The update is sent only when invalidate returns true; on false it has already
				// shown a warning dialog.
				if (invalidate())
					updateTravelStayHostelName();
				break;			
		}
		NBSEventTraceEngine.onClickEventExit();
	}
	
	/**
	 * Returns true only when the hostel name is non-empty and differs from the loaded value, if
	 * any. It reads stayRegistInfo, which is set only after the detail query returns status "000",
	 * so a submit tapped before that point skips the comparison.
	 */
	private boolean invalidate() {
		boolean b = false;
		
		// Only an exactly empty string is rejected, so a name made only of spaces passes this
		// check.
		if ("".equals(edittext_address.getText().toString())) {
			showWarnDialog("请输入旅店名称！");
		} else if (stayRegistInfo != null && edittext_address.getText().toString().equals(stayRegistInfo.data.HOSTEL_NAME)) {
			showWarnDialog("尚未修改住宿登记信息！");
		} else {
			b = true;
		}			
		
		return b;
	}
	
	/**
	 * EventBus calls this by its onEvent name for each posted MyEvent. Only "upload_success" is
	 * handled, and extra[0] is cast to String, so that slot must hold a String or the cast throws.
	 */
	public void onEvent(MyEvent event) {    
        if ("upload_success".equals(event.type)) {  
        	pictureUrl = (String)event.extra[0];
        }		        
    }   
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
			case PhotoUtil.REQUEST_TAKE_PHOTO:				
				// The photo path comes from the static PhotoUtil.path; a cancelled capture or an
				// empty path leaves pictureUrl and the image unchanged.
				if (resultCode == RESULT_OK && !TextUtils.isEmpty(PhotoUtil.path)) {
					ImageItem ii = new ImageItem();
					ii.sourcePath = PhotoUtil.path;
					BitmapFactory.Options option = new BitmapFactory.Options();
					// A sample size of 4 decodes at a quarter of the width and height. For
					// example, a 4000x3000 photo becomes 1000x750, one sixteenth of the pixels.
					option.inSampleSize = 4;
					bitmap = NBSBitmapFactoryInstrumentation.decodeFile(ii.sourcePath, option);
					// The value returned here can later be replaced by onEvent when an
					// "upload_success" event arrives.
					pictureUrl = PhotoUtil.AppBase64ImgUpload(this, bitmap, imageView_picture);
					// 回收bitmap空间  
			        PhotoUtil.gcBitmap(bitmap); 
				}	
				break;
				
			default:
				break;
		}
	}
	
	// 住宿登记详情
	private void queryTravelStayRecDetail() {
		RequstClient.queryTravelStayRecDetail(ID, new CustomResponseHandler(this) {
			@Override
			public void onSuccess(int statusCode, Header[] headers, String content) {
				super.onSuccess(statusCode, headers, content);
				
				try {											
					JSONObject obj = NBSJSONObjectInstrumentation.init(content);
					
					Gson gson = new Gson();
					// "000" parses the whole body into StayRegistInfo and fills the views. "999"
					// shows the server's msg, and any other status changes nothing.
					if ("000".equals(obj.getString("status"))) {	
						stayRegistInfo = NBSGsonInstrumentation.fromJson(gson, content, StayRegistInfo.class);
						
						// Only an empty string skips the image load; any other value is handed to
						// ImageLoader for imageView_picture.
						if (!"".equals(stayRegistInfo.data.SIGN_PICTURE)) {
							ImageLoader.getInstance().displayImage(stayRegistInfo.data.SIGN_PICTURE, imageView_picture);
						}
							
						textview_time.setText(stayRegistInfo.data.STAY_DATE);						
						textview_address.setText(stayRegistInfo.data.STAY_PLACE);
						// This loaded name is the baseline that invalidate compares the edited
						// text against.
						edittext_address.setText(stayRegistInfo.data.HOSTEL_NAME);
					}
					if ("999".equals(obj.getString("status"))) {
						showWarnDialog(obj.getString("msg"));
					}
					
				} catch (Exception e) {
					// Any JSON or Gson failure, such as a missing "status" key, ends here and
					// shows the parse-error notice.
					e.printStackTrace();
					Utils.showParseError(StayRegisterDetailActivity.this);
				}
			}
		});
	}
	
	// 修改住宿登记旅店名称
	private void updateTravelStayHostelName() {
		// Sends the field's current text. stayRegistInfo is not refreshed afterwards, so
		// invalidate keeps comparing against the name that was first loaded.
		RequstClient.updateTravelStayHostelName(ID, edittext_address.getText().toString(), new CustomResponseHandler(this, " 正在提交...") {
			@Override
			public void onSuccess(int statusCode, Header[] headers, String content) {
				super.onSuccess(statusCode, headers, content);
				
				try {					
					JSONObject obj = NBSJSONObjectInstrumentation.init(content);
					
					if ("000".equals(obj.getString("status"))) {
						showWarnDialog(obj.getString("msg"));
					}
					if ("999".equals(obj.getString("status"))) {
						showWarnDialog(obj.getString("msg"));
					}
					
				} catch (Exception e) {
					e.printStackTrace();
					Utils.showParseError(StayRegisterDetailActivity.this);
				}
			}
		});
	}	
}

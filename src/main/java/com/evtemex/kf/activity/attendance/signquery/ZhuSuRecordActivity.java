/*
 * Shows the detail of one stay sign-in record, loaded from the server by the ID in the launching
 * intent. The picture, date, place and hostel name views are filled from the parsed
 * StayRegistInfo. The activity is registered with EventBus from onCreate to onDestroy, and in that
 * time onEvent stores the URL carried by an "upload_success" event in pictureUrl. onActivityResult
 * also sets pictureUrl after a photo taken through PhotoUtil is decoded and uploaded.
 */
package com.evtemex.kf.activity.attendance.signquery;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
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

@NBSInstrumented
public class ZhuSuRecordActivity extends BaseActivity implements View.OnClickListener {
	private ImageView imageView_picture;
	private TextView textview_time;
	private TextView textview_address;
	private TextView edittext_address;
	private StayRegistInfo stayRegistInfo;
	private Bitmap bitmap ;
	/**
	 * Holds the picture URL from whichever of onEvent and onActivityResult ran last; it starts
	 * empty.
	 */
	private String pictureUrl = "";
	private String ID;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_stayregistdetail_1);
		getId();
        initViews();
        setListener();
        queryTravelStayRecDetail();
        // This registration is paired with the unregister in onDestroy, so events are delivered
        // only between the two calls.
        EventBus.getDefault().register(this);
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		EventBus.getDefault().unregister(this);
	}
	
	private void getId(){
		ID=getIntent().getStringExtra("ID");
	}
	
    @Override
    protected void initViews() {
        super.initViews();
        initTopViewText();
        textView_center.setText("住宿签到详情");
        textview_right.setText("");
        initview();
        setListener();
    }

    private void initview() {
        imageView_picture = (ImageView) findViewById(R.id.imageView_picture);
        textview_time = (TextView) findViewById(R.id.textview_time);
        textview_address = (TextView) findViewById(R.id.textview_address);
        edittext_address = (TextView) findViewById(R.id.edittext_address);
    }

    @Override
    protected void setListener() {
        super.setListener();
        imageViewBack.setOnClickListener(this);
        imageView_picture.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
    NBSEventTraceEngine.onClickEventEnter(v, this);
    // Only the back button is handled; clicks on the picture, which also uses this listener, fall
    // to default and do nothing.
    switch (v.getId()) {
    case R.id.imageView_back:
        back();
        break;
    default:
    	break;
    }
    NBSEventTraceEngine.onClickEventExit();
}

    public void onEvent(MyEvent event){
    	// EventBus calls this public onEvent method for posted MyEvent objects. Only
    	// "upload_success" is used, and its first extra must be a String or the cast throws.
    	if ("upload_success".equals(event.type)){
    		pictureUrl = (String) event.extra[0];
    	}
    }
    
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    	super.onActivityResult(requestCode, resultCode, data);
    	switch (requestCode) {
		case PhotoUtil.REQUEST_TAKE_PHOTO:
			// Runs only for the photo request, and only when the camera returned RESULT_OK and
			// PhotoUtil.path is non-empty.
			if (resultCode == RESULT_OK && !TextUtils.isEmpty(PhotoUtil.path)){
				ImageItem imageItem = new ImageItem();
				imageItem.sourcePath = PhotoUtil.path;//照片存放路径
				//获取位图
				BitmapFactory.Options option = new BitmapFactory.Options();
				// inSampleSize 4 decodes at a quarter of each dimension, so a 4000x3000 photo
				// becomes 1000x750, with sixteen times fewer pixels, before upload.
				option.inSampleSize = 4;
				bitmap = NBSBitmapFactoryInstrumentation.decodeFile(imageItem.sourcePath,option);

				// pictureUrl takes the upload helper's return value, overwriting any URL an
				// earlier upload_success event stored.
				pictureUrl = PhotoUtil.AppBase64ImgUpload(ZhuSuRecordActivity.this, bitmap, imageView_picture);
				PhotoUtil.gcBitmap(bitmap);
			}
			break;
		}
    }
 
    private void queryTravelStayRecDetail(){
		RequstClient.queryTravelStayRecDetail(ID,new CustomResponseHandler(this) {
			 @Override
			 public void onSuccess(int statusCode, Header[] headers,
					 String content) {
				 super.onSuccess(statusCode, headers, content);
				 try {
					 JSONObject obj = NBSJSONObjectInstrumentation.init(content);
					 Gson gson = new Gson();
					 // Status "000" parses the whole body with Gson. The data block must be
					 // present, because a null one throws and ends in the parse-error notice.
					 if ("000".equals(obj.getString("status"))){
						 stayRegistInfo = NBSGsonInstrumentation.fromJson(gson, content, StayRegistInfo.class);
						 // Only an empty string skips the image load; a null SIGN_PICTURE still
						 // reaches displayImage.
						 if (!"".equals(stayRegistInfo.data.SIGN_PICTURE)){
							 ImageLoader.getInstance().displayImage(stayRegistInfo.data.SIGN_PICTURE,
								imageView_picture);
						 }
						 textview_time.setText(stayRegistInfo.data.STAY_DATE);
						 textview_address.setText(stayRegistInfo.data.STAY_PLACE);
						 edittext_address.setText(stayRegistInfo.data.HOSTEL_NAME);
					 }
					// Status "999" shows the server's msg in a warning dialog; any other status
					// leaves the views as the layout set them.
					if ("999".equals(obj.getString("status"))){
						 showWarnDialog(obj.getString("msg"));
					}
				 } catch (Exception e) {
					e.printStackTrace();
					Utils.showParseError(ZhuSuRecordActivity.this);
				}
			}
		});
	}
}

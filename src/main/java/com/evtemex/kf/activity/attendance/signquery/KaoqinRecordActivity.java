/*
 * Shows the detail of one attendance sign-in record. onCreate reads the record ID from the
 * launching intent, binds the views, then requests the record from the server. The response
 * handler parses it into an EffectiveRecord, and initViewData writes that onto the screen. The
 * order in onCreate matters: the request reads the ID field, and initViewData writes into view
 * fields that initview assigns, so both must be set before the query runs. The views are filled
 * only after a response with status "000"; otherwise they keep their layout content.
 */
package com.evtemex.kf.activity.attendance.signquery;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evtemex.kf.R;
import com.evtemex.kf.activity.BaseActivity;
import com.evtemex.kf.bean.EffectiveRecord;
import com.evtemex.kf.http.CustomResponseHandler;
import com.evtemex.kf.http.RequstClient;
import com.evtemex.kf.util.Utils;
import com.google.gson.Gson;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSGsonInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;
import com.nostra13.universalimageloader.core.ImageLoader;

import org.apache.http.Header;
import org.json.JSONObject;

@NBSInstrumented
public class KaoqinRecordActivity extends BaseActivity implements View.OnClickListener {
	private  ImageView imageview_picture;
	private TextView textview_time;
	private TextView textview_address;
	private TextView textview_timetype;
	private TextView textview_attendancetype;
	private TextView textview_picture;
	private TextView textview_longitude;
	private TextView textview_latitude;
	private LinearLayout layout_uneffectivereson;
	private TextView textview_uneffectivereason;

	private TextView textView_first;
	private TextView textView_second;
	private TextView textView_third;
	private TextView textView_fourth;
	/**
	 * Set only when a response arrives with status "000", so it stays null until then.
	 */
	private EffectiveRecord effectiveRecord;
	/**
	 * Record ID taken from the intent extra "ID" and passed as is to the detail request; it is
	 * null if the extra is absent.
	 */
	private String ID;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_effectiverecord_2);
		getId();
        initViews();
        setListener();
        querySignRecDetail();
	}
	
	private void getId(){
		ID=getIntent().getStringExtra("ID");
	}
	
    @Override
    protected void initViews() {
        super.initViews();
        // initview must run before the title is set, because that is where textView_center is
        // looked up inside the action bar.
        initview();
        textView_center.setText("考勤签到详情");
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
    	textview_longitude = (TextView) findViewById(R.id.textview_longitude);
    	textview_latitude = (TextView) findViewById(R.id.textview_latitude);

        // The title bar views are looked up inside the actionbar view rather than the whole
        // layout, so only ids within that bar are matched.
        topView = findViewById(R.id.actionbar);
        imageViewBack = (ImageView) topView.findViewById(R.id.imageView_back);
        textView_center = (TextView) topView.findViewById(R.id.textView_center);
        textView_first = (TextView) findViewById(R.id.textView_first);
        textView_second = (TextView) findViewById(R.id.textView_second);
        textView_third = (TextView) findViewById(R.id.textView_third);
        textView_fourth = (TextView) findViewById(R.id.textView_fourth);

    }

    @Override
    protected void setListener() {
        super.setListener();
        imageViewBack.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
    // The trace-engine enter and exit calls bracket the whole switch, so any new case must stay
    // between them.
    NBSEventTraceEngine.onClickEventEnter(v, this);
    switch (v.getId()) {
    case R.id.imageView_back:
        back();
        break;
    }
    NBSEventTraceEngine.onClickEventExit();
}

    private void querySignRecDetail(){
        // The body is parsed twice: once as a JSONObject to read status, and once with Gson into
        // EffectiveRecord. Status "000" fills the screen, "999" shows the server's msg as a toast,
        // and any other status is ignored. A missing status key or a malformed body throws, which
        // ends in the parse-error notice.
        RequstClient.querySignRecDetail(ID,new CustomResponseHandler(this) {
             @Override
             public void onSuccess(int statusCode, Header[] headers, String content) {
                 super.onSuccess(statusCode, headers, content);
                 try {
                     JSONObject obj = NBSJSONObjectInstrumentation.init(content);
                     Gson gson = new Gson();
                     if ("000".equals(obj.getString("status"))){
                         effectiveRecord = NBSGsonInstrumentation.fromJson(gson, content, EffectiveRecord.class);
                         initViewData(effectiveRecord);
                     }else if ("999".equals(obj.getString("status"))){
                         Utils.showToast(KaoqinRecordActivity.this, obj.getString("msg"));
                     }
                 } catch (Exception e) {
                        e.printStackTrace();
                        Utils.showParseError(KaoqinRecordActivity.this);
                        }
            }
        });
    }

    private void initViewData(EffectiveRecord effectiveRecord){
        // A null record or a missing data block leaves every view as the layout set it.
        if (effectiveRecord!=null&& effectiveRecord.data!=null){
        	textview_time.setText(effectiveRecord.data.SIGN_DATE);
        	textview_address.setText(effectiveRecord.data.SIGN_PLACE);
        	// TIME_TYPE codes "1" to "4" each pick one fixed label; any other value, null
        	// included, leaves the time-type text unchanged.
        	if ("1".equals(effectiveRecord.data.TIME_TYPE)){
        		textview_timetype.setText("上午上班");
        	}
        	if ("2".equals(effectiveRecord.data.TIME_TYPE)){
        		textview_timetype.setText("上午下班");
        	}
        	if ("3".equals(effectiveRecord.data.TIME_TYPE)){
        		textview_timetype.setText("下午上班");
        	}
        	if ("4".equals(effectiveRecord.data.TIME_TYPE)){
        		textview_timetype.setText("下午下班");
        	}
        	// SIGN_TYPE decides which one of the four indicator views is selected: "1" selects the
        	// first, "2" the third, and "3" defers to WAY_TYPE. Any other code leaves every
        	// selection state untouched.
        	if ("1".equals(effectiveRecord.data.SIGN_TYPE)){
        		textview_attendancetype.setText("出勤");
                textView_first.setSelected(true);
                textView_second.setSelected(false);
                textView_third.setSelected(false);
                textView_fourth.setSelected(false);
        	}
        	if ("2".equals(effectiveRecord.data.SIGN_TYPE)){
        		textview_attendancetype.setText("出差");
                textView_first.setSelected(false);
                textView_second.setSelected(false);
                textView_third.setSelected(true);
                textView_fourth.setSelected(false);
        	}
        	if ("3".equals(effectiveRecord.data.SIGN_TYPE)){
        		textview_attendancetype.setText("在途");
                // For SIGN_TYPE "3", WAY_TYPE "1" selects the second indicator and "2" the fourth.
                // For example, SIGN_TYPE "3" with a null WAY_TYPE reaches the else branch and
                // clears all four.
                if ("1".equals(effectiveRecord.data.WAY_TYPE)){
                    textView_first.setSelected(false);
                    textView_second.setSelected(true);
                    textView_third.setSelected(false);
                    textView_fourth.setSelected(false);
                }else if ("2".equals(effectiveRecord.data.WAY_TYPE)){
                    textView_first.setSelected(false);
                    textView_second.setSelected(false);
                    textView_third.setSelected(false);
                    textView_fourth.setSelected(true);
                }else {
                    textView_first.setSelected(false);
                    textView_second.setSelected(false);
                    textView_third.setSelected(false);
                    textView_fourth.setSelected(false);
                }
        	}
        	textview_longitude.setText(effectiveRecord.data.SIGN_LONGITUDE);
        	textview_latitude.setText(effectiveRecord.data.SIGN_LATITUDE);
        	
        	// TextUtils.isEmpty treats null and "" alike, so either one hides the image and shows
        	// the no-picture label. Otherwise the URL goes to ImageLoader, which loads it into the
        	// now visible ImageView.
        	if (TextUtils.isEmpty(effectiveRecord.data.SIGN_PICTURE)){
        		textview_picture.setText("无");
        		imageview_picture.setVisibility(View.GONE);
        	}else {
        		textview_picture.setText("有");
        		imageview_picture.setVisibility(View.VISIBLE);
        		 ImageLoader.getInstance().displayImage(effectiveRecord.data.SIGN_PICTURE,
        				 imageview_picture);
        	}
        	// Only VALID_FLG "1" hides the invalid-reason block; any other value, null included,
        	// shows it. The label prefix is always written, and INVALID_DESCRIPTION is appended
        	// only when it is non-empty.
        	if ("1".equals(effectiveRecord.data.VALID_FLG)){
        		layout_uneffectivereson.setVisibility(View.GONE);
        	}else {
        		layout_uneffectivereson.setVisibility(View.VISIBLE);
        		if (TextUtils.isEmpty(effectiveRecord.data.INVALID_DESCRIPTION)){
        			textview_uneffectivereason.setText("无效理由：");
        		}else {
        			textview_uneffectivereason.setText("无效理由："+effectiveRecord.data.INVALID_DESCRIPTION);
        		}
        	}
         }
    }
}

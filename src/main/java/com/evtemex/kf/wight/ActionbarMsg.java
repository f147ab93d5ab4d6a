/*
 * Title bar with a back button, a centred title, a right message icon and a reminder dot. The
 * attribute constructor inflates the layout, reads the title, binds the views and queries the
 * server for unread messages, then wires the clicks. Back finishes the host activity through
 * AppManager, and the right icon opens InformationActivity. The query's response decides whether
 * the dot shows. The context is cast to Activity, so the bar must sit in an activity's layout.
 */
package com.evtemex.kf.wight;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evtemex.kf.AppContext;
import com.evtemex.kf.R;
import com.evtemex.kf.activity.information.InformationActivity;
import com.evtemex.kf.http.CustomResponseHandler;
import com.evtemex.kf.http.RequstClient;
import com.evtemex.kf.util.AppManager;
import com.evtemex.kf.util.Utils;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;

import org.apache.http.Header;
import org.json.JSONObject;

/**
 * 定义universitie_actionbar
 * 带消息提示按钮的
 * 
 */
public class ActionbarMsg extends LinearLayout {

	private Context mContext;
	private Activity activity;
	private ImageView left_back;
	private TextView ab_title;
	private ImageView imageView_remind;  //消息提醒按钮
	
	private String title;

	private ImageView imageViewRight;  //右边的消息按钮
	public ActionbarMsg(Context context, AttributeSet attrs) {
		super(context, attrs);

		mContext = context;
		activity = (Activity) context;
		LayoutInflater.from(mContext).inflate(R.layout.actionbar_top_msg_remid,
				this, true);
		// A null namespace matches only an unprefixed title attribute; if it is absent the centre
		// text shows empty.
		title = attrs.getAttributeValue(null, "title");
		findView();
		setListener();
	}

	/**
	 * This constructor only stores the context; it neither inflates the layout nor binds the views
	 * or listeners.
	 */
	public ActionbarMsg(Context context) {
		super(context);
		mContext = context;
		activity = (Activity) context;
	}
	private void findView(){
		left_back = (ImageView)findViewById(R.id.imageView_back);
		ab_title = (TextView)findViewById(R.id.textView_center);
		imageViewRight = (ImageView)findViewById(R.id.imageView_right);
		imageView_remind  = (ImageView)findViewById(R.id.imageView_remind);  //消息提醒按钮
		
		ab_title.setText(title);
		
		isHasNotReadMessage();
	}

	private void setListener() {
		left_back.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				NBSEventTraceEngine.onClickEventEnter(v, this);
				AppManager.getAppManager().finishActivity(activity);
				activity.overridePendingTransition(0,
						R.anim.base_slide_right_out);
				NBSEventTraceEngine.onClickEventExit();
			}
		});
		imageViewRight.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				NBSEventTraceEngine.onClickEventEnter(v, this);
				mContext.startActivity(new Intent(mContext,InformationActivity.class) );
				NBSEventTraceEngine.onClickEventExit();
			}
		});
	}
	/*** 查询信息 是否有未读消息   */
	protected void isHasNotReadMessage() {
		// Sends the token, user id, user type and company id held in AppContext; the handler is
		// built on the host activity.
		RequstClient.isHasNotReadMessage(AppContext.getToken(), AppContext.getUserId_2(), AppContext.userType, AppContext.getCompanyId(), new CustomResponseHandler((Activity) mContext, false) {
			@Override
			public void onSuccess(int statusCode, Header[] headers, String res) {
				super.onSuccess(statusCode, headers, res);
				try {
						JSONObject object2 = NBSJSONObjectInstrumentation.init(res);
						// Only status "000" changes the dot: a mark equal to the string "1" shows
						// it, and any other mark hides it while keeping its space. Other statuses
						// leave the dot as it was.
						if ("000".equals(object2.getString("status"))) {
							if("1".equals(object2.get("mark"))){
								imageView_remind.setVisibility(View.VISIBLE);
							}else{
								imageView_remind.setVisibility(View.INVISIBLE);
							}
						}
				} catch (Exception e) {
					e.printStackTrace();
					Utils.showParseError((Activity) mContext);
				}
			}
		});
	}
	
	
}

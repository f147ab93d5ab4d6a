/*
 * Shows one breeding-knowledge article whose id comes from the "id" Intent extra. onCreate binds
 * the views and listeners, reads the id, then requests the detail with the token, user type, user
 * id and company id held by AppContext. On "000", the title and publish time go into text views
 * and the CONTENT HTML is rendered in the WebView. On "999", the server message appears as a
 * toast.
 */
package com.evtemex.kf.activity.breedknowledge;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import com.evtemex.kf.AppContext;
import com.evtemex.kf.R;
import com.evtemex.kf.activity.BaseActivity;
import com.evtemex.kf.activity.information.InformationActivity;
import com.evtemex.kf.http.CustomResponseHandler;
import com.evtemex.kf.http.RequstClient;
import com.evtemex.kf.util.IntentUtil;
import com.evtemex.kf.util.Utils;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;

import org.json.JSONObject;

/**
 * 养殖知识详情
 */
@NBSInstrumented
public class KnowledgeDetailActivity extends BaseActivity implements View.OnClickListener{
	private TextView textView_title, textView_time,textView_content;
	private ImageView imageView;
	private WebView webView;
	
	private String id;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_marketdetail);
		
		initViews();
		setListener();
		// Must run before the request on the next line; otherwise id is still null when it is
		// sent.
		getIntentData();
		getCommanSenseDetail(id);
	}

	@Override
	protected void initViews() {
		super.initViews();
		
		initTopViewMessage();
		textView_center.setText("知识详情");
		
		textView_title = (TextView) findViewById(R.id.textView_title);
		textView_time = (TextView)findViewById(R.id.textView_time);
		imageView = (ImageView)findViewById(R.id.imageView);
		textView_content = (TextView)findViewById(R.id.textView_content);
		webView = (WebView)findViewById(R.id.webView);
	}

	@Override
	protected void setListener() {
		super.setListener();
		imageViewBack.setOnClickListener(this);
		imageViewRight.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		NBSEventTraceEngine.onClickEventEnter(v, this);
		switch (v.getId()) {
			case R.id.imageView_back:
				back();
				break;
				case R.id.imageView_right:
					IntentUtil.startActivity(this, InformationActivity.class);
					break;
		}
		NBSEventTraceEngine.onClickEventExit();
	}
	
	// 从上一个页面获取数据
	private void getIntentData() {
		Intent intent = getIntent();
		id = intent.getStringExtra("id");
	}
	
	//请求数据
	private void getCommanSenseDetail(String ID){
		String userType = AppContext.userType;
		String token = AppContext.getToken();
		String userId = AppContext.getUserId_2();
		String companyId = AppContext.getCompanyId();

		RequstClient.getCommonSenseDetail(token, userType, userId,companyId, ID, new CustomResponseHandler(this) {
			@Override
			public void onSuccess(int statusCode, String content) {
				super.onSuccess(statusCode, content);
				try {
					JSONObject obj = NBSJSONObjectInstrumentation.init(content);
					String status = obj.getString("status");
					if ("000".equals(status)) {
						// JSONObject.getString throws when a key is missing. All three reads
						// happen before any setText, so one missing key skips every display update
						// and shows the parse-error notice instead.
						JSONObject object = obj.getJSONObject("data");
						String titleInfo = object.getString("TITLE");
						String contentInfo = object.getString("CONTENT");
						String PUBLISH_TIME = object.getString("PUBLISH_TIME");
						textView_title.setText(titleInfo);
						textView_time.setText(PUBLISH_TIME);
						// CONTENT is rendered as HTML in UTF-8. With a null base URL, relative
						// links inside it have no page address to resolve against.
						webView.loadDataWithBaseURL(null,contentInfo,"text/html","utf-8",null);				
					} else if ("999".equals(status)) {
						// This screen reports server errors as a toast, while the other screens
						// show a warning dialog.
						Utils.showToast(KnowledgeDetailActivity.this, obj.getString("msg"));
					}
				} catch (Exception e) {
					e.printStackTrace();
					Utils.showParseError(KnowledgeDetailActivity.this);
				}
			}
		});
		
	}
}

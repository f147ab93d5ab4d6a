/*
 * Shows the title and body of one message, fetched from the server. onCreate binds the views and
 * the back button. It then reads the "messageId" and "flag" extras from the launching Intent and
 * hands them to getMessageDetail. That method sends them to RequstClient.getMessageDetail together
 * with the token, user id, user type and company id from AppContext. The response callback writes
 * into textView_title and textView_content, so initViews has to run before the request is made.
 */
package com.evtemex.kf.activity.information;

import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.TextView;

import com.evtemex.kf.AppContext;
import com.evtemex.kf.R;
import com.evtemex.kf.activity.BaseActivity;
import com.evtemex.kf.http.CustomResponseHandler;
import com.evtemex.kf.http.RequstClient;
import com.evtemex.kf.util.Utils;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;

import org.apache.http.Header;
import org.json.JSONObject;

/**
 * 我的消息详情
 */
@NBSInstrumented
public class InformationDetailActivity extends BaseActivity implements View.OnClickListener {
    private TextView textView_title;
    private TextView textView_content;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_informationdetail);
        initViews();
        setListener();
        // Either extra is null if the launching Intent did not set it, and the value is passed on
        // unchanged.
        getMessageDetail(getMessageId(),getMessageFlag());//获取消息详情
    }

    @Override
    protected void initViews() {
        super.initViews();
        initTopView();
        textView_center.setText("我的消息详情");

        textView_title = (TextView) findViewById(R.id.textView_title);
        textView_content = (TextView) findViewById(R.id.textView_content);
    }

    @Override
    protected void setListener() {
        super.setListener();
        imageViewBack.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        NBSEventTraceEngine.onClickEventEnter(v, this);
        switch (v.getId()) {
            case R.id.imageView_back:
                back();
                break;
            default:
                break;
        }
        NBSEventTraceEngine.onClickEventExit();
    }
    /**
	 *获取消息详情
	 */
	private void getMessageDetail(String messageId,String flag) {
		RequstClient.getMessageDetail(AppContext.getToken(),AppContext.getUserId_2(),AppContext.userType,
				AppContext.getCompanyId(),messageId,flag,
				new CustomResponseHandler(InformationDetailActivity.this) {
					@Override
					public void onSuccess(int statusCode, Header[] headers, String responseString) {
						super.onSuccess(statusCode, headers, responseString);
						try {
							JSONObject json = NBSJSONObjectInstrumentation.init(responseString);
							// Only "000" fills the views and only "999" shows a toast. Any other
							// status leaves the screen empty and shows nothing.
							if ("000".equals(json.getString("status"))) {
								String title=json.getJSONObject("data").getString("TITLE");
								String content=json.getJSONObject("data").getString("CONTENT");
								textView_title.setText(title);
								// The content is parsed as HTML so that its markup shows as styled
								// text. The title is set as plain text.
								textView_content.setText(Html.fromHtml(content));
							} else if ("999".equals(json.getString("status"))) {
								Utils.showToast(InformationDetailActivity.this, json.getString("msg"));
							}
						} catch (Exception e) {
							e.printStackTrace();
							Utils.showParseError(InformationDetailActivity.this);
						}
					}
				});
	}
    /**
     * 获取传递来的数据
     */
    private String getMessageId(){
    	Intent intent=getIntent();
    	// getStringExtra returns null when the extra is absent.
    	return intent.getStringExtra("messageId");
    }
    private String getMessageFlag(){
    	Intent intent=getIntent();
    	return intent.getStringExtra("flag");
    }
}

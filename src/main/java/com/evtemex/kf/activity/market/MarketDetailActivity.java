/*
 * Shows one market-quote article whose id comes from the launching intent's "id" extra. onCreate
 * reads that extra before building the views. It sends the detail request only after the views
 * exist, because the success callback writes into textView_title, textView_time, webView and
 * imageView. A "000" response fills the title and release date, renders CONTENT as HTML in the
 * WebView and loads PICTURE_URL into the image. A "999" response shows its message as a toast.
 */
package com.evtemex.kf.activity.market;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import com.evtemex.kf.R;
import com.evtemex.kf.activity.BaseActivity;
import com.evtemex.kf.activity.information.InformationActivity;
import com.evtemex.kf.http.CustomResponseHandler;
import com.evtemex.kf.http.RequstClient;
import com.evtemex.kf.util.IntentUtil;
import com.evtemex.kf.util.Utils;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.nostra13.universalimageloader.core.ImageLoader;

import org.json.JSONObject;

/**
 * 市场行情详细 activity_marketdetail
 */
@NBSInstrumented
public class MarketDetailActivity extends BaseActivity implements
		View.OnClickListener {

	private Intent intent;
	private TextView textView_title;
	private TextView textView_time;
	private ImageView imageView;
	private WebView webView;
	private String id = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_marketdetail);
		// Must run before getMarketDetail(), which sends the id field read here.
		getIntentData();
		initViews();
		setListener();

		getMarketDetail();
	}

	@Override
	protected void initViews() {
		super.initViews();
		initTopViewMessage();
		textView_center.setText("市场行情详情");

		textView_title = (TextView) findViewById(R.id.textView_title);
		textView_time = (TextView) findViewById(R.id.textView_time);
		imageView = (ImageView) findViewById(R.id.imageView);
		webView = (WebView) findViewById(R.id.webView);
	}

	@Override
	protected void setListener() {
		super.setListener();
		imageViewBack.setOnClickListener(this);
		imageViewRight.setOnClickListener(this);
	}

	/**
	 * 响应事件
	 * */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.imageView_back:
			back();
			break;
		case R.id.imageView_right:
			IntentUtil.startActivity(this, InformationActivity.class);
			break;
		}
	}

	/**
	 * 获取市场行情详情
	 * */
	private void getMarketDetail() {
		RequstClient.getMarketDetail(id,
				new CustomResponseHandler(this) {

					@Override
					public void onSuccess(int statusCode, String content) {
						super.onSuccess(statusCode, content);
						try {
							JSONObject jsonObject = new JSONObject(content);
							String status = jsonObject.getString("status");
							if ("000".equals(status)) {
								// getString throws if any of the four keys is absent, so a partial
								// data object ends in the catch block and none of the views are
								// updated.
								JSONObject jsonObject2 = jsonObject
										.getJSONObject("data");

								String title = jsonObject2.getString("TITLE");
								String time = jsonObject2
										.getString("RELEASEDATE");
								String htmlContent = jsonObject2
										.getString("CONTENT");
								String url = jsonObject2
										.getString("PICTURE_URL");

								textView_title.setText(title);
								textView_time.setText(time);
								// The HTML is passed as a UTF-8 string with no base URL, so the
								// page has no origin to resolve relative links against.
								webView.loadDataWithBaseURL(null, htmlContent,
										"text/html", "utf-8", null);
								// Universal Image Loader fetches and sets the picture
								// asynchronously, so the image can appear after the text.
								ImageLoader.getInstance().displayImage(url,
										imageView);
							} else if ("999".equals(status)) {
								Utils.showToast(MarketDetailActivity.this,
										jsonObject.getString("msg"));
							}
						} catch (Exception e) {
							e.printStackTrace();
							Utils.showParseError(MarketDetailActivity.this);
						}
					}
				});
	}

	/**
	 * 获取intent携带数据
	 * */
	private String getIntentData() {
		intent = getIntent();
		// getStringExtra returns null when the extra is missing, which replaces the empty-string
		// default, and that null is what the request then receives.
		id = intent.getStringExtra("id");
		return id;
	}

}

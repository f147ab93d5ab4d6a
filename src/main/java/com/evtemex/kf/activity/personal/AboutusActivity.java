/*
 * Shows an about page. findData picks one of two requests from the ARG_TYPE intent extra, and the
 * shared gsonResponseHander passes the reply through parseResponse into an AboutBean. onSuccess
 * then loads the picture URL into the image view and renders the content markup as text.
 */
package com.evtemex.kf.activity.personal;

import android.text.Html;
import android.widget.ImageView;
import android.widget.TextView;

import com.evtemex.kf.AppContext;
import com.evtemex.kf.R;
import com.evtemex.kf.base.BaseActivityWithGsonHandler;
import com.evtemex.kf.bean.AboutBean;
import com.evtemex.kf.http.RequstClient;
import com.evtemex.kf.util.ImageManager;

/**
 * @Description: 关于我们
 */
public class AboutusActivity extends BaseActivityWithGsonHandler<AboutBean> {

	public static final String ARG_TYPE = "arg_type";
	
	private ImageView imageView_about;
	private TextView textView_content;
	
	@Override
	protected int getContentViewID() {
		return R.layout.activity_aboutus;
	}

	@Override
	public void findView() {
		imageView_about = (ImageView) findViewById(R.id.imageView_about);
		textView_content = (TextView) findViewById(R.id.textView_content);
	}

	@Override
	public void findData() {
		super.findData();
		// When the extra is absent it defaults to 0, so callers that pass no ARG_TYPE get the
		// group request; any other value asks for the current company's page.
		if(getIntent().getIntExtra(ARG_TYPE, 0) == 0){
			RequstClient.getAboutUsForGroup(gsonResponseHander);
		}else{
			RequstClient.getAboutUsForCompanyId(AppContext.getCompanyId(), gsonResponseHander);
		}
	}

	@Override
	public void findListener() {

	}

	@Override
	public String getThisTitle() {
		return "关于我们";
	}

	@Override
	public AboutBean parseResponse(String response) {
		return mGson.fromJson(response, AboutBean.class);
	}

	@Override
	public void onSuccess(String status, AboutBean content) {
		ImageManager.Load(content.data.PICTURE_URL, imageView_about);
		// Html.fromHtml turns the CONTENT markup into styled text instead of showing the raw tags.
		textView_content.setText(Html.fromHtml(content.data.CONTENT));
	}

}

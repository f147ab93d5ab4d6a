/*
 * Shows the personal center: a zooming scroll view whose header holds the user's avatar and name,
 * plus entries that each open another screen. onClick routes every registered view by its id. The
 * logout entry first wipes the login state kept in AppContext and SharedPreUtils, then opens
 * MainActivity. configScrollView sizes the header to a 16:9 box as wide as the screen.
 */
package com.evtemex.kf.activity.personal;

import android.content.Intent;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evtemex.kf.AppContext;
import com.evtemex.kf.R;
import com.evtemex.kf.activity.MainActivity;
import com.evtemex.kf.activity.breedknowledge.KnowledgeInfoActivity;
import com.evtemex.kf.activity.information.InformationActivity;
import com.evtemex.kf.activity.marketingknowledge.MarketingKnowledgeActivity;
import com.evtemex.kf.base.BaseActivityWithAsync;
import com.evtemex.kf.util.CountUserClickAPI;
import com.evtemex.kf.util.IntentUtil;
import com.evtemex.kf.util.SharedPreUtils;
import com.evtemex.kf.wight.CircleImageView;
import com.evtemex.kf.wight.pullzoomview.PullToZoomScrollViewEx;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

/**
 * 个人中心
 */
@NBSInstrumented
public class UserCenterActivity extends BaseActivityWithAsync implements View.OnClickListener {

	private ImageView imageView_right;
	private PullToZoomScrollViewEx scrollview;
	private ImageView headBgImag;
	private CircleImageView head;
	private TextView center_msg;
	private TextView center_zhishi;
	private TextView center_marketing;
	private TextView center_suggest;
	private TextView center_aboutus;
	private TextView tv_loginout;
	private TextView tv_user_name;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must stay after super.onCreate, because it uses scrollview, which is assigned in
		// findView.
		configScrollView();
	}

	@Override
	protected int getContentViewID() {
		return R.layout.activity_user_center;
	}

	@Override
	public void findView() {
		scrollview = (PullToZoomScrollViewEx) findViewById(R.id.scroll_view);

		imageView_right = (ImageView) findViewById(R.id.imageView_right);
		// The background image, avatar and name sit inside the scroll view's zoom and header
		// views, so they are looked up there instead of in the activity layout.
		headBgImag = (ImageView) scrollview.getZoomView().findViewById(com.evtemex.kf.R.id.iv_zoom);
		head = (CircleImageView) scrollview.getHeaderView().findViewById(R.id.iv_user_head);
		tv_user_name = (TextView) scrollview.getHeaderView().findViewById(R.id.tv_user_name);
		// The name is read once when the views are found; this code does not update it if
		// AppContext.REALNAME changes later.
		tv_user_name.setText(AppContext.REALNAME);

		center_msg = (TextView) findViewById(R.id.center_msg);
		center_zhishi = (TextView) findViewById(R.id.center_zhishi);
		center_marketing = (TextView) findViewById(R.id.center_marketing);
		center_suggest = (TextView) findViewById(R.id.center_suggest);
		center_aboutus = (TextView) findViewById(R.id.center_aboutus);
		tv_loginout = (TextView) findViewById(R.id.tv_loginout);

	}

	/**
	 * 初始化ScrollView
	 */
	private void configScrollView() {
		DisplayMetrics metrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(metrics);
		int mScreenHeight = metrics.heightPixels;
		int mScreenWidth = metrics.widthPixels;
		// Height is width × 9 / 16. On a 1080-pixel-wide screen, 1080 / 16 = 67.5, and × 9 gives
		// 607.5, cut to 607.
		LinearLayout.LayoutParams headerLayoutParams = new LinearLayout.LayoutParams(mScreenWidth, (int) (9.0F * (mScreenWidth / 16.0F)));
		scrollview.setHeaderLayoutParams(headerLayoutParams);
	}

	@Override
	public void findData() {

	}

	@Override
	public void findListener() {
		imageView_right.setOnClickListener(this);
		// The avatar is handled in onClick under its id iv_user_head and opens UserInfoActivity.
		head.setOnClickListener(this);
		tv_loginout.setOnClickListener(this);
		center_zhishi.setOnClickListener(this);
		center_marketing.setOnClickListener(this);
		center_msg.setOnClickListener(this);
		center_suggest.setOnClickListener(this);
		center_aboutus.setOnClickListener(this);
	}

	@Override
	public String getThisTitle() {
		return "个人中心";
	}

	@Override
	public void onClick(View v) {
		NBSEventTraceEngine.onClickEventEnter(v, this);
		switch (v.getId()) {
		case R.id.imageView_right:
			IntentUtil.startActivity(this, SettingActivity.class);
			break;
		case R.id.center_msg:
			IntentUtil.startActivity(this, InformationActivity.class);
			break;
		case R.id.center_zhishi:
			 // Records the click with the fixed code before the knowledge screen opens.
			 CountUserClickAPI.getInstance(mContext);
			 CountUserClickAPI.saveUseEfficiency("1065");
			Intent intent = new Intent(this, KnowledgeInfoActivity.class);
			 // Both extras carry the same value "255" for KnowledgeInfoActivity.
			 intent.putExtra("type","255");
			 intent.putExtra("type2","255");
			 startActivity(intent);
			 break;
		case R.id.center_marketing:
			IntentUtil.startActivity(this, MarketingKnowledgeActivity.class);
			break;
		case R.id.center_suggest:
			IntentUtil.startActivity(this, SuggestActivity.class);
			break;
		case R.id.center_aboutus:
			startActivity(new Intent(mContext,
					AboutusActivity.class).putExtra("arg_type", 1));
			break;
		case R.id.tv_loginout:
			// The session is cleared before MainActivity starts, so the next screen already sees
			// the logged-out state.
			clearUserInfo();
			IntentUtil.startActivity(mContext, MainActivity.class);
			break;
		case R.id.iv_user_head:
			IntentUtil.startActivity(this, UserInfoActivity.class);
			break;
		default:
			break;
		}
		NBSEventTraceEngine.onClickEventExit();
	}
	
	/**
	 * 用户信息重置
	 */
	private void clearUserInfo(){// 退出登录
		// Resets each static session field in AppContext to false or an empty string.
		// SharedPreUtils.clearUserInfo then clears the stored copy of the user data as well.
		AppContext.isLogin = false;
		AppContext.setToken("", "UserCenterActivity clearUserInfo");
		AppContext.POST = "";
		AppContext.USER_CODE = "";
		AppContext.setUserId("");
		AppContext.USERNAME = "";
		AppContext.DEPARTMENT = "";
		AppContext.REALNAME = "";
		AppContext.company = "";
		AppContext.setCompanyId("");
		SharedPreUtils.clearUserInfo(this);
	}

}

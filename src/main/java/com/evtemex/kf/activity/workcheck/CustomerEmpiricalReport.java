/*
 * Evidence-report screen that loads a ReportBean and then lets the user submit an evaluation.
 * findView reads the ID, baseId, workUserId and workCompanyId extras, hides the bottom bar and
 * starts the request. The adapter is set only on success, so every page fragment is built with the
 * loaded bean. Page 3's fragment is kept in a field, and the title button, relabelled 评价, sends
 * its text with the status update. A success status posts "-1" on EventBus and closes the screen.
 */
package com.evtemex.kf.activity.workcheck;

import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.LinearLayout;

import com.evtemex.kf.R;
import com.evtemex.kf.UIHelper;
import com.evtemex.kf.base.BaseFragment;
import com.evtemex.kf.bean.ReportBean;
import com.evtemex.kf.fragment.BaseInfoFragment;
import com.evtemex.kf.fragment.EmpiricalResultFragment;
import com.evtemex.kf.fragment.FinalDataFragment;
import com.evtemex.kf.fragment.ReportPhotoFragment;
import com.evtemex.kf.http.CustomResponseHandler;
import com.evtemex.kf.http.GsonGenerator;
import com.evtemex.kf.http.GsonResponseHander;
import com.evtemex.kf.http.RequstClient;
import com.evtemex.kf.util.AppManager;
import com.evtemex.kf.wight.indicator.SortPageIndicator;
import com.google.gson.Gson;
import com.networkbench.agent.impl.instrumentation.NBSGsonInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;

import de.greenrobot.event.EventBus;

import java.util.Arrays;
import java.util.List;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 客户实证报告
 */
public class CustomerEmpiricalReport extends BaseTabCheckActivity {

	/**
	 * Four titles give four pages; the indices match the cases in getIndexFragment.
	 */
	private String[] titles = {"报告拍照", "基础信息", "期末数据", "实证结论" };
	private ReportBean reportBean;
	private String ID = "";
	private String baseId = "";
	private boolean isSuccess = false;
	private void getData() {
		RequstClient.findDemonstrationReportMsgById(ID, new GsonResponseHander<ReportBean>(mContext, CustomerEmpiricalReport.this) {
			@Override
			public void onSuccess(int statusCode, Header[] headers, String content, ReportBean res) {
				super.onSuccess(statusCode, headers, content, res);
				isSuccess = true;
				reportBean = res;
				// Setting the adapter here, and not in configViewPagerAndIndicator, means
				// getIndexFragment sees reportBean already filled. The indicator is rebound to the
				// new adapter.
				viewpager.setAdapter(new PagerAdapter(getSupportFragmentManager()));
				indicator.setViewPager(viewpager);
			}
			@Override
			public void onFailure(String msg) {
				super.onFailure(msg);
				UIHelper.showToast(CustomerEmpiricalReport.this, "数据获取失败！");
			}

			@Override
			protected ReportBean parseResponse(String s, boolean isFailure) throws Throwable {
				Gson gson = GsonGenerator.generator();
				// For a non-null Gson the instanceof test is true, so parsing goes through
				// NBSGsonInstrumentation.
				return !(gson instanceof Gson) ? gson.fromJson(s, ReportBean.class)
						: NBSGsonInstrumentation.fromJson(gson, s, ReportBean.class);
			}
		});
	}
	@Override
	public List<String> getTitles() {
		return Arrays.asList(titles);
	}

	private EmpiricalResultFragment empiricalResultFragment;
	private String workCompanyId;
	private String workUserId;
	@Override
	public void findView() {
		super.findView();
		ID = getIntent().getStringExtra("ID");
		baseId = getIntent().getStringExtra("baseId");
		workUserId = getIntent().getStringExtra("workUserId");
		workCompanyId = getIntent().getStringExtra("workCompanyId");
		// 有隐藏的情况
		((LinearLayout) findViewById(R.id.ll_bottom)).setVisibility(View.GONE);
		// The request starts after super.findView has looked up viewpager and indicator, which the
		// success callback uses.
		getData();
	}
	// 数据加载成功后才设置适配器
	@Override
	public void configViewPagerAndIndicator() {
		// Overrides the parent setup so no adapter is set yet; that waits for the request to
		// succeed.
		indicator = (SortPageIndicator) findViewById(R.id.indicator);
		viewpager = (ViewPager) findViewById(R.id.viewpager);

		indicator.setVisibility(View.VISIBLE);
		viewpager.setVisibility(View.VISIBLE);

	}

	@Override
	public Fragment getIndexFragment(int index) {
		BaseFragment fragment = null;
		// Relabels the check button each time a page is created; its click still goes to
		// submitToCheck.
		text_right.setText("评价");
		switch (index) {
		case 0:
			fragment = ReportPhotoFragment.newInstance("0", ID, baseId, reportBean);
			break;
		case 1:
			fragment = BaseInfoFragment.newInstance("0", ID, baseId, reportBean);
			break;
		case 2:
			fragment = FinalDataFragment.newInstance("0", ID, reportBean);
			break;
		case 3:
			// Only this page's fragment is kept. With the ViewPager default of one off-screen page
			// it exists only after the user reaches page 2 or 3, so before that submitToCheck
			// shows the reminder toast.
			fragment = empiricalResultFragment = EmpiricalResultFragment.newInstance("0", ID, reportBean);
			break;
		default:
			fragment = ReportPhotoFragment.newInstance("0", ID, baseId, reportBean);
			break;
		}
		return fragment;
	}

	@Override
	public String getThisTitle() {
		return "实证报告";
	}
	@Override
	protected void submitToCheck() {
		super.submitToCheck();
		if(empiricalResultFragment != null){
			String context = empiricalResultFragment.getContentText();
			// Null or whitespace-only text counts as empty; for example "  " trims to "" and
			// triggers the reminder toast.
			if(context != null && !"".equals(context.trim())){
				RequstClient.updateCheckStatusTwo(getIntent().getStringExtra("ID"), "5",context,workUserId,workCompanyId, new CustomResponseHandler(CustomerEmpiricalReport.this) {
					@Override
					public void onSuccess(int statusCode, Header[] headers, String content) {
						super.onSuccess(statusCode, headers, content);
						try {
							JSONObject obj = NBSJSONObjectInstrumentation.init(content);
							// Only status "000" notifies listeners and closes the screen; the
							// server's msg is shown for every parsed reply, success or not.
							if ("000".equals(obj.getString("status"))) {
								
								EventBus.getDefault().post("-1");
								AppManager.getAppManager().finishActivity(CustomerEmpiricalReport.this);
							}
							UIHelper.showToast(CustomerEmpiricalReport.this, obj.getString("msg"));
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				});
			}else{
				UIHelper.showToast(CustomerEmpiricalReport.this, "请在实证结论页签填写评价内容!");
			}
		}else{
			UIHelper.showToast(CustomerEmpiricalReport.this, "请在实证结论页签填写评价内容!");
		}
	}
}

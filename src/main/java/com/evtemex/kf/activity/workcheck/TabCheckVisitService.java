/*
 * Shows a dealer visit record as five tabbed pages and submits the checker's evaluation of it, in
 * the same way as the customer visit screen but with dealer pages and table type "4". findView
 * stores the ids from the launching Intent, and getIndexFragment builds each page from them.
 * submitToCheck sends the summary page's text through updateCheckStatus. The summary page has to
 * be built, by requesting index 4, before any evaluation can be sent.
 */
package com.evtemex.kf.activity.workcheck;

import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.LinearLayout;

import com.evtemex.kf.R;
import com.evtemex.kf.UIHelper;
import com.evtemex.kf.base.BaseFragmentWithAsync;
import com.evtemex.kf.fragment.CheckSignFragment;
import com.evtemex.kf.fragment.ServiceAchiveFragment;
import com.evtemex.kf.fragment.VisitRecodeFragment;
import com.evtemex.kf.fragment.visit.BreedSituationFragment;
import com.evtemex.kf.fragment.visit.FeedStockFragment;
import com.evtemex.kf.http.CustomResponseHandler;
import com.evtemex.kf.http.RequstClient;
import com.evtemex.kf.util.AppManager;

import de.greenrobot.event.EventBus;

import java.util.Arrays;
import java.util.List;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

public class TabCheckVisitService extends BaseTabCheckActivity {

	public final static String ARGID = "arg_id";   //拜访id
	public final static String ARGBASEID = "arg_base_id";  //经销商id
	public final static String ARGMANAGEID = "arg_manage_id";  //饲料库id
	public final static String WORKUSERID = "workUserId";
	public final static String WORKCOMPANYID = "workCompanyId";


	/**
	 * Positions 0 to 4 match the cases in getIndexFragment.
	 */
	private String[] titles = new String[]{"拜访签到", "经销档案", "养殖情况","饲料库存","拜访总结"};
	private String sourceId;      // 拜访id
	private String baseId;   //经销商id
	private String manageId;     //饲料库id

	private String workUserId;
	private String workCompanyId;


	/**
	 * Set only when index 4 is built; while it is null, submitToCheck only shows a toast.
	 */
	private VisitRecodeFragment visitRecodeFragment;

	@Override
	public void findView() {
		super.findView();
		LinearLayout ll_bottom = (LinearLayout) findViewById(R.id.ll_bottom);
		ll_bottom.setVisibility(View.GONE);

		// A missing extra leaves its field null, and the pages below receive that null.
		baseId = getIntent().getStringExtra(ARGBASEID);
		sourceId = getIntent().getStringExtra(ARGID);
		manageId = getIntent().getStringExtra(ARGMANAGEID);

		workUserId = getIntent().getStringExtra(WORKUSERID);
		workCompanyId = getIntent().getStringExtra(WORKCOMPANYID);

	}


	@Override
	public List<String> getTitles() {
		return Arrays.asList(titles);
	}


	@Override
	public Fragment getIndexFragment(int i) {
		// The right-hand title text is relabelled every time a page is built.
		text_right.setText("评价");
		BaseFragmentWithAsync baseFragmentWithAsync = null;
		switch (i) {
			case 0:
				baseFragmentWithAsync = CheckSignFragment.newInstance(sourceId);
				break;
			case 1:
				baseFragmentWithAsync = ServiceAchiveFragment.newInstance(baseId, 1, sourceId);
				break;
			case 2:
				// Dealer pages pass 1 where the customer screen passes 2 as the second argument.
				baseFragmentWithAsync = BreedSituationFragment.newInstance(baseId, 1, 1, sourceId, 1, false);
				break;
			case 3:
				baseFragmentWithAsync = FeedStockFragment.newInstance(baseId, 1, 1, sourceId, 1, false, manageId);
				break;
			case 4:
				// The chained assignment keeps the summary page for submitToCheck; the "4" matches
				// the table type sent on submit.
				baseFragmentWithAsync = visitRecodeFragment = VisitRecodeFragment.newInstance(sourceId, "4");
				break;
			// Unknown positions fall back to the sign-in page.
			default:
				baseFragmentWithAsync = CheckSignFragment.newInstance(sourceId);
				break;
		}

		return baseFragmentWithAsync;
	}

	@Override
	public String getThisTitle() {
		return "拜访经销商详情";
	}

	@Override
	protected void submitToCheck() {
		if (visitRecodeFragment != null){
			String  context = visitRecodeFragment.getContentText();
			// Whitespace-only text counts as empty, so the request goes out only with non-blank
			// text.
			if (context == null || "".equals(context.trim())){
				UIHelper.showToast(TabCheckVisitService.this, "请在拜访总结页签填写评价内容!");
			}else {
				updateCheckStatus("4",context);
			}


		}else {
			UIHelper.showToast(TabCheckVisitService.this, "请在拜访总结页签填写评价内容!");
		}
	}


	private void updateCheckStatus(String tableType, final String checkDescribe) {
		// The visit id is read from the Intent again rather than from sourceId; both hold the
		// ARGID extra.
		RequstClient.updateCheckStatusTwo(getIntent().getStringExtra(ARGID),tableType,checkDescribe,workUserId,workCompanyId,
				new CustomResponseHandler(this) {
					@Override
					public void onSuccess(int statusCode, Header[] headers, String content) {
						super.onSuccess(statusCode, headers, content);
						try {
							JSONObject json = new JSONObject(content);
							// On "000" the string "-1" is posted on the default EventBus and the
							// screen finishes; msg is toasted whatever the status. Content that
							// cannot be parsed is only logged.
							if ("000".equals(json.getString("status"))){
								EventBus.getDefault().post("-1");
								AppManager.getAppManager().finishActivity(TabCheckVisitService.this);
							}
							UIHelper.showToast(TabCheckVisitService.this, json.getString("msg"));

						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				});
	}

}

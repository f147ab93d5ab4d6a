/*
 * Hosts a monthly report as two tabs on BaseTabCheckActivity, month-end completion and the
 * month-start plan, and reads the report id from the intent under ARGID. Only the completion tab
 * receives that id. submitToCheck sends the check request; on success it marks the report checked,
 * posts "-1" on EventBus and closes the activity. onEvent shows a final check status carried by a
 * MonthlyComplete event.
 */
package com.evtemex.kf.activity.workcheck;

import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.LinearLayout;

import com.evtemex.kf.AppContext;
import com.evtemex.kf.R;
import com.evtemex.kf.UIHelper;
import com.evtemex.kf.fragment.CheckMonthlyInitialFragment;
import com.evtemex.kf.fragment.MonthlyCompleteFragment;
import com.evtemex.kf.http.JsonObjectHandler;
import com.evtemex.kf.http.RequstClient;
import com.evtemex.kf.util.AppManager;

import de.greenrobot.event.EventBus;

import java.util.Arrays;
import java.util.List;

import org.json.JSONObject;

/**
 * 月度报告
 */
public class MonthlyReportActivity extends BaseTabCheckActivity {

	/**
	 * Order must match getIndexFragment: index 0 is month-end completion and index 1 is the
	 * month-start plan.
	 */
	private String[] titles ={"月末完成情况","月初计划"};
	public static final String ARGID ="arg_id";

	private LinearLayout ll_bottom;

	@Override
	public List<String> getTitles() {
		return Arrays.asList(titles);
	}

	@Override
	public Fragment getIndexFragment(int index) {
		// Any index other than 1 falls back to the completion tab with the intent's report id.
		switch (index){
		case 0:
			return MonthlyCompleteFragment.newInstance(getIntent().getStringExtra(ARGID));

		case 1:
			return new CheckMonthlyInitialFragment();
		default:
			return MonthlyCompleteFragment.newInstance(getIntent().getStringExtra(ARGID));
		}
	}
	@Override
	public String getThisTitle() {
		return "月报";
	}

	@Override
	public void findView() {
		super.findView();
		ll_bottom = (LinearLayout) findViewById(R.id.ll_bottom);
		ll_bottom.setVisibility(View.GONE);
	}

	@Override
	protected void submitToCheck() {
		RequstClient.checkMonthEndReport(AppContext.getCompanyId(), getIntent().getStringExtra(ARGID), 
				new JsonObjectHandler(mContext, this){
			@Override
			public void onSuccess(JSONObject response) {
				// The server message is shown whether or not the check succeeded; only status
				// "000" marks the report checked and finishes the activity.
				UIHelper.showToast(MonthlyReportActivity.this.mContext, response.optString("msg"));
				if(response.optString("status").equals("000")){
					checked = true;
					configTitleRight();
					EventBus.getDefault().post("-1");
					AppManager.getAppManager().finishActivity(MonthlyReportActivity.this);

				}
			}
		});
	}
	public void onEvent(String[] e){
		
		// Expects at least two entries when e[0] is MonthlyComplete. Any status other than
		// not-checked or being-checked is treated as final, so it replaces the right title text
		// and makes it unclickable.
		if(e[0].equals("MonthlyComplete")){
			if(!"未检查".equals(e[1])&&!"检查中".equals(e[1])){
				text_right.setText(e[1]);
				text_right.setClickable(false);
			}
		}
	}
}

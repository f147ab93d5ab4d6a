/*
 * Serves as the hub screen for work approvals. It shows six approval categories, each with a badge
 * counting items that wait for approval. onCreate binds the rows and badges and registers this
 * activity as their click listener. onResume calls getNeedAuditRetroactiveRecNum every time the
 * screen comes to the front, which fetches the counts for the company and writes them into the
 * badges. onClick sends back, the message icon and each category row to the matching screen.
 */
package com.evtemex.kf.activity.iwork;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evtemex.kf.AppContext;
import com.evtemex.kf.R;
import com.evtemex.kf.activity.BaseActivity;
import com.evtemex.kf.activity.attendance.BackLeaveApprovalListActivity;
import com.evtemex.kf.activity.attendance.CustomerAddressApprovalListActivity;
import com.evtemex.kf.activity.attendance.DistributorAddressApprovalListActivity;
import com.evtemex.kf.activity.attendance.LeaveApprovalListActivity;
import com.evtemex.kf.activity.attendance.retroactive.RetroactiveListActivity;
import com.evtemex.kf.activity.information.InformationActivity;
import com.evtemex.kf.http.CustomResponseHandler;
import com.evtemex.kf.http.RequstClient;
import com.evtemex.kf.util.IntentUtil;
import com.evtemex.kf.util.Utils;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;

import org.apache.http.Header;
import org.json.JSONObject;

/**
 * 工作审批
 *
 */
@NBSInstrumented
public class ApproveWorkActivity extends BaseActivity implements View.OnClickListener {

	/**
	 * Each row layout_Xsp is paired with the badge textview_num_X that has the same suffix.
	 */
	private LinearLayout layout_qjsp, layout_bqsp, layout_ybsp, layout_xjsp, layout_khsp, layout_gysp;
	/**
	 * Badges are filled from the response keys needAuditNum_ with the same suffix in upper case,
	 * for example textview_num_qj from needAuditNum_QJ.
	 */
	private TextView textview_num_qj, textview_num_bq, textview_num_yb, textview_num_xj, textview_num_kh, textview_num_gy;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_approvework);
		initViews();
		setListener();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// The counts are fetched in onResume rather than onCreate, so returning from a list screen
		// where items were approved shows fresh numbers.
		getNeedAuditRetroactiveRecNum();
	}

	protected void initViews() {
		super.initViews();
		initTopViewMessage();
		textView_center.setText("工作审批");
		initview();
		// onCreate calls setListener again after this. setOnClickListener keeps only the last
		// listener, so each view still reacts once per click.
		setListener();
	}

	private void initview() {
		layout_qjsp = (LinearLayout) findViewById(R.id.layout_qjsp);
		layout_bqsp = (LinearLayout) findViewById(R.id.layout_bqsp);
		layout_ybsp = (LinearLayout) findViewById(R.id.layout_ybsp);
		layout_xjsp = (LinearLayout) findViewById(R.id.layout_xjsp);
		layout_khsp = (LinearLayout) findViewById(R.id.layout_khsp);
		layout_gysp = (LinearLayout) findViewById(R.id.layout_gysp);
		textview_num_qj = (TextView) findViewById(R.id.textview_num_qj);
		textview_num_bq = (TextView) findViewById(R.id.textview_num_bq);
		textview_num_yb = (TextView) findViewById(R.id.textview_num_yb);
		textview_num_xj = (TextView) findViewById(R.id.textview_num_xj);
		textview_num_kh = (TextView) findViewById(R.id.textview_num_kh);
		textview_num_gy = (TextView) findViewById(R.id.textview_num_gy);
	}

	protected void setListener() {
		super.setListener();
		imageViewBack.setOnClickListener(this);
		imageViewRight.setOnClickListener(this);
		layout_qjsp.setOnClickListener(this);
		layout_bqsp.setOnClickListener(this);
		layout_ybsp.setOnClickListener(this);
		layout_xjsp.setOnClickListener(this);
		layout_khsp.setOnClickListener(this);
		layout_gysp.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		NBSEventTraceEngine.onClickEventEnter(v, this);
		switch (v.getId()) {
		case R.id.imageView_back:
			back();
			break;
		// The right-hand top icon opens the message list.
		case R.id.imageView_right:
			// 跳消息列表
			IntentUtil.startActivity(this, InformationActivity.class);
			break;
		case R.id.layout_qjsp:
			// 跳转请假审批列表
			IntentUtil.startActivity(this, LeaveApprovalListActivity.class);
			break;
		case R.id.layout_bqsp:
			// 跳转补签审批列表
			IntentUtil.startActivity(this, RetroactiveListActivity.class);
			break;
		case R.id.layout_ybsp:
			// 跳转月报审批列表
			IntentUtil.startActivity(this, MonthlyReportListActivity.class);
			break;
		case R.id.layout_xjsp:
			IntentUtil.startActivity(this, BackLeaveApprovalListActivity.class);
			break;
		case R.id.layout_khsp:
			IntentUtil.startActivity(this, CustomerAddressApprovalListActivity.class);
			break;
		case R.id.layout_gysp:
			IntentUtil.startActivity(this, DistributorAddressApprovalListActivity.class);
			break;
		default:
			break;
		}
		NBSEventTraceEngine.onClickEventExit();
	}

	// 获取各类待审批数量
	private void getNeedAuditRetroactiveRecNum() {
		RequstClient.getNeedApproveWorkRecNum(AppContext.getCompanyId(),
				new CustomResponseHandler(ApproveWorkActivity.this, false) {
					@Override

					public void onSuccess(int statusCode, Header[] headers, String responseString) {
						super.onSuccess(statusCode, headers, responseString);
						try {
							JSONObject json = NBSJSONObjectInstrumentation.init(responseString);
							if ("000".equals(json.getString("status"))) {
								// The counts are read from the top level of the response, not from
								// a "data" object, and shown verbatim: "needAuditNum_BQ":"3" shows
								// 3. If a later key such as needAuditNum_YB is missing, the badges
								// set before it keep their new values, and the visibility lines
								// below are skipped.
								textview_num_bq.setText(json.getString("needAuditNum_BQ"));//补签审批
								textview_num_qj.setText(json.getString("needAuditNum_QJ"));// 请假审批
								textview_num_yb.setText(json.getString("needAuditNum_YB"));// 月报审批
								textview_num_xj.setText(json.getString("needAuditNum_XJ"));//销假审批
								textview_num_kh.setText(json.getString("needAuditNum_KH"));// 客户终端地址变更申请
								textview_num_gy.setText(json.getString("needAuditNum_GY"));// 供应商变更申请
								
								// The badges are made visible only after all six have been set, so
								// a partially parsed response does not reveal them.
								textview_num_bq.setVisibility(View.VISIBLE);
								textview_num_qj.setVisibility(View.VISIBLE);
								textview_num_yb.setVisibility(View.VISIBLE);
								textview_num_xj.setVisibility(View.VISIBLE);
								textview_num_kh.setVisibility(View.VISIBLE);
								textview_num_gy.setVisibility(View.VISIBLE);
							} else if ("999".equals(json.getString("status"))) {
								// INVISIBLE hides the badges but keeps their space in the layout,
								// so the rows do not shift. Statuses other than "000" and "999"
								// leave the badges as they were.
								textview_num_bq.setVisibility(View.INVISIBLE);
								textview_num_qj.setVisibility(View.INVISIBLE);
								textview_num_yb.setVisibility(View.INVISIBLE);
								textview_num_xj.setVisibility(View.INVISIBLE);
								textview_num_kh.setVisibility(View.INVISIBLE);
								textview_num_gy.setVisibility(View.INVISIBLE);
							}

						} catch (Exception e) {
							e.printStackTrace();
							Utils.showParseError(ApproveWorkActivity.this);
						}
					}
				});
	}
}

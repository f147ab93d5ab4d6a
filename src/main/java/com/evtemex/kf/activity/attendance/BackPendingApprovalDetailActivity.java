/*
 * Lets an approver view one pending 消假 application and approve, reject or return it. Like the
 * read-only detail screen, it reads the "ID" extra, builds its views and an adapter over a shared
 * list, and then starts two independent requests for the application fields and for the approval
 * history. The 审批 button in the title bar opens AgreeDialog only after the detail response has set
 * leaveContent. Each dialog choice sends its code to auditBackLeaveApply, and a "000" reply posts
 * "refresh" on EventBus and closes this activity.
 */
package com.evtemex.kf.activity.attendance;

import android.os.Bundle;
import android.view.View;
import android.widget.ScrollView;
import android.widget.TextView;

import com.evtemex.kf.AppContext;
import com.evtemex.kf.R;
import com.evtemex.kf.activity.BaseActivity;
import com.evtemex.kf.adapter.ApproveRecord1Adapter;
import com.evtemex.kf.bean.ApplyRecAuditorList;
import com.evtemex.kf.bean.BackLeaveContent;
import com.evtemex.kf.http.CustomResponseHandler;
import com.evtemex.kf.http.RequstClient;
import com.evtemex.kf.util.AppManager;
import com.evtemex.kf.util.Utils;
import com.evtemex.kf.wight.AgreeDialog;
import com.evtemex.kf.wight.xlist.XListView;
import com.google.gson.Gson;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;
import org.json.JSONObject;

/**
 * 消假审批详情
 * 
 */
public class BackPendingApprovalDetailActivity extends BaseActivity implements View.OnClickListener {
	private TextView textview_name, textview_type, textview_date, textview_time, textview_finishdate, textview_finishtime, textview_reason;
	private XListView xListView;
	private BackLeaveContent leaveContent;
	private ApproveRecord1Adapter approveRecordAdapter;
	private ScrollView scrollview;
	/**
	 * Shared by reference with approveRecordAdapter, and the history handler appends to it before
	 * notifying the adapter.
	 */
	private List<ApplyRecAuditorList.RecDetail> list = new ArrayList<ApplyRecAuditorList.RecDetail>();
	private ApplyRecAuditorList applyRecAuditorList;
	/**
	 * A new AgreeDialog is built on each 审批 click and replaces the previous reference, which the
	 * button callbacks use to dismiss it.
	 */
	private AgreeDialog agreeDialog;
	/**
	 * Sent both when querying and when auditing. It becomes null if the Intent carries no "ID"
	 * extra.
	 */
	private String ID = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_backpendingapprovaldetail);
		getId();
		initViews();
		setListener();
		// The two requests run independently, so the history list can fill before or after the
		// application fields.
		getLeaveContent();
		queryApplyRecAuditorList();
	}

	private void getId() {
		ID = getIntent().getStringExtra("ID");
	}

	@Override
	protected void initViews() {
		super.initViews();
		initTopViewText();
		textView_center.setText("消假审批");
		textview_right.setText("审批");
		textview_name = (TextView) findViewById(R.id.textview_name);
		textview_type = (TextView) findViewById(R.id.textview_type);
		textview_date = (TextView) findViewById(R.id.textview_date);
		textview_time = (TextView) findViewById(R.id.textview_time);
		textview_finishdate = (TextView) findViewById(R.id.textview_finishdate);
		textview_finishtime = (TextView) findViewById(R.id.textview_finishtime);
		textview_reason = (TextView) findViewById(R.id.textview_reason);
		xListView = (XListView) findViewById(R.id.xListView);

		scrollview = (ScrollView) findViewById(R.id.scrollview);
		// Scrolls to the top, because the list nested inside the ScrollView can otherwise pull the
		// initial scroll position down.
		scrollview.smoothScrollTo(0, 0);
		// Pull-to-refresh and load-more are both turned off, so the list only shows the rows
		// appended by queryApplyRecAuditorList. setParentScrollView links it to the enclosing
		// ScrollView, in which it is nested.
		xListView.setPullRefreshEnable(false);
		xListView.setPullLoadEnable(false);
		xListView.setParentScrollView(scrollview);

		approveRecordAdapter = new ApproveRecord1Adapter(BackPendingApprovalDetailActivity.this, list);
		xListView.setAdapter(approveRecordAdapter);
	}

	@Override
	protected void setListener() {
		super.setListener();
		imageViewBack.setOnClickListener(this);
		textview_right.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.imageView_back:
			back();
			break;
		case R.id.textview_right:
			// Clicks before the detail response has set leaveContent, or after that request
			// failed, do nothing. This keeps an audit from being sent for an application the user
			// has not seen.
			if (leaveContent != null) {
				agreeDialog = new AgreeDialog(this, true);
				agreeDialog.show();
				agreeDialog.setAgreeListener(new View.OnClickListener() {

					@Override
					public void onClick(View view) {
						// The agree, not-agree and back buttons send the codes "1", "2" and "3".
						// Each dismisses the dialog right after starting the request, without
						// waiting for the reply.
						auditBackLeaveApply("1");
						agreeDialog.dismiss();
					}
				});
				agreeDialog.setNotAgreeListener(new View.OnClickListener() {

					@Override
					public void onClick(View view) {
						auditBackLeaveApply("2");
						agreeDialog.dismiss();
					}
				});
				agreeDialog.setBackListener(new View.OnClickListener() {

					@Override
					public void onClick(View view) {
						auditBackLeaveApply("3");
						agreeDialog.dismiss();
					}
				});
			}
			break;
		}
	}

	private void auditBackLeaveApply(String TYPE) {
		// The request sends AppContext's company id, the chosen code and ID. On "000" it shows the
		// server msg, posts the String "refresh" on the default EventBus so that subscribers for
		// that event can reload, and then finishes this activity through AppManager. On "999" it
		// only shows the msg, leaving the screen open so the user can retry.
		RequstClient.auditBackLeaveApply(AppContext.getCompanyId(), TYPE, ID, new CustomResponseHandler(this, "正在审批...") {
			@Override
			public void onSuccess(int statusCode, Header[] headers, String content) {
				super.onSuccess(statusCode, headers, content);
				try {
					JSONObject obj = new JSONObject(content);
					if ("000".equals(obj.getString("status"))) {
						showWarnDialog(obj.getString("msg"));
						EventBus.getDefault().post("refresh");
						AppManager.getAppManager().finishActivity(BackPendingApprovalDetailActivity.this);
					} else if ("999".equals(obj.getString("status"))) {
						showWarnDialog(obj.getString("msg"));
					}
				} catch (Exception e) {
					e.printStackTrace();
					Utils.showParseError(BackPendingApprovalDetailActivity.this);
				}
			}
		});
	}

	private void getLeaveContent() {
		RequstClient.queryBackLeaveRecDetail(ID, new CustomResponseHandler(this) {
			@Override
			public void onSuccess(int statusCode, Header[] headers, String content) {
				super.onSuccess(statusCode, headers, content);
				try {
					JSONObject obj = new JSONObject(content);
					Gson gson = new Gson();
					if ("000".equals(obj.getString("status"))) {
						// leaveContent is stored before the view is filled, and its being non-null
						// is what enables the 审批 button in onClick.
						leaveContent = gson.fromJson(content, BackLeaveContent.class);
						initContentView(leaveContent);
					} else if ("999".equals(obj.getString("status"))) {
						showWarnDialog(obj.getString("msg"));
					}
				} catch (Exception e) {
					e.printStackTrace();
					Utils.showParseError(BackPendingApprovalDetailActivity.this);
				}
			}
		});
	}

	private void queryApplyRecAuditorList() {
		// "16" matches the LEAVE_TYPE that initContentView labels 消假. A null data array leaves the
		// list empty, and repeat calls would append duplicate rows.
		RequstClient.queryApplyRecAuditorList(ID, "16", new CustomResponseHandler(this, false) {
			@Override
			public void onSuccess(int statusCode, Header[] headers, String content) {
				super.onSuccess(statusCode, headers, content);
				try {
					JSONObject obj = new JSONObject(content);
					Gson gson = new Gson();
					if ("000".equals(obj.getString("status"))) {
						applyRecAuditorList = gson.fromJson(content, ApplyRecAuditorList.class);
						if (applyRecAuditorList.data != null) {
							list.addAll(applyRecAuditorList.data);
							approveRecordAdapter.notifyDataSetChanged();
						}
					} else if ("999".equals(obj.getString("status"))) {
						showWarnDialog(obj.getString("msg"));
					}

				} catch (Exception e) {
					e.printStackTrace();
					Utils.showParseError(BackPendingApprovalDetailActivity.this);
				}
			}
		});
	}

	/**
	 * Unlike the read-only detail screen, this one shows no approval-status label, because every
	 * application opened here is still pending. The type shows 消假 only for LEAVE_TYPE "16" and is
	 * blank for any other code.
	 */
	private void initContentView(BackLeaveContent backLeaveContent) {
		if (backLeaveContent != null && backLeaveContent.data != null) {
			textview_name.setText(backLeaveContent.data.STAFF_NAME);
			String type = "";
			String leaveType = backLeaveContent.data.LEAVE_TYPE;
			if ("16".equals(leaveType)) {
				type = "消假";
			}
			textview_type.setText(type);
			textview_date.setText(backLeaveContent.data.LEAVE_START_YMD);
			textview_time.setText(backLeaveContent.data.LEAVE_START_HM);
			textview_finishdate.setText(backLeaveContent.data.LEAVE_END_YMD);
			textview_finishtime.setText(backLeaveContent.data.LEAVE_END_HM);
			textview_reason.setText(backLeaveContent.data.LEAVE_REASON);

		}
	}
}

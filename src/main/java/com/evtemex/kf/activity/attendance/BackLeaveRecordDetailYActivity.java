/*
 * Shows one 消假 application read-only: the "ID" string extra from the launching Intent keys two
 * independent requests, one for the application's fields and one for its approval history.
 * onCreate reads the ID, binds views and builds the list adapter before starting either request,
 * because both response handlers write straight into those views and that adapter. The detail
 * response fills the text fields and maps the numeric STATUS to a label, and the history response
 * appends rows to the list the adapter already holds. The two responses can arrive in either
 * order, since neither reads the other's data.
 */
package com.evtemex.kf.activity.attendance;

import android.os.Bundle;
import android.view.View;
import android.widget.ScrollView;
import android.widget.TextView;

import com.evtemex.kf.R;
import com.evtemex.kf.activity.BaseActivity;
import com.evtemex.kf.adapter.ApproveRecord1Adapter;
import com.evtemex.kf.bean.ApplyRecAuditorList;
import com.evtemex.kf.bean.BackLeaveContent;
import com.evtemex.kf.http.CustomResponseHandler;
import com.evtemex.kf.http.RequstClient;
import com.evtemex.kf.util.Utils;
import com.evtemex.kf.wight.MyListView;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;
import org.json.JSONObject;

/**
 * 消假申请详情
 * 
 */
public class BackLeaveRecordDetailYActivity extends BaseActivity implements View.OnClickListener {
	private TextView textview_name, textview_type, textview_date, textview_time, textview_finishdate, textview_finishtime, textview_reason;
	private TextView textView_agreetype;
	private BackLeaveContent backleaveContent;
	private ApproveRecord1Adapter approveRecordAdapter;
	private MyListView xListView;
	private ScrollView scrollview;
	/**
	 * Backing list handed by reference to approveRecordAdapter in initViews; the history handler
	 * only appends to it, so the adapter sees new rows without being rebuilt.
	 */
	private List<ApplyRecAuditorList.RecDetail> list = new ArrayList<ApplyRecAuditorList.RecDetail>();
	private ApplyRecAuditorList applyRecAuditorList;
	/**
	 * Stays "" until getId runs and becomes null if the Intent lacks the "ID" extra; both requests
	 * send whatever value it holds.
	 */
	private String ID = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_backapprovaldetail);
		// Must run before the two requests below, because both send ID.
		getId();
		// Views and the adapter must exist before any response arrives, since the handlers call
		// setText and notifyDataSetChanged on them.
		initViews();
		setListener();
		getLeaveContent();
		queryApplyRecAuditorList();
	}

	private void getId() {
		ID = getIntent().getStringExtra("ID");
	}

	private void getLeaveContent() {
		// Only a status of "000" leads to parsing the body and filling the screen, and "999" shows
		// the server's msg in a warning dialog. Any other status is ignored, and a JSON or Gson
		// failure shows the shared parse-error message instead.
		RequstClient.queryBackLeaveRecDetail(ID, new CustomResponseHandler(this) {
			@Override
			public void onSuccess(int statusCode, Header[] headers, String content) {
				super.onSuccess(statusCode, headers, content);
				try {
					JSONObject obj = new JSONObject(content);
					Gson gson = new Gson();
					if ("000".equals(obj.getString("status"))) {
						backleaveContent = gson.fromJson(content, BackLeaveContent.class);
						initContentView(backleaveContent);
					} else if ("999".equals(obj.getString("status"))) {
						showWarnDialog(obj.getString("msg"));
					}

				} catch (Exception e) {
					e.printStackTrace();
					Utils.showParseError(BackLeaveRecordDetailYActivity.this);
				}
			}
		});
	}

	private void queryApplyRecAuditorList() {
		// "16" is the same LEAVE_TYPE code that initContentView labels 消假, so the history is
		// requested for this kind of application.
		RequstClient.queryApplyRecAuditorList(ID, "16", new CustomResponseHandler(this, false) {
			@Override
			public void onSuccess(int statusCode, Header[] headers, String content) {
				super.onSuccess(statusCode, headers, content);
				try {
					JSONObject obj = new JSONObject(content);
					Gson gson = new Gson();
					if ("000".equals(obj.getString("status"))) {
						applyRecAuditorList = gson.fromJson(content, ApplyRecAuditorList.class);
						// A null data array leaves the list untouched. Otherwise rows are appended
						// rather than replacing the list, so a second call would show each record
						// twice.
						if (applyRecAuditorList.data != null) {
							list.addAll(applyRecAuditorList.data);
							approveRecordAdapter.notifyDataSetChanged();
						}
					} else if ("999".equals(obj.getString("status"))) {
						showWarnDialog(obj.getString("msg"));
					}

				} catch (Exception e) {
					e.printStackTrace();
					Utils.showParseError(BackLeaveRecordDetailYActivity.this);
				}
			}
		});
	}

	/**
	 * Skips everything when the response or its data is null. STATUS "1", "2" and "3" map to 审批中,
	 * 审批通过 and 审批未通过, and any other value leaves textView_agreetype showing its layout text.
	 */
	private void initContentView(BackLeaveContent backLeaveContent) {
		if (backLeaveContent != null && backLeaveContent.data != null) {
			if ("1".equals(backLeaveContent.data.STATUS)) {
				textView_agreetype.setText("审批中");
			}
			if ("2".equals(backLeaveContent.data.STATUS)) {
				textView_agreetype.setText("审批通过");
			}
			if ("3".equals(backLeaveContent.data.STATUS)) {
				textView_agreetype.setText("审批未通过");
			}
			textview_name.setText(backLeaveContent.data.STAFF_NAME);
			// The type stays "" unless LEAVE_TYPE is "16". For example, a LEAVE_TYPE of "5" would
			// blank the type field rather than show the raw code.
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

	@Override
	protected void initViews() {
		super.initViews();
		initTopViewText();
		// textview_right is hidden because this screen offers no action, unlike the
		// pending-approval screen that uses it as the 审批 button.
		textView_center.setText("消假申请详情");
		textview_right.setVisibility(View.INVISIBLE);
		textview_name = (TextView) findViewById(R.id.textview_name);
		textview_type = (TextView) findViewById(R.id.textview_type);
		textview_date = (TextView) findViewById(R.id.textview_date);
		textview_time = (TextView) findViewById(R.id.textview_time);
		textview_finishdate = (TextView) findViewById(R.id.textview_finishdate);
		textview_finishtime = (TextView) findViewById(R.id.textview_finishtime);
		textview_reason = (TextView) findViewById(R.id.textview_reason);
		textview_reason = (TextView) findViewById(R.id.textview_reason);
		textView_agreetype = (TextView) findViewById(R.id.textView_agreetype);
		xListView = (MyListView) findViewById(R.id.xListView);
	
		scrollview = (ScrollView) findViewById(R.id.scrollview);
		// Scrolls back to the top, because the embedded list can otherwise pull the scroll
		// position down to itself.
		scrollview.smoothScrollTo(0, 0);

		approveRecordAdapter = new ApproveRecord1Adapter(BackLeaveRecordDetailYActivity.this, list);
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
		// Only the back arrow is handled, and clicks on the hidden textview_right fall to the
		// default branch and do nothing.
		switch (v.getId()) {
		case R.id.imageView_back:
			back();
			break;
		default:
			break;
		}
	}

}

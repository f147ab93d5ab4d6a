/*
 * Shows one retroactive sign-in request, chosen by the "ID" intent extra, and lets the user
 * approve or reject it. onCreate reads the ID before building the views, then sends two
 * independent requests. One fills the detail text views through initContentView. The other appends
 * auditor records to the list shared with the adapter. The title-bar action opens the
 * agree/disagree dialog only after the detail reply has set retroactiveContent. Either choice
 * calls auditRetroactiveApply, and a "000" reply posts "refresh" on the EventBus and closes the
 * screen.
 */
package com.evtemex.kf.activity.attendance.retroactive;

import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.evtemex.kf.AppContext;
import com.evtemex.kf.R;
import com.evtemex.kf.activity.BaseActivity;
import com.evtemex.kf.adapter.ApproveRecord1Adapter;
import com.evtemex.kf.bean.ApplyRecAuditorList;
import com.evtemex.kf.bean.ApplyRecAuditorList.RecDetail;
import com.evtemex.kf.bean.RetroactiveContent;
import com.evtemex.kf.http.CustomResponseHandler;
import com.evtemex.kf.http.RequstClient;
import com.evtemex.kf.util.AppManager;
import com.evtemex.kf.util.Utils;
import com.evtemex.kf.wight.AgreeDialog;
import com.evtemex.kf.wight.xlist.XListView;
import com.google.gson.Gson;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;
import org.json.JSONObject;

@NBSInstrumented
public class RetroactiveApprovalDetailActivity extends BaseActivity implements OnClickListener
{
	private TextView textview_name,textview_date,textview_freedaywork,textview_kaoqindian,textview_state,textview_reason;//内容：姓名、补签日期、是否休息日工作、考勤点、状态、原因
	private LinearLayout layout_image;//图片视图
	private XListView xListView;
	/**
	 * Same list instance the adapter was built with; records are only appended to it, so the
	 * adapter must be notified after every change.
	 */
	private List<RecDetail> list = new ArrayList<RecDetail>();
	private ApproveRecord1Adapter approveRecordAdapter;
	private ScrollView scrollview;
	/**
	 * getId replaces the empty default with the extra, which is null when the intent has no "ID"
	 * entry.
	 */
	private String ID = "";
	/**
	 * Null until the detail request succeeds; onClick treats a non-null value as permission to
	 * open the decision dialog.
	 */
	private RetroactiveContent retroactiveContent;
	private ApplyRecAuditorList applyRecAuditorList;//审批记录内容
	/**
	 * Held as a field so the dialog's own listeners can dismiss it; each tap on the title action
	 * builds a new instance.
	 */
	private AgreeDialog agreeDialog;
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_retroactiveapprovaldetail);
		// Must run before the two queries, because both send ID.
		getId();
		initViews();
		setListener();
		// The two replies may arrive in either order; each writes only its own part of the screen,
		// so neither depends on the other.
		queryRetroactiveRecDetail();
		queryApplyRecAuditorList();
	}

	private void getId()
	{
		ID = getIntent().getStringExtra("ID");
	}

	@Override
	protected void initViews()
	{
		super.initViews();
		initTopViewText();
		textView_center.setText("补签审批");
		textview_right.setText("审批");
		textview_name = (TextView)findViewById(R.id.textview_name);
		textview_date = (TextView)findViewById(R.id.textview_date);
		textview_freedaywork = (TextView)findViewById(R.id.textview_freedaywork);
		textview_kaoqindian = (TextView)findViewById(R.id.textview_kaoqindian);
		textview_state = (TextView)findViewById(R.id.textview_state);
		textview_reason = (TextView)findViewById(R.id.textview_reason);
		layout_image = (LinearLayout)findViewById(R.id.layout_image);
		xListView = (XListView)findViewById(R.id.xListView);
		scrollview = (ScrollView)findViewById(R.id.scrollview);
		scrollview.smoothScrollTo(0, 0);
		// Pull-refresh and load-more are off: the records are loaded once in onCreate and shown
		// inside the outer ScrollView linked just below.
		xListView.setPullRefreshEnable(false);
		xListView.setPullLoadEnable(false);
		xListView.setParentScrollView(scrollview);
		// The adapter reads from list directly, so later addAll calls become visible after
		// notifyDataSetChanged.
		approveRecordAdapter = new ApproveRecord1Adapter(this, list);
		xListView.setAdapter(approveRecordAdapter);
	}

	@Override
	protected void setListener()
	{
		super.setListener();
		imageViewBack.setOnClickListener(this);
		textview_right.setOnClickListener(this);
	}

	@Override
	public void onClick(View v)
	{
		switch (v.getId())
		{
			case R.id.imageView_back:
				back();
				break;
			case R.id.textview_right:
				// Taps before the detail has loaded are ignored, so no decision can be sent for a
				// request the user has not seen.
				if (retroactiveContent != null)
				{
					agreeDialog = new AgreeDialog(RetroactiveApprovalDetailActivity.this, false);
					agreeDialog.show();
					agreeDialog.setAgreeListener(new OnClickListener()
					{
						@Override
						public void onClick(View v)
						{
							// The dialog closes right away; the outcome is handled later in the
							// response handler of auditRetroactiveApply.
							auditRetroactiveApply("1");
							agreeDialog.dismiss();
						}
					});
					agreeDialog.setNotAgreeListener(new OnClickListener()
					{
						@Override
						public void onClick(View v)
						{
							auditRetroactiveApply("2");
							agreeDialog.dismiss();
						}
					});
				}
				break;
		}
	}

	/**
	 * 审批
	 * @param TYPE 1：审批通过,2:审批未通过
	 */
	private void auditRetroactiveApply(String TYPE)
	{
		// Sends the company id from AppContext, the decision type and the request ID. The reply's
		// "status" decides what happens: "000" shows the message, posts "refresh" and finishes
		// this activity; "999" only shows the message; any other status does nothing.
		RequstClient.auditRetroactiveApply(AppContext.getCompanyId(), TYPE, ID, new CustomResponseHandler(RetroactiveApprovalDetailActivity.this, "正在审批...")
		{
			@Override
			public void onSuccess(int statusCode, Header[] headers, String content)
			{
				super.onSuccess(statusCode, headers, content);
				try
				{
					JSONObject result = new JSONObject(content);
					if ("000".equals(result.getString("status")))
					{
						showWarnDialog(result.getString("msg"));
						EventBus.getDefault().post("refresh");
						AppManager.getAppManager().finishActivity(RetroactiveApprovalDetailActivity.this);
					}
					else if ("999".equals(result.getString("status")))
					{
						showWarnDialog(result.getString("msg"));
					}
				}
				catch (Exception e)
				{
					e.printStackTrace();
					Utils.showParseError(RetroactiveApprovalDetailActivity.this);
				}
			}
		});
	}

	/**
	 * 加载内容
	 */
	private void queryRetroactiveRecDetail()
	{
		RequstClient.queryRetroactiveRecDetail(ID, new CustomResponseHandler(RetroactiveApprovalDetailActivity.this)
		{
			@Override
			public void onSuccess(int statusCode, Header[] headers, String content)
			{
				super.onSuccess(statusCode, headers, content);
				try
				{
					JSONObject result = new JSONObject(content);
					Gson gson = new Gson();
					if ("000".equals(result.getString("status")))
					{
						// Gson maps the whole reply, so the detail fields are read later from its
						// data member.
						retroactiveContent = gson.fromJson(content, RetroactiveContent.class);
						initContentView(retroactiveContent);
					}
					else if ("999".equals(result.getString("status")))
					{
						showWarnDialog(result.getString("msg"));
					}
				}
				catch (Exception e)
				{
					e.printStackTrace();
					Utils.showParseError(RetroactiveApprovalDetailActivity.this);
				}
			}
		});
	}
	
	/**
	 * 加载审批记录
	 */
	private void queryApplyRecAuditorList()
	{
		// Passes ID together with the fixed type "2", the same pair the approved-detail screen
		// sends.
		RequstClient.queryApplyRecAuditorList(ID,"2", new CustomResponseHandler(RetroactiveApprovalDetailActivity.this,false)
		{
			@Override
			public void onSuccess(int statusCode, Header[] headers, String content)
			{
				super.onSuccess(statusCode, headers, content);
				try
				{
					JSONObject result = new JSONObject(content);
					Gson gson = new Gson();
					if ("000".equals(result.getString("status")))
					{
						applyRecAuditorList = gson.fromJson(content, ApplyRecAuditorList.class);
						// If the reply has no data, the list and adapter stay as they are.
						// Otherwise the records are appended rather than replacing earlier ones.
						if (applyRecAuditorList.data != null)
						{
							list.addAll(applyRecAuditorList.data);
							approveRecordAdapter.notifyDataSetChanged();
						}
					}
					else if ("999".equals(result.getString("status")))
					{
						showWarnDialog(result.getString("msg"));
					}
				}
				catch (Exception e)
				{
					e.printStackTrace();
					Utils.showParseError(RetroactiveApprovalDetailActivity.this);
				}
			}
		});
	}
	
	/**
	 * Does nothing if the reply or its data is null. Each flag or code is mapped to a fixed label,
	 * and a value with no match leaves that view's text unchanged.
	 */
	private void initContentView(RetroactiveContent retroactiveContent)
	{
		if (retroactiveContent != null && retroactiveContent.data != null)
		{
			textview_name.setText(retroactiveContent.data.STAFF_NAME);
			textview_date.setText(retroactiveContent.data.RETROACTIVE_DATE);
			if ("0".equals(retroactiveContent.data.REST_WORK_FLG))
			{
				textview_freedaywork.setText("否");
			}
			if ("1".equals(retroactiveContent.data.REST_WORK_FLG))
			{
				textview_freedaywork.setText("是");
			}
			// TIME_TYPE is a comma-separated list of codes 1 to 4. Each known code adds its label
			// and a space, in the given order, so "1,4" gives the morning clock-in label followed
			// by the afternoon clock-out label. Unknown codes are skipped. A null TIME_TYPE throws
			// here, and the caller's catch shows the parse error.
			String[] result = retroactiveContent.data.TIME_TYPE.split(",");
			String kaoqin = "";
			for (int i = 0; i < result.length; i++)
			{
				if ("1".equals(result[i]))
				{
					kaoqin += "上午上班 ";
				}
				if ("2".equals(result[i]))
				{
					kaoqin += "上午下班 ";
				}
				if ("3".equals(result[i]))
				{
					kaoqin += "下午上班 ";
				}
				if ("4".equals(result[i]))
				{
					kaoqin += "下午下班 ";
				}
			}
			textview_kaoqindian.setText(kaoqin);
			// Codes are compared as whole strings, so only "1", "2", "31" and "32" set a status
			// label.
			if ("1".equals(retroactiveContent.data.SIGN_TYPE))
			{
				textview_state.setText("在公司");
			}
			if ("2".equals(retroactiveContent.data.SIGN_TYPE))
			{
				textview_state.setText("在市场");
			}
			if ("31".equals(retroactiveContent.data.SIGN_TYPE))
			{
				textview_state.setText("从公司到市场");
			}
			if ("32".equals(retroactiveContent.data.SIGN_TYPE))
			{
				textview_state.setText("从市场回公司");
			}
			textview_reason.setText(retroactiveContent.data.RETROACTIVE_REASON);
		}
	}
}

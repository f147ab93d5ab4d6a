/*
 * Read-only detail screen for a retroactive sign-in request. It hides the title-bar action and
 * adds a label for the approval status. onCreate builds the views and sets the listeners, then
 * reads the "ID" extra, and only then sends the two requests, so ID is set before either call uses
 * it. The detail reply fills the text views through initContentView. The auditor reply appends
 * records to the list shown in a MyListView inside the ScrollView. Back is the only click handled.
 */
package com.evtemex.kf.activity.attendance.retroactive;

import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.evtemex.kf.R;
import com.evtemex.kf.activity.BaseActivity;
import com.evtemex.kf.adapter.ApproveRecord1Adapter;
import com.evtemex.kf.bean.ApplyRecAuditorList;
import com.evtemex.kf.bean.ApplyRecAuditorList.RecDetail;
import com.evtemex.kf.bean.RetroactiveContent;
import com.evtemex.kf.http.CustomResponseHandler;
import com.evtemex.kf.http.RequstClient;
import com.evtemex.kf.util.Utils;
import com.evtemex.kf.wight.MyListView;
import com.google.gson.Gson;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;
import org.json.JSONObject;

@NBSInstrumented
public class RetroactiveApprovaledDetailActivity extends BaseActivity implements OnClickListener
{
	private TextView textview_name,textview_date,textview_freedaywork,textview_kaoqindian,textview_state,textview_reason,textView_agreetype;//内容：姓名、补签日期、是否休息日工作、考勤点、状态、原因、审批状态
	private LinearLayout layout_image;//图片视图
	private MyListView xListView;
	/**
	 * Shared with approveRecordAdapter; records are only appended, so notifyDataSetChanged must
	 * follow each addAll.
	 */
	private List<RecDetail> list = new ArrayList<RecDetail>();
	private ApproveRecord1Adapter approveRecordAdapter;
	private ScrollView scrollview;
	/**
	 * Stays empty until getId runs; getStringExtra gives null if the intent has no "ID" entry.
	 */
	private String ID = "";
	private RetroactiveContent retroactiveContent;
	private ApplyRecAuditorList applyRecAuditorList;//审批记录内容
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_retroactiveapprovaleddetail);
		initViews();
		setListener();
		// Placed after initViews here; it only has to come before the two queries, which both send
		// ID.
		getId();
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
		// Hidden because no decision is taken on this screen; onClick has no case for this view.
		textview_right.setVisibility(View.INVISIBLE);
		textView_agreetype = (TextView)findViewById(R.id.textView_agreetype);
		textview_name = (TextView)findViewById(R.id.textview_name);
		textview_date = (TextView)findViewById(R.id.textview_date);
		textview_freedaywork = (TextView)findViewById(R.id.textview_freedaywork);
		textview_kaoqindian = (TextView)findViewById(R.id.textview_kaoqindian);
		textview_state = (TextView)findViewById(R.id.textview_state);
		textview_reason = (TextView)findViewById(R.id.textview_reason);
		layout_image = (LinearLayout)findViewById(R.id.layout_image);
		xListView = (MyListView)findViewById(R.id.xListView);
		scrollview = (ScrollView)findViewById(R.id.scrollview);
		scrollview.smoothScrollTo(0, 0);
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
		}
	}

	/**
	 * 加载内容
	 */
	private void queryRetroactiveRecDetail()
	{
		// The whole reply is parsed twice: once as a JSONObject to read "status", and once by Gson
		// into RetroactiveContent for the fields.
		RequstClient.queryRetroactiveRecDetail(ID, new CustomResponseHandler(RetroactiveApprovaledDetailActivity.this)
		{
			@Override
			public void onSuccess(int statusCode, Header[] headers, String content)
			{
				super.onSuccess(statusCode, headers, content);
				try
				{
					JSONObject result = new JSONObject(content);
					Gson gson = new Gson();
					// "000" fills the screen, "999" shows the server message, and any other status
					// leaves the views blank. Parse errors and exceptions thrown while filling the
					// views go to the catch below.
					if ("000".equals(result.getString("status")))
					{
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
					Utils.showParseError(RetroactiveApprovaledDetailActivity.this);
				}
			}
		});
	}
	
	/**
	 * 加载审批记录
	 */
	private void queryApplyRecAuditorList()
	{
		// Uses the same fixed type "2" as the approval screen; the false flag is handed to the
		// response handler.
		RequstClient.queryApplyRecAuditorList(ID,"2", new CustomResponseHandler(RetroactiveApprovaledDetailActivity.this,false)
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
						// A reply without data leaves the list untouched; otherwise the records
						// are added after any already present.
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
					Utils.showParseError(RetroactiveApprovaledDetailActivity.this);
				}
			}
		});
	}
	
	/**
	 * Returns without changes when the reply or its data is null. Every mapping below sets text
	 * only for the codes it names, so an unmatched value keeps the text from the layout.
	 */
	private void initContentView(RetroactiveContent retroactiveContent)
	{
		if (retroactiveContent != null && retroactiveContent.data != null)
		{
			// STATUS "1", "2" and "3" map to in approval, approved and rejected.
			if("1".equals(retroactiveContent.data.STATUS)){
				textView_agreetype.setText("审批中");
			}
			if("2".equals(retroactiveContent.data.STATUS)){
				textView_agreetype.setText("审批通过");
			}
			if("3".equals(retroactiveContent.data.STATUS)){
				textView_agreetype.setText("审批未通过");
			}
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
			// Splits TIME_TYPE on commas and adds one label per known code 1 to 4, each followed
			// by a space. For example, "2,3" yields the morning clock-out label then the afternoon
			// clock-in label. A null TIME_TYPE throws, and the caller reports it as a parse error.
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
			// Whole-string matches, so "31" and "32" are codes of their own; no other value sets
			// the status text.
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

/*
 * Searches marketing knowledge by title within the knowledge type passed in the starting intent,
 * and shows the results page by page in a pull-to-refresh list. A confirm tap or a pull-down
 * refresh resets currentPage to 1 so the next response replaces the list. Loading more requests
 * currentPage as it stands, and each accepted page raises currentPage by one. The list field is
 * shared with the adapter, so the response handler changes it in place and then notifies the
 * adapter.
 */
package com.evtemex.kf.activity.marketingknowledge;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.evtemex.kf.AppContext;
import com.evtemex.kf.R;
import com.evtemex.kf.activity.BaseActivity;
import com.evtemex.kf.adapter.KnowledgeAdapter;
import com.evtemex.kf.bean.KnowledgeInfo;
import com.evtemex.kf.bean.KnowledgeList;
import com.evtemex.kf.http.CustomResponseHandler;
import com.evtemex.kf.http.RequstClient;
import com.evtemex.kf.util.MathUtil;
import com.evtemex.kf.util.Utils;
import com.evtemex.kf.wight.xlist.XListView;
import com.google.gson.Gson;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSGsonInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

@NBSInstrumented
public class MarketingKnowledgeInfoSearchActivity extends BaseActivity implements
		android.view.View.OnClickListener, XListView.IXListViewListener {

	protected static final String TAG = "MarketingKnowledgeInfoSearchActivity";
	private EditText mEditText;
	private View topView;
	private ImageView imageViewBack;
	private TextView textView_center;
	private Button button_confirm;
	private XListView xListView;
	private KnowledgeAdapter knowledgeAdapter;
	/**
	 * Backing list handed to KnowledgeAdapter; it is only cleared and refilled, never reassigned,
	 * so the adapter keeps seeing the same instance.
	 */
	public List<KnowledgeInfo> list=new ArrayList<KnowledgeInfo>();
	/**
	 * Next page to request, starting at 1; it goes up only after a page has been added to the
	 * list.
	 */
	public int currentPage=1;
	private String knowledgetype;
	private KnowledgeList knowledgeList;
	/**
	 * Page count taken from the last status-000 response.
	 */
	private int totalPageNum;

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_knowledgeinfo_search);
		// The intent is read before the views are set up, since every request uses knowledgetype.
		getIntentData();
		initViews();
		setListener();
		initData();

	}

	private void getIntentData() {
		// Null when the caller sent no "knowledgeType" extra.
		knowledgetype = getIntent().getStringExtra("knowledgeType");
	}

	@Override
	protected void initViews() {

		topView = findViewById(R.id.actionbar);
		imageViewBack = (ImageView) topView.findViewById(R.id.imageView_back);
		textView_center = (TextView) topView.findViewById(R.id.textView_center);
		textview_right = (TextView) topView.findViewById(R.id.textview_right);
		button_confirm = (Button) findViewById(R.id.button_confirm);
		textView_center.setText("搜索列表");
		textview_right.setText("");
		xListView = (XListView) findViewById(R.id.xListView);
		xListView.setXListViewListener(this);
		// Both pull directions are enabled: pulling down calls onRefresh and loading more calls
		// onLoadMore.
		xListView.setPullRefreshEnable(true);
		xListView.setPullLoadEnable(true);
		knowledgeAdapter = new KnowledgeAdapter(
				MarketingKnowledgeInfoSearchActivity.this, list);
		xListView.setAdapter(knowledgeAdapter);
		mEditText = (EditText) findViewById(R.id.editText_name);
	}

	@Override
	protected void setListener() {

		imageViewBack.setOnClickListener(this);
		button_confirm.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {

		NBSEventTraceEngine.onClickEventEnter(v, this);
		switch (v.getId()) {

		case R.id.imageView_back:
			back();
			break;

		case R.id.button_confirm:
			// 新的搜索从第一页开始
			currentPage = 1;
			getMarketingKnowledgeSearchList(knowledgetype, mEditText.getText()
					.toString());
			// The request is asynchronous, so this notify runs before any new data arrives; the
			// success handler notifies the adapter again once the list has changed.
			knowledgeAdapter.notifyDataSetChanged();
			break;
		}
		NBSEventTraceEngine.onClickEventExit();
	}

	@Override
	public void onRefresh() {

		currentPage = 1;
		getMarketingKnowledgeSearchList(knowledgetype, mEditText.getText()
				.toString());

	}

	@Override
	public void onLoadMore() {

		// No reset here, because the page number left by the last accepted load is already the
		// next page.
		getMarketingKnowledgeSearchList(knowledgetype, mEditText.getText()
				.toString());

	}

	/*
	 * 获取营销知识搜索列表数据
	 */

	private void getMarketingKnowledgeSearchList(String knowledge_type,
			String title) {

		// The page number is sent as a string, together with the session values held in
		// AppContext.
		RequstClient.getMarketingKnowledgeSearchList(AppContext.token,
				AppContext.userType, AppContext.userId, AppContext.companyId,
				knowledge_type, currentPage + "", title,
				new CustomResponseHandler(this) {

					@Override
					public void onSuccess(int statusCode, String content) {

						super.onSuccess(statusCode, content);
						try {
							JSONObject obj = NBSJSONObjectInstrumentation.init(content);
							Gson gson = new Gson();
							if ("000".equals(obj
									.getString("status"))) {

								knowledgeList = NBSGsonInstrumentation.fromJson(gson, content, KnowledgeList.class);
								// A total of 0 or below counts as no results: the user sees a "no
								// data" toast and the list is cleared.
								totalPageNum = MathUtil.stringToInt( knowledgeList.getTotalPageNum());
								if (totalPageNum > 0) {

									// Example: with totalPageNum 3 and pages 1 to 3 loaded,
									// currentPage is 4; the next load shows the last-data toast,
									// keeps the list and currentPage as they are, and only closes
									// the refresh.
									if (currentPage > totalPageNum) {

										Utils.showToast(
												MarketingKnowledgeInfoSearchActivity.this,
												getResources().getString(
														R.string.last_data));
										xListView.isShowFooterView(list.size());
										xListView.finishRefresh();
										return;
									}
									// Page 1 replaces the list so a new search or refresh drops
									// earlier results, while later pages are appended.
									if (currentPage == 1) {

										list.clear();
										list.addAll(knowledgeList.getData());
										knowledgeAdapter.notifyDataSetChanged();
									} else {

										list.addAll(knowledgeList.getData());
										knowledgeAdapter.notifyDataSetChanged();
									}
									currentPage++;
								} else {

									Utils.showToast(
											MarketingKnowledgeInfoSearchActivity.this,
											getResources().getString(
													R.string.no_data));
									list.clear();
									knowledgeAdapter.notifyDataSetChanged();
								}
								// Footer visibility is set from the item count after each
								// status-000 response that does not stop at the last-page check.
								xListView.isShowFooterView(list.size());
								xListView.finishRefresh();
							} else if ("999".equals(obj
									.getString("status"))) {
								Utils.showToast(
										MarketingKnowledgeInfoSearchActivity.this,
										obj.getString("msg"));
							}
						} catch (Exception e) {

							// Any JSON or Gson error, including a missing status field, ends here
							// and shows the parse-error message.
							e.printStackTrace();
							Utils.showParseError(MarketingKnowledgeInfoSearchActivity.this);
						}
					}
				});

	}

}

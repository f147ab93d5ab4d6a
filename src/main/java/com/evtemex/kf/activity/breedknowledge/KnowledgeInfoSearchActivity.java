/*
 * Searches knowledge items by title within a breed type and knowledge type taken from the
 * launching intent, and shows them in a paged pull-to-refresh list. Every fetch goes through
 * getBreedManage: "Y" restarts at page 1 and replaces the list, while "N" requests currentPage and
 * appends. The adapter wraps the public list field, so each response changes that list in place
 * and then notifies the adapter. currentPage advances by one after each page that loads.
 */
package com.evtemex.kf.activity.breedknowledge;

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

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class KnowledgeInfoSearchActivity extends BaseActivity
implements View.OnClickListener,XListView.IXListViewListener{
	private Button button_confirm;
	private XListView xListView;
	private View topView;
	private ImageView imageViewBack;
	private TextView textView_center;
	private int totalPageNum;
	private KnowledgeList knowledgeList;
	private EditText mEditText;
	protected static final String TAG = "KnowledgeInfoSearchActivity";
	/**
	 * Shared with the adapter; the response handler clears it or appends to it in place.
	 */
	public List<KnowledgeInfo> list = new ArrayList<KnowledgeInfo>();
	private KnowledgeAdapter knowledgeAdapter;
	private String breedTypeId;
	/**
	 * Next page to request; it starts at 1 and ends up one past the last page loaded.
	 */
	public int currentPage=1;
	private String knowledgetype;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_knowledgeinfo_search);
		getIntentData();
		initViews();
		setListener();
		// Loads the first page with an empty title on open.
		getBreedManage(breedTypeId,knowledgetype,mEditText.getText().toString(),"N");
	}

	private void getIntentData() {
		// Either extra is null if the launcher omitted it; both are sent unchanged in every
		// request.
		knowledgetype = getIntent().getStringExtra("knowledgeType");
		breedTypeId = getIntent().getStringExtra("breedTypeId");
	}

	/**
	 * 功能：初始化布局中的View
	 * 
	 * @return 无返回值
	 */
	@Override
	protected void initViews() {
		topView = findViewById(R.id.actionbar);
		imageViewBack = (ImageView) topView.findViewById(R.id.imageView_back);
		textView_center=(TextView) topView.findViewById(R.id.textView_center);
		button_confirm=(Button) findViewById(R.id.button_confirm);
		textView_center.setText("搜索列表");
		xListView=(XListView) findViewById(R.id.xListView);
		xListView.setXListViewListener(this);
		// Both pull gestures reach onRefresh and onLoadMore through the listener set just above.
		xListView.setPullRefreshEnable(true);
		xListView.setPullLoadEnable(true);
		knowledgeAdapter = new KnowledgeAdapter(this, list);
		xListView.setAdapter(knowledgeAdapter);
		mEditText=(EditText) findViewById(R.id.editText_name);
		
	}

	/**
	 * 功能：设置各个控件的监听器
	 * 
	 * @return 无返回值
	 */
	@Override
	protected void setListener() {
		imageViewBack.setOnClickListener(this);
		button_confirm.setOnClickListener(this);
	}

	/**
	 * 功能：响应各个控件的事件
	 * 
	 * @return 无返回值
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.imageView_back:
			back();
			break;
		case R.id.button_confirm:
			// Confirm runs a fresh search with the typed title, going back to page 1.
			getBreedManage(breedTypeId,knowledgetype,mEditText.getText().toString(),"Y");
			knowledgeAdapter.notifyDataSetChanged();
			break;
		}
	}

	@Override
	public void onRefresh() {
		// The "Y" flag also resets the page inside getBreedManage, so this assignment only repeats
		// it.
		currentPage = 1;
		getBreedManage(breedTypeId,knowledgetype,mEditText.getText().toString(),"Y");
		
	}

	@Override
	public void onLoadMore() {
		// Requests currentPage, which the last successful page already advanced, with the current
		// text as the title.
		getBreedManage(breedTypeId,knowledgetype,mEditText.getText().toString(),"N");
	}
	
	/**
	 * 查询养殖知识列表，
	 * ISREFERESH N标识不是下拉刷新，
	 */
	private void getBreedManage(String breedType,String knowledge_type,String title, final String isRefresh) {
		// "Y" forces page 1, so the success branch clears the list instead of appending.
		if ("Y".equals(isRefresh)) {
			currentPage = 1;
		}
		RequstClient.getBreedManageSearch(AppContext.token, AppContext.userType,
				AppContext.userId, AppContext.companyId,knowledge_type,breedType,currentPage
				+"",title,new CustomResponseHandler(this) {
					@Override
					public void onSuccess(int statusCode, String content) {
						super.onSuccess(statusCode, content);
						try {
							JSONObject obj = new JSONObject(content);
							Gson gson = new Gson();
							if ("000".equals(obj.getString("status"))) {
								knowledgeList = gson.fromJson(content, KnowledgeList.class);
								totalPageNum = MathUtil
										.stringToInt(knowledgeList.getTotalPageNum());
								// Example with totalPageNum 3: page 1 replaces the list and
								// currentPage becomes 2. Pages 2 and 3 append and leave it at 4.
								// The next load-more finds 4 > 3, shows the last-data toast and
								// returns without adding anything.
								if (totalPageNum > 0) {
									if (currentPage > totalPageNum) {
										Utils.showToast(
												KnowledgeInfoSearchActivity.this,
												getResources().getString(R.string.last_data));
										// Footer and refresh are finished here because the early
										// return skips the shared calls after the branch.
										xListView.isShowFooterView(list.size());
										xListView.finishRefresh();
										return;
									} else {
										if (currentPage == 1) {
											list.clear();
											list.addAll(knowledgeList.getData());
											knowledgeAdapter.notifyDataSetChanged();
										} else {
											list.addAll(knowledgeList.getData());
											knowledgeAdapter.notifyDataSetChanged();
										}
										currentPage++;
									}
								} else {
									// With zero pages, a first-page search empties the list so
									// earlier results do not stay visible; currentPage is not
									// advanced.
									if (currentPage == 1) {
										list.clear();
										knowledgeAdapter.notifyDataSetChanged();
									}
									Utils.showToast(KnowledgeInfoSearchActivity.this,
											getResources().getString(R.string.no_data));
								}
								xListView.isShowFooterView(list.size());
								xListView.finishRefresh();
							} else if ("999".equals(obj.getString("status"))) {
								Utils.showToast(KnowledgeInfoSearchActivity.this,
										obj.getString("msg"));
								xListView.isShowFooterView(list.size());
								xListView.finishRefresh();
							}
						} catch (Exception e) {
							e.printStackTrace();
							Utils.showParseError(KnowledgeInfoSearchActivity.this);
							// A parse failure still resets the footer and ends the refresh, so the
							// list leaves its loading state.
							xListView.isShowFooterView(list.size());
							xListView.finishRefresh();
						}
					}
				});
	}
}

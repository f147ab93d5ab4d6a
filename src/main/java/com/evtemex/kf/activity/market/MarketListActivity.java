/*
 * Shows a paged market-quote list for the type taken from the intent's "ID" extra, using an
 * XListView with pull-to-refresh and load-more. currentPage is shared by all requests. It is sent
 * as the page number, reset to 0 by onRefresh, and advanced after each page the server reports
 * within totalPage. Page 0 replaces the list contents and later pages append. A "000" reply or a
 * failed request updates the footer from the list size and ends the refresh animation, while a
 * "999" reply shows its message as a toast.
 */
package com.evtemex.kf.activity.market;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.evtemex.kf.R;
import com.evtemex.kf.activity.BaseActivity;
import com.evtemex.kf.activity.information.InformationActivity;
import com.evtemex.kf.adapter.MarketListAdapter;
import com.evtemex.kf.bean.MarketList;
import com.evtemex.kf.bean.MarketListDetail;
import com.evtemex.kf.http.CustomResponseHandler;
import com.evtemex.kf.http.RequstClient;
import com.evtemex.kf.util.IntentUtil;
import com.evtemex.kf.util.MathUtil;
import com.evtemex.kf.util.Utils;
import com.evtemex.kf.wight.xlist.XListView;
import com.google.gson.Gson;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * 市场行情列表 activity_marketlist
 */
@NBSInstrumented
public class MarketListActivity extends BaseActivity implements
		View.OnClickListener, XListView.IXListViewListener {

	private Intent intent;
	private XListView xListView;

	private MarketListAdapter marketListAdapter;
	private MarketList marketList;
	private List<MarketListDetail> list;
	/**
	 * Filled from the "ID" extra in getIntentData() before initViews() sends the first request.
	 */
	private String type = "";

	/**
	 * Zero-based index of the next page to request. Only the success callback advances it.
	 */
	private int currentPage = 0;
	private int totalPage;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_marketlist);
		getIntentData();
		initViews();
		setListener();
	}

	@Override
	protected void initViews() {
		super.initViews();
		initTopViewMessage();
		textView_center.setText("市场行情列表");

		xListView = (XListView) findViewById(R.id.xListView);
		marketListAdapter = new MarketListAdapter(this);
		// The list is created before the first request, so the callback always has a non-null list
		// to clear, add to and measure.
		list = new ArrayList<MarketListDetail>();
		marketListAdapter.setList(list);
		xListView.setAdapter(marketListAdapter);

		getMarketList();// 获取数据

		xListView.setPullRefreshEnable(true);
		xListView.setPullLoadEnable(true);
		xListView.setXListViewListener(this); // xlistview刷新与加载监听
	}

	@Override
	protected void setListener() {
		super.setListener();
		imageViewBack.setOnClickListener(this);
		imageViewRight.setOnClickListener(this);
	}

	/**
	 * 响应事件
	 * */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.imageView_back:
			back();
			break;
		case R.id.imageView_right:
			IntentUtil.startActivity(this, InformationActivity.class);
			break;
		}
	}

	/**
	 * XListViewListener onRefresh()
	 * */
	@Override
	public void onRefresh() {
		// Resetting to 0 makes the next success take the page-0 branch, which clears the list
		// before adding the fresh rows.
		currentPage = 0;
		getMarketList();
	}

	/**
	 * XListViewListener onLoadMore()
	 * */
	@Override
	public void onLoadMore() {
		// Requests whatever page currentPage holds now. The success callback decides whether that
		// page is new or past the end.
		getMarketList();
	}

	/**
	 * 获取intent携带数据
	 * */
	private String getIntentData() {
		intent = getIntent();
		type = intent.getStringExtra("ID");
		return type;
	}

	/**
	 * 获取市场行情列表
	 * */
	private void getMarketList() {
		RequstClient.getMarketList(type, currentPage + "",
				new CustomResponseHandler(this) {
					@Override
					public void onSuccess(int statusCode, String content) {
						super.onSuccess(statusCode, content);
						try {
							JSONObject jsonObject = new JSONObject(content);
							Gson gson = new Gson();
							String status = jsonObject.getString("status");
							if ("000".equals(status)) {
								marketList = gson.fromJson(content,
										MarketList.class);
								totalPage = MathUtil
										.stringToInt(marketList.getData()
												.getTotalPageNum());
								// Example with totalPage 3: pages 0, 1 and 2 are added and
								// currentPage becomes 3. The next load-more sends page 3, the
								// reply still reports 3 pages, and the last-data toast shows. The
								// early return leaves currentPage and the list unchanged.
								if (totalPage > 0) {
									if (currentPage == totalPage) {
										Utils.showToast(
												MarketListActivity.this,
												getResources()
														.getString(
																R.string.last_data));
										xListView.isShowFooterView(list.size());
										xListView.finishRefresh();
										return;
									} else if (currentPage == 0) {
										list.clear();
										list.addAll(marketList.getData()
												.getData());
										marketListAdapter.notifyDataSetChanged();
									} else {
										list.addAll(marketList.getData()
												.getData());
										marketListAdapter.notifyDataSetChanged();
									}
									currentPage++;
								} else {
									Utils.showToast(
											MarketListActivity.this,
											getResources().getString(
													R.string.no_data));
								}
								xListView.isShowFooterView(list.size());
								xListView.finishRefresh();
							} else if ("999".equals(status)) {
								Utils.showToast(MarketListActivity.this,
										jsonObject.getString("msg"));
							}
						} catch (Exception e) {
							e.printStackTrace();
							Utils.showParseError(MarketListActivity.this);
						}
					}

					@Override
					public void onFailure(String error_msg) {
						super.onFailure(error_msg);
						// On failure the footer and refresh state are updated the same way, so a
						// failed pull or load still ends the refresh animation.
						xListView.isShowFooterView(list.size());
						xListView.finishRefresh();
					}

				});
	}

}

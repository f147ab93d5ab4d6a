/*
 * Shows a paged, pull-to-refresh knowledge list filtered by a type key. onCreateView first reads
 * that key from the starting intent's "type2" extra, then builds the list view and loads page 1.
 * onRefresh resets currentPage to 1 before it requests, while onLoadMore requests whatever
 * currentPage holds. The host can switch the type through getBreedManage2. That is why list and
 * currentPage are public: the host can reset them before it switches.
 */
package com.evtemex.kf.fragment;

import android.annotation.SuppressLint;
import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.evtemex.kf.AppContext;
import com.evtemex.kf.R;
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

/**
 * Comments:品种管理
 */
@SuppressLint("NewApi") public class BreedManageFragment extends Fragment implements XListView.IXListViewListener {

	private View rootView;
	private KnowledgeList knowledgeList;
	private XListView xListView;
	private KnowledgeAdapter knowledgeAdapter;
	/**
	 * If currentPage is not set back to 1 before getBreedManage2, the new type's page is appended
	 * to the old rows.
	 */
	public List<KnowledgeInfo> list = new ArrayList<KnowledgeInfo>();
	private int totalPageNum;
	public int currentPage = 1;
	/**
	 * Null when the starting intent has no "type2" extra, and it is then sent to the query as
	 * null.
	 */
	private String type2 = "";//标记是哪种知识

	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.layout_knowledge, container, false);
		getIntentData();
		initViews();
		return rootView;
	}

	private void initViews() {
		xListView = (XListView) rootView.findViewById(R.id.xListView);
		xListView.setXListViewListener(this);
		xListView.setPullRefreshEnable(true);
		xListView.setPullLoadEnable(true);
		knowledgeAdapter = new KnowledgeAdapter(getActivity(), list);
		xListView.setAdapter(knowledgeAdapter);
		// The first load uses the type2 that getIntentData read just before initViews.
		getBreedManage(type2);
	}

	@Override public void onRefresh() {
		currentPage = 1;
		getBreedManage(type2);
	}

	@Override public void onLoadMore() {
		getBreedManage(type2);
	}

	/**
	 * 网络请求
	 */
	private void getBreedManage(String type2) {
		// Sends token, user type, user id, company id, a fixed "1", the type key and the page as
		// text, in that order.
		RequstClient.getBreedManage(AppContext.getToken(), AppContext.userType, AppContext.getUserId_2(), AppContext.getCompanyId(), "1", type2,
				"" + currentPage, new CustomResponseHandler(getActivity()) {
					@Override public void onSuccess(int statusCode, String content) {
						super.onSuccess(statusCode, content);
						try {
							JSONObject jsonObject = new JSONObject(content);
							Gson gson = new Gson();
							if ("000".equals(jsonObject.getString("status"))) {
								knowledgeList = gson.fromJson(content, KnowledgeList.class);
								totalPageNum = MathUtil.stringToInt(knowledgeList.getTotalPageNum());
								if (totalPageNum > 0) {//有数据
									// Example with totalPageNum 2: after pages 1 and 2,
									// currentPage is 3. The next load-more shows the last-data
									// toast and keeps the rows.
									if (currentPage > totalPageNum) {//超过最大页数
										Utils.showToast(getActivity(), getActivity().getResources().getString(R.string.last_data));
										xListView.isShowFooterView(list.size());
										xListView.finishRefresh();
										return;
									}
									if (currentPage == 1) {
										list.clear();
										list.addAll(knowledgeList.getData());
										knowledgeAdapter.notifyDataSetChanged();
									} else {
										list.addAll(knowledgeList.getData());
										knowledgeAdapter.notifyDataSetChanged();
									}
									// Incremented only after rows are added, so the next load-more
									// asks for the following page.
									currentPage++;
								} else {//无数据
									// The rows are not cleared here, so an empty result leaves the
									// rows already on screen.
									Utils.showToast(getActivity(), getActivity().getResources().getString(R.string.no_data));
								}
								xListView.isShowFooterView(list.size());
								xListView.finishRefresh();
							} else if ("999".equals(jsonObject.getString("status"))) {
								Utils.showToast(getActivity(), jsonObject.getString("msg"));
								xListView.isShowFooterView(list.size());
								xListView.finishRefresh();
							}
						} catch (Exception e) {
							e.printStackTrace();
							Utils.showParseError(getActivity());
						}
					}
				});
	}

	/** Reloads the list for another breed type; the caller resets list and currentPage first. */
	public void getBreedManage2(String breedTypeId, String knowledgeType) {
		type2 = breedTypeId;
		getBreedManage(type2);
	}

	private void getIntentData() {
		type2 = getActivity().getIntent().getStringExtra("type2");
	}
}

/*
 * Shows a paged, pull-to-refresh list of approval records that have already been reviewed.
 * onAttach picks type from the host activity's class, and that type selects the query and is
 * passed to the adapter. onCreateView sends the first request for page 1 and then builds the list
 * view. Pull-down goes through onRefresh and pull-up through onLoadMore, and both end in initData.
 * Both response handlers share one paging state: list, currentPage and totalPage.
 */
package com.evtemex.kf.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.evtemex.kf.AppContext;
import com.evtemex.kf.R;
import com.evtemex.kf.activity.attendance.BackLeaveApprovalListActivity;
import com.evtemex.kf.activity.attendance.CustomerAddressApprovalListActivity;
import com.evtemex.kf.activity.attendance.DistributorAddressApprovalListActivity;
import com.evtemex.kf.activity.attendance.LeaveApprovalListActivity;
import com.evtemex.kf.activity.attendance.retroactive.RetroactiveListActivity;
import com.evtemex.kf.activity.iwork.MonthlyReportListActivity;
import com.evtemex.kf.adapter.ApproveAdapter;
import com.evtemex.kf.bean.ApproveDetail;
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
 * Comments:审核的fragment
 */
@SuppressLint("NewApi") public class ApprovedFragment extends Fragment implements XListView.IXListViewListener {

	private View rootView;
	private ApproveDetail approveDetail;
	private XListView xListView;
	/**
	 * Rows shown by approveAdapter. They are cleared and refilled in place and the adapter is then
	 * notified, so this list object is never replaced.
	 */
	private List<ApproveDetail.ApproveInformation> list = new ArrayList<ApproveDetail.ApproveInformation>();
	private ApproveAdapter approveAdapter;
	/**
	 * Page count from the latest "000" response. A value of 0 or less means there are no records.
	 */
	private int totalPage;
	/**
	 * 1-based page for the next request. It is advanced only after a page has been added, and
	 * onRefresh resets it to 1.
	 */
	private int currentPage = 1;
	/**
	 * Set in onAttach from the host activity: 1 for leave approval, 2 for retroactive sign-in, 3 for
	 * monthly reports, 4 for cancellations, 5/6 for address changes. Any other host leaves it 0, so no request is ever sent.
	 */
	private int type;//请假或者补签的type

	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.layout_approved, container, false);
		initData();
		initViews();
		return rootView;
	}

	private void initViews() {
		xListView = (XListView) rootView.findViewById(R.id.xListView);
		xListView.setXListViewListener(this);
		xListView.setPullRefreshEnable(true);
		xListView.setPullLoadEnable(true);
		// onAttach runs before onCreateView, so type already holds the host's value when the
		// adapter is built.
		approveAdapter = new ApproveAdapter(getActivity(), list, type);
		xListView.setAdapter(approveAdapter);
	}

	@Override public void onRefresh() {
		// Going back to page 1 makes the success handler replace the rows instead of appending to
		// them.
		currentPage = 1;
		initData();
	}

	@Override public void onLoadMore() {
		// No reset here: currentPage already points one past the last loaded page.
		initData();
	}

	@Override public void onAttach(Activity activity) {
		super.onAttach(activity);
		// 请假type=1 补签type=2
		if (activity instanceof RetroactiveListActivity) {
			type = 2;
		} else if (activity instanceof LeaveApprovalListActivity) {
			type = 1;
		} else if (activity instanceof BackLeaveApprovalListActivity) {
			type = 4;
		} else if (activity instanceof CustomerAddressApprovalListActivity) {
			type = 5;
		} else if (activity instanceof DistributorAddressApprovalListActivity) {
			type = 6;
		} else if (activity instanceof MonthlyReportListActivity) {
			type = 3;
		}
	}

	/**
	 * 网络请求
	 */
	private void initData() {
		// 请假的type为1
		if (1 == type) {
			// Leave records use their own query with the company id, the fixed "1" and the page as
			// text. Every other type goes through the second branch.
			RequstClient.queryAuditLeaveRecList(AppContext.getCompanyId(), "1", "" + currentPage, new CustomResponseHandler(getActivity()) {
				@Override public void onFailure(String content) {
					super.onFailure(content);
					// On failure the rows stay as they are. Only the footer and the refresh
					// indicator are updated, from the current row count.
					xListView.isShowFooterView(list.size());
					xListView.finishRefresh();
				}

				@Override public void onSuccess(int statusCode, String content) {
					super.onSuccess(statusCode, content);
					try {
						JSONObject jsonObject = new JSONObject(content);
						Gson gson = new Gson();
						// Only "000" reads the page data and "999" only shows the server's msg.
						// Any other status changes nothing on screen.
						if ("000".equals(jsonObject.getString("status"))) {
							approveDetail = gson.fromJson(content, ApproveDetail.class);
							totalPage = MathUtil.stringToInt(approveDetail.totalPageNum);
							if (totalPage > 0) {//有数据
								// Example with totalPage 3: after pages 1, 2 and 3 load,
								// currentPage is 4. The next load-more asks for page 4, lands
								// here, shows the last-data toast and leaves the rows unchanged.
								if (currentPage > totalPage) {//超过最大页数
									Utils.showToast(getActivity(), getActivity().getResources().getString(R.string.last_data));
									xListView.isShowFooterView(list.size());
									xListView.finishRefresh();
									return;
								}
								// Page 1 replaces all rows so that a refresh drops records that
								// are gone. Later pages append.
								if (currentPage == 1) {
									list.clear();
									list.addAll(approveDetail.data);
									approveAdapter.notifyDataSetChanged();
								} else {
									list.addAll(approveDetail.data);
									approveAdapter.notifyDataSetChanged();
								}
								// Advanced only after the rows are shown, so a failed or rejected
								// request asks for the same page again.
								currentPage++;
							} else {//无数据
								// With zero pages the rows are emptied, so a refresh also clears
								// records that were loaded earlier.
								list.clear();
								approveAdapter.notifyDataSetChanged();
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
						// A body that is not JSON, or lacks status or msg, ends here and shows a
						// parse error.
						e.printStackTrace();
						Utils.showParseError(getActivity());
					}
				}
			});
		}
		
		// 补签2、销假4、地址变更5/6
		if (1 < type) {
			// Same paging flow as the leave branch, using the query of the type.
			PendingApprovalFragment.queryAudit(type, "1", "" + currentPage, new CustomResponseHandler(getActivity()) {
				@Override public void onFailure(String content) {
					super.onFailure(content);
					xListView.isShowFooterView(list.size());
					xListView.finishRefresh();
				}

				@Override public void onSuccess(int statusCode, String content) {
					super.onSuccess(statusCode, content);
					try {
						JSONObject jsonObject = new JSONObject(content);
						Gson gson = new Gson();
						if ("000".equals(jsonObject.getString("status"))) {
							approveDetail = gson.fromJson(content, ApproveDetail.class);
							totalPage = MathUtil.stringToInt(approveDetail.totalPageNum);
							if (totalPage > 0) {//有数据
								if (currentPage > totalPage) {//超过最大页数
									Utils.showToast(getActivity(), getActivity().getResources().getString(R.string.last_data));
									xListView.isShowFooterView(list.size());
									xListView.finishRefresh();
									return;
								}
								if (currentPage == 1) {
									list.clear();
									list.addAll(approveDetail.data);
									approveAdapter.notifyDataSetChanged();
								} else {
									list.addAll(approveDetail.data);
									approveAdapter.notifyDataSetChanged();
								}
								currentPage++;
							} else {//无数据
								list.clear();
								approveAdapter.notifyDataSetChanged();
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
	}
}

/*
 * Shows an approver's list of pending items in a pull-to-refresh list, with the kind of item
 * chosen in onAttach from the host activity. initData sends one page request, directly for type 1
 * or through queryAudit for the other kinds. The success handler merges that page into the shared
 * list and advances currentPage. onRefresh, onLoadMore and a posted "refresh" EventBus string all
 * reuse initData; the first and last reset to page 1 before doing so. The fragment stays
 * registered with EventBus from onCreate to onDestroy.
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
import com.evtemex.kf.adapter.PendingApproveAdapter;
import com.evtemex.kf.bean.ApproveDetail;
import com.evtemex.kf.http.CustomResponseHandler;
import com.evtemex.kf.http.RequstClient;
import com.evtemex.kf.util.MathUtil;
import com.evtemex.kf.util.Utils;
import com.evtemex.kf.wight.xlist.XListView;
import com.google.gson.Gson;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * 
 * 
 * 待审批 - 已审批 fragment
 *
 */
@SuppressLint("NewApi")
public class PendingApprovalFragment extends Fragment implements XListView.IXListViewListener {

    private View rootView;

    private XListView xListView;
    /**
     * Backing list shared by reference with the adapter; it is only changed in place and followed
     * by notifyDataSetChanged.
     */
    private List<ApproveDetail.ApproveInformation> list = new ArrayList<ApproveDetail.ApproveInformation>();
    // 当前页
    private int currentPage = 1;
    private PendingApproveAdapter pendingApproveAdapter;
    // 分类
    private int type;
    /**
     * Last parsed response; its data and totalPageNum are read only in the callback that set it.
     */
    private ApproveDetail approveDetail;
    private int totalPage;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Paired with the unregister in onDestroy; EventBus throws if the same object is
        // registered twice without unregistering.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
    
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
	rootView = inflater.inflate(R.layout.layout_approved, container, false);
	// initData only sends the request, and its callbacks rely on initViews having set up xListView
	// and the adapter by the time the response is handled.
	initData();
	initViews();
	return rootView;
    }

    private void initViews() {
	xListView = (XListView) rootView.findViewById(R.id.xListView);
	xListView.setXListViewListener(this);
	xListView.setPullRefreshEnable(true);
	xListView.setPullLoadEnable(true);

	// The adapter is built with the type fixed in onAttach, which runs before onCreateView.
	pendingApproveAdapter = new PendingApproveAdapter(getActivity(), list, type);
	xListView.setAdapter(pendingApproveAdapter);

    }

    @Override
    public void onRefresh() {
	// Page 1 makes the success handler clear the list before adding rows.
	currentPage = 1;
	initData();
    }

    @Override
    public void onLoadMore() {
	// currentPage already holds the next page to fetch, since each successful load increments it.
	initData();
    }

    /**
     * 
     * 获取type判断请求类型
     *
     * @param activity
     */
    @Override
    public void onAttach(Activity activity) {
	super.onAttach(activity);
	// The checks run in order, so a host matching more than one class takes the first. Any other
	// host leaves type at 0, and then no request is ever sent.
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

    /** The approver's list of a type other than 1: 2 retroactive, 3 monthly reports, 4 cancellations, 5/6 customer/distributor address changes. */
    static void queryAudit(int type, String isAudit, String page, CustomResponseHandler handler) {
	// Read once and passed to whichever branch matches.
	String c = AppContext.getCompanyId();
	// A type outside 2 to 6 matches no branch, so no request is sent and the handler is never
	// called.
	if (2 == type) {
	    RequstClient.queryAuditRetroactiveRecList(c, isAudit, page, handler);
	} else if (4 == type) {
	    RequstClient.queryAuditBackLeaveRecList(c, isAudit, page, handler);
	} else if (5 == type) {
	    RequstClient.queryAuditCustomerAddRecList(c, isAudit, page, handler);
	} else if (6 == type) {
	    RequstClient.queryAuditDistributorAddRecList(c, isAudit, page, handler);
	} else if (3 == type) {
	    // This client method takes ints, so both strings are converted with MathUtil.stringToInt;
	    // for example, page "3" becomes 3.
	    RequstClient.queryMonthlyReportListByAuditor(c, MathUtil.stringToInt(isAudit), MathUtil.stringToInt(page), handler);
	}
    }

    private void initData() {
	// The two conditions exclude each other, so each call sends at most one request.
	if ( 1 == type) {
		
		// Type 1 is requested here because queryAudit has no branch for it.
		RequstClient.queryAuditLeaveRecList(AppContext.getCompanyId(), "0", currentPage + "", new CustomResponseHandler(getActivity()) {
		    
		    @Override
		    public void onFailure(String errorMessage) {
                super.onFailure(errorMessage);
			    xListView.isShowFooterView(list.size());
			    xListView.finishRefresh();
		    }
		    
		    @Override
		    public void onSuccess(int statusCode, String content) {
			super.onSuccess(statusCode, content);
			try {
			    JSONObject obj = new JSONObject(content);
			    Gson gson = new Gson();
			    if ("000".equals(obj.getString("status"))) {
					approveDetail = gson.fromJson(content, ApproveDetail.class);
					totalPage = MathUtil.stringToInt(approveDetail.totalPageNum);
					if (totalPage > 0) {
						// Past the last page: with 3 pages loaded, currentPage is 4 against a
						// reported 3, so only the last-data toast shows and currentPage stays 4.
						if (currentPage > totalPage) {
							
							Utils.showToast(getActivity(), getActivity().getResources().getString(R.string.last_data));
							xListView.isShowFooterView(list.size());
							xListView.finishRefresh();
							return;
						}
						if (currentPage == 1) {
							list.clear();
							list.addAll(approveDetail.data);
							pendingApproveAdapter.notifyDataSetChanged();
						} else {
							list.addAll(approveDetail.data);
							pendingApproveAdapter.notifyDataSetChanged();
						}
						// Advanced only after a page is merged, so a failure or a rejected status
						// retries the same page.
						currentPage++;
					} else {
						// Zero pages means nothing awaits approval: rows from an earlier load are
						// cleared too.
						list.clear();
						pendingApproveAdapter.notifyDataSetChanged();
						Utils.showToast(getActivity(), getActivity().getResources().getString(R.string.no_data));
					}
				xListView.isShowFooterView(list.size());
				xListView.finishRefresh();
			} else if ("999".equals(obj.getString("status"))) {
			    Utils.showToast(getActivity(), obj.getString("msg"));
			    xListView.isShowFooterView(list.size());
			    xListView.finishRefresh();
			}
		    } catch (Exception e) {
			// A parse error only shows a generic message; currentPage is not advanced.
			e.printStackTrace();
			Utils.showParseError(getActivity());
		    }
		}});
	}
	if (1 < type) {
		// "0" is passed as isAudit; for type 3, queryAudit turns it into the int 0.
		queryAudit(type, "0", currentPage + "", new CustomResponseHandler(getActivity()) {
		
		@Override
		public void onFailure(String errorMessage) {
		    super.onFailure(errorMessage);
		    xListView.isShowFooterView(list.size());
		    xListView.finishRefresh();
		}
		
		@Override
		public void onSuccess(int statusCode, String content) {
		    super.onSuccess(statusCode, content);
		    try {
			JSONObject obj = new JSONObject(content);
			Gson gson = new Gson();
			if ("000".equals(obj.getString("status"))) {
			    // Every kind from 2 to 6 is parsed into the same ApproveDetail shape, and the
			    // adapter tells the kinds apart by the type it was built with.
			    approveDetail = gson.fromJson(content, ApproveDetail.class);
			    totalPage = MathUtil.stringToInt(approveDetail.totalPageNum);
			    if (totalPage > 0) {
				if (currentPage > totalPage) {
				    
				    Utils.showToast(getActivity(), getActivity().getResources().getString(R.string.last_data));
				    xListView.isShowFooterView(list.size());
				    xListView.finishRefresh();
				    return;
				}
				if (currentPage == 1) {
				    list.clear();
				    list.addAll(approveDetail.data);
				    pendingApproveAdapter.notifyDataSetChanged();
				} else {
				    list.addAll(approveDetail.data);
				    pendingApproveAdapter.notifyDataSetChanged();
				}
				currentPage++;
			    } else {
				list.clear();
				pendingApproveAdapter.notifyDataSetChanged();
				Utils.showToast(getActivity(), getActivity().getResources().getString(R.string.no_data));
			    }
			    xListView.isShowFooterView(list.size());
			    xListView.finishRefresh();
			} else if ("999".equals(obj.getString("status"))) {
			    Utils.showToast(getActivity(), obj.getString("msg"));
			    xListView.isShowFooterView(list.size());
			    xListView.finishRefresh();
			}
		    } catch (Exception e) {
			e.printStackTrace();
			Utils.showParseError(getActivity());
		    }
		}});
	}
    }
 
    /**
     * EventBus 2 finds this handler by its onEvent name and hands it every posted String on the
     * posting thread; only "refresh" triggers anything.
     */
    public void onEvent(String str) {  

    	if("refresh".equals(str)){ //刷新动作放在此处
    		// Resetting to page 1 makes the success handler replace the list rather than append
    		// the first page again.
    		currentPage = 1;
    	   	initData();
    	}
	
    }
}

/*
 * Shows the current user's own leave or retroactive records in a pull-to-refresh list, one server
 * page per request. onAttach picks the record kind from the host activity. onCreateView sends the
 * first request and builds the list, and onRefresh and onLoadMore reuse initData with the shared
 * currentPage counter. Each successful page is merged into the shared list that the adapter reads,
 * and a broadcast with ACTION removes one row by position. The receiver lives as long as the view:
 * it is registered in onCreateView and removed in onDestroyView.
 */
package com.evtemex.kf.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Fragment;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.evtemex.kf.AppContext;
import com.evtemex.kf.R;
import com.evtemex.kf.activity.attendance.LeaveRecordListActivity;
import com.evtemex.kf.activity.attendance.retroactive.RetroactiveRecordListActivity;
import com.evtemex.kf.adapter.PendingApproveFinishAdapter;
import com.evtemex.kf.bean.LeaveRecList;
import com.evtemex.kf.http.CustomResponseHandler;
import com.evtemex.kf.http.RequstClient;
import com.evtemex.kf.util.MathUtil;
import com.evtemex.kf.util.Utils;
import com.evtemex.kf.wight.xlist.XListView;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;
import org.json.JSONObject;

/**
 * 
 * 
 * 待审批 - 已审批 fragment
 *
 */
@SuppressLint("NewApi")
public class PendingApprovalFinishFragment extends Fragment implements XListView.IXListViewListener {

    private View rootView;

    private XListView xListView;
    /**
     * Backing list handed to the adapter by reference; it is only changed in place (clear, addAll,
     * remove) and then followed by notifyDataSetChanged, so the adapter keeps reading the same
     * object.
     */
    private List<LeaveRecList.LeaveRecListDetail> list = new ArrayList<LeaveRecList.LeaveRecListDetail>();
    // 当前页
    private int currentPage = 1;
    private PendingApproveFinishAdapter pendingApproveAdapter;
    // 分类
    private int type;
    private LeaveRecList leaveRecList;
    /**
     * Page count from the last successful response, read only inside the callback that set it.
     */
    private int totalPage;
    /**
     * Action a sender must use, with an int "position" extra, to make this fragment drop one row.
     */
    public static final String ACTION = "com.enims.dfxw.delete";
    private MyBroadcastReceiver broadcastReceiver;
    
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
	rootView = inflater.inflate(R.layout.layout_approved, container, false);
	// initData only sends the request; its callbacks use xListView and the adapter, so initViews
	// must have run by the time the response is handled.
	initData();
	initViews();
	registBroadcast();
	return rootView;
    }

    /**
     * 接收广播
     */
    private void registBroadcast() {
	IntentFilter filter = new IntentFilter(ACTION);
	broadcastReceiver = new MyBroadcastReceiver();
	// A receiver is registered on every onCreateView and unregistered in onDestroyView.
	getActivity().registerReceiver(broadcastReceiver, filter); 
    }

    @Override
    public void onDestroyView() {
	// The null check and reset keep a second onDestroyView from unregistering the same receiver
	// twice, which would throw IllegalArgumentException.
	if (broadcastReceiver != null) {
	    getActivity().unregisterReceiver(broadcastReceiver);
	    broadcastReceiver = null;
	}
	super.onDestroyView();
    }
    
    /**
     * 删除数据broacast
     * 
     *
     */
    class MyBroadcastReceiver extends BroadcastReceiver{

        @Override
        public void onReceive(Context context, Intent intent) {
            // A missing extra yields -1, so it and any index outside the list, such as 5 in a list
            // of 3, are ignored instead of making remove throw.
            int position = intent.getIntExtra("position", -1);
            if (position < 0 || position >= list.size()) {
                return;
            }
            list.remove(position);
            pendingApproveAdapter.notifyDataSetChanged();
        }
        
    }
    
    private void initViews() {
	xListView = (XListView) rootView.findViewById(R.id.xListView);
	
	xListView.setXListViewListener(this);
	xListView.setPullRefreshEnable(true);
	xListView.setPullLoadEnable(true);

	// type must already be set, which onAttach does before onCreateView runs.
	pendingApproveAdapter = new PendingApproveFinishAdapter(getActivity(), list, type);
	xListView.setAdapter(pendingApproveAdapter);

    }

    @Override
    public void onRefresh() {
	// Back to the first page, so the success handler replaces the list instead of appending to it.
	currentPage = 1;
	initData();
    }

    @Override
    public void onLoadMore() {
	// currentPage already points at the next unloaded page, because each successful load
	// increments it.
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
	// A host other than these two leaves type at 0, and initData then sends no request at all.
	if (activity instanceof RetroactiveRecordListActivity) {
	    type = 2;
	} else if (activity instanceof LeaveRecordListActivity) {
	    type = 1;
	}
    }

    private void initData() {
	if ( 1 == type) {

	    // The page number goes out as a string; "0" is passed unchanged as the second argument.
	    RequstClient.queryMyLeaveRecList(AppContext.getCompanyId(), "0", currentPage + "", new CustomResponseHandler(getActivity()) {

		@Override
		public void onFailure(String errorMessage) {
		    super.onFailure(errorMessage);
		    xListView.isShowFooterView(list.size());
		    xListView.finishRefresh();
		}

		@Override
		public void onSuccess(int statusCode, Header[] headers, String content) {
		    super.onSuccess(statusCode, headers, content);
		    try {
			JSONObject obj = new JSONObject(content);
			Gson gson = new Gson();
			if ("000".equals(obj.getString("status"))) {
			    leaveRecList = gson.fromJson(content, LeaveRecList.class);
			    totalPage = MathUtil.stringToInt(leaveRecList.totalPageNum);
			    if (totalPage > 0) {
				// Paging past the end: after pages 1 to 3 load, currentPage is 4 and the server
				// reports 3 pages. The toast appears, currentPage stays at 4, and every further
				// pull-up repeats this.
				if (currentPage > totalPage) {

				    Utils.showToast(getActivity(), getActivity().getResources().getString(R.string.last_data));
				    xListView.isShowFooterView(list.size());
				    xListView.finishRefresh();
				    return;
				}
				// Page 1 replaces the list, which is how a refresh drops stale rows; later pages
				// append.
				if (currentPage == 1) {
				    list.clear();
				    list.addAll(leaveRecList.data);
				    pendingApproveAdapter.notifyDataSetChanged();
				} else {
				    list.addAll(leaveRecList.data);
				    pendingApproveAdapter.notifyDataSetChanged();
				}
				// Incremented only after a page has been merged, so a failed or rejected request
				// retries the same page.
				currentPage++;
			    } else {
				// Zero pages means no records: the list is emptied even if it still shows rows
				// from an earlier load.
				list.clear();
				pendingApproveAdapter.notifyDataSetChanged();
				Utils.showToast(getActivity(), getActivity().getResources().getString(R.string.no_data));
			    }
			    // isShowFooterView gets the row count after the merge, and finishRefresh ends
			    // whichever pull gesture started the request.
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
		}
	    });
	}
	// The same flow as type 1, but it calls queryMyRetroactiveRecList and parses the reply into
	// the same LeaveRecList shape.
	if (2 == type) {
	    RequstClient.queryMyRetroactiveRecList(AppContext.getCompanyId(), "0", currentPage + "", new CustomResponseHandler(getActivity()) {

		@Override
		public void onFailure(String errorMessage) {
		    super.onFailure(errorMessage);
		    xListView.isShowFooterView(list.size());
		    xListView.finishRefresh();
		}

		@Override
		public void onSuccess(int statusCode, Header[] headers, String content) {
		    super.onSuccess(statusCode, headers, content);
		    try {
			JSONObject obj = new JSONObject(content);
			Gson gson = new Gson();
			if ("000".equals(obj.getString("status"))) {
			    leaveRecList = gson.fromJson(content, LeaveRecList.class);
			    totalPage = MathUtil.stringToInt(leaveRecList.totalPageNum);
			    if (totalPage > 0) {
				if (currentPage > totalPage) {

				    Utils.showToast(getActivity(), getActivity().getResources().getString(R.string.last_data));
				    xListView.isShowFooterView(list.size());
				    xListView.finishRefresh();
				    return;
				}
				if (currentPage == 1) {
				    list.clear();
				    list.addAll(leaveRecList.data);
				    pendingApproveAdapter.notifyDataSetChanged();
				} else {
				    list.addAll(leaveRecList.data);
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
		}
	    });
	}
    }
}

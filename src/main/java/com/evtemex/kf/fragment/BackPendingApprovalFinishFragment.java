/*
 * Shows a paged, pull-to-refresh list of the user's leave-cancellation records for one audit
 * status. onCreateView builds the XListView around the adapter from newAdapter(), requests page
 * currentPage, and registers a row-removal receiver only for status "0"; onDestroyView unregisters
 * it. Subclasses override only newAdapter() and audit(), which the base calls while building the
 * view and on every request. Refresh resets currentPage to 1, load-more asks for currentPage as it
 * stands, and only a successful page that is within range advances it.
 */
package com.evtemex.kf.fragment;

import android.annotation.SuppressLint;
import android.app.Fragment;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.evtemex.kf.AppContext;
import com.evtemex.kf.R;
import com.evtemex.kf.adapter.PendingApproveFinishAdapter;
import com.evtemex.kf.bean.BackLeaveRecList;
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
 * 消假记录 - 待审批（已审批的列表 BackApprovedFinishFragment 换了请求和行）
 */
@SuppressLint("NewApi")
public class BackPendingApprovalFinishFragment extends Fragment implements XListView.IXListViewListener {

    private View rootView;
    private XListView xListView;
    /**
     * Passed to the adapter in newAdapter and only ever changed in place, never reassigned, so the
     * adapter, the request callback and the delete receiver all work on the same rows.
     */
    protected final List<BackLeaveRecList.BackLeaveRecListDetail> list = new ArrayList<BackLeaveRecList.BackLeaveRecListDetail>();
    private BaseAdapter pendingApproveAdapter;
    /**
     * Next page to request, 1-based; it is incremented only after a page has been added to list.
     */
    private int currentPage = 1;
    /**
     * Total page count from the server's totalPageNum, converted with MathUtil.stringToInt and
     * used to detect reading past the last page.
     */
    private int totalPage;
    private BroadcastReceiver deleteReceiver;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.layout_approved, container, false);
        // initViews runs first because the response callbacks use xListView and
        // pendingApproveAdapter.
        initViews();
        initData();
        if ("0".equals(audit())) { // only a pending application can be deleted
            registBroadcast();
        }
        return rootView;
    }

    private void initViews() {
        xListView = (XListView) rootView.findViewById(R.id.xListView);
        xListView.setXListViewListener(this);
        xListView.setPullRefreshEnable(true);
        xListView.setPullLoadEnable(true);
        pendingApproveAdapter = newAdapter();
        xListView.setAdapter(pendingApproveAdapter);
    }

    /**
     * type 1 + flag "3": 销假记录，行点击进入 BackLeaveRecordDetailNActivity
     */
    protected BaseAdapter newAdapter() {
        return new PendingApproveFinishAdapter(getActivity(), list, 1, "3");
    }

    /**
     * 审批状态：0 待审批
     */
    protected String audit() {
        return "0";
    }

    /**
     * 删除销假申请后移除对应行
     */
    private void registBroadcast() {
        deleteReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // A missing extra gives -1, which the range check rejects; an index past the end,
                // for example after a refresh shrank the list, is ignored the same way.
                int position = intent.getIntExtra("position", -1);
                if (position < 0 || position >= list.size()) {
                    return;
                }
                list.remove(position);
                pendingApproveAdapter.notifyDataSetChanged();
            }
        };
        // Listens for the action string defined on PendingApprovalFinishFragment; any broadcast
        // with that action and a valid position extra removes that row here.
        getActivity().registerReceiver(deleteReceiver, new IntentFilter(PendingApprovalFinishFragment.ACTION));
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (deleteReceiver != null) {
            // Unregistering here pairs with the registration in onCreateView, so a recreated view
            // does not leave an old receiver registered; clearing the field makes a later call
            // skip this block.
            getActivity().unregisterReceiver(deleteReceiver);
            deleteReceiver = null;
        }
    }

    @Override
    public void onRefresh() {
        // Starting again at page 1 makes the success branch clear list before adding, so rows are
        // replaced rather than appended.
        currentPage = 1;
        initData();
    }

    @Override
    public void onLoadMore() {
        // currentPage already points at the next page after the last success, so load-more needs
        // no change here.
        initData();
    }

    private void initData() {
        RequstClient.queryMyBackLeaveRecList(AppContext.getCompanyId(), audit(), currentPage + "", new CustomResponseHandler(getActivity()) {

            @Override
            public void onFailure(String errorMessage) {
                super.onFailure(errorMessage);
                // Every outcome ends with isShowFooterView(list.size()) and finishRefresh(), so
                // the XListView is told the load has finished whether it succeeded, failed or
                // could not be parsed.
                xListView.isShowFooterView(list.size());
                xListView.finishRefresh();
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, String content) {
                super.onSuccess(statusCode, headers, content);
                try {
                    JSONObject obj = new JSONObject(content);
                    // Status "000" carries data, "999" carries a message in msg, and any other
                    // status only ends the loading state.
                    if ("000".equals(obj.getString("status"))) {
                        BackLeaveRecList backLeaveRecList = new Gson().fromJson(content, BackLeaveRecList.class);
                        totalPage = MathUtil.stringToInt(backLeaveRecList.totalPageNum);
                        if (totalPage > 0) {
                            // Example: with totalPage 3, three successful loads leave currentPage
                            // at 4; the next load-more shows the last-data toast and leaves list
                            // and currentPage unchanged.
                            if (currentPage > totalPage) {
                                Utils.showToast(getActivity(), getActivity().getResources().getString(R.string.last_data));
                                xListView.isShowFooterView(list.size());
                                xListView.finishRefresh();
                                return;
                            }
                            // Page 1 replaces the rows; later pages are appended to them.
                            if (currentPage == 1) {
                                list.clear();
                            }
                            list.addAll(backLeaveRecList.data);
                            pendingApproveAdapter.notifyDataSetChanged();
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
                    } else {
                        xListView.isShowFooterView(list.size());
                        xListView.finishRefresh();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    Utils.showParseError(getActivity());
                    xListView.isShowFooterView(list.size());
                    xListView.finishRefresh();
                }
            }
        });
    }
}

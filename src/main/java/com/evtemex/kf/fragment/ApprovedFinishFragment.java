/*
 * Shows finished approval records in a pull-to-refresh and load-more list, of either leave
 * requests or retroactive sign-ins. onAttach picks the kind into type from the class of the
 * hosting activity, and this runs before onCreateView. onCreateView then calls initData before
 * initViews: the request is issued first, and its handlers use xListView and the adapter that
 * initViews creates right afterwards. initData chooses the endpoint by type and parses both kinds
 * into LeaveRecList. It replaces the list on page 1, appends on later pages and advances
 * currentPage after each page it adds. Refresh resets the page to 1; load-more reuses the advanced
 * page.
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
import com.evtemex.kf.activity.attendance.LeaveRecordListActivity;
import com.evtemex.kf.activity.attendance.retroactive.RetroactiveRecordListActivity;
import com.evtemex.kf.adapter.ApproveFinishAdapter;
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
 *审批完成-已审批
 */
@SuppressLint("NewApi")
public class ApprovedFinishFragment extends Fragment implements XListView.IXListViewListener {
    private View rootView;

    private XListView xListView;

    /**
     * Shared with the adapter and only mutated in place, so notifyDataSetChanged reflects every
     * change.
     */
    private List<LeaveRecList.LeaveRecListDetail> list = new ArrayList<LeaveRecList.LeaveRecListDetail>();

    private ApproveFinishAdapter approveFinishAdapter;
    /**
     * The next page to request; it is advanced only after a page's rows are added, so a failure
     * retries the same page.
     */
    private int currentPage = 1;                               //当前所在页码
    private int totalPage;                                     //总页数
    private LeaveRecList leaveRecList;

    /**
     * Stays 0 when the host is neither record-list activity; in that case initData sends no
     * request and the list stays empty.
     */
    private int type; //1--请假 2--补签

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = (View) inflater.inflate(R.layout.layout_approved, container, false);

        initData();
        initViews();

        return rootView;
    }

    private void initViews() {

        xListView = (XListView) rootView.findViewById(R.id.xListView);
        xListView.setXListViewListener(this);
        xListView.setPullRefreshEnable(true);
        xListView.setPullLoadEnable(true);

        // The adapter also receives type, which has already been set by onAttach at this point.
        approveFinishAdapter = new ApproveFinishAdapter(getActivity(),list,type);
        xListView.setAdapter(approveFinishAdapter);
    }

    private void initData() {
        // Leave records: sends the company id, the constant "1" and the current page as a string.
        if(1 == type){
            RequstClient.queryMyLeaveRecList(AppContext.getCompanyId(), "1", currentPage + "", new CustomResponseHandler(getActivity()) {
                @Override
                public void onFailure(String content) {
                    super.onFailure(content);
                    // On failure the page is left unchanged; only the footer and the refresh
                    // indicator are updated.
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
                                // With totalPageNum "2", page 2 leaves currentPage at 3, so a
                                // further load-more shows the last_data toast and appends nothing.
                                if (currentPage > totalPage) {
                                    Utils.showToast(getActivity(), getActivity().getResources().getString(R.string.last_data));
                                    xListView.isShowFooterView(list.size());
                                    xListView.finishRefresh();
                                    return;
                                }
                                // Page 1, the first load or a refresh, replaces the rows; later
                                // pages append.
                                if (currentPage == 1) {
                                    list.clear();
                                    list.addAll(leaveRecList.data);
                                    approveFinishAdapter.notifyDataSetChanged();
                                } else {
                                    list.addAll(leaveRecList.data);
                                    approveFinishAdapter.notifyDataSetChanged();
                                }
                                currentPage++;
                            } else {
                                // A total of zero or less is treated as no records: the list is
                                // cleared and the no_data toast is shown.
                                list.clear();
                                approveFinishAdapter.notifyDataSetChanged();
                                Utils.showToast(getActivity(), getActivity().getResources().getString(R.string.no_data));
                            }
                            xListView.isShowFooterView(list.size());
                            xListView.finishRefresh();
                        } else if ("999".equals(obj.getString("status"))) {
                            // Status "999" shows the server's msg; any other status changes
                            // nothing.
                            Utils.showToast(getActivity(), obj.getString("msg"));
                        }
                    } catch (Exception e) {
                        // Any exception while parsing or mapping, including a null data list, ends
                        // in a parse-error toast.
                        e.printStackTrace();
                        Utils.showParseError(getActivity());
                    }
                }
            });
        }

        // Retroactive sign-in records: same arguments and the same page handling as the leave
        // branch, parsed into the same LeaveRecList type.
        if(2==type){
            RequstClient.queryMyRetroactiveRecList(AppContext.getCompanyId(), "1", currentPage + "", new CustomResponseHandler(getActivity()) {
                @Override
                public void onFailure(String content) {
                    super.onFailure(content);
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
                                // The same end-of-data rule as the leave branch: a page number
                                // past totalPage adds nothing and shows the last_data toast.
                                if (currentPage > totalPage) {
                                    Utils.showToast(getActivity(), getActivity().getResources().getString(R.string.last_data));
                                    xListView.isShowFooterView(list.size());
                                    xListView.finishRefresh();
                                    return;
                                }
                                // Page 1 replaces the rows and later pages append, so a refresh
                                // drops previously loaded pages.
                                if (currentPage == 1) {
                                    list.clear();
                                    list.addAll(leaveRecList.data);
                                    approveFinishAdapter.notifyDataSetChanged();
                                } else {
                                    list.addAll(leaveRecList.data);
                                    approveFinishAdapter.notifyDataSetChanged();
                                }
                                currentPage++;
                            } else {
                                // An empty total clears the rows, so a refresh that finds nothing
                                // also empties the list on screen.
                                list.clear();
                                approveFinishAdapter.notifyDataSetChanged();
                                Utils.showToast(getActivity(), getActivity().getResources().getString(R.string.no_data));
                            }
                            xListView.isShowFooterView(list.size());
                            xListView.finishRefresh();
                        } else if ("999".equals(obj.getString("status"))) {
                            Utils.showToast(getActivity(), obj.getString("msg"));
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        Utils.showParseError(getActivity());
                    }
                }
            });
        }


    }

    @Override
    public void onRefresh() {
        // Resetting to page 1 makes the success handler clear the list instead of appending.
        currentPage = 1;
        initData();
    }

    @Override
    public void onLoadMore() {
        // No reset: currentPage already points to the page after the last one loaded.
        initData();
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The host's class decides the mode: RetroactiveRecordListActivity is checked first and
        // gives 2, LeaveRecordListActivity gives 1, and any other host leaves type at 0.
        if(activity instanceof RetroactiveRecordListActivity){
            type = 2;
        }else if(activity instanceof LeaveRecordListActivity){
            type = 1;
        }
    }
}

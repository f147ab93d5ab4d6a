/*
 * Shows a paged, pull-to-refresh list of knowledge articles of the type given by getKnowledgeType,
 * which returns "1" here. The view is built and the first page requested in onCreateView. Refresh
 * and load-more both go through getMarketingKnowledgeList, sharing currentPage. On success, page 1
 * replaces the list, later pages append to it, and the counter advances only after rows are added.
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
 * 营销知识 - 营销知识列表（knowledgeType "1"）
 */
@SuppressLint("NewApi")
public class StandardFragment extends Fragment implements XListView.IXListViewListener {

    private View rootView;
    private XListView xListView;
    private KnowledgeAdapter knowledgeAdapter;
    /**
     * Backing list for knowledgeAdapter. It is changed in place and the adapter is notified after
     * every change.
     */
    private List<KnowledgeInfo> list = new ArrayList<KnowledgeInfo>();
    /**
     * Next page to request. A failed or rejected request leaves it unchanged, so the same page is
     * asked for again.
     */
    private int currentPage = 1;

    /**
     * 知识类型：1 营销知识，0 公告
     */
    protected String getKnowledgeType() {
        // This value is passed as the knowledge-type parameter of every request, so a subclass can
        // list another type by overriding only this method.
        return "1";
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.layout_knowledge, container, false);
        xListView = (XListView) rootView.findViewById(R.id.xListView);
        xListView.setXListViewListener(this);
        xListView.setPullRefreshEnable(true);
        xListView.setPullLoadEnable(true);
        knowledgeAdapter = new KnowledgeAdapter(getActivity(), list);
        xListView.setAdapter(knowledgeAdapter);
        getMarketingKnowledgeList();
        return rootView;
    }

    @Override
    public void onRefresh() {
        // Page 1 makes the success handler clear the list before adding rows, so a refresh
        // replaces the list.
        currentPage = 1;
        getMarketingKnowledgeList();
    }

    @Override
    public void onLoadMore() {
        // No reset here: the request asks for the page after the last one that loaded.
        getMarketingKnowledgeList();
    }

    private void getMarketingKnowledgeList() {
        // The request is sent with the token, user type, user id, company id, knowledge type and
        // page number, with the page number as a string.
        RequstClient.getMarketingKnowledgeList(AppContext.getToken(), AppContext.userType, AppContext.getUserId_2(),
                AppContext.getCompanyId(), getKnowledgeType(), "" + currentPage, new CustomResponseHandler(getActivity()) {
                    @Override
                    public void onFailure(String error) {
                        super.onFailure(error);
                        // After a failure the footer is updated for the current size and the pull
                        // indicator is stopped, so the list leaves its loading state.
                        xListView.isShowFooterView(list.size());
                        xListView.finishRefresh();
                    }

                    @Override
                    public void onSuccess(int statusCode, String content) {
                        super.onSuccess(statusCode, content);
                        try {
                            JSONObject jsonObject = new JSONObject(content);
                            if ("000".equals(jsonObject.getString("status"))) {
                                KnowledgeList knowledgeList = new Gson().fromJson(content, KnowledgeList.class);
                                int totalPageNum = MathUtil.stringToInt(knowledgeList.getTotalPageNum());
                                if (totalPageNum > 0) {
                                    // Reached once every page is loaded. For example, with 3 pages
                                    // loaded currentPage is 4, so a total of 3 gives the last-data
                                    // toast and the counter stays at 4.
                                    if (currentPage > totalPageNum) {
                                        Utils.showToast(getActivity(), getActivity().getResources().getString(R.string.last_data));
                                    } else {
                                        if (currentPage == 1) {
                                            list.clear();
                                        }
                                        // Assumes getData() is not null whenever the total page
                                        // count is positive.
                                        list.addAll(knowledgeList.getData());
                                        knowledgeAdapter.notifyDataSetChanged();
                                        currentPage++;
                                    }
                                } else {
                                    // A total of 0 or less empties the list, so old rows are not
                                    // left behind, and shows the no-data toast.
                                    list.clear();
                                    knowledgeAdapter.notifyDataSetChanged();
                                    Utils.showToast(getActivity(), getActivity().getResources().getString(R.string.no_data));
                                }
                                xListView.isShowFooterView(list.size());
                                xListView.finishRefresh();
                            } else if ("999".equals(jsonObject.getString("status"))) {
                                // Status "999" shows the server's msg; any status other than "000"
                                // or "999" leaves the list and the indicator as they were.
                                Utils.showToast(getActivity(), jsonObject.getString("msg"));
                                xListView.isShowFooterView(list.size());
                                xListView.finishRefresh();
                            }
                        } catch (Exception e) {
                            // Any parse exception, including from Gson, ends here with a generic
                            // parse-error message.
                            e.printStackTrace();
                            Utils.showParseError(getActivity());
                        }
                    }
                });
    }
}

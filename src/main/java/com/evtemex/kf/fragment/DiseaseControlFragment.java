/*
 * Shows a paged list of disease-control knowledge items for one breed type, loaded from the
 * server. The breed type starts as the activity's type2 extra and can be switched through
 * getBreedManage2. On a "000" status, getBreedManage parses the body with Gson, replaces list on
 * page one or appends to it otherwise, then moves currentPage on by one. A "999" status shows the
 * server message instead. The adapter is built on list and notified after each change.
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

@SuppressLint("NewApi")
public class DiseaseControlFragment extends Fragment implements XListView.IXListViewListener {
    private View rootView;
    private XListView xListView;
    private KnowledgeAdapter knowledgeAdapter;
    public List<KnowledgeInfo> list = new ArrayList<KnowledgeInfo>();
    private KnowledgeList knowledgeList;
    private int totalPageNum;
    /**
     * Next page to request. It is raised only after a page has been applied, so pull-up leaves it
     * alone; refresh resets it to 1.
     */
    public int currentPage = 1;
    private String type2 = "";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.layout_knowledge, container, false);

        // type2 must be read before initViews, which issues the first request with it.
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
        // Passes the list size, still 0 here, to set the footer before the first response arrives.
        xListView.isShowFooterView(list.size());
        getBreedManage(type2);
    }

    @Override
    public void onRefresh() {
        currentPage = 1;
        getBreedManage(type2);
    }

    @Override
    public void onLoadMore() {
        // No increment here, because the last successful response already moved currentPage to the
        // page after the one it loaded.
        getBreedManage(type2);
    }

    /** Reloads the list for another breed type; the caller resets list and currentPage first. */
    public void getBreedManage2(String breedTypeId, String knowledgeType) {
        // Only the breed type is stored. The request uses whatever currentPage holds, so it starts
        // at page one only if the caller reset it.
        type2 = breedTypeId;
        getBreedManage(type2);
    }

    private void getIntentData() {
        type2 = getActivity().getIntent().getStringExtra("type2");
    }

    /**
     * 疾病防治
     */
    private void getBreedManage(String type) {
        RequstClient.getBreedManage(AppContext.getToken(), AppContext.userType,
                AppContext.getUserId_2(), AppContext.getCompanyId(), "2", type,
                "" + currentPage, new CustomResponseHandler(getActivity()) {
                    @Override
                    public void onSuccess(int statusCode, String content) {
                        super.onSuccess(statusCode, content);
                        try {
                            JSONObject obj = new JSONObject(content);
                            Gson gson = new Gson();
                            if ("000".equals(obj.getString("status"))) {
                                knowledgeList = gson.fromJson(content,
                                        KnowledgeList.class);
                                // totalPageNum arrives as a string and is turned into an int by
                                // MathUtil.stringToInt.
                                totalPageNum = MathUtil.stringToInt(knowledgeList
                                        .getTotalPageNum());
                                if (totalPageNum > 0) {
                                    // Past the last page nothing is added. With totalPageNum 3,
                                    // loading page 3 leaves currentPage at 4, so the next pull-up
                                    // lands here and shows the last-data toast.
                                    if (currentPage > totalPageNum) {
                                        Utils.showToast(
                                                getActivity(),
                                                getActivity().getResources()
                                                        .getString(
                                                                R.string.last_data));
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
                                    currentPage++;
                                } else {
                                    // A total of zero or less shows the no-data toast and keeps
                                    // whatever the list already holds.
                                    Utils.showToast(
                                            getActivity(),
                                            getActivity().getResources()
                                                    .getString(
                                                            R.string.no_data));
                                }

                                xListView.isShowFooterView(list.size());
                                xListView.finishRefresh();

                            } else if ("999".equals(obj.getString("status"))) {
                                Utils.showToast(getActivity(),
                                        obj.getString("msg"));
                                xListView.isShowFooterView(list.size());
                                xListView.finishRefresh();
                            }
                        } catch (Exception e) {
                            // A JSON or parsing error ends here with a parse-error message.
                            e.printStackTrace();
                            Utils.showParseError(getActivity());
                        }
                    }
                });
    }
}

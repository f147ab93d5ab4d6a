/*
 * Shows the summary of one negotiation meeting, the evaluations already recorded for it, and an
 * input box for a new evaluation. The meeting id arrives through newInstance arguments and is read
 * in onCreate, before any view work. bindView wires the views and requests the meeting details.
 * init requests the evaluation records with the same id. The parent tab reads the typed evaluation
 * through getContentText.
 */
package com.evtemex.kf.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.evtemex.kf.R;
import com.evtemex.kf.base.BaseFragment;
import com.evtemex.kf.bean.ChatMeetingBean;
import com.evtemex.kf.bean.EvaluateBean;
import com.evtemex.kf.http.CustomResponseHandler;
import com.evtemex.kf.http.RequstClient;
import com.evtemex.kf.util.CheckUtil;
import com.evtemex.kf.util.JsonParseUtils;
import com.evtemex.kf.util.StringUtils;
import com.evtemex.kf.util.Utils;
import com.evtemex.kf.wight.xlist.XListViewT;
import com.google.gson.Gson;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * 洽谈会检查 - 会议纪要：显示纪要和已有评价，add_content 填写本次评价
 */
public class NegotiationSummaryFragment extends BaseFragment {
    /**
     * Bundle key under which newInstance stores the meeting id.
     */
    private static final String ARG_PARAM1 = "param1";

    private TextView negotiation_host, negotiation_members, negotiation_summary, negotiation_cooperation;
    private EditText add_content;
    private XListViewT xListView;
    private EvaluateAdapter adapter;
    /**
     * Backing list for the adapter. It is filled in place by the records request and then the
     * adapter is notified.
     */
    private List<EvaluateBean.EvaluateBeanDeail> list = new ArrayList<EvaluateBean.EvaluateBeanDeail>();

    /**
     * Meeting id read from the arguments. It stays null if the fragment is created without
     * newInstance.
     */
    private String sourceId;

    /**
     * @param param1 洽谈会记录 id
     */
    public static NegotiationSummaryFragment newInstance(String param1) {
        // Passing the id through arguments lets the system recreate the fragment with the same id.
        NegotiationSummaryFragment fragment = new NegotiationSummaryFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        fragment.setArguments(args);
        return fragment;
    }

    public NegotiationSummaryFragment() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Fragment.onCreate runs before the view is created, so sourceId is ready when bindView
        // and init send their requests.
        if (getArguments() != null) {
            sourceId = getArguments().getString(ARG_PARAM1);
        }
    }

    @Override
    protected int setContentView() {
        return R.layout.fragment_negotiation_summary;
    }

    @Override
    protected void bindView(View rootView) {
        negotiation_host = (TextView) rootView.findViewById(R.id.negotiation_host);
        negotiation_members = (TextView) rootView.findViewById(R.id.negotiation_members);
        negotiation_summary = (TextView) rootView.findViewById(R.id.negotiation_summary);
        negotiation_cooperation = (TextView) rootView.findViewById(R.id.negotiation_cooperation);
        add_content = (EditText) rootView.findViewById(R.id.add_content);
        xListView = (XListViewT) rootView.findViewById(R.id.check_list);
        adapter = new EvaluateAdapter(getActivity(), list);
        xListView.setAdapter(adapter);
        // Sends the meeting-details request as soon as the views exist, because its callback
        // writes into the TextViews found above.
        loadNegotiation();
    }

    @Override
    protected void init() {
        super.init();
        // 已有的评价记录，类型 "7" 洽谈会
        RequstClient.getRecordByIdAndType(sourceId, "7", new CustomResponseHandler(getActivity(), false) {
            @Override
            public void onSuccess(int statusCode, String content) {
                super.onSuccess(statusCode, content);
                try {
                    JSONObject obj = new JSONObject(content);
                    if ("000".equals(obj.getString("status"))) {
                        EvaluateBean bean = new Gson().fromJson(content, EvaluateBean.class);
                        // Clearing first means a repeated load replaces the records instead of
                        // duplicating them.
                        list.clear();
                        // A null data array leaves the list empty, and the adapter is still
                        // notified.
                        if (bean.data != null) {
                            list.addAll(bean.data);
                        }
                        adapter.notifyDataSetChanged();
                    } else if ("999".equals(obj.getString("status"))) {
                        Utils.showToast(getActivity(), obj.getString("msg"));
                    }
                    // The footer is updated with 0 and the refresh indicator is stopped after both
                    // "000" and "999" responses.
                    xListView.isShowFooterView(0);
                    xListView.finishRefresh();
                } catch (Exception e) {
                    e.printStackTrace();
                    Utils.showParseError(getActivity());
                }
            }
        });
    }

    private void loadNegotiation() {
        RequestParams params = new RequestParams();
        params.put("id", sourceId);
        RequstClient.findNegotiationMsgById(params, new CustomResponseHandler(getActivity(), false) {
            @Override
            public void onSuccess(int statusCode, String content) {
                super.onSuccess(statusCode, content);
                // The four TextViews are filled only when JsonParseUtils.isErrorJSONResult returns
                // true for this content.
                if (JsonParseUtils.isErrorJSONResult(content)) {
                    ChatMeetingBean bean = ChatMeetingBean.ParesJson(content);
                    if (bean != null) {
                        // StringUtils.changeNullToNo replaces a missing value with its
                        // placeholder, so each label always shows its prefix and some text.
                        negotiation_host.setText("会议主持人：" + StringUtils.changeNullToNo(bean.HOST));
                        negotiation_members.setText("参会人员：" + StringUtils.changeNullToNo(bean.PARTICIPANTS));
                        negotiation_summary.setText("会议纪要：" + StringUtils.changeNullToNo(bean.MEETING_SUMMARY));
                        // COOPERATION equal to 1 is shown as "是"; any other value, including 0, is
                        // shown as "否".
                        negotiation_cooperation.setText("是否汇总纪要给养殖户：" + (bean.COOPERATION == 1 ? "是" : "否"));
                    }
                }
            }
        });
    }

    /**
     * 填写的评价内容，由 TabCheckNegotiation 提交
     */
    public String getContentText() {
        // The text is read on each call, so the parent tab gets whatever is in the box at the
        // moment it submits.
        return CheckUtil.text(add_content);
    }
}

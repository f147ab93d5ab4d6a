/*
 * Shows a visit record and its evaluation list, and holds an EditText whose text callers read
 * through getContentText. init fires two independent requests keyed by recode_id. The first fills
 * the help flag and the description. The second, keyed by id and recodeType, refills the
 * evaluation list when the status is "000", or shows the server message when it is "999". Both
 * handlers write into views looked up in bindView, and the list field is the same instance the
 * adapter reads.
 */
package com.evtemex.kf.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.evtemex.kf.R;
import com.evtemex.kf.base.BaseFragmentWithAsync;
import com.evtemex.kf.bean.EvaluateBean;
import com.evtemex.kf.bean.VisitSignBean;
import com.evtemex.kf.http.GsonGenerator;
import com.evtemex.kf.http.GsonResponseHander;
import com.evtemex.kf.http.RequstClient;
import com.evtemex.kf.util.CheckUtil;
import com.evtemex.kf.util.Utils;
import com.evtemex.kf.wight.xlist.XListViewT;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;
import org.json.JSONObject;

/**
 * A simple {@link Fragment} subclass.
 */
public class VisitRecodeFragment extends BaseFragmentWithAsync {

    private TextView visit_recode_help, visit_recode_description;

    private EditText add_content;

    private XListViewT xListView;
    private EvaluateAdapter adapter;

    /**
     * Shared by reference with EvaluateAdapter. The handler only clears and refills this instance,
     * so the adapter sees new rows after notifyDataSetChanged.
     */
    private List<EvaluateBean.EvaluateBeanDeail> list = new ArrayList<EvaluateBean.EvaluateBeanDeail>();

    private static final String ARGID = "arg_id";
    private String recode_id;
    /**
     * Stays null unless the two-argument factory was used. In that case it is passed to
     * getRecordByIdAndType as null.
     */
    private String recodeType;

    public VisitRecodeFragment() {
        // Required empty public constructor
    }

    public static VisitRecodeFragment newInstance() {

        VisitRecodeFragment fragment = new VisitRecodeFragment();
        return fragment;
    }

    public static VisitRecodeFragment newInstance(String id) {

        Bundle bundle = new Bundle();
        bundle.putString(ARGID, id);
        VisitRecodeFragment fragment = new VisitRecodeFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * 根据type类型获取拜访记录
     */
    public static VisitRecodeFragment newInstance(String id, String type) {

        Bundle bundle = new Bundle();
        bundle.putString(ARGID, id);
        bundle.putString("recodeType", type);
        VisitRecodeFragment fragment = new VisitRecodeFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Returns the text the user typed, as read by CheckUtil.text. Calling it before bindView has
     * run leaves add_content null.
     */
    public String getContentText() {
        return CheckUtil.text(add_content);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            recode_id = getArguments().getString(ARGID);
            recodeType = getArguments().getString("recodeType");
        }
    }

    @Override
    protected int setContentView() {
        return R.layout.fragment_visit_recode2;
    }

    @Override
    protected void bindView(View view) {
        visit_recode_help = (TextView) view.findViewById(R.id.visit_recode_help);
        visit_recode_description = (TextView) view.findViewById(R.id.visit_recode_description);
        add_content = (EditText) view.findViewById(R.id.add_content);
        xListView = (XListViewT) view.findViewById(R.id.check_list);
        adapter = new EvaluateAdapter(getActivity(), list);
        xListView.setAdapter(adapter);
    }

    @Override
    protected void setListener() {
        super.setListener();
    }

    @Override
    protected void init() {
        // Fetches the visit record for recode_id and parses it into VisitSignBean with the shared
        // Gson generator.
        RequstClient.getVisitRecordById(recode_id, 2, new GsonResponseHander<VisitSignBean>(mContext, mListener) {
            @Override
            protected VisitSignBean parseResponse(String s, boolean b) throws Throwable {
                VisitSignBean visitRecode = GsonGenerator.generator().fromJson(s, VisitSignBean.class);
                return visitRecode;
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString, VisitSignBean visitSignBean) {
                super.onSuccess(statusCode, headers, responseString, visitSignBean);
                // Only a VISIT_HELP of exactly 1 shows "是". Any other value shows "否".
                visit_recode_help.setText(String.format(mContext.getString(R.string.check_visit_recode_help), visitSignBean.data.VISIT_HELP == 1 ? "是" : "否"));
                visit_recode_description.setText(String.format(mContext.getString(R.string.check_visit_recode_description), visitSignBean.data.VISIT_RECORD));
            }
        });

        RequstClient.getRecordByIdAndType(recode_id, recodeType, new GsonResponseHander<EvaluateBean>(mContext, mListener) {
            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString, EvaluateBean evaluateBean) {
                super.onSuccess(statusCode, headers, responseString, evaluateBean);
                try {
                    // Re-reads the raw response rather than using the evaluateBean argument,
                    // because the branch depends on the "status" string.
                    JSONObject jsonObject = new JSONObject(responseString);
                    String code = jsonObject.getString("status");
                    if ("000".equals(code)) {
                        Gson gson = new Gson();
                        EvaluateBean evaluateBeans
                                = gson.fromJson(responseString, EvaluateBean.class);
                        list.clear();
                        list.addAll(evaluateBeans.data);
                        adapter.notifyDataSetChanged();
                        // Both known statuses show the footer and end the refresh. Any other
                        // status does neither and leaves the list unchanged.
                        xListView.isShowFooterView(View.VISIBLE);
                        xListView.finishRefresh();
                    } else if ("999".equals(code)) {
                        xListView.isShowFooterView(View.VISIBLE);
                        xListView.finishRefresh();
                        Utils.showToast(getActivity(), jsonObject.getString("msg"));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    Utils.showParseError(getActivity());
                }
            }
        });
    }
}

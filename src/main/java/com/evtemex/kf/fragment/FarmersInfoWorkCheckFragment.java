/*
 * Shows a farmer's or service station's details, the existing evaluations and a box for a new
 * evaluation. onCreateView reads the isServerState argument and then starts two independent
 * requests using extras from the host Activity's Intent: findFarmerById for the details and
 * findEvaluate for the records. isServerInfo chooses both the labels in showFarmer and the record
 * table type, so it has to be set before either request is sent. getContentText returns the typed
 * text so the Activity can submit it.
 */
package com.evtemex.kf.fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.evtemex.kf.R;
import com.evtemex.kf.bean.EvaluateBean;
import com.evtemex.kf.bean.FarmersInfo;
import com.evtemex.kf.http.CustomResponseHandler;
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
 * 采食量跟踪检查 - 养殖户 / 服务站信息，加上已有评价和本次评价输入框
 */
@SuppressLint("NewApi")
public class FarmersInfoWorkCheckFragment extends Fragment {

    private View rootView;
    private TextView textview_name, textview_phone, textview_address, textview_jingxiaoshang, textview_jingxiaoshangphone;
    private EditText add_content;
    private XListViewT xListView;
    private EvaluateAdapter adapter;
    private List<EvaluateBean.EvaluateBeanDeail> list = new ArrayList<EvaluateBean.EvaluateBeanDeail>();
    /**
     * Defaults to false; set from the arguments before any request, then read when choosing the
     * table type and again inside showFarmer when the reply arrives.
     */
    private boolean isServerInfo = false;

    public static FarmersInfoWorkCheckFragment newInstance(boolean isServerState) {
        FarmersInfoWorkCheckFragment fragment = new FarmersInfoWorkCheckFragment();
        Bundle args = new Bundle();
        args.putBoolean("isServerState", isServerState);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_farmersinfo2, container, false);
        // Without arguments isServerInfo stays false, which gives farmer labels and table type
        // "9".
        if (getArguments() != null) {
            isServerInfo = getArguments().getBoolean("isServerState");
        }
        textview_name = (TextView) rootView.findViewById(R.id.textview_name);
        textview_phone = (TextView) rootView.findViewById(R.id.textview_phone);
        textview_address = (TextView) rootView.findViewById(R.id.textview_address);
        textview_jingxiaoshang = (TextView) rootView.findViewById(R.id.textview_jingxiaoshang);
        textview_jingxiaoshangphone = (TextView) rootView.findViewById(R.id.textview_jingxiaoshangphone);
        add_content = (EditText) rootView.findViewById(R.id.add_content);
        xListView = (XListViewT) rootView.findViewById(R.id.check_list);
        adapter = new EvaluateAdapter(getActivity(), list);
        xListView.setAdapter(adapter);

        String id = getActivity().getIntent().getStringExtra("ID");
        String type = getActivity().getIntent().getStringExtra("type");
        // With type "1" the details are looked up by ID and "1"; any other type, including a
        // missing extra, uses szID with an empty type. Evaluations are always looked up by ID.
        if ("1".equals(type)) {
            findFarmerById(id, type);
        } else {
            findFarmerById(getActivity().getIntent().getStringExtra("szID"), "");
        }
        // 评价记录：客户跟踪 "9"，服务站跟踪 "10"
        findEvaluate(id, isServerInfo ? "10" : "9");
        return rootView;
    }

    private void showFarmer(FarmersInfo.FarmersInfoDetail detail) {
        // Region fields and street are joined with three spaces; a null field appears as the text
        // "null".
        String address = "家庭住址：" + detail.PROVINCE + detail.CITY + detail.AREA + "   " + detail.ADDRESS;
        if (isServerInfo) {
            textview_name.setText("服务站名称：" + detail.FARMER_NAME);
            textview_phone.setText("服务站电话：" + detail.PHONE);
            textview_address.setText(address);
            // The service-station view hides the two distributor rows, while the farmer view fills
            // them in.
            textview_jingxiaoshang.setVisibility(View.GONE);
            textview_jingxiaoshangphone.setVisibility(View.GONE);
        } else {
            textview_name.setText("养殖户名称：" + detail.FARMER_NAME);
            textview_phone.setText("养殖户电话：" + detail.PHONE);
            textview_address.setText(address);
            textview_jingxiaoshang.setText("所属经销商：" + detail.DISTRIBUTOR_NAME);
            textview_jingxiaoshangphone.setText("经销商电话：" + detail.DISTRIBUTOR_PHONE);
        }
    }

    private void findFarmerById(String id, String type) {
        RequstClient.findFarmerById(id, type, new CustomResponseHandler(getActivity()) {
            @Override
            public void onSuccess(int statusCode, Header[] headers, String content) {
                super.onSuccess(statusCode, headers, content);
                try {
                    JSONObject obj = new JSONObject(content);
                    if ("000".equals(obj.getString("status"))) {
                        // If data is null, showFarmer throws a NullPointerException, which the
                        // catch below reports as a parse error.
                        showFarmer(new Gson().fromJson(content, FarmersInfo.class).data);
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

    private void findEvaluate(String id, String tableType) {
        RequstClient.getRecordByIdAndType(id, tableType, new CustomResponseHandler(getActivity(), false) {
            @Override
            public void onSuccess(int statusCode, Header[] headers, String content) {
                super.onSuccess(statusCode, headers, content);
                try {
                    JSONObject obj = new JSONObject(content);
                    if ("000".equals(obj.getString("status"))) {
                        EvaluateBean bean = new Gson().fromJson(content, EvaluateBean.class);
                        // The adapter keeps this same list, so clearing and refilling it in place
                        // followed by notifyDataSetChanged shows the new rows.
                        list.clear();
                        if (bean.data != null) {
                            list.addAll(bean.data);
                        }
                        adapter.notifyDataSetChanged();
                    } else if ("999".equals(obj.getString("status"))) {
                        Utils.showToast(getActivity(), obj.getString("msg"));
                    }
                    // Called with 0 rather than list.size(), after any status that parses; after
                    // an exception these two calls are skipped.
                    xListView.isShowFooterView(0);
                    xListView.finishRefresh();
                } catch (Exception e) {
                    e.printStackTrace();
                    Utils.showParseError(getActivity());
                }
            }
        });
    }

    /**
     * 填写的评价内容，由 CaiShiLiangInfoWorkCheckActivity 提交
     */
    public String getContentText() {
        // Reads the box at call time, so it needs onCreateView to have run, since add_content is
        // assigned there.
        return CheckUtil.text(add_content);
    }
}

/*
 * Fetches one farmer or service-station record by id and shows its name, phone, address and, for
 * farmers, the distributor. newInstance stores a service-station flag in the arguments.
 * onCreateView reads that flag before sending the request, so the response handler can pick the
 * labels. The id and lookup type come from the host activity's intent. Views are found and filled
 * only in initview, which runs after a "000" response; a "999" response shows the server message
 * instead.
 */
package com.evtemex.kf.fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.evtemex.kf.R;
import com.evtemex.kf.bean.FarmersInfo;
import com.evtemex.kf.http.CustomResponseHandler;
import com.evtemex.kf.http.RequstClient;
import com.evtemex.kf.util.Utils;
import com.google.gson.Gson;

import org.apache.http.Header;
import org.json.JSONObject;

// 渔户信息 服务站 界面
@SuppressLint("NewApi")
public class FarmersInfoFragment extends Fragment {

    private View rootView;

    private FarmersInfo farmersInfo;
    private FarmersInfo.FarmersInfoDetail farmersInfoDetail;

    private TextView textview_name, textview_phone, textview_address, textview_jingxiaoshang, textview_jingxiaoshangphone;
    private String type = "";
    private boolean isServerInfo = false;

    public static FarmersInfoFragment newInstance(boolean isServerState) {
        FarmersInfoFragment fragment = new FarmersInfoFragment();
        Bundle args = new Bundle();
        args.putBoolean("isServerState", isServerState);
        fragment.setArguments(args);
        return fragment;
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        rootView = inflater.inflate(R.layout.fragment_farmersinfo, container, false);
        if (getArguments() != null) {
            // Read before the request is sent, because initview uses isServerInfo when the
            // response arrives.
            isServerInfo = getArguments().getBoolean("isServerState");
        }
        // Intent type "1" looks up by the ID extra and sends type "1". Any other type, including
        // none, looks up by the szID extra with an empty type.
        if ("1".equals(getType())) {
            findFarmerById(getActivity().getIntent().getStringExtra("ID"), getType());
        } else {
            findFarmerById(getShizhengId(), "");
        }

        return rootView;
    }

    /**
     * 初始化view
     */
    private void initview(FarmersInfo.FarmersInfoDetail gendergeneFarmersInfoDetail) {

        // The text views are looked up here rather than in onCreateView, so they stay null until a
        // successful response arrives.
        textview_name = (TextView) rootView.findViewById(R.id.textview_name);
        textview_phone = (TextView) rootView.findViewById(R.id.textview_phone);
        textview_address = (TextView) rootView.findViewById(R.id.textview_address);
        textview_jingxiaoshang = (TextView) rootView.findViewById(R.id.textview_jingxiaoshang);
        textview_jingxiaoshangphone = (TextView) rootView.findViewById(R.id.textview_jingxiaoshangphone);

        // Service-station mode fills three lines and leaves the two distributor views as the
        // layout set them.
        if (isServerInfo) {
            textview_name.setText("服务站名称：" + gendergeneFarmersInfoDetail.FARMER_NAME);
            textview_phone.setText("服务站电话：" + gendergeneFarmersInfoDetail.PHONE);
            // The address joins province, city and area directly, then three spaces and the street
            // address.
            textview_address.setText("家庭住址：" + gendergeneFarmersInfoDetail.PROVINCE + gendergeneFarmersInfoDetail.CITY + gendergeneFarmersInfoDetail.AREA + "   " + gendergeneFarmersInfoDetail.ADDRESS);
        } else {
            textview_name.setText("养殖户名称：" + gendergeneFarmersInfoDetail.FARMER_NAME);
            textview_phone.setText("养殖户电话：" + gendergeneFarmersInfoDetail.PHONE);
            textview_address.setText("家庭住址：" + gendergeneFarmersInfoDetail.PROVINCE + gendergeneFarmersInfoDetail.CITY + gendergeneFarmersInfoDetail.AREA + "   " + gendergeneFarmersInfoDetail.ADDRESS);

            textview_jingxiaoshang.setText("所属经销商：" + gendergeneFarmersInfoDetail.DISTRIBUTOR_NAME);
            textview_jingxiaoshangphone.setText("经销商电话：" + gendergeneFarmersInfoDetail.DISTRIBUTOR_PHONE);
        }
    }

    /**
     * 根据id查询渔户信息
     */
    private void findFarmerById(String ID, String type) {
        RequstClient.findFarmerById(ID, type, new CustomResponseHandler(getActivity()) {
            @Override
            public void onSuccess(int statusCode, Header[] headers, String content) {
                super.onSuccess(statusCode, headers, content);
                try {
                    JSONObject obj = new JSONObject(content);
                    Gson gson = new Gson();
                    if ("000".equals(obj.getString("status"))) {
                        farmersInfo = gson.fromJson(content, FarmersInfo.class);
                        farmersInfoDetail = farmersInfo.data;
                        initview(farmersInfoDetail);
                    } else if ("999".equals(obj.getString("status"))) {
                        Utils.showToast(getActivity(), obj.getString("msg"));
                    }
                } catch (Exception e) {
                    // A malformed body or a missing field ends here with a parse-error message.
                    e.printStackTrace();
                    Utils.showParseError(getActivity());
                }
            }
        });
    }

    /**
     * 获取市镇的id
     */
    private String getShizhengId() {
        return getActivity().getIntent().getStringExtra("szID");
    }

    private String getType() {
        // Reads the intent extra on each call and also stores it in the type field.
        type = getActivity().getIntent().getStringExtra("type");
        return type;
    }
}

/*
 * Shows a report's photos as a list of rows with the time, place and image, built from the
 * ReportBean passed in the arguments. newInstance stores a mode flag, a report id, a base user id
 * and the bean, and onCreate reads them back. On the first init each comma-separated photo URL
 * becomes one ReportPhotoBean bound through a CommonAdapter. The button is wired only when the
 * mode flag is present; "0" and "1" open one of two checked-detail activities with the
 * demonstration id and base user id. getData builds the same kind of list from a server request by
 * report id.
 */
package com.evtemex.kf.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListView;

import com.evtemex.kf.R;
import com.evtemex.kf.activity.iwork.empirical.CustomerEmpiricalcheckedActivity;
import com.evtemex.kf.activity.iwork.empirical.ServiceEmpiricalcheckedActivity;
import com.evtemex.kf.base.BaseFragmentWithAsync;
import com.evtemex.kf.base.CommonAdapter;
import com.evtemex.kf.base.ViewHolder;
import com.evtemex.kf.bean.ReportBean;
import com.evtemex.kf.bean.ReportPhotoBean;
import com.evtemex.kf.http.GsonGenerator;
import com.evtemex.kf.http.GsonResponseHander;
import com.evtemex.kf.http.RequstClient;
import com.google.gson.Gson;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSGsonInstrumentation;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.apache.http.Header;

public class ReportPhotoFragment extends BaseFragmentWithAsync {
    
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";
    private ListView report_photo_list;
    private Button orinal_data;
    private String baseId = "";
    private boolean isFirst=true;
    private List<ReportPhotoBean> beans = new ArrayList<ReportPhotoBean>();

    private String mParam1;
    private String mParam2;
    private ReportBean reportBean;
   
    /**
     * Arguments go into a Bundle so they come back when the system recreates the fragment;
     * reportBean must be Serializable for putSerializable.
     */
    public static ReportPhotoFragment newInstance(String param1, String param2,String baseId,ReportBean reportBean) {
        ReportPhotoFragment fragment = new ReportPhotoFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        args.putString("baseId", baseId);
        args.putSerializable("reportBean", reportBean);
        fragment.setArguments(args);
        return fragment;
    }

    public ReportPhotoFragment() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments, baseId stays "" while mParam1, mParam2 and reportBean stay null.
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
            baseId = getArguments().getString("baseId");
            reportBean = (ReportBean) getArguments().getSerializable("reportBean");
        }
    }
    
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        return super.onCreateView(inflater, container, savedInstanceState);
    }
    @Override
    protected int setContentView() {
        return R.layout.fragment_report_photo;
    }

    @Override
    protected void bindView(View inflatedView) {
        report_photo_list = (ListView) inflatedView.findViewById(R.id.report_photo_list);
        orinal_data = (Button) inflatedView.findViewById(R.id.orinal_data);
    }

    @Override
    protected void setListener() {
        // With no mode flag the button gets no listener, and tapping it does nothing.
        if (mParam1!=null) {
            orinal_data.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    NBSEventTraceEngine.onClickEventEnter(v, this);
                    // Any value other than "0" or "1" starts no activity. Both branches read
                    // reportBean.data at tap time and pass DEMONSTRATION_ID as a string.
                    if (mParam1.equals("0")) {
                        Intent intent = new Intent(getActivity(), CustomerEmpiricalcheckedActivity.class);
                        intent.putExtra("ID", reportBean.data.DEMONSTRATION_ID+"");
                        intent.putExtra("BASE_USER_ID", baseId);
                        startActivity(intent);
                    }else if (mParam1.equals("1")) {
                        Intent intent = new Intent(getActivity(), ServiceEmpiricalcheckedActivity.class);
                        intent.putExtra("ID", reportBean.data.DEMONSTRATION_ID+"");
                        intent.putExtra("BASE_USER_ID", baseId);
                        startActivity(intent);
                    }
                    NBSEventTraceEngine.onClickEventExit();
                }
            });
        }
    }

    @Override
    protected void init() {
        // Builds the list once per instance, and only when a bean was passed; otherwise the list
        // gets no adapter.
        if (isFirst) {
            isFirst=false;
            if (reportBean!=null) {
                initData(reportBean);
            }
        }   
    }
    
    /**
     * 按ID请求报告数据并填充列表
     */
    private void getData() {
        // Requests the report for the id in mParam2 and fills the list from the parsed response.
        RequstClient.findDemonstrationReportMsgById(mParam2, new GsonResponseHander<ReportBean>(
                mContext, mListener) {

            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString,
                    ReportBean reportBean) {
                super.onSuccess(statusCode, headers, responseString, reportBean);
                ArrayList<String> imgUrls = new ArrayList<String>();
                ArrayList<String> date = new ArrayList<String>();
                ArrayList<String> place = new ArrayList<String>();
                // Splits the photo, date and place strings on commas. Each row takes the first
                // date and first place. Example: dates "d1,d2" give every photo the date d1.
                Collections.addAll(imgUrls, reportBean.data.PHOTO_URL.split(","));
                Collections.addAll(date, reportBean.data.DEMONSTRATION_DATE.split(","));
                Collections.addAll(place, reportBean.data.DEMONSTRATION_PLACE.split(","));
                for (String imageurl : imgUrls) {
                    ReportPhotoBean reportPhotoBean = new ReportPhotoBean(date.get(0), place.get(0), imageurl);
                    // Appends to the same beans list that initData fills.
                    beans.add(reportPhotoBean);
                }
                CommonAdapter<ReportPhotoBean> adapter = new CommonAdapter<ReportPhotoBean>(mContext, beans,
                        R.layout.report_photo_item) {
                    @Override
                    public void convert(ViewHolder helper, ReportPhotoBean item) {
                        // Rows built here show only the time and place text and set no image.
                        helper.setText(R.id.report_photo_time, "末重时间：" + item.date);
                        helper.setText(R.id.report_photo_address, "拍照地点：" + item.address);
                    }
                };
                //组装完成，绑定数据
                report_photo_list.setAdapter(adapter);
            }

            @Override
            protected ReportBean parseResponse(String responseString, boolean fromDB)
                    throws Throwable {
                Gson gson = GsonGenerator.generator();
                return !(gson instanceof Gson) ? gson.fromJson(responseString, ReportBean.class)
                        : NBSGsonInstrumentation.fromJson(gson, responseString, ReportBean.class);
            }
        });
    }
    private void initData(ReportBean reportBean) {
        ArrayList<String> imgUrls = new ArrayList<String>();
        ArrayList<String> date = new ArrayList<String>();
        ArrayList<String> place = new ArrayList<String>();
        // Each field is split only when it is non-null. With a null PHOTO_URL no rows are created,
        // but an adapter is still set on the empty list.
        if (reportBean.data.PHOTO_URL!=null) {
            Collections.addAll(imgUrls, reportBean.data.PHOTO_URL.split(","));
        }
        if (reportBean.data.DEMONSTRATION_DATE!=null) {
        Collections.addAll(date, reportBean.data.DEMONSTRATION_DATE.split(","));
        }
        if (reportBean.data.DEMONSTRATION_PLACE!=null) {
        Collections.addAll(place, reportBean.data.DEMONSTRATION_PLACE.split(","));
        }
        for (String imageurl : imgUrls) {
            // Example: PHOTO_URL "u1,u2" gives two rows, both showing DEMONSTRATION_END_DATE and
            // the whole DEMONSTRATION_PLACE string.
            ReportPhotoBean reportPhotoBean = new ReportPhotoBean(reportBean.data.DEMONSTRATION_END_DATE, reportBean.data.DEMONSTRATION_PLACE, imageurl);
            beans.add(reportPhotoBean);
        }
        CommonAdapter<ReportPhotoBean> adapter = new CommonAdapter<ReportPhotoBean>(mContext, beans,
                R.layout.report_photo_item) {
            @Override
            public void convert(ViewHolder helper, ReportPhotoBean item) {
                helper.setText(R.id.report_photo_time, "末重时间：" + item.date);
                helper.setText(R.id.report_photo_address, "拍照地点：" + item.address);
                // Each row also loads its photo from its URL into report_photo_img.
                helper.setImageByUrl(R.id.report_photo_img, item.img);
            }
        };
        //组装完成，绑定数据
        report_photo_list.setAdapter(adapter);
    }
}

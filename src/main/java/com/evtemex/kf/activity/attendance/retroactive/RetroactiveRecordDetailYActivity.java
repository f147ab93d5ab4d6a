/*
 * Shows the details of one retroactive sign-in request together with its approval records; the
 * only working control is the back button. onCreate reads the request ID from the launching
 * Intent, builds the views and binds an adapter to an empty list, then starts two requests keyed
 * by that ID. The first reply is parsed into RetroactiveContent and rendered by initContentView.
 * The second reply appends approval entries to the shared list and refreshes the adapter. The two
 * replies are handled independently, in whatever order they arrive.
 */
package com.evtemex.kf.activity.attendance.retroactive;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.evtemex.kf.R;
import com.evtemex.kf.activity.BaseActivity;
import com.evtemex.kf.adapter.ApproveRecord1Adapter;
import com.evtemex.kf.bean.ApplyRecAuditorList;
import com.evtemex.kf.bean.RetroactiveContent;
import com.evtemex.kf.http.CustomResponseHandler;
import com.evtemex.kf.http.RequstClient;
import com.evtemex.kf.util.Utils;
import com.evtemex.kf.wight.MyListView;
import com.google.gson.Gson;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSGsonInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;
import org.json.JSONObject;

/**
 * 已审批记录详情
 */
@NBSInstrumented
public class RetroactiveRecordDetailYActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Reads the "ID" extra. If the Intent has no such extra, getStringExtra returns null, which
     * replaces the "" default, and that null is what both queries send.
     */
    private void getId() {
        Intent intent=getIntent();
        ID=intent.getStringExtra("ID");
    }

    private TextView textView_agreetype;//类型
    private TextView textview_name;//员工姓名
    private TextView textview_date;//补签日期
    private TextView textview_freedaywork;//是否休息日上班
    private TextView textview_kaoqindian;//考勤点
    private TextView textview_state;//状态
    private TextView textview_reason;//补签原因
    private MyListView xListView;
    private LinearLayout layout_image;
    private ScrollView scrollview;
    private String ID = "";
    /**
     * Backing list shared with approveRecordAdapter; it is only ever appended to, once the
     * auditor-list reply arrives.
     */
    private List<ApplyRecAuditorList.RecDetail> list = new ArrayList<ApplyRecAuditorList.RecDetail>();
    private ApproveRecord1Adapter approveRecordAdapter;
    private RetroactiveContent retroactiveContent;
    private ApplyRecAuditorList applyRecAuditorList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_retroactiverecorddetail);
        // getId has to run before the two queries because they read ID, and initViews before them
        // because their callbacks write into the views and the adapter.
        getId();
        initViews();
        setListener();
        queryRetroactiveRecDetail();
        queryApplyRecAuditorList();
    }

    @Override
    protected void initViews() {
        super.initViews();
        initTopViewText();
        textView_center.setText("补签记录");
        textview_right.setVisibility(View.INVISIBLE);
        textView_agreetype = (TextView) findViewById(R.id.textView_agreetype);
        textview_name = (TextView) findViewById(R.id.textview_name);
        textview_date = (TextView) findViewById(R.id.textview_date);
        textview_freedaywork = (TextView) findViewById(R.id.textview_freedaywork);
        textview_kaoqindian = (TextView) findViewById(R.id.textview_kaoqindian);
        textview_state = (TextView) findViewById(R.id.textview_state);
        textview_reason = (TextView) findViewById(R.id.textview_reason);
        layout_image = (LinearLayout) findViewById(R.id.layout_image);
        xListView=(MyListView)findViewById(R.id.xListView);
        scrollview=(ScrollView)findViewById(R.id.scrollview);
        scrollview.smoothScrollTo(0, 0);
        // The adapter holds the same list object that queryApplyRecAuditorList fills later, so
        // adding to list and calling notifyDataSetChanged is enough to update the view.
        approveRecordAdapter=new ApproveRecord1Adapter(this, list);
        xListView.setAdapter(approveRecordAdapter);

    }

    @Override
    protected void setListener() {
        super.setListener();
        imageViewBack.setOnClickListener(this);
        textview_right.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        NBSEventTraceEngine.onClickEventEnter(v, this);
        // Only the back image is handled; textview_right is registered too but falls into default
        // and does nothing.
        switch (v.getId()) {
            case R.id.imageView_back:
                back();
                break;
            default:
                break;
        }
        NBSEventTraceEngine.onClickEventExit();
    }

    /**
     * 查询申请详情信息
     */
    private void queryRetroactiveRecDetail() {
        RequstClient.queryRetroactiveRecDetail(ID, new CustomResponseHandler(RetroactiveRecordDetailYActivity.this) {
            @Override
            public void onSuccess(int statusCode, Header[] headers, String content) {
                super.onSuccess(statusCode, headers, content);
                try {
                    JSONObject ob = NBSJSONObjectInstrumentation.init(content);
                    Gson gson = new Gson();
                    // On "000" the body is parsed a second time, by Gson into RetroactiveContent,
                    // and then rendered. On "999" the server's msg is shown. Any other status is
                    // ignored with no feedback.
                    if ("000".equals(ob.getString("status"))) {
                        retroactiveContent = NBSGsonInstrumentation.fromJson(gson, content, RetroactiveContent.class);
                        initContentView(retroactiveContent);
                    } else if ("999".equals(ob.getString("status"))) {
                        showWarnDialog(ob.getString("msg"));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    Utils.showParseError(RetroactiveRecordDetailYActivity.this);
                }

            }
        });
    }

    /**
     * 查询审批记录列表
     */
    private void queryApplyRecAuditorList() {
        RequstClient.queryApplyRecAuditorList(ID, "2", new CustomResponseHandler(RetroactiveRecordDetailYActivity.this, false) {
            @Override
            public void onSuccess(int statusCode, Header[] headers, String content) {
                super.onSuccess(statusCode, headers, content);
                try {
                    JSONObject ob = NBSJSONObjectInstrumentation.init(content);
                    Gson gson = new Gson();
                    if ("000".equals(ob.getString("status"))) {
                        applyRecAuditorList = NBSGsonInstrumentation.fromJson(gson, content, ApplyRecAuditorList.class);
                        // A null data array leaves the list and adapter untouched; otherwise the
                        // entries are appended after any already in the list.
                        if (applyRecAuditorList.data != null) {
                            list.addAll(applyRecAuditorList.data);
                            approveRecordAdapter.notifyDataSetChanged();
                        }

                    } else if ("999".equals(ob.getString("status"))) {
                        showWarnDialog(ob.getString("msg"));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    Utils.showParseError(RetroactiveRecordDetailYActivity.this);
                }

            }
        });
    }

    /**
     * 初始化页面数据
     */
    private void initContentView(RetroactiveContent data) {
        // Nothing is written when the reply or its data is null, so the layout's initial text
        // stays.
        if (data != null && data.data != null) {
            // STATUS values other than 1, 2 and 3 match no branch and leave textView_agreetype
            // unchanged. The same holds for REST_WORK_FLG and SIGN_TYPE below.
            if ("1".equals(data.data.STATUS)) {//审批状态 1:审批中 2：通过 3: 不通过
                textView_agreetype.setText("审批中");
            }
            if ("2".equals(data.data.STATUS)) {
                textView_agreetype.setText("审批通过");
            }
            if ("3".equals(data.data.STATUS)) {
                textView_agreetype.setText("审批未通过");
            }
            textview_name.setText(data.data.STAFF_NAME);//员工姓名
            textview_date.setText(data.data.RETROACTIVE_DATE);//补签日期
            if ("0".equals(data.data.REST_WORK_FLG)) {//是否休息日上班 0：否 1：是
                textview_freedaywork.setText("否");
            }
            if ("1".equals(data.data.REST_WORK_FLG)) {//是否休息日上班 0：否 1：是
                textview_freedaywork.setText("是");
            }
            // TIME_TYPE is a comma-separated list of codes 1–4. For example, "1,3" yields "上午上班
            // 下午上班 " with a trailing space, and unknown codes are skipped. A null TIME_TYPE throws
            // here, and the catch in onSuccess turns that into the parse-error message.
            String[] result = data.data.TIME_TYPE.split(",");
            String kaoqin = "";
            for (int i = 0; i < result.length; i++) {
                if ("1".equals(result[i])) {
                    kaoqin = kaoqin + "上午上班 ";
                }
                if ("2".equals(result[i])) {
                    kaoqin = kaoqin + "上午下班 ";
                }
                if ("3".equals(result[i])) {
                    kaoqin = kaoqin + "下午上班 ";
                }
                if ("4".equals(result[i])) {
                    kaoqin = kaoqin + "下午下班 ";
                }
            }
            textview_kaoqindian.setText(kaoqin);//考勤时间
            // The SIGN_TYPE label goes into textview_state. Codes 31 and 32 are compared as whole
            // strings, so a value of "3" matches nothing.
            if("1".equals(data.data.SIGN_TYPE)){//外勤类型 1:在公司 2:在市场 31:从公司到市场 32:从市场回公司
                textview_state.setText("在公司");
            }
            if("2".equals(data.data.SIGN_TYPE)){
                textview_state.setText("在市场");
            }
            if("31".equals(data.data.SIGN_TYPE)){
                textview_state.setText("从公司到市场");
            }
            if("32".equals(data.data.SIGN_TYPE)){
                textview_state.setText("从市场回公司");
            }
            textview_reason.setText(data.data.RETROACTIVE_REASON);

        }

    }

}

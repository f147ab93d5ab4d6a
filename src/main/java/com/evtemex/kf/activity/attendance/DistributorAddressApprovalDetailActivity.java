/*
 * Shows one distributor address application, identified by the "ID" intent extra, and lets the
 * user approve or reject it. onCreate reads the ID first because the two requests it fires right
 * after send it: one loads the application content into the text fields, the other loads earlier
 * audit records into the embedded list. Both answer asynchronously and in any order, so the screen
 * starts blank. The 审批 button opens AgreeDialog only after the content response has set
 * cusAddressContent, and each dialog choice posts the audit with a type code. A successful audit
 * posts "refresh" on the EventBus and closes this screen.
 */
package com.evtemex.kf.activity.attendance;

import android.os.Bundle;
import android.view.View;
import android.widget.ScrollView;
import android.widget.TextView;

import com.evtemex.kf.AppContext;
import com.evtemex.kf.R;
import com.evtemex.kf.activity.BaseActivity;
import com.evtemex.kf.adapter.ApproveRecord1Adapter;
import com.evtemex.kf.bean.ApplyRecAuditorList;
import com.evtemex.kf.bean.CusAddressContent;
import com.evtemex.kf.http.CustomResponseHandler;
import com.evtemex.kf.http.RequstClient;
import com.evtemex.kf.util.AppManager;
import com.evtemex.kf.util.Utils;
import com.evtemex.kf.wight.AgreeDialog;
import com.evtemex.kf.wight.xlist.XListView;
import com.google.gson.Gson;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSGsonInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;
import org.json.JSONObject;

/**
 * 经销商地址审批页面
 */
@NBSInstrumented
public class DistributorAddressApprovalDetailActivity extends BaseActivity implements View.OnClickListener {
    private ScrollView scrollview; //scrollView
    private TextView textview_customername; //客户名称
    private TextView textview_telphone; //联系方式
    private TextView textview_address; //地址
    private TextView textview_longitude; //经度
    private TextView textview_latitude; //纬度
    private TextView textview_useType; //使用状态
    private TextView textview_distributorType; //经销商类型
    /**
     * List of earlier audit records; it sits inside scrollview, and initViews turns off its
     * pull-to-refresh and load-more.
     */
    private XListView xListView;
    private ApproveRecord1Adapter approveRecordAdapter; //以往审批记录adapter
    /**
     * Starts empty and is handed to approveRecordAdapter in initViews. queryApplyRecAuditorList
     * later appends to this same list and then calls notifyDataSetChanged, so the list must be
     * filled in place rather than replaced.
     */
    private List<ApplyRecAuditorList.RecDetail> list = new ArrayList<ApplyRecAuditorList.RecDetail>();
    private AgreeDialog agreeDialog; //同意对话框
    /**
     * Stays null until getCusAddressContent gets status "000". onClick checks it to decide whether
     * the approval dialog may open.
     */
    private CusAddressContent cusAddressContent;


    /**
     * Holds the last parsed audit-record response. Its data is copied into list, which is what the
     * adapter reads.
     */
    private ApplyRecAuditorList applyRecAuditorList;
    /**
     * Set by getId and sent by all three requests. getStringExtra gives null if the intent carries
     * no "ID" extra.
     */
    private String ID = "";// 申请ID


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_distributoraddressapprovaldetail);
        // Must run before getCusAddressContent and queryApplyRecAuditorList, or they would send
        // the initial value instead of the application ID.
        getId();
        initViews();
        setListener();
        // Both requests are asynchronous. The fields and the record list stay empty until each
        // callback fills them.
        getCusAddressContent();
        queryApplyRecAuditorList();
    }

    private void getId() {
        ID = getIntent().getStringExtra("ID");
    }


    /**
     * 初始化布局控件
     */
    protected void initViews() {
        super.initViews();
        initTopViewText();
        textView_center.setText("经销商地址审批");
        textview_right.setText("审批");
        textview_customername = (TextView) findViewById(R.id.textview_customername);
        textview_telphone = (TextView) findViewById(R.id.textview_telphone);
        textview_address = (TextView) findViewById(R.id.textview_address);
        textview_longitude = (TextView) findViewById(R.id.textview_longitude);
        textview_latitude = (TextView) findViewById(R.id.textview_latitude);
        textview_useType = (TextView) findViewById(R.id.textview_useType);
        textview_distributorType = (TextView) findViewById(R.id.textview_distributorType);
        //xListView
        xListView = (XListView) findViewById(R.id.xListView);
        scrollview = (ScrollView) findViewById(R.id.scrollview);
        // Starts the page at the top, since the list nested below the detail fields could
        // otherwise pull the scroll position down.
        scrollview.smoothScrollTo(0, 0);
        // All records come from one response, so pulling the list to refresh or load more has
        // nothing to fetch.
        xListView.setPullRefreshEnable(false);
        xListView.setPullLoadEnable(false);
        xListView.setParentScrollView(scrollview);
        approveRecordAdapter = new ApproveRecord1Adapter(this, list);
        xListView.setAdapter(approveRecordAdapter);
    }

    protected void setListener() {
        super.setListener();
        imageViewBack.setOnClickListener(this);
        textview_right.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        NBSEventTraceEngine.onClickEventEnter(v, this);
        switch (v.getId()) {
            case R.id.imageView_back:
                back();
                break;
            case R.id.textview_right:
                // Taps are ignored until the detail response has loaded, so nothing can be audited
                // before its content is on screen.
                if (cusAddressContent != null) {
                    // A new dialog is built on every tap, and its three listeners are attached
                    // right after show.
                    agreeDialog = new AgreeDialog(this, true);
                    agreeDialog.show();
                    /**
                     * 同意对话框监听事件
                     */
                    agreeDialog.setAgreeListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            NBSEventTraceEngine.onClickEventEnter(v, this);
                            // The agree listener sends type "1" and the disagree listener sends
                            // "2". The dialog is dismissed right away, without waiting for the
                            // request to finish.
                            auditDisAddApply("1");
                            agreeDialog.dismiss();
                            NBSEventTraceEngine.onClickEventExit();
                        }
                    });
                    /**
                     * 不同意对话框监听事件
                     */
                    agreeDialog.setNotAgreeListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            NBSEventTraceEngine.onClickEventEnter(v, this);
                            auditDisAddApply("2");
                            agreeDialog.dismiss();
                            NBSEventTraceEngine.onClickEventExit();
                        }
                    });
                    /**
                     * 返回对话框监听事件
                     */
                    agreeDialog.setBackListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            NBSEventTraceEngine.onClickEventEnter(v, this);
                            auditDisAddApply("2");
                            agreeDialog.dismiss();
                            NBSEventTraceEngine.onClickEventExit();
                        }
                    });
                }
                break;
            default:
                break;
        }
        NBSEventTraceEngine.onClickEventExit();
    }


    /**
     * 审批经销商地址添加申请
     */
    @SuppressWarnings("deprecation")
    private void auditDisAddApply(String TYPE) {
        // Sends the company ID, the chosen type and this application's ID. A progress text is
        // passed to the shared response handler.
        RequstClient.auditDisAddressApply(AppContext.getCompanyId(), TYPE, ID, new CustomResponseHandler(this, "正在审批...") {
            @Override
            public void onSuccess(int statusCode, Header[] headers, String content) {
                super.onSuccess(statusCode, headers, content);
                try {
                    JSONObject obj = NBSJSONObjectInstrumentation.init(content);
                    // Only status "000" shows the message, posts the String "refresh" to every
                    // EventBus subscriber of String events and finishes this activity through
                    // AppManager. Status "999" only shows the message. Any other status does
                    // nothing. A missing "status" key makes getString throw, which goes to the
                    // catch below.
                    if ("000".equals(obj.getString("status"))) {
                        showWarnDialog(obj.getString("msg"));
                        EventBus.getDefault().post("refresh");
                        AppManager.getAppManager().finishActivity(DistributorAddressApprovalDetailActivity.this);
                    } else if ("999".equals(obj.getString("status"))) {
                        showWarnDialog(obj.getString("msg"));
                    }
                } catch (Exception e) {
                    // Invalid JSON or missing keys end here and show the shared parse-error prompt
                    // instead of crashing.
                    e.printStackTrace();
                    Utils.showParseError(DistributorAddressApprovalDetailActivity.this);
                }
            }
        });
    }


    /**
     * 查询申请记录详情
     */
    private void getCusAddressContent() {
        RequstClient.queryCusAddressRecDetail(ID, new CustomResponseHandler(this) {
            @Override
            public void onSuccess(int statusCode, Header[] headers, String content) {
                super.onSuccess(statusCode, headers, content);
                JSONObject obj = null;
                try {
                    obj = NBSJSONObjectInstrumentation.init(content);
                    Gson gson = new Gson();
                    if ("000".equals(obj.getString("status"))) {
                        // Gson parses the whole response a second time into the typed bean. The
                        // JSONObject above was used only to read status and msg.
                        cusAddressContent = NBSGsonInstrumentation.fromJson(gson, content, CusAddressContent.class);
                        // Fills the fields from the same object that onClick later checks. On a
                        // "999" response that object stays null, so the 审批 button stays inert.
                        initContentView(cusAddressContent);
                    } else if ("999".equals(obj.getString("status"))) {
                        showWarnDialog(obj.getString("msg"));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    Utils.showParseError(DistributorAddressApprovalDetailActivity.this);
                }
            }
        });
    }


    /**
     * 获取申请的审批记录
     */
    private void queryApplyRecAuditorList() {
        RequstClient.queryApplyRecAuditorList(ID, "18", new CustomResponseHandler(this, false) {
            @Override
            public void onSuccess(int statusCode, Header[] headers, String content) {
                super.onSuccess(statusCode, headers, content);
                JSONObject obj = null;
                try {
                    obj = NBSJSONObjectInstrumentation.init(content);
                    Gson gson = new Gson();
                    if ("000".equals(obj.getString("status"))) {
                        applyRecAuditorList = NBSGsonInstrumentation.fromJson(gson, content, ApplyRecAuditorList.class);
                        // A response with no data array leaves the list unchanged.
                        if (applyRecAuditorList.data != null) {
                            // Records are appended, not swapped in, so each call adds to what is
                            // already shown. This screen calls the method once, from onCreate.
                            list.addAll(applyRecAuditorList.data);
                            approveRecordAdapter.notifyDataSetChanged();
                        }
                    } else if ("999".equals(obj.getString("status"))) {
                        showWarnDialog(obj.getString("msg"));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    Utils.showParseError(DistributorAddressApprovalDetailActivity.this);
                }
            }
        });
    }


    /**
     * 展现服务器返回的内容
     */
    private void initContentView(CusAddressContent cusAddressContent) {
        // A null bean or a missing data part leaves every field with its layout text.
        if (cusAddressContent != null && cusAddressContent.data != null) {
            textview_customername.setText(cusAddressContent.data.NAME);
            textview_telphone.setText(cusAddressContent.data.TELPHONE);
            textview_address.setText(cusAddressContent.data.LOCATION_ADDRESS);
            textview_longitude.setText(cusAddressContent.data.LONGITUDE);
            textview_latitude.setText(cusAddressContent.data.LATITUDE);
            // Codes "1", "2" and "3" each get a label. Any other value leaves the field as it is.
            // For example, USE_TYPE "2" shows 潜在客户.
            if (cusAddressContent.data.USE_TYPE != null) {
                if ("1".equals(cusAddressContent.data.USE_TYPE)) {
                    textview_useType.setText("使用客户");
                } else if ("2".equals(cusAddressContent.data.USE_TYPE)) {
                    textview_useType.setText("潜在客户");
                } else if ("3".equals(cusAddressContent.data.USE_TYPE)) {
                    textview_useType.setText("丢失客户");
                }
            }
            // Codes "1" to "4" each map to one label, for example "4" to 经销商. Unknown codes leave
            // the field unchanged.
            if (cusAddressContent.data.DISTRIBUTOR_TYPE != null) {
                if ("1".equals(cusAddressContent.data.DISTRIBUTOR_TYPE)) {
                    textview_distributorType.setText("直销户");
                } else if ("2".equals(cusAddressContent.data.DISTRIBUTOR_TYPE)) {
                    textview_distributorType.setText("服务站");
                } else if ("3".equals(cusAddressContent.data.DISTRIBUTOR_TYPE)) {
                    textview_distributorType.setText("零星客商");
                } else if ("4".equals(cusAddressContent.data.DISTRIBUTOR_TYPE)) {
                    textview_distributorType.setText("经销商");
                }
            }
        }
    }


}

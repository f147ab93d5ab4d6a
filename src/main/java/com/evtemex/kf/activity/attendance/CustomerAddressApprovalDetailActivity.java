/*
 * Shows one customer-address application, identified by the "ID" intent extra, and lets the user
 * approve or return it. On creation it reads the ID, builds the views and wires the back and
 * top-right buttons. It then starts two requests with that ID: one loads the address detail into
 * the text fields, the other appends the application's audit records to the list. The approval
 * dialog opens only once the detail has loaded, and the chosen decision is sent to the server. On
 * status "000" it posts a "refresh" event and closes this screen.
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
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;
import org.json.JSONObject;

/**
 * CustomerAddressApprovalDetailActivity.java ： | 客户地址审批界面
 */
@NBSInstrumented
public class CustomerAddressApprovalDetailActivity extends BaseActivity implements View.OnClickListener {
     /**
      * Detail fields, filled by initContentView once the address detail arrives.
      */
     private TextView textview_customername,textview_telphone,textview_address,textview_longitude,
             textview_latitude,textview_usetype,textview_distributorName;
     private XListView xListView; // 审批记录列表
     private ScrollView scrollview;
     private ApproveRecord1Adapter approveRecordAdapter; //审批记录适配器
     /**
      * This is the same list instance handed to the adapter in initViews, so rows appear by
      * appending here and then notifying the adapter.
      */
     private List<ApplyRecAuditorList.RecDetail> list = new ArrayList<ApplyRecAuditorList.RecDetail>(); //审批记录LIST
     private AgreeDialog agreeDialog;
     private ApplyRecAuditorList applyRecAuditorList;
     /**
      * Stays null until the detail request succeeds; onClick treats that null as nothing to
      * approve yet.
      */
     private CusAddressContent cusAddressContent;
     /**
      * Application id taken from the intent and sent with the detail, audit-list and audit
      * requests.
      */
     private String ID = "";


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_customeraddressapprovaldetail);
        // getId must run first because both requests below send ID; if the intent has no "ID"
        // extra, getStringExtra returns null and that null is what gets sent.
        getId();
        initViews();
        setListener();
        // The two requests are started back to back and may complete in either order; each
        // callback writes only its own field and views.
        getCusAddressContent();
        queryApplyRecAuditorList();
    }

    private void getId() {
        ID = getIntent().getStringExtra("ID");
    }

    @Override
    protected void initViews() {
        super.initViews();
        initTopViewText();
        textView_center.setText("客户地址审批");
        textview_right.setText("审批");
        textview_customername = (TextView)findViewById(R.id.textview_customername);
        textview_telphone = (TextView)findViewById(R.id.textview_telphone);
        textview_address = (TextView)findViewById(R.id.textview_address);
        textview_longitude = (TextView)findViewById(R.id.textview_longitude);
        textview_latitude = (TextView)findViewById(R.id.textview_latitude);
        textview_usetype = (TextView)findViewById(R.id.textview_usetype);
        textview_distributorName = (TextView)findViewById(R.id.textview_distributorName);

        xListView = (XListView) findViewById(R.id.xListView);
        scrollview = (ScrollView)findViewById(R.id.scrollview);
        // Keeps the outer scroll view at its top before the list is filled.
        scrollview.smoothScrollTo(0, 0);
        // Pull-to-refresh and load-more are both off, so the audit list is filled only once, by
        // queryApplyRecAuditorList.
        xListView.setPullRefreshEnable(false);
        xListView.setPullLoadEnable(false);
        xListView.setParentScrollView(scrollview);

        approveRecordAdapter = new ApproveRecord1Adapter(this,list);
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
        switch (v.getId()) {
            case R.id.imageView_back:
                back();
                break;
            case R.id.textview_right:
                // Taps are ignored until the detail has loaded; each accepted tap builds and shows
                // a new dialog.
                if(cusAddressContent!=null){
                    agreeDialog = new AgreeDialog(this,true);
                    agreeDialog.show();
                    agreeDialog.setAgreeListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            // "1" is the approve decision; the dialog is dismissed right after the
                            // request is started, without waiting for the reply.
                            auditBackLeaveApply("1");// 同意
                            agreeDialog.dismiss();
                        }
                    });
                    agreeDialog.setNotAgreeListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            auditBackLeaveApply("2"); // 退回
                            agreeDialog.dismiss();
                        }
                    });
                    // The back listener also sends "2", so it results in the same request as the
                    // not-agree button.
                    agreeDialog.setBackListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            auditBackLeaveApply("2");
                            agreeDialog.dismiss();
                        }
                    });
                }
                break;
        }
    }

    /**
     * 客户地址审核
     */
    private void auditBackLeaveApply(String TYPE) {
        // Sends the company id, the decision code passed in and the application id.
        RequstClient.auditCusAddressApply(AppContext.getCompanyId(),
                    TYPE,
                    ID,
                new CustomResponseHandler(
                        this,
                        "正在审批...") {
            @Override
            public void onSuccess(int statusCode, Header[] headers,
                                  String content) {
                super.onSuccess(statusCode, headers, content);
                try {
                    JSONObject obj = new JSONObject(content);
                    // Only "000" shows the message, posts the refresh event and closes the screen;
                    // "999" only shows the server message, and any other status does nothing
                    // visible.
                    if ("000".equals(obj.getString("status"))) {
                        showWarnDialog(obj.getString("msg"));
                        // The plain string "refresh" goes to the default EventBus for any
                        // subscriber of String events, and then AppManager finishes this activity.
                        EventBus.getDefault().post("refresh");
                        AppManager.getAppManager().finishActivity(CustomerAddressApprovalDetailActivity.this);
                    } else if ("999".equals(obj.getString("status"))) {
                        showWarnDialog(obj.getString("msg"));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    Utils.showParseError(CustomerAddressApprovalDetailActivity.this);
                }
            }
        });
    }



    /**
     * 获取客户地址详情
     */
    private void getCusAddressContent(){
        RequstClient.queryCusAddressRecDetail(ID, new CustomResponseHandler(this) {
            @Override
            public void onSuccess(int statusCode, Header[] headers,
                                  String content) {
                super.onSuccess(statusCode, headers, content);
                try {
                    JSONObject obj = new JSONObject(content);
                    Gson gson = new Gson();
                    if ("000".equals(obj.getString("status"))) {
                        // The whole response body is parsed into CusAddressContent, whose data
                        // member supplies the fields shown.
                        cusAddressContent = gson.fromJson(content,CusAddressContent.class);
                        initContentView(cusAddressContent);
                    } else if ("999".equals(obj.getString("status"))) {
                        showWarnDialog(obj.getString("msg"));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    Utils.showParseError(CustomerAddressApprovalDetailActivity.this);
                }
            }
        });
    }


    /**
     * 获取审批列表
     */

    private void queryApplyRecAuditorList() {
        // "17" is sent unchanged together with ID.
        RequstClient.queryApplyRecAuditorList(ID,"17", new CustomResponseHandler(this,false) {
            @Override
            public void onSuccess(int statusCode, Header[] headers,
                                  String content) {
                super.onSuccess(statusCode, headers, content);
                try {
                    JSONObject obj = new JSONObject(content);
                    Gson gson = new Gson();
                    if ("000".equals(obj.getString("status"))) {
                        applyRecAuditorList = gson.fromJson(content,ApplyRecAuditorList.class);
                        // A success response without a data array leaves the list and adapter
                        // unchanged.
                        if (applyRecAuditorList.data != null) {
                            // Records are appended, not replaced; this runs once from onCreate, so
                            // the list starts empty.
                            list.addAll(applyRecAuditorList.data);
                            approveRecordAdapter.notifyDataSetChanged();
                        }
                    } else if ("999".equals(obj.getString("status"))) {
                        showWarnDialog(obj.getString("msg"));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    Utils.showParseError(CustomerAddressApprovalDetailActivity.this);
                }
            }
        });
    }
    private void initContentView(CusAddressContent cusAddressContent) {
        // These checks cover a null object and a response without a data section; in both cases
        // the views keep their layout text.
        if(cusAddressContent!=null){
            if(cusAddressContent.data!=null){
                textview_customername.setText(cusAddressContent.data.NAME);
                textview_telphone.setText(cusAddressContent.data.TELPHONE);
                textview_address.setText(cusAddressContent.data.LOCATION_ADDRESS);
                textview_longitude.setText(cusAddressContent.data.LONGITUDE);
                textview_latitude.setText(cusAddressContent.data.LATITUDE);
                // USE_TYPE "1", "2" and "3" map to three fixed labels, so "2" shows the second
                // one; any other value, or null, leaves textview_usetype untouched.
                if(cusAddressContent.data.USE_TYPE!=null){
                    if("1".equals(cusAddressContent.data.USE_TYPE)){
                        textview_usetype.setText("使用客户");
                    }else if("2".equals(cusAddressContent.data.USE_TYPE)){
                        textview_usetype.setText("潜在客户");
                    }else if("3".equals(cusAddressContent.data.USE_TYPE)){
                        textview_usetype.setText("丢失客户");
                    }
                }
                textview_distributorName.setText(cusAddressContent.data.DISTRIBUTOR_NAME);
            }
        }
    }
}

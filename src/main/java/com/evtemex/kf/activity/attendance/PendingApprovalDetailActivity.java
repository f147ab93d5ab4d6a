/*
 * Shows one leave application and lets the user submit an approval decision. onCreate reads the
 * "ID" intent extra first, because both requests it starts (the leave detail and the auditor
 * record list) and the later audit call all send that ID. The detail response stores leaveContent
 * and fills the fields and proof images, and onClick checks leaveContent before it opens the
 * AgreeDialog. The auditor response appends rows to the list the adapter shares. A successful
 * audit posts "refresh" on EventBus and closes the screen.
 */
package com.evtemex.kf.activity.attendance;

import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.evtemex.kf.AppContext;
import com.evtemex.kf.R;
import com.evtemex.kf.activity.BaseActivity;
import com.evtemex.kf.adapter.ApproveRecord1Adapter;
import com.evtemex.kf.bean.ApplyRecAuditorList;
import com.evtemex.kf.bean.LeaveContent;
import com.evtemex.kf.http.CustomResponseHandler;
import com.evtemex.kf.http.RequstClient;
import com.evtemex.kf.util.AppManager;
import com.evtemex.kf.util.Utils;
import com.evtemex.kf.wight.AgreeDialog;
import com.evtemex.kf.wight.xlist.XListView;
import com.google.gson.Gson;
import com.nostra13.universalimageloader.core.ImageLoader;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;
import org.json.JSONObject;

public class PendingApprovalDetailActivity extends BaseActivity implements OnClickListener {
    private TextView textview_name, textview_type, textview_date, textview_time, textview_finishdate, textview_finishtime, textview_reason, textview_prove;
    private LinearLayout layout_image;
    private ImageView imageView1, imageView2;
    private ApproveRecord1Adapter approveRecordAdapter;
    /**
     * The adapter receives this same instance, so rows appended by queryApplyRecAuditorList appear
     * after notifyDataSetChanged. Assigning a new list to the field would leave the adapter
     * showing the old one.
     */
    private List<ApplyRecAuditorList.RecDetail> list = new ArrayList<>();
    private XListView xListView;
    private AgreeDialog agreeDialog;
    /**
     * Stays null until the detail request returns status "000"; onClick relies on that to decide
     * whether the approval dialog may open.
     */
    private LeaveContent leaveContent;
    private ScrollView scrollview;
    /**
     * The empty default is replaced in getId; getStringExtra returns null when the extra is
     * absent.
     */
    private String ID = "";
    private ApplyRecAuditorList applyRecAuditorList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pendingapprovaldetail);
        // This must run before the requests below, since they read ID.
        getId();
        initViews();
        setListener();
        getLeaveContent();
        queryApplyRecAuditorList();
    }

    private void getId() {
        ID = getIntent().getStringExtra("ID");
    }

    @Override
    protected void initViews() {
        super.initViews();
        initTopViewText();
        textView_center.setText("请假审批");
        textview_right.setText("审批");
        textview_name = (TextView) findViewById(R.id.textview_name);
        textview_type = (TextView) findViewById(R.id.textview_type);
        textview_date = (TextView) findViewById(R.id.textview_date);
        textview_time = (TextView) findViewById(R.id.textview_time);
        textview_finishdate = (TextView) findViewById(R.id.textview_finishdate);
        textview_finishtime = (TextView) findViewById(R.id.textview_finishtime);
        textview_reason = (TextView) findViewById(R.id.textview_reason);
        layout_image = (LinearLayout) findViewById(R.id.layout_image);
        imageView1 = (ImageView) findViewById(R.id.imageView1);
        imageView2 = (ImageView) findViewById(R.id.imageView2);
        textview_prove = (TextView) findViewById(R.id.textview_prove);
        // At this point the label still holds its layout text, so this only reflects that initial
        // value; initContentView sets both the label and the visibility again once the detail
        // arrives.
        if ("有".equals(textview_prove.getText().toString())) {
            layout_image.setVisibility(View.VISIBLE);
        } else {
            layout_image.setVisibility(View.GONE);
        }
        xListView = (XListView) findViewById(R.id.xListView);
        scrollview = (ScrollView) findViewById(R.id.scrollview);
        scrollview.smoothScrollTo(0, 0);
        // Both pull gestures are off, so the list's rows come only from the single auditor query,
        // and the list is given the enclosing ScrollView as its parent.
        xListView.setPullRefreshEnable(false);
        xListView.setPullLoadEnable(false);// 设置不可上拉
        xListView.setParentScrollView(scrollview);
        approveRecordAdapter = new ApproveRecord1Adapter(PendingApprovalDetailActivity.this, list);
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
        int id = v.getId();
        switch (id) {
            case R.id.imageView_back:
                back();
                break;
            case R.id.textview_right:
                // If the detail has not arrived or did not return "000", tapping the header text
                // does nothing.
                if (leaveContent != null) {
                    agreeDialog = new AgreeDialog(PendingApprovalDetailActivity.this, true);
                    agreeDialog.show();
                    // The three buttons send the codes "1", "2" and "3" to auditLeaveApply, and
                    // each closes the dialog right after sending.
                    agreeDialog.setAgreeListener(new OnClickListener() {// 审批已同意
                        @Override
                        public void onClick(View v) {
                            auditLeaveApply("1");
                            agreeDialog.dismiss();
                        }
                    });
                    agreeDialog.setNotAgreeListener(new OnClickListener() {// 审批不同意
                        @Override
                        public void onClick(View v) {
                            auditLeaveApply("2");
                            agreeDialog.dismiss();
                        }
                    });
                    agreeDialog.setBackListener(new OnClickListener() {// 从审批中驳回
                        @Override
                        public void onClick(View v) {
                            auditLeaveApply("3");
                            agreeDialog.dismiss();
                        }
                    });
                }
                break;
        }

    }

    /**
     * Sends TYPE with the company id and this leave's ID. On status "000" it shows the message,
     * posts the String "refresh" on the default EventBus for any subscriber, then finishes this
     * activity. On "999" it only shows the message and stays. Any other status does nothing. A
     * body that is not JSON or lacks "status" or "msg" throws, and the parse error is shown
     * instead.
     */
    private void auditLeaveApply(final String TYPE) {
        RequstClient.auditLeaveApply(AppContext.getCompanyId(), TYPE, ID, new CustomResponseHandler(PendingApprovalDetailActivity.this, "正在审批...") {
            @Override
            public void onSuccess(int statusCode, Header[] headers, String content) {
                super.onSuccess(statusCode, headers, content);
                try {
                    JSONObject obj = new JSONObject(content);
                    if ("000".equals(obj.getString("status"))) {
                        showWarnDialog(obj.getString("msg"));
                        // The event is posted before the screen is finished, so subscribers
                        // receive it while this activity is still open.
                        EventBus.getDefault().post("refresh");
                        AppManager.getAppManager().finishActivity(PendingApprovalDetailActivity.this);
                    } else if ("999".equals(obj.getString("status"))) {
                        showWarnDialog(obj.getString("msg"));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    Utils.showParseError(PendingApprovalDetailActivity.this);
                }
            }
        });
    }

    private void getLeaveContent() {
        RequstClient.queryLeaveRecDetail(ID, new CustomResponseHandler(PendingApprovalDetailActivity.this) {
            @Override
            public void onSuccess(int statusCode, Header[] headers, String content) {
                super.onSuccess(statusCode, headers, content);
                try {
                    JSONObject obj = new JSONObject(content);
                    Gson gson = new Gson();
                    if ("000".equals(obj.getString("status"))) {
                        // JSONObject is used only to read status; Gson then parses the same body
                        // into LeaveContent, and the result is kept for onClick as well as
                        // rendered.
                        leaveContent = gson.fromJson(content, LeaveContent.class);
                        initContentView(leaveContent);
                    } else if ("999".equals(obj.getString("status"))) {
                        showWarnDialog(obj.getString("msg"));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    Utils.showParseError(PendingApprovalDetailActivity.this);
                }
            }
        });
    }

    private void queryApplyRecAuditorList() {
        // The second argument "1" is passed through to the request unchanged.
        RequstClient.queryApplyRecAuditorList(ID, "1", new CustomResponseHandler(PendingApprovalDetailActivity.this, false) {
            @Override
            public void onSuccess(int statusCode, Header[] headers, String content) {
                super.onSuccess(statusCode, headers, content);
                try {
                    JSONObject obj = new JSONObject(content);
                    Gson gson = new Gson();
                    if ("000".equals(obj.getString("status"))) {
                        applyRecAuditorList = gson.fromJson(content, ApplyRecAuditorList.class);
                        // When data is missing the list stays as it is. addAll appends rather than
                        // replaces, so a repeated call would duplicate rows; onCreate makes the
                        // only call.
                        if (applyRecAuditorList.data != null) {
                            list.addAll(applyRecAuditorList.data);
                            approveRecordAdapter.notifyDataSetChanged();
                        }
                    } else if ("999".equals(obj.getString("status"))) {
                        showWarnDialog(obj.getString("msg"));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    Utils.showParseError(PendingApprovalDetailActivity.this);
                }
            }
        });
    }

    /**
     * Does nothing when leaveContent or its data is null. Codes "1" to "4" each map to one label;
     * for example LEAVE_TYPE "2" gives 年休假, and any other code, including null, leaves the type
     * view empty.
     */
    private void initContentView(LeaveContent leaveContent) {
        if (leaveContent != null && leaveContent.data != null) {
            textview_name.setText(leaveContent.data.STAFF_NAME);
            String type = "";
            String LEAVE_TYPE = leaveContent.data.LEAVE_TYPE;
            if ("1".equals(LEAVE_TYPE)) {
                type = "事假";
            }
            if ("2".equals(LEAVE_TYPE)) {
                type = "年休假";
            }
            if ("3".equals(LEAVE_TYPE)) {
                type = "婚假";
            }
            if ("4".equals(LEAVE_TYPE)) {
                type = "丧假";
            }
            textview_type.setText(type);
            textview_date.setText(leaveContent.data.LEAVE_START_YMD);
            textview_time.setText(leaveContent.data.LEAVE_START_HM);
            textview_finishdate.setText(leaveContent.data.LEAVE_END_YMD);
            textview_finishtime.setText(leaveContent.data.LEAVE_END_HM);
            textview_reason.setText(leaveContent.data.LEAVE_REASON);
            String PROVE_PICTURE1 = leaveContent.data.PROVE_PICTURE1;
            String PROVE_PICTURE2 = leaveContent.data.PROVE_PICTURE2;
            // The proof is shown as absent only when both picture fields equal the empty string.
            // Example: PROVE_PICTURE1 set and PROVE_PICTURE2 "" shows "有", loads the first image
            // and hides imageView2.
            if ("".equals(PROVE_PICTURE1) && "".equals(PROVE_PICTURE2)) {
                textview_prove.setText("无");
                layout_image.setVisibility(View.GONE);
            } else {
                textview_prove.setText("有");
                layout_image.setVisibility(View.VISIBLE);
                ImageLoader.getInstance().displayImage(PROVE_PICTURE1, imageView1);
                if ("".equals(PROVE_PICTURE2)) {
                    // INVISIBLE, unlike GONE, keeps imageView2's space in the layout.
                    imageView2.setVisibility(View.INVISIBLE);
                } else {
                    imageView2.setVisibility(View.VISIBLE);
                    ImageLoader.getInstance().displayImage(PROVE_PICTURE2, imageView2);
                }
            }
        }
    }
}

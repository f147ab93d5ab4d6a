/*
 * Shows a monthly report's details on a single tab and lets the user approve or reject it.
 * onCreate reads the report id, status, worker ids and source from the intent, and offers the 审批
 * action only when the status is 1 or 2 and the source is not approveInterface. submitToCheck
 * opens an AgreeDialog whose buttons send code 1 or 2 through auditMonthReportApply. A 000 reply
 * marks the report checked, posts refresh or -1 on EventBus depending on the source, and closes
 * the activity.
 */
package com.evtemex.kf.activity.workcheck;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.LinearLayout;

import com.evtemex.kf.AppContext;
import com.evtemex.kf.R;
import com.evtemex.kf.UIHelper;
import com.evtemex.kf.http.JsonObjectHandler;
import com.evtemex.kf.http.RequstClient;
import com.evtemex.kf.util.AppManager;
import com.evtemex.kf.wight.AgreeDialog;

import de.greenrobot.event.EventBus;

import java.util.Arrays;
import java.util.List;

import org.json.JSONObject;

/**
 * 月报详情（有tab）
 */
public class MonthlyReport2Activity extends BaseTabCheck2Activity {

    /**
     * 月报ID
     */
    public static final String ARGID = "arg_id";
    private LinearLayout ll_bottom;
    private AgreeDialog agreeDialog;

    private String[] titles = {"月末详情"};
    private String status = "";// 状态为1或2时可审批
    /**
     * Starts empty but is overwritten in onCreate with the intent value, which is null if the
     * extra is absent; submitToCheck then does nothing.
     */
    private String ID = "";// 报告ID
    private String workUserId = "";
    private String workCompanyId = "";
    private String sourceBill;//来源

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        status = getIntent().getStringExtra("status");
        ID = getIntent().getStringExtra(ARGID);
        workUserId = getIntent().getStringExtra("workUserId");
        workCompanyId = getIntent().getStringExtra("workCompanyId");
        sourceBill = getIntent().getStringExtra("sourceBill");

        if (("1".equals(status) || "2".equals(status))//状态为1或2且来源不是"approveInterface"时显示审批
                && !"approveInterface".equals(sourceBill)) {
            // Example: status "2" with source "pendingApprovalInterface" shows 审批, while status
            // "1" from "approveInterface" clears the text and makes it unclickable.
            text_right.setText("审批");
        } else {//否则不显示审批
            text_right.setText("");
            text_right.setClickable(false);

        }
        ll_bottom = (LinearLayout) findViewById(R.id.ll_bottom);
        ll_bottom.setVisibility(View.GONE);//隐藏底部栏
    }

    @Override
    public String getThisTitle() {
        return "月报详情";
    }

    @Override
    public List<String> getTitles() {
        return Arrays.asList(titles);
    }

    @Override
    public Fragment getIndexFragment(int index) {
        Fragment f;
        // Every index, including any beyond the single title, yields the same fragment built from
        // the five intent values.
        switch (index) {
            case 0:
                f = MonthlyReport2Fragment.newInstance(ID, status, workUserId, workCompanyId, sourceBill);
                return f;
            default:
                f = MonthlyReport2Fragment.newInstance(ID, status, workUserId, workCompanyId, sourceBill);
                break;
        }
        return f;
    }

    @Override
    protected void submitToCheck() {
        // The dialog's buttons map to audit codes: agree sends "1", disagree sends "2"; each
        // dismisses the dialog right after starting the request.
        if (null != ID) {
            agreeDialog = new AgreeDialog(this,false);
            agreeDialog.show();
            agreeDialog.setAgreeListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    auditMonthReportApply("1");
                    agreeDialog.dismiss();
                }
            });
            agreeDialog.setNotAgreeListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    auditMonthReportApply("2");
                    agreeDialog.dismiss();
                }
            });
        }
    }

    /**
     * 月报审批
     *
     * @param s "1"同意，"2"不同意
     */
    private void auditMonthReportApply(String s) {
        RequstClient.approveMonthEndReport(AppContext.getCompanyId(),
                ID, s, new JsonObjectHandler(mContext, this) {
                    @Override
                    public void onSuccess(JSONObject jsonObject) {
                        UIHelper.showToast(mContext, jsonObject.optString("msg"));
                        // Only status 000 counts as approved; otherwise just the msg toast is
                        // shown and the screen stays open for another try.
                        if (jsonObject.optString("status").equals("000")) {
                            // Sets the inherited checked flag and refreshes the title bar's right
                            // action before the screen closes.
                            checked = true;
                            configTitleRight();

                            if ("pendingApprovalInterface".equals(sourceBill)) {//如果来源是"待审批事宜"更新list
                                EventBus.getDefault().post("refresh");
                            } else {
                                EventBus.getDefault().post("-1");//审批成功传-1，刷新界面
                            }
                            AppManager.getAppManager().finishActivity(MonthlyReport2Activity.this);//审批成功则关闭界面
                        }
                    }
                });

    }

}

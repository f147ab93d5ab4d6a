/*
 * Shows one daily report for viewing or editing and saves it. findData starts two requests. One
 * loads the report, whose parsed result reaches onSuccess, which fills the four inputs, the date
 * label and the check status. The other loads review records of type "12" into the list under the
 * form. configStatus uses the check status to decide whether the form stays editable with submit
 * and date picking (status 0) or turns read-only. A save is validated by check and posts the text,
 * the chosen date and the latest approver choice from onEvent, then returns to IWorkActivity.
 */
package com.evtemex.kf.activity.iwork.dailyormonthly;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evtemex.kf.AppContext;
import com.evtemex.kf.R;
import com.evtemex.kf.UIHelper;
import com.evtemex.kf.activity.iwork.IWorkActivity;
import com.evtemex.kf.base.BaseActivityWithGsonHandler;
import com.evtemex.kf.bean.DailyDetailBean;
import com.evtemex.kf.bean.EvaluateBean;
import com.evtemex.kf.bean.MyEvent;
import com.evtemex.kf.dialog.DatePikerDialog;
import com.evtemex.kf.fragment.EvaluateAdapter;
import com.evtemex.kf.http.AsyncDialogInterface;
import com.evtemex.kf.http.GsonResponseHander;
import com.evtemex.kf.http.JsonObjectHandler;
import com.evtemex.kf.http.RequstClient;
import com.evtemex.kf.util.CheckUtil;
import com.evtemex.kf.util.DateUtil;
import com.evtemex.kf.util.LogUtil;
import com.evtemex.kf.util.Utils;
import com.evtemex.kf.wight.xlist.XListViewT;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;
import org.json.JSONObject;

/**
 * 完成日报
 */
public class AccomplishDailyActivity extends BaseActivityWithGsonHandler<DailyDetailBean> {


    /**
     * Inputs for finished work, unfinished work, needed coordination and tomorrow's plan; all four
     * are sent on save, but check requires only three.
     */
    private EditText daily_complete, daily_uncomplete, daily_help, daily_plan;
    public static final String ID = "arg_id";
    /**
     * Review state copied from the loaded report; it stays 0 when no report exists, and
     * configStatus treats 0 as editable.
     */
    private int check_status;


    private String daily_id;
    private String status="";

    private RelativeLayout monthly_date;
    private TextView text_month,text_right;
    private XListViewT xListView;
    private EvaluateAdapter adapter;
    /**
     * Backing list handed to the adapter, so the records callback changes it in place and then
     * notifies the adapter instead of replacing it.
     */
    private List<EvaluateBean.EvaluateBeanDeail> list = new ArrayList<>();
    public AsyncDialogInterface mListener;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected int getContentViewID() {
        return R.layout.activity_accomplish_daily;
    }

    @Override
    public void findView() {
        daily_id = getIntent().getStringExtra(ID);
        // The status extra is stored, but the form's editability is set from the server's
        // CHECK_STATUS in onSuccess.
        status=getIntent().getStringExtra("status");
        monthly_date = (RelativeLayout) findViewById(R.id.monthly_date);
        text_month = (TextView) findViewById(R.id.text_month);

        daily_complete = (EditText) findViewById(R.id.daily_complete);
        daily_uncomplete = (EditText) findViewById(R.id.daily_uncomplete);
        daily_help = (EditText) findViewById(R.id.daily_help);
        daily_plan = (EditText) findViewById(R.id.daily_plan);

        text_right = (TextView) findViewById(R.id.text_right);
        text_right.setText("提交");

        xListView = (XListViewT) findViewById(R.id.check_list);
        adapter = new EvaluateAdapter(this,list);
        xListView.setAdapter(adapter);



    }

    @Override
    public void findListener() {
    }



    @Override
    public String getThisTitle() {
        return "日报";
    }

    @Override
    public void findData() {
        super.findData();
        RequstClient.queryDailyReportById(daily_id, gsonResponseHander);

        RequstClient.getRecordByIdAndType(daily_id, "12", new GsonResponseHander<EvaluateBean>(mContext, mListener) {
            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString, EvaluateBean evaluate) {
                super.onSuccess(statusCode, headers, responseString, evaluate);
                try {
                    // The body is read as JSON for its status code, then parsed by Gson into
                    // EvaluateBean. Status "000" replaces the list, "999" shows the server's msg,
                    // any other status changes nothing, and a parse failure shows a generic parse
                    // error.
                    JSONObject obj = new JSONObject(responseString);
                    if ("000".equals(obj.getString("status"))) {
                        Gson gson = new Gson();
                        EvaluateBean bean = gson.fromJson(responseString, EvaluateBean.class);
                        list.clear();
                        list.addAll(bean.data);
                        adapter.notifyDataSetChanged();
                        xListView.isShowFooterView(0);
                        xListView.finishRefresh();
                    } else if ("999".equals(obj.getString("status"))) {
                        xListView.isShowFooterView(0);
                        xListView.finishRefresh();
                        Utils.showToast(AccomplishDailyActivity.this, obj.getString("msg"));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    Utils.showParseError(AccomplishDailyActivity.this);
                }
            }
        });

    }

    @Override
    public DailyDetailBean parseResponse(String responseString) {
        return mGson.fromJson(responseString, DailyDetailBean.class);
    }

    @Override
    public void onSuccess(String responseString, DailyDetailBean dailyDetailBean) {
        // When isExsit is false the inputs stay empty and year, month, day and check_status keep
        // their current values, so a first load opens the form as editable status 0.
        if (dailyDetailBean.isExsit) {
            daily_complete.setText(dailyDetailBean.data.FINISHED_WORD);
            daily_uncomplete.setText(dailyDetailBean.data.NOT_FINISHED_WORD);
            daily_help.setText(dailyDetailBean.data.NEED_COORDINATION_WORD);
            daily_plan.setText(dailyDetailBean.data.TOMORROW_WORK_PLAN);

            // DAILY_DATE_SHOW is parsed with the pattern yyyy-MM-dd into the inherited year, month
            // and day fields, which the date picker starts from and submit formats back.
            year = DateUtil.getYearOfStr(dailyDetailBean.data.DAILY_DATE_SHOW, "yyyy-MM-dd");
            month = DateUtil.getMonthOfStr(dailyDetailBean.data.DAILY_DATE_SHOW, "yyyy-MM-dd");
            day = DateUtil.getDayOfStr(dailyDetailBean.data.DAILY_DATE_SHOW, "yyyy-MM-dd");
            check_status = dailyDetailBean.data.CHECK_STATUS;
        }
        // The numbers are joined without zero padding, so a month of 3 shows as "3", not "03".
        text_month.setText(year + "-" + month + "-" + day);
        configStatus(check_status);
    }

    /**
     * Only status 0 wires the submit button and the date picker; status 1 and every other value
     * make the four inputs unfocusable and hide the submit button. Each call with status 0 sets
     * new click listeners, which replace earlier ones.
     */
    private void configStatus(int status) {
        switch (status) {
            case 0://未提交
                text_right.setVisibility(View.VISIBLE);
                text_right.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        submitToCheck();
                    }
                });
                monthly_date.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The dialog opens at the current date; its callback overwrites year,
                        // month and day and refreshes the label, so the next save sends the picked
                        // date.
                        DatePikerDialog pikerDialog = new DatePikerDialog(mContext, year, month, day, new DatePikerDialog.DatecCallBack() {
                            @Override
                            public void call(int courierYear, int courierMonth, int courierDay) {
                                year = courierYear;
                                month = courierMonth;
                                day = courierDay;
                                text_month.setText(year + "-" + month + "-" + day);
                            }
                        }, false);
                        pikerDialog.setWidthAndHeight(getWindowManager()).show();
                    }
                });

                break;
            case 1:
                daily_complete.setFocusable(false);
                daily_uncomplete.setFocusable(false);
                daily_help.setFocusable(false);
                daily_plan.setFocusable(false);
                text_right.setVisibility(View.INVISIBLE);

                break;
            default:
                daily_complete.setFocusable(false);
                daily_uncomplete.setFocusable(false);
                daily_help.setFocusable(false);
                daily_plan.setFocusable(false);
                text_right.setVisibility(View.INVISIBLE);

                break;
        }
    }

    /**
     * Saves directly; the approver fields sent are whatever onEvent last stored, or 0, 0 and null
     * if no approvers_select event has arrived yet.
     */
    private void submitToCheck() {
        submit();
    }

    private String AUDITOR_IDS;
    private int IS_AUDITOR_CHANGE, AUDITOR_NUM;

    // Approver selection result: remember the chosen auditors and submit with them
    public void onEvent(MyEvent event) {
        // extra must hold at least three items: the change flag and approver count as integer
        // strings, then the id string; a non-numeric value makes Integer.valueOf throw. Receiving
        // the event saves at once, so choosing approvers also submits the report.
        if (event != null && "approvers_select".equals(event.type)) {
            IS_AUDITOR_CHANGE = Integer.valueOf(event.extra[0].toString());
            AUDITOR_NUM = Integer.valueOf(event.extra[1].toString());
            AUDITOR_IDS = event.extra[2].toString();
            LogUtil.d("onEvent()", "IS_AUDITOR_CHANGE:" + IS_AUDITOR_CHANGE + ",AUDITOR_NUM:" + AUDITOR_NUM + ",AUDITOR_IDS:" + AUDITOR_IDS);
            submit();
        }
    }



    private void submit() {
        if (check()) {
            LogUtil.d("zd", "submint -----");
            // The date is rebuilt from year, month and day, so a picked date replaces the loaded
            // one.
            RequstClient.dailyReportSave(AppContext.getCompanyId(), daily_id,
                    DateUtil.formatDateStr(year, month, day),
                    CheckUtil.text(daily_complete),
                    CheckUtil.text(daily_uncomplete),
                    CheckUtil.text(daily_help),
                    CheckUtil.text(daily_plan),
                    IS_AUDITOR_CHANGE, AUDITOR_NUM, AUDITOR_IDS,
                    new JsonObjectHandler(mContext, this) {
                        @Override
                        public void onSuccess(JSONObject response) {
                            // After a successful save the server's msg is shown and IWorkActivity
                            // is started with FLAG_ACTIVITY_CLEAR_TOP, which closes the activities
                            // above it when it is already in the task.
                            UIHelper.showToast(AccomplishDailyActivity.this.mContext, response.optString("msg"));
                            Intent intent = new Intent(AccomplishDailyActivity.this, IWorkActivity.class);
                            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            startActivity(intent);
                        }
                    });
        }
    }


    /**
     * Checks finished work, unfinished work and the plan in that order and shows a toast only for
     * the first field that CheckUtil.isNull flags; the coordination field may stay empty. Returns
     * true only when none of the three is flagged.
     */
    private boolean check() {
        if (CheckUtil.isNull(daily_complete)) {
            UIHelper.showToast(mContext, "请输入今日已完成工作");
        } else if (CheckUtil.isNull(daily_uncomplete)) {
            UIHelper.showToast(mContext, "请输入今日未完成工作");
        } else if (CheckUtil.isNull(daily_plan)) {
            UIHelper.showToast(mContext, "请输入明日工作计划");
        } else {
            return true;
        }
        return false;
    }
}

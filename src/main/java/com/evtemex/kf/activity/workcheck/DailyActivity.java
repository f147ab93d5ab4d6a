/*
 * Shows one daily work report with the evaluations recorded against it, and lets the viewer mark
 * it checked or add an evaluation. findView binds the views and reads the report, worker and
 * company ids from the intent. findData then sends two requests: one for the report, whose parsed
 * DailyDetailBean fills five text fields in onSuccess, and one for evaluation records, which
 * refill the list behind EvaluateAdapter. Only after a report loads does configStatus wire
 * ll_jiancha to the check request and text_right to the evaluation submit; each ends by posting
 * "-1" on EventBus and finishing.
 */
package com.evtemex.kf.activity.workcheck;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evtemex.kf.AppContext;
import com.evtemex.kf.R;
import com.evtemex.kf.UIHelper;
import com.evtemex.kf.base.BaseActivityWithGsonHandler;
import com.evtemex.kf.bean.DailyDetailBean;
import com.evtemex.kf.bean.EvaluateBean;
import com.evtemex.kf.fragment.EvaluateAdapter;
import com.evtemex.kf.http.AsyncDialogInterface;
import com.evtemex.kf.http.GsonResponseHander;
import com.evtemex.kf.http.JsonObjectHandler;
import com.evtemex.kf.http.RequstClient;
import com.evtemex.kf.util.StringUtils;
import com.evtemex.kf.util.Utils;
import com.evtemex.kf.wight.xlist.XListViewT;
import com.google.gson.Gson;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;
import org.json.JSONObject;

public class DailyActivity extends BaseActivityWithGsonHandler<DailyDetailBean> {

    /**
     * Intent extra key for the report id; WORKUSERID and WORKCOMPANYID below are the keys for the
     * other two extras read in findView.
     */
    public static final String ID = "arg_id";
    private String daily_id;//日报id
    /**
     * Worker user and company ids from the intent, sent only when an evaluation is submitted.
     */
    private String workUserId;
    private String workCompanyId;
    private TextView daily_date;//日报日期
    private TextView daily_work_done;//已做工作
    private TextView daily_work_remain;//未完成工作
    private TextView daily_work_help;//需要协调工作
    private TextView daily_work_tomorrow;//明日工作计划
    private LinearLayout ll_jiancha;
    private TextView text_right;
    public AsyncDialogInterface mListener;

    private EditText add_content;//评价内容
    private XListViewT xListView;
    public static final String WORKUSERID = "workUserId";
    public static final String WORKCOMPANYID = "workCompanyId";
    private EvaluateAdapter adapter;
    /**
     * Backing list shared with the adapter; the record callback clears and refills it in place so
     * the adapter sees the new rows.
     */
    private List<EvaluateBean.EvaluateBeanDeail> list = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected int getContentViewID() {
        return R.layout.activity_daily;
    }

    @Override
    public void findView() {
        daily_date = (TextView) this.findViewById(R.id.daily_date);
        daily_work_done = (TextView) this.findViewById(R.id.daily_work_done);
        daily_work_remain = (TextView) this.findViewById(R.id.daily_work_remain);
        daily_work_help = (TextView) this.findViewById(R.id.daily_work_help);
        daily_work_tomorrow = (TextView) this.findViewById(R.id.daily_work_tomorrow);
        ll_jiancha = (LinearLayout) this.findViewById(R.id.ll_jiancha);
        text_right = (TextView) this.findViewById(R.id.text_right);
        text_right.setText("评价");

        // The ids are read here, so findView must have run before findData sends daily_id in both
        // queries; a missing extra leaves the field null.
        daily_id = getIntent().getStringExtra(ID);
        workUserId = getIntent().getStringExtra(WORKUSERID);
        workCompanyId = getIntent().getStringExtra(WORKCOMPANYID);
        add_content = (EditText) findViewById(R.id.add_content);
        xListView = (XListViewT) findViewById(R.id.check_list);
        adapter = new EvaluateAdapter(DailyActivity.this, list);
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
        // The report comes back through the inherited gsonResponseHander; parseResponse below maps
        // its body onto a DailyDetailBean.
        RequstClient.queryDailyReportById(daily_id, gsonResponseHander);
        // A second request fetches the evaluation records for the same id under type code 12, the
        // same code the 评价 button submits with.
        RequstClient.getRecordByIdAndType(daily_id, "12", new GsonResponseHander<EvaluateBean>(mContext, mListener) {
            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseBody, EvaluateBean evaluateBean) {
                super.onSuccess(statusCode, headers, responseBody, evaluateBean);
                try {
                    // Status is read from the raw body rather than the parsed bean; a missing
                    // status key throws and ends in the parse-error toast.
                    JSONObject obj = new JSONObject(responseBody);
                    String status = obj.getString("status");

                    // On 000 the list is replaced, not appended, so repeated loads never duplicate
                    // rows; a null data array would throw in addAll and also show the parse error.
                    // Any status other than 000 or 999 leaves the list and footer untouched.
                    if ("000".equals(status)) {
                        Gson gson = new Gson();
                        EvaluateBean bean = gson.fromJson(responseBody, EvaluateBean.class);
                        list.clear();
                        list.addAll(bean.data);
                        adapter.notifyDataSetChanged();
                        //隐藏加载更多
                        xListView.isShowFooterView(0);
                        xListView.finishRefresh();
                    } else if ("999".equals(status)) {
                        //隐藏加载更多
                        xListView.isShowFooterView(0);
                        xListView.finishRefresh();
                        // A 999 reply carries a server message in msg, shown as a toast after the
                        // list stops refreshing.
                        Utils.showToast(DailyActivity.this, obj.getString("msg"));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    Utils.showParseError(DailyActivity.this);
                }
            }
        });
    }

    @Override
    public DailyDetailBean parseResponse(String result) {
        return mGson.fromJson(result, DailyDetailBean.class);
    }

    @Override
    public void onSuccess(String content, DailyDetailBean dailyDetailBean) {
        // When isExsit is false nothing is filled in and configStatus is never reached, so neither
        // ll_jiancha nor text_right gets a click listener.
        if (dailyDetailBean.isExsit) {
            daily_date.setText(StringUtils.fromatText(mContext, R.string.daily_detail_date,
                    dailyDetailBean.data.DAILY_DATE_SHOW));
            daily_work_done.setText(StringUtils.fromatText(mContext, R.string.daily_detail_complete,
                    dailyDetailBean.data.FINISHED_WORD));
            daily_work_remain.setText(StringUtils.fromatText(mContext,
                    R.string.daily_detail_uncomplete, dailyDetailBean.data.NOT_FINISHED_WORD));
            // Only the coordination field goes through changeNullToNo before formatting; the other
            // four fields are formatted as received.
            daily_work_help.setText(StringUtils.fromatText(mContext,
                    R.string.daily_detail_help,
                    StringUtils.changeNullToNo(dailyDetailBean.data.NEED_COORDINATION_WORD)));
            daily_work_tomorrow.setText(StringUtils.fromatText(mContext,
                    R.string.daily_detail_plan, dailyDetailBean.data.TOMORROW_WORK_PLAN));

            text_right.setText("评价");
            configStatus(dailyDetailBean.data.CHECK_STATUS);
        }
    }

    /**
     * Installs the two click actions once report details have loaded. On a successful reply each
     * one toasts msg, posts "-1" on the default EventBus and finishes this activity.
     */
    private void configStatus(int statu) {
        ll_jiancha.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                RequstClient.checkDailyReport(AppContext.getCompanyId(), daily_id, new JsonObjectHandler(mContext, DailyActivity.this) {
                    @Override
                    public void onSuccess(JSONObject jsonObject) {
                        UIHelper.showToast(mContext, jsonObject.optString("msg"));
                        EventBus.getDefault().post("-1");
                        DailyActivity.this.finish();
                    }
                });
            }
        });
        text_right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Whitespace-only text counts as empty: "  " trims to "" and stops with a toast
                // before any request is sent.
                String content = add_content.getText().toString();
                if (content == null || "".equals(content.trim())) {
                    UIHelper.showToast(DailyActivity.this, "请填写评价内容!");
                    return;
                } else {
                    RequstClient.updateCheckStatusTwo(daily_id, "12", content, workUserId, workCompanyId, new JsonObjectHandler(mContext, DailyActivity.this) {
                        @Override
                        public void onSuccess(JSONObject jsonObject) {
                            UIHelper.showToast(mContext, jsonObject.optString("msg"));
                            EventBus.getDefault().post("-1");
                            DailyActivity.this.finish();
                        }
                    });
                }

            }
        });
    }
}

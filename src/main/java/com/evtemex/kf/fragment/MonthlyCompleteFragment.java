/*
 * Shows a submitted monthly report read-only and tells the rest of the screen which month it
 * covers. The report id comes in through the arguments. init sends it to the month-report query
 * with the inherited Gson handler, which calls parseResponse and then onSuccess. onSuccess fills
 * each label through a string resource and maps the check status to a text, which it posts on
 * EventBus. It then always posts a sticky "monthly_select" event carrying the inherited year,
 * month and day fields. MonthlyInitialFragment subscribes to that sticky event, so a report loaded
 * here decides which month the other fragment queries.
 */
package com.evtemex.kf.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.evtemex.kf.R;
import com.evtemex.kf.base.BaseFragmentWithGsonHandler;
import com.evtemex.kf.bean.MonthlyRecodeBean;
import com.evtemex.kf.bean.MyEvent;
import com.evtemex.kf.http.RequstClient;
import com.evtemex.kf.util.DateUtil;
import com.evtemex.kf.util.StringUtils;
import com.google.gson.Gson;
import com.networkbench.agent.impl.instrumentation.NBSGsonInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

import de.greenrobot.event.EventBus;

@NBSInstrumented
public class MonthlyCompleteFragment extends BaseFragmentWithGsonHandler<MonthlyRecodeBean> {

    /**
     * Key read by onCreate; ARG_PARAM2 is declared, but newInstance stores only this first key.
     */
    public static final String ARG_PARAM1 = "param1";
    public static final String ARG_PARAM2 = "param2";
    private TextView text_month;// 落款时间
    private TextView complete_sales;// 完成销量
    private TextView customer_sales;// 目标销售
    private TextView service_sales;// 服务站目标销售
    private TextView direct_sales;// 直供销售

    private TextView visit_customer_num;// 拜访客户数量
    private TextView visit_service_num;// 拜访服务站数量
    private TextView verify_num;// 实证户数量
    private TextView negotiation_num;// 洽谈中客户数量
    private TextView recommendation_meeting_num;// 召开实证推荐会数量
    private TextView spread_meeting_num;// 召开推广会数量
    private TextView effect_meeting_num;// 召开效果发布会数量
    private TextView new_client_num;// 新增客户数量
    private TextView new_service_num;// 新增服务站数量

    /**
     * Report id; null if the fragment was built without arguments, and then passed as null to the
     * query.
     */
    private String id;

    public static MonthlyCompleteFragment newInstance(String param1) {
        MonthlyCompleteFragment fragment = new MonthlyCompleteFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            id = getArguments().getString(ARG_PARAM1);
        }
    }

    @Override
    protected int setContentView() {
        return R.layout.fragment_monthly_complete;
    }

    @Override
    protected void bindView(View root) {
        text_month = (TextView) root.findViewById(R.id.month);
        complete_sales = (TextView) root.findViewById(R.id.complete_sales);
        customer_sales = (TextView) root.findViewById(R.id.customer_sales);
        service_sales = (TextView) root.findViewById(R.id.service_sales);
        direct_sales = (TextView) root.findViewById(R.id.direct_sales);
        visit_customer_num = (TextView) root.findViewById(R.id.visit_customer_num);
        visit_service_num = (TextView) root.findViewById(R.id.visit_service_num);
        verify_num = (TextView) root.findViewById(R.id.verify_num);
        negotiation_num = (TextView) root.findViewById(R.id.negotiation_num);
        recommendation_meeting_num = (TextView) root.findViewById(R.id.recommendation_meeting_num);
        spread_meeting_num = (TextView) root.findViewById(R.id.spread_meeting_num);
        effect_meeting_num = (TextView) root.findViewById(R.id.effect_meeting_num);
        new_client_num = (TextView) root.findViewById(R.id.new_client_num);
        new_service_num = (TextView) root.findViewById(R.id.new_service_num);
    }

    @Override
    protected void setListener() {
        super.setListener();
    }

    @Override
    public void init() {
        super.init();
        RequstClient.queryMonthReportById(id, gsonResponseHander);
    }

    @Override
    public MonthlyRecodeBean parseResponse(String response) {
        // When mGson is a Gson instance, the parse goes through the instrumentation helper;
        // otherwise mGson.fromJson is called directly. Both paths yield a MonthlyRecodeBean.
        return !(mGson instanceof Gson) ? mGson.fromJson(response, MonthlyRecodeBean.class)
                : NBSGsonInstrumentation.fromJson(mGson, response, MonthlyRecodeBean.class);
    }

    @Override
    public void onSuccess(String responseString, MonthlyRecodeBean result) {
        // result.data is read only inside this branch, so a reply with isExsit false never touches
        // data.
        if (result.isExsit) {
            // REPORT_YM is parsed with the "yyyy-MM" pattern to update the inherited year and
            // month before they are posted below.
            year = DateUtil.getYearOfStr(result.data.REPORT_YM, "yyyy-MM");
            month = DateUtil.getMonthOfStr(result.data.REPORT_YM, "yyyy-MM");
            text_month.setText(StringUtils.fromatText(mContext, R.string.monthly_report_date, result.data.REPORT_YM));
            // SALES_VOLUME is joined with an empty string to pass it as text; the other fields are
            // passed as they are.
            complete_sales.setText(StringUtils.fromatText(mContext, R.string.monthly_report_salse, result.data.SALES_VOLUME + ""));
            visit_customer_num.setText(StringUtils.fromatText(mContext, R.string.monthly_report_visitclient_num, result.data.VISIT_CUSTOMER));
            visit_service_num.setText(StringUtils.fromatText(mContext, R.string.monthly_report_visitservice_num, result.data.VISIT_DISTRIBUTOR));
            verify_num.setText(StringUtils.fromatText(mContext, R.string.monthly_report_shizheng_num, result.data.EMPIRICAL));
            negotiation_num.setText(StringUtils.fromatText(mContext, R.string.monthly_report_negotiation_num, result.data.NEGOTIATION));
            recommendation_meeting_num.setText(StringUtils.fromatText(mContext, R.string.monthly_report_recomentmeeting_num, result.data.EMPIRICAL_RECOMMENDATION));
            spread_meeting_num.setText(StringUtils.fromatText(mContext, R.string.monthly_report_promotion_num, result.data.PROMOTION_MEETING));
            effect_meeting_num.setText(StringUtils.fromatText(mContext, R.string.monthly_report_effection_num, result.data.EFFECT_CONFERENCE));
            new_client_num.setText(StringUtils.fromatText(mContext, R.string.monthly_report_newclient_num, result.data.ADD_CUSTOMER));
            new_service_num.setText(StringUtils.fromatText(mContext, R.string.monthly_report_newservice_num, result.data.ADD_SERVICE_STATION));

            // 0 maps to not-checked and 1 to checking; every other value, for example 2 or -1,
            // maps to check-complete.
            int num = result.data.CHECK_STATUS;
            String status = "未检查";
            if (num == 0) {
                status = "未检查";
            } else if (1 == num) {
                status = "检查中";
            } else {
                status = "检查完成";
            }
            // Posted as a plain String array whose first element names the source, so a subscriber
            // can tell this status apart from other String array events.
            EventBus.getDefault().post(new String[]{"MonthlyComplete", status});
        }

        // Sticky, so a subscriber that registers later, such as MonthlyInitialFragment in its
        // onCreate, still receives it. When isExsit is false, it carries whatever year, month and
        // day the fields already held.
        EventBus.getDefault().postSticky(new MyEvent("monthly_select", new Object[]{year, month, day}));
    }
}

/*
 * Shows the start-of-month report for the company and for the month held in the inherited year and
 * month fields, with every input made read-only. onCreate registers for sticky EventBus events, so
 * each "monthly_select" event updates year, month and day and re-runs the month query; this
 * includes the last one posted before registration. init prints the month and sends the same
 * query, and the inherited Gson handler then calls parseResponse and onSuccess. onSuccess either
 * fills all twelve inputs and locks them further through configType, or clears them when no report
 * exists for that month. bindView must run before init and onSuccess, because both write into the
 * bound views.
 */
package com.evtemex.kf.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evtemex.kf.AppContext;
import com.evtemex.kf.R;
import com.evtemex.kf.base.BaseFragmentWithGsonHandler;
import com.evtemex.kf.bean.MonthlyRecodeBean;
import com.evtemex.kf.bean.MyEvent;
import com.evtemex.kf.http.RequstClient;
import com.evtemex.kf.util.DateUtil;
import com.google.gson.Gson;
import com.networkbench.agent.impl.instrumentation.NBSGsonInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

import de.greenrobot.event.EventBus;

@NBSInstrumented
public class MonthlyInitialFragment extends BaseFragmentWithGsonHandler<MonthlyRecodeBean> {
    private RelativeLayout monthly_date;// 日期
    private TextView textView;// 日期

    private EditText complete_sales;// 编辑完成销量
    private EditText visit_customer_num;// 编辑拜访客户数量
    private EditText visit_service_num;// 编辑拜访服务站数量
    private EditText verify_num;// 编辑实证户数量
    private EditText negotiation_num;// 编辑洽谈中客户数量
    private EditText recommendation_meeting_num;// 编辑召开实证推荐会数量
    private EditText spread_meeting_num;// 编辑召开推广会数量
    private EditText effect_meeting_num;// 编辑召开效果发布会数量
    private EditText new_client_num;// 编辑新增客户数量
    private EditText new_service_num;//编辑新增服务站数量

    private EditText help_service_num;// 编辑服务站援助人数
    private EditText help_client_num;// 编辑实证终端援助人数
    private Button monthly_comput;// 月度总结提交按钮

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // greenrobot EventBus throws on a second registration of the same subscriber, so any
        // earlier registration is dropped first. registerSticky then delivers the latest sticky
        // event at once, which can call onEvent before the views are bound.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        EventBus.getDefault().registerSticky(this);
    }

    @Override
    public void init() {
        super.init();
        // The month is not zero padded: month 3 appears as "-3" after the year, not "-03".
        textView.setText(new StringBuilder(String.valueOf(year)).append("-").append(month).toString());
        // Query keyed by the company id plus the year and month; the reply reaches onSuccess
        // through gsonResponseHander.
        RequstClient.queryMonthBeginReport(AppContext.getCompanyId(),DateUtil.formatDateStr(year,month), gsonResponseHander);
    }

    @Override
    protected int setContentView() {
        return R.layout.fragment_monthly_recode;
    }

    @Override
    protected void bindView(View root) {

        monthly_date = (RelativeLayout) root.findViewById(R.id.monthly_date);
        textView = (TextView) root.findViewById(R.id.month);
        complete_sales = (EditText) root.findViewById(R.id.complete_sales);
        visit_customer_num = (EditText) root.findViewById(R.id.visit_customer_num);
        visit_service_num = (EditText) root.findViewById(R.id.visit_service_num);
        verify_num = (EditText) root.findViewById(R.id.verify_num);
        negotiation_num = (EditText) root.findViewById(R.id.negotiation_num);
        recommendation_meeting_num = (EditText) root.findViewById(R.id.recommendation_meeting_num);
        spread_meeting_num = (EditText) root.findViewById(R.id.spread_meeting_num);
        effect_meeting_num = (EditText) root.findViewById(R.id.effect_meeting_num);
        new_client_num = (EditText) root.findViewById(R.id.new_client_num);
        new_service_num = (EditText) root.findViewById(R.id.new_service_num);

        help_service_num = (EditText) root.findViewById(R.id.help_service_num);//编辑服务站援助人数
        help_client_num = (EditText) root.findViewById(R.id.help_client_num);// 编辑实证终端援助人数
        monthly_comput = (Button) root.findViewById(R.id.monthly_comput);

        // Every input is disabled and its hint blanked below, and the submit button is hidden, so
        // the form only displays values.
        spread_meeting_num.setEnabled(false);
        effect_meeting_num.setEnabled(false);
        new_client_num.setEnabled(false);
        new_service_num.setEnabled(false);
        visit_customer_num.setEnabled(false);
        help_service_num.setEnabled(false);//编辑服务站援助人数
        help_client_num.setEnabled(false);// 编辑实证终端援助人数
        visit_service_num.setEnabled(false);
        complete_sales.setEnabled(false);
        verify_num.setEnabled(false);
        negotiation_num.setEnabled(false);
        recommendation_meeting_num.setEnabled(false);
        spread_meeting_num.setHint("");
        effect_meeting_num.setHint("");
        new_client_num.setHint("");
        new_service_num.setHint("");
        visit_customer_num.setHint("");
        help_service_num.setHint("");//编辑服务站援助人数
        help_client_num.setHint("");// 编辑实证终端援助人数
        complete_sales.setHint("");
        verify_num.setHint("");
        negotiation_num.setHint("");
        visit_service_num.setHint("");
        recommendation_meeting_num.setHint("");
        monthly_comput.setVisibility(View.GONE);
    }



    @Override
    protected void setListener() {
    }

    @Override
    public MonthlyRecodeBean parseResponse(String response) {
        // Same parse rule as MonthlyCompleteFragment: a Gson instance goes through the
        // instrumentation helper, and anything else uses fromJson directly.
        return !(mGson instanceof Gson) ? mGson.fromJson(response, MonthlyRecodeBean.class)
                : NBSGsonInstrumentation.fromJson(mGson, response, MonthlyRecodeBean.class);
    }

    @Override
    public void onSuccess(String responseString, MonthlyRecodeBean result) {
        // result.data is dereferenced only when isExsit is true.
        if(result.isExsit){
            // Joining each value with an empty string makes it a String, so setText never takes a
            // number as a resource id.
            visit_customer_num.setText(result.data.VISIT_CUSTOMER + "");
            visit_service_num.setText(result.data.VISIT_DISTRIBUTOR + "");
            verify_num.setText(result.data.EMPIRICAL + "");
            negotiation_num.setText(result.data.NEGOTIATION + "");
            recommendation_meeting_num.setText(result.data.EMPIRICAL_RECOMMENDATION + "");
            spread_meeting_num.setText(result.data.PROMOTION_MEETING + "");
            effect_meeting_num.setText(result.data.EFFECT_CONFERENCE + "");
            help_service_num.setText(result.data.HELP_SERVICE_STATION + "");//编辑服务站援助人数
            help_client_num.setText(result.data.HELP_MODEL_HOUSEHOLD + "");// 编辑实证终端援助人数
            complete_sales.setText(result.data.SALES_VOLUME + "");
            new_client_num.setText(result.data.ADD_CUSTOMER + "");
            new_service_num.setText(result.data.ADD_SERVICE_STATION + "");

            // The displayed month follows the report's own REPORT_YM, overriding the month that
            // was requested.
            year = DateUtil.getYearOfStr(result.data.REPORT_YM, "yyyy-MM");
            month = DateUtil.getMonthOfStr(result.data.REPORT_YM, "yyyy-MM");
            textView.setText(new StringBuilder(String.valueOf(year)).append("-").append(month).toString());

            // Removes the drawables around the month text once a report is shown.
            textView.setCompoundDrawables(null, null, null, null);
            configType();
        } else {
            // Clears all twelve inputs so that a month without a report does not keep the previous
            // month's figures.
            for (EditText field : new EditText[]{visit_customer_num, visit_service_num, verify_num, negotiation_num,
                    recommendation_meeting_num, spread_meeting_num, effect_meeting_num, help_service_num,
                    help_client_num, complete_sales, new_client_num, new_service_num}) {
                field.setText("");
            }
            // Keeps the requested year and month on screen, since there is no report value to take
            // them from.
            textView.setText(new StringBuilder(String.valueOf(year)).append("-").append(month).toString());
        }
    }


    /**
     * Hides the submit button again and makes every input unfocusable, on top of the disabling
     * done in bindView.
     */
    private void configType() {
        monthly_comput.setVisibility(View.GONE);
        complete_sales.setFocusable(false);
        visit_customer_num.setFocusable(false);
        visit_service_num.setFocusable(false);
        verify_num.setFocusable(false);
        negotiation_num.setFocusable(false);
        recommendation_meeting_num.setFocusable(false);
        spread_meeting_num.setFocusable(false);
        effect_meeting_num.setFocusable(false);
        help_service_num.setFocusable(false);//编辑服务站援助人数
        help_client_num.setFocusable(false);// 编辑实证终端援助人数
        new_service_num.setFocusable(false);
        new_client_num.setFocusable(false);
    }

    /**
     * Handles the sticky "monthly_select" event, such as the one MonthlyCompleteFragment posts.
     * extra must hold at least three values whose toString is a whole number. Fewer elements throw
     * ArrayIndexOutOfBoundsException, and non-numeric text throws NumberFormatException.
     */
    public void onEvent(final MyEvent event) {
        if (event != null && "monthly_select".equals(event.type)) {
            year = Integer.valueOf(event.extra[0].toString());
            month = Integer.valueOf(event.extra[1].toString());
            day =  Integer.valueOf(event.extra[2].toString());

            // The handler may still be null when the sticky event arrives during onCreate. In that
            // case no request is sent here, and the query in init then uses the updated year and
            // month.
            if (gsonResponseHander != null) {
                RequstClient.queryMonthBeginReport(AppContext.getCompanyId(),DateUtil.formatDateStr(year, month), gsonResponseHander);
            }
        }
    }

}

/*
 * Builds a month-end report form that shows, for twelve metrics, an actual value, a plan value
 * taken from the month-begin report, and the difference between them. Loading starts in init: the
 * saved report, fetched by id, fills the actual values and the month, and any later change to the
 * displayed month text fetches the plan again and recomputes every difference. The compute button
 * asks the server for nine activity figures. Sales and the two new-count fields are typed in by
 * the user, and their differences update when the field loses focus. Saving is triggered by an
 * "approvers_select" EventBus event, which stores the approver data, checks all twelve actual
 * fields and then sends the report.
 */
package com.evtemex.kf.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evtemex.kf.AppContext;
import com.evtemex.kf.R;
import com.evtemex.kf.UIHelper;
import com.evtemex.kf.base.BaseFragmentWithGsonHandler;
import com.evtemex.kf.bean.MonthlyRecodeBean;
import com.evtemex.kf.bean.MyEvent;
import com.evtemex.kf.dialog.DatePikerDialog;
import com.evtemex.kf.http.GsonResponseHander;
import com.evtemex.kf.http.JsonObjectHandler;
import com.evtemex.kf.http.RequstClient;
import com.evtemex.kf.util.AppManager;
import com.evtemex.kf.util.CheckUtil;
import com.evtemex.kf.util.DateUtil;
import com.evtemex.kf.util.LogUtil;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

import de.greenrobot.event.EventBus;

import java.math.BigDecimal;

import org.apache.http.Header;
import org.json.JSONObject;

/**
 * 月终填报
 */
@NBSInstrumented
public class MonthlyRecodeFragment extends BaseFragmentWithGsonHandler<MonthlyRecodeBean> {
    /**
     * Bundle key for the report id; newInstance writes it and onCreate reads it back.
     */
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";
    /**
     * A null or empty id means a new report, so init also requests the month-begin plan directly
     * instead of waiting for a saved month to arrive.
     */
    private String id;// 月报ID
    private RelativeLayout monthly_date;// 月度时间
    /**
     * Its text is built as year + "-" + month with no zero padding. After init adds its watcher,
     * every setText on it starts a fresh plan query.
     */
    private TextView textView;// 时间月份
    /**
     * Actual values the user submits. check() requires all twelve to be non-empty, and submit()
     * sends them in this same order.
     */
    private EditText complete_sales,//月完成销量
            visit_customer_num,//月拜访客户数量
            visit_service_num,//月拜访经销商数量
            verify_num,//月实证数量
            negotiation_num,//月浅谈会数量
            recommendation_meeting_num,//月实证推荐会数量
            spread_meeting_num,//月推广会数量
            effect_meeting_num,//月效果发布会数量
            new_client_num,//月新增客户数量
            new_service_num,//月新增经销商数量
            help_service_num,//月帮扶服务站数量
            help_client_num;//月帮扶示范户数量
    /**
     * Plan values, written only by computeMonthBeginReport. bindPlanView disables them and clears
     * their hints, so they only display data.
     */
    private EditText complete_sales_plan,//月完成销量-计划
            visit_customer_num_plan,//月拜访客户数量-计划
            visit_service_num_plan,//月拜访经销商数量-计划
            verify_num_plan,//月实证数量-计划
            negotiation_num_plan,//月浅谈会数量-计划
            recommendation_meeting_num_plan,//月实证推荐会数量-计划
            spread_meeting_num_plan,//月推广会数量-计划
            effect_meeting_num_plan,//月效果发布会数量-计划
            new_client_num_plan,//月新增客户数量-计划
            new_service_num_plan,//月新增经销商数量-计划
            help_service_num_plan,//月帮扶服务站数量-计划
            help_client_num_plan;//月帮扶示范户数量-计划
    /**
     * Differences, always written through sub() as actual minus plan. They are disabled in the
     * same way as the plan fields.
     */
    private EditText complete_sales_disparity,//月完成销量-差异
            visit_customer_num_disparity,//月拜访客户数量-差异
            visit_service_num_disparity,//月拜访经销商数量-差异
            verify_num_disparity,//月实证数量-差异
            negotiation_num_disparity,//月浅谈会数量-差异
            recommendation_meeting_num_disparity,//月实证推荐会数量-差异
            spread_meeting_num_disparity,//月推广会数量-差异
            effect_meeting_num_disparity,//月效果发布会数量-差异
            new_client_num_disparity,//月新增客户数量-差异
            new_service_num_disparity,//月新增经销商数量-差异
            help_service_num_disparity,//月帮扶服务站数量-差异
            help_client_num_disparity;//月帮扶示范户数量-差异
    private Button monthly_comput;// 计算
    /**
     * A missing argument or a null value also fails the "0" test, so the form is then read-only.
     */
    private String status = "";//月终填报状态，"0"时可编辑
    /**
     * Approver data from the last "approvers_select" event. Until such an event arrives these keep
     * their defaults of 0, 0 and null, and submit() sends whatever they hold.
     */
    private int IS_AUDITOR_CHANGE;
    private int AUDITOR_NUM;
    private String AUDITOR_IDS;

    /**
     * The id is stored under ARG_PARAM1, but the status uses the literal key "status". onCreate
     * must read both back with these exact keys.
     */
    public static MonthlyRecodeFragment newInstance(String id, String status) {
        MonthlyRecodeFragment fragment = new MonthlyRecodeFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, id);
        args.putString("status", status);
        fragment.setArguments(args);
        return fragment;
    }

    public MonthlyRecodeFragment() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments, id stays null and status stays empty, which later makes bindView lock
        // the form.
        if (getArguments() != null) {
            id = getArguments().getString(ARG_PARAM1);
            status = getArguments().getString("status");
        }
    }

    /**
     * 设置不可编辑
     */
    private void setEnEidit() {
        // Removing the click listener stops the date picker from opening, so the report month
        // cannot be changed.
        monthly_date.setOnClickListener(null);
        // Only the twelve actual fields are disabled here; the bind helpers disable the plan and
        // difference fields in every state.
        complete_sales.setEnabled(false);
        visit_customer_num.setEnabled(false);
        visit_service_num.setEnabled(false);
        verify_num.setEnabled(false);
        negotiation_num.setEnabled(false);
        recommendation_meeting_num.setEnabled(false);
        spread_meeting_num.setEnabled(false);
        effect_meeting_num.setEnabled(false);
        new_client_num.setEnabled(false);
        new_service_num.setEnabled(false);
        help_service_num.setEnabled(false);
        help_client_num.setEnabled(false);
        // INVISIBLE rather than GONE keeps the space the button takes in the layout.
        monthly_comput.setVisibility(View.INVISIBLE);//计算的按钮不显示
    }

    @Override
    public void init() {
        super.init();
        // The label is set before its watcher is added below, so this first setText does not start
        // a plan query.
        textView.setText(year + "-" + month);
        // This runs even when id is null or empty. The reply goes to onSuccess(String,
        // MonthlyRecodeBean); when a report exists, that method rewrites the month label and so
        // fires the watcher.
        RequstClient.queryMonthReportById(id, gsonResponseHander);

        // A new report gets no saved month back, so the plan for the current year and month is
        // requested here. Differences are not computed on this path.
        if (id == null || "".equals(id)) {
            //当月报id为空时，计算月初计划
            RequstClient.queryMonthBeginReport(AppContext.getCompanyId(), DateUtil.formatDateStr(year, month),
                    new GsonResponseHander<MonthlyRecodeBean>(mContext, mListener) {

                        @Override
                        protected MonthlyRecodeBean parseResponse(String s, boolean b) throws Throwable {
                            // Parses the month-begin reply into the same bean type used for saved
                            // reports.
                            return mGson.fromJson(s, MonthlyRecodeBean.class);
                        }
                        @Override
                        public void onSuccess(int i, Header[] headers, String s, MonthlyRecodeBean monthlyRecodeBean) {
                            //填充月初计划
                            computeMonthBeginReport(monthlyRecodeBean);
                        }
                    });
        }
        //时间月份变化监听
        textView.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {

            }

            @Override
            public void beforeTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {

            }

            // Fires on every setText of the month label after init, which comes from the date
            // picker callback and from onSuccess. Each call sends its own query, so when two
            // months are chosen in quick succession, whichever reply arrives last fills the plan.
            @Override
            public void afterTextChanged(Editable arg0) {
                //月份变更时，重新获取月初计划
                RequstClient.queryMonthBeginReport(AppContext.getCompanyId(), DateUtil.formatDateStr(year, month), new GsonResponseHander<MonthlyRecodeBean>(mContext, mListener) {
                    @Override
                    protected MonthlyRecodeBean parseResponse(String s, boolean b) throws Throwable {
                        return mGson.fromJson(s, MonthlyRecodeBean.class);
                    }

                    // The plan fill must run before computeDisparity, because that method reads
                    // the text of the plan fields. A plan cleared to empty counts as 0 in sub().
                    @Override
                    public void onSuccess(int i, Header[] headers, String s, MonthlyRecodeBean monthlyRecodeBean) {
                        //填充月初计划
                        computeMonthBeginReport(monthlyRecodeBean);
                        //计算月度差异
                        computeDisparity();
                    }
                });
            }
        });
        //月完成销量变更时，计算月度完成销量的差异
        complete_sales.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {//失去焦点时计算
                // Recomputes only when focus leaves the field, not on each keystroke. Example:
                // plan "100" and sales "120" give "20"; blank sales with plan "100" gives "-100".
                if (!hasFocus) {
                    String plan = complete_sales_plan.getText() + "";//月完成销量-计划
                    String sales = complete_sales.getText() + "";//月完成销量
                    complete_sales_disparity.setText(sub(sales, plan));
                }
            }
        });
        //月新增客户数量变更时，计算月度月新增客户数量的差异
        new_client_num.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            // Same focus rule as sales. Sales and the two new-count fields are the only actual
            // values that fillWithCompute does not fill, so each needs its own listener to keep
            // its difference current.
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (!hasFocus) {
                    String plan = new_client_num_plan.getText() + "";//月新增客户数量-计划
                    String actual = new_client_num.getText() + "";//月新增客户数量
                    new_client_num_disparity.setText(sub(actual, plan));//月新增客户数量-差异
                }
            }
        });
        //月新增经销商数量变更时，计算月度月新增经销商数量的差异
        new_service_num.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            // Recomputes the new-dealer difference when the field loses focus; a blank entry
            // counts as 0.
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (!hasFocus) {
                    String plan = new_service_num_plan.getText() + "";//月新增经销商数量-计划
                    String actual = new_service_num.getText() + "";//月新增经销商数量
                    new_service_num_disparity.setText(sub(actual, plan));//月新增经销商数量-差异
                }
            }
        });
    }

    @Override
    protected int setContentView() {
        // Layout whose ids bindView and the two bind helpers look up.
        return R.layout.fragment_monthly_recode_2;
    }

    @Override
    protected void bindView(View root) {
        // Looks up the month row and the twelve actual fields; the plan and difference fields are
        // looked up by the helpers below.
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
        help_service_num = (EditText) root.findViewById(R.id.help_service_num);
        help_client_num = (EditText) root.findViewById(R.id.help_client_num);
        monthly_comput = (Button) root.findViewById(R.id.monthly_comput);

        // The helpers must run before the status check, because the layout ids must be looked up
        // before any field is used.
        bindPlanView(root);//绑定计划字段的控件
        bindDisparityView(root);//绑定差异字段的控件


        // Any status other than "0", including an empty or missing one, locks the actual fields
        // and hides the compute button.
        if (!"0".equals(status)) {
            setEnEidit();
        }
    }

    /**
     * Looks up the twelve plan fields, then disables them and clears their hints so they only show
     * values from the server.
     */
    private void bindPlanView(View view) {
        complete_sales_plan = (EditText) view.findViewById(R.id.complete_sales_plan);
        visit_customer_num_plan = (EditText) view.findViewById(R.id.visit_customer_num_plan);
        visit_service_num_plan = (EditText) view.findViewById(R.id.visit_service_num_plan);
        verify_num_plan = (EditText) view.findViewById(R.id.verify_num_plan);
        negotiation_num_plan = (EditText) view.findViewById(R.id.negotiation_num_plan);
        recommendation_meeting_num_plan = (EditText) view.findViewById(R.id.recommendation_meeting_num_plan);
        spread_meeting_num_plan = (EditText) view.findViewById(R.id.spread_meeting_num_plan);
        effect_meeting_num_plan = (EditText) view.findViewById(R.id.effect_meeting_num_plan);
        new_client_num_plan = (EditText) view.findViewById(R.id.new_client_num_plan);
        new_service_num_plan = (EditText) view.findViewById(R.id.new_service_num_plan);
        help_service_num_plan = (EditText) view.findViewById(R.id.help_service_num_plan);
        help_client_num_plan = (EditText) view.findViewById(R.id.help_client_num_plan);

        spread_meeting_num_plan.setEnabled(false);
        effect_meeting_num_plan.setEnabled(false);
        new_client_num_plan.setEnabled(false);
        new_service_num_plan.setEnabled(false);
        visit_customer_num_plan.setEnabled(false);
        help_service_num_plan.setEnabled(false);
        help_client_num_plan.setEnabled(false);
        visit_service_num_plan.setEnabled(false);
        complete_sales_plan.setEnabled(false);
        verify_num_plan.setEnabled(false);
        negotiation_num_plan.setEnabled(false);
        recommendation_meeting_num_plan.setEnabled(false);

        // Empty hints let a plan field with no value show nothing at all.
        spread_meeting_num_plan.setHint("");
        effect_meeting_num_plan.setHint("");
        new_client_num_plan.setHint("");
        new_service_num_plan.setHint("");
        visit_customer_num_plan.setHint("");
        help_service_num_plan.setHint("");
        help_client_num_plan.setHint("");
        complete_sales_plan.setHint("");
        verify_num_plan.setHint("");
        negotiation_num_plan.setHint("");
        visit_service_num_plan.setHint("");
        recommendation_meeting_num_plan.setHint("");
    }

    /**
     * Looks up the twelve difference fields and makes them display-only in the same way as the
     * plan fields.
     */
    private void bindDisparityView(View view) {
        complete_sales_disparity = (EditText) view.findViewById(R.id.complete_sales_disparity);
        visit_customer_num_disparity = (EditText) view.findViewById(R.id.visit_customer_num_disparity);
        visit_service_num_disparity = (EditText) view.findViewById(R.id.visit_service_num_disparity);
        verify_num_disparity = (EditText) view.findViewById(R.id.verify_num_disparity);
        negotiation_num_disparity = (EditText) view.findViewById(R.id.negotiation_num_disparity);
        recommendation_meeting_num_disparity = (EditText) view.findViewById(R.id.recommendation_meeting_num_disparity);
        spread_meeting_num_disparity = (EditText) view.findViewById(R.id.spread_meeting_num_disparity);
        effect_meeting_num_disparity = (EditText) view.findViewById(R.id.effect_meeting_num_disparity);
        new_client_num_disparity = (EditText) view.findViewById(R.id.new_client_num_disparity);
        new_service_num_disparity = (EditText) view.findViewById(R.id.new_service_num_disparity);
        help_service_num_disparity = (EditText) view.findViewById(R.id.help_service_num_disparity);
        help_client_num_disparity = (EditText) view.findViewById(R.id.help_client_num_disparity);

        spread_meeting_num_disparity.setEnabled(false);
        effect_meeting_num_disparity.setEnabled(false);
        new_client_num_disparity.setEnabled(false);
        new_service_num_disparity.setEnabled(false);
        visit_customer_num_disparity.setEnabled(false);
        help_service_num_disparity.setEnabled(false);
        help_client_num_disparity.setEnabled(false);
        visit_service_num_disparity.setEnabled(false);
        complete_sales_disparity.setEnabled(false);
        verify_num_disparity.setEnabled(false);
        negotiation_num_disparity.setEnabled(false);
        recommendation_meeting_num_disparity.setEnabled(false);

        spread_meeting_num_disparity.setHint("");
        effect_meeting_num_disparity.setHint("");
        new_client_num_disparity.setHint("");
        new_service_num_disparity.setHint("");
        visit_customer_num_disparity.setHint("");
        help_service_num_disparity.setHint("");
        help_client_num_disparity.setHint("");
        complete_sales_disparity.setHint("");
        verify_num_disparity.setHint("");
        negotiation_num_disparity.setHint("");
        visit_service_num_disparity.setHint("");
        recommendation_meeting_num_disparity.setHint("");
    }

    @Override
    protected void setListener() {
        // Read-only reports get no date picker. The compute button below is wired in both cases,
        // although setEnEidit hides it.
        if (!"0".equals(status)) {
            monthly_date.setOnClickListener(null);
        } else {
            monthly_date.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    /**
                     * 弹出时间选框
                     */
                    DatePikerDialog pikerDialog = new DatePikerDialog(mContext, year, month, day, new DatePikerDialog.DatecCallBack() {
                        // Stores the chosen year, month and day in the fields that every request
                        // uses to build its date string.
                        @Override
                        public void call(int select_year, int select_month, int select_day) {
                            year = select_year;
                            month = select_month;
                            day = select_day;
                            // This setText fires the watcher from init, which reloads the plan and
                            // recomputes the differences. The sticky "monthly_select" event then
                            // carries {year, month, day}, so subscribers that register later still
                            // receive the chosen month.
                            textView.setText(year + "-" + month);
                            //更新月度
                            EventBus.getDefault().postSticky(new MyEvent("monthly_select", new Object[]{year, month, day}));
                        }
                    }, true);
                    //设置弹框的宽高
                    pikerDialog.setWidthAndHeight(getActivity().getWindowManager()).show();
                }
            });
        }
        // Runs the server-side month-end calculation for the selected month.
        monthly_comput.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                compute();
            }
        });

    }

    @Override
    public MonthlyRecodeBean parseResponse(String s) {
        // Parses the reply to the query by report id.
        return mGson.fromJson(s, MonthlyRecodeBean.class);
    }

    @Override
    public void onSuccess(String s, MonthlyRecodeBean monthlyRecodeBean) {
        // When isExsit is false the form and month stay as they are, but the sticky month event
        // below is still posted.
        if (monthlyRecodeBean.isExsit) {
            //填充计算结果
            fillWithCompute(monthlyRecodeBean);
            // The three typed fields are filled here and not in fillWithCompute. Because compute()
            // also calls fillWithCompute, a recalculation never overwrites the sales or new-count
            // values the user entered.
            complete_sales.setText(monthlyRecodeBean.data.SALES_VOLUME + "");
            new_client_num.setText(monthlyRecodeBean.data.ADD_CUSTOMER + "");
            new_service_num.setText(monthlyRecodeBean.data.ADD_SERVICE_STATION + "");
            // REPORT_YM is parsed with the pattern yyyy-MM; the day field is left unchanged.
            year = DateUtil.getYearOfStr(monthlyRecodeBean.data.REPORT_YM, "yyyy-MM");
            month = DateUtil.getMonthOfStr(monthlyRecodeBean.data.REPORT_YM, "yyyy-MM");
            // This setText fires the watcher, which is how an existing report gets its plan values
            // and differences.
            textView.setText(year + "-" + month);
        }
        //更新月度
        EventBus.getDefault().postSticky(new MyEvent("monthly_select", new Object[]{year, month, day}));
    }

    /**
     * 填充计算结果
     *
     * @param monthlyRecodeBean 月终填报实体类
     */
    private void fillWithCompute(MonthlyRecodeBean monthlyRecodeBean) {
        // Writes the nine calculated activity figures into the actual fields. Both the saved
        // report and compute() use this method.
        visit_customer_num.setText(monthlyRecodeBean.data.VISIT_CUSTOMER + "");//月拜访客户数量
        visit_service_num.setText(monthlyRecodeBean.data.VISIT_DISTRIBUTOR + "");//月拜访经销商数量
        verify_num.setText(monthlyRecodeBean.data.EMPIRICAL + "");//月实证数量
        negotiation_num.setText(monthlyRecodeBean.data.NEGOTIATION + "");//月浅谈会数量
        recommendation_meeting_num.setText(monthlyRecodeBean.data.EMPIRICAL_RECOMMENDATION + "");//月实证推荐会数量
        spread_meeting_num.setText(monthlyRecodeBean.data.PROMOTION_MEETING + "");//月推广会数量
        effect_meeting_num.setText(monthlyRecodeBean.data.EFFECT_CONFERENCE + "");//月效果发布会数量
        help_service_num.setText(monthlyRecodeBean.data.HELP_SERVICE_STATION + "");//月帮扶服务站数量
        help_client_num.setText(monthlyRecodeBean.data.HELP_MODEL_HOUSEHOLD + "");//月帮扶示范户数量
    }

    /**
     * 计算差异
     *
     * @param actual 实际
     * @param plan   计划
     * @return 实际、计划差异
     */
    private String sub(String actual, String plan) {
        // A null or blank input becomes "0", so a missing plan returns the actual value itself:
        // actual "7" with plan "" gives "7".
        plan = plan == null || "".equals(plan.trim()) ? "0" : plan;
        actual = actual == null || "".equals(actual.trim()) ? "0" : actual;
        try {
            // BigDecimal keeps the larger scale, so "10.50" minus "3" gives "7.50". Any text that
            // is not a number gives an empty string instead of an exception.
            BigDecimal big_actual = new BigDecimal(actual);
            BigDecimal big_plan = new BigDecimal(plan);
            return big_actual.subtract(big_plan).toString();
        } catch (NumberFormatException e) {
            return "";
        }
    }

    /**
     * 月终填报计算
     */
    private void compute() {
        // Asks the server to calculate month-end figures for the current company and month. The
        // reply fills the nine activity fields, and then all twelve differences are recomputed
        // against the plan fields as they currently stand.
        RequstClient.caculateMonthEndReport(AppContext.getCompanyId(), DateUtil.formatDateStr(year, month),
                new GsonResponseHander<MonthlyRecodeBean>(mContext, mListener) {

                    @Override
                    protected MonthlyRecodeBean parseResponse(String s, boolean b) throws Throwable {
                        return mGson.fromJson(s, MonthlyRecodeBean.class);
                    }

                    @Override
                    public void onSuccess(int i, Header[] headers, String s, MonthlyRecodeBean monthlyRecodeBean) {
                        //填充月终填报记录
                        fillWithCompute(monthlyRecodeBean);
                        //计算差异
                        computeDisparity();
                    }
                });
    }

    /**
     * When no plan exists, all twelve plan fields are cleared so values from an earlier month do
     * not remain. sub() then treats each cleared field as 0.
     */
    private void computeMonthBeginReport(MonthlyRecodeBean monthlyRecodeBean) {
        if (monthlyRecodeBean.isExsit) {
            //计划值：月拜访客户数量
            visit_customer_num_plan.setText(monthlyRecodeBean.data.VISIT_CUSTOMER + "");
            //计划值：月拜访经销商数量
            visit_service_num_plan.setText(monthlyRecodeBean.data.VISIT_DISTRIBUTOR + "");
            //计划值：月实证数量
            verify_num_plan.setText(monthlyRecodeBean.data.EMPIRICAL + "");
            //计划值：月浅谈会数量
            negotiation_num_plan.setText(monthlyRecodeBean.data.NEGOTIATION + "");
            //计划值：月实证推荐会数量
            recommendation_meeting_num_plan.setText(monthlyRecodeBean.data.EMPIRICAL_RECOMMENDATION + "");
            //计划值：月推广会数量
            spread_meeting_num_plan.setText(monthlyRecodeBean.data.PROMOTION_MEETING + "");
            //计划值：月效果发布会数量
            effect_meeting_num_plan.setText(monthlyRecodeBean.data.EFFECT_CONFERENCE + "");
            //计划值：月帮扶服务站数量
            help_service_num_plan.setText(monthlyRecodeBean.data.HELP_SERVICE_STATION + "");
            //计划值：月帮扶示范户数量
            help_client_num_plan.setText(monthlyRecodeBean.data.HELP_MODEL_HOUSEHOLD + "");
            //计划值：月完成销量
            complete_sales_plan.setText(monthlyRecodeBean.data.SALES_VOLUME + "");
            //计划值：月新增客户数量
            new_client_num_plan.setText(monthlyRecodeBean.data.ADD_CUSTOMER + "");
            //计划值：月新增经销商数量
            new_service_num_plan.setText(monthlyRecodeBean.data.ADD_SERVICE_STATION + "");
        } else {
            visit_customer_num_plan.setText("");//计划值：月拜访客户数量
            visit_service_num_plan.setText("");//计划值：月拜访经销商数量
            verify_num_plan.setText("");//计划值：月实证数量
            negotiation_num_plan.setText("");//计划值：月浅谈会数量
            recommendation_meeting_num_plan.setText("");//计划值：月实证推荐会数量
            spread_meeting_num_plan.setText("");//计划值：月推广会数量
            effect_meeting_num_plan.setText("");//计划值：月效果发布会数量
            help_service_num_plan.setText("");//计划值：月帮扶服务站数量
            help_client_num_plan.setText("");//计划值：月帮扶示范户数量
            complete_sales_plan.setText("");//计划值：月完成销量
            new_client_num_plan.setText("");//计划值：月新增客户数量
            new_service_num_plan.setText("");//计划值：月新增经销商数量
        }
    }

    /**
     * Reads the current text of every actual and plan field, so it must run after whichever fill
     * changed them. A pair that cannot be parsed shows an empty difference.
     */
    private void computeDisparity() {
        //差异值：月拜访客户数量
        visit_customer_num_disparity.setText(sub(visit_customer_num.getText() + "", visit_customer_num_plan.getText() + ""));
        //差异值：月拜访经销商数量
        visit_service_num_disparity.setText(sub(visit_service_num.getText() + "", visit_service_num_plan.getText() + ""));
        //差异值：月实证数量
        verify_num_disparity.setText(sub(verify_num.getText() + "", verify_num_plan.getText() + ""));
        //差异值：月浅谈会数量
        negotiation_num_disparity.setText(sub(negotiation_num.getText() + "", negotiation_num_plan.getText() + ""));
        //差异值：月实证推荐会数量
        recommendation_meeting_num_disparity.setText(sub(recommendation_meeting_num.getText() + "", recommendation_meeting_num_plan.getText() + ""));
        //差异值：月推广会数量
        spread_meeting_num_disparity.setText(sub(spread_meeting_num.getText() + "", spread_meeting_num_plan.getText() + ""));
        //差异值：月效果发布会数量
        effect_meeting_num_disparity.setText(sub(effect_meeting_num.getText() + "", effect_meeting_num_plan.getText() + ""));
        //差异值：月帮扶服务站数量
        help_service_num_disparity.setText(sub(help_service_num.getText() + "", help_service_num_plan.getText() + ""));
        //差异值：月帮扶示范户数量
        help_client_num_disparity.setText(sub(help_client_num.getText() + "", help_client_num_plan.getText() + ""));

        //差异值：月完成销量
        String sales = complete_sales.getText() + "";
        // Sales are computed by sub too: blank counts as 0, and the result is actual minus plan.
        String salesP = complete_sales_plan.getText() + "";
        complete_sales_disparity.setText(sub(sales, salesP));
        //差异值：月新增客户数量
        new_client_num_disparity.setText(sub(new_client_num.getText() + "", new_client_num_plan.getText() + ""));
        //差异值：月新增经销商数量
        new_service_num_disparity.setText(sub(new_service_num.getText() + "", new_service_num_plan.getText() + ""));
    }

    /**
     * Only "approvers_select" is handled. Its extra must hold three entries: the change flag and
     * the approver count, both as integer text, then the ids. Non-integer text makes
     * Integer.valueOf throw before submit runs.
     */
    public void onEvent(MyEvent event) {
        if (event != null) {
            if ("approvers_select".equals(event.type)) {
                IS_AUDITOR_CHANGE = Integer.valueOf(event.extra[0].toString());//系统自动推荐人是否发生变更

                AUDITOR_NUM = Integer.valueOf(event.extra[1].toString());//审核人数量

                AUDITOR_IDS = event.extra[2].toString() ;//审核人ids

                LogUtil.d("onEvent()", "IS_AUDITOR_CHANGE:" + IS_AUDITOR_CHANGE + ",AUDITOR_NUM:" + AUDITOR_NUM + ",AUDITOR_IDS:" + AUDITOR_IDS);
                // Saving starts only from here, so a report is sent only after approvers have been
                // chosen.
                submit();
            }
        }
    }

    private void submit() {
        // If check() fails it has already shown a toast, and nothing is sent.
        if (check())
            RequstClient.monthEndReportSave(AppContext.getCompanyId(), id, DateUtil.formatDateStr(year, month),
                    CheckUtil.text(complete_sales),
                    CheckUtil.text(visit_customer_num),
                    CheckUtil.text(visit_service_num),
                    CheckUtil.text(verify_num),
                    CheckUtil.text(negotiation_num),
                    CheckUtil.text(recommendation_meeting_num),
                    CheckUtil.text(spread_meeting_num),
                    CheckUtil.text(effect_meeting_num),
                    CheckUtil.text(new_client_num),
                    CheckUtil.text(new_service_num),
                    CheckUtil.text(help_service_num),
                    CheckUtil.text(help_client_num),
                    IS_AUDITOR_CHANGE,
                    AUDITOR_NUM,
                    AUDITOR_IDS,
                    new JsonObjectHandler(mContext, mListener) {
                        @Override
                        public void onSuccess(JSONObject response) {
                            // The server's msg is shown as a toast for every reply, whether or not
                            // it succeeded.
                            UIHelper.showToast(mContext, response.optString("msg"));
                            // Only status "000" posts the "refreshyuebao" string and closes the
                            // screen; any other status leaves the form open for another try.
                            if ("000".equals(response.optString("status"))) {
                                EventBus.getDefault().post("refreshyuebao");
                                // mContext is cast to Activity here, so it must be the hosting
                                // activity.
                                AppManager.getAppManager().finishActivity((Activity) mContext);
                            }
                        }
                    });
    }

    /**
     * Checks the twelve actual fields in form order and stops at the first empty one, so each
     * attempt shows at most one toast. Plan and difference fields are not checked.
     */
    private boolean check() {
        if (CheckUtil.isNull(complete_sales)) {
            UIHelper.showToast(mContext, "请输入月完成销量");
            return false;
        }
        if (CheckUtil.isNull(visit_customer_num)) {
            UIHelper.showToast(mContext, "请输入月拜访客户数量");
            return false;
        }
        if (CheckUtil.isNull(visit_service_num)) {
            UIHelper.showToast(mContext, "请输入月拜访经销商数量");
            return false;
        }
        if (CheckUtil.isNull(verify_num)) {
            UIHelper.showToast(mContext, "请输入月实证数量");
            return false;
        }
        if (CheckUtil.isNull(negotiation_num)) {
            UIHelper.showToast(mContext, "请输入月浅谈会数量");
            return false;
        }
        if (CheckUtil.isNull(recommendation_meeting_num)) {
            UIHelper.showToast(mContext, "请输入月实证推荐会数量");
            return false;
        }
        if (CheckUtil.isNull(spread_meeting_num)) {
            UIHelper.showToast(mContext, "请输入月推广会数量");
            return false;
        }
        if (CheckUtil.isNull(effect_meeting_num)) {
            UIHelper.showToast(mContext, "请输入月效果发布会数量");
            return false;
        }
        if (CheckUtil.isNull(new_client_num)) {
            UIHelper.showToast(mContext, "请输入月新增客户数量");
            return false;
        }
        if (CheckUtil.isNull(new_service_num)) {
            UIHelper.showToast(mContext, "请输入月新增经销商数量");
            return false;
        }
        if (CheckUtil.isNull(help_service_num)) {
            UIHelper.showToast(mContext, "请输入月帮扶服务站数量");
            return false;
        }
        if (CheckUtil.isNull(help_client_num)) {
            UIHelper.showToast(mContext, "请输入月帮扶示范户数量");
            return false;
        }
        // Reached only when every actual field has text; whether that text is a number is not
        // checked here.
        return true;
    }
}

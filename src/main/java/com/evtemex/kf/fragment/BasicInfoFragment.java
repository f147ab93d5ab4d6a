/*
 * Shows and collects the basic-information section of a fill-in form: user and distributor names
 * and phones, breed variety, a date range, a price and a three-way status choice. onCreate reads
 * the newInstance arguments and registers for a sticky ReportBean, which onEvent stores. init then
 * prefills price and status from that report, and also the other fields when the report is marked
 * local. If a user id is present, init requests the record, and onSuccess passes the parsed
 * BasicInfoBean to fillView. BREED_SITE is shared by the click handlers, init and fillView, and
 * the public getters read the current field values back out for the enclosing form.
 */
package com.evtemex.kf.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evtemex.kf.R;
import com.evtemex.kf.base.BaseFragmentWithGsonHandler;
import com.evtemex.kf.bean.BasicInfoBean;
import com.evtemex.kf.bean.ReportBean;
import com.evtemex.kf.http.RequstClient;
import com.evtemex.kf.util.CheckUtil;
import com.evtemex.kf.util.DateUtil;
import com.evtemex.kf.util.LogUtil;
import com.google.gson.Gson;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSGsonInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

import de.greenrobot.event.EventBus;

/**
 * 填写页面的第一部分界面 基本信息
 */
@NBSInstrumented
public class BasicInfoFragment extends BaseFragmentWithGsonHandler<BasicInfoBean> {
    // the fragment initialization parameters
    private static final String ARG_PARAM1 = "param1";
    /**
     * Keys for the Bundle that newInstance writes and onCreate reads, one per constructor
     * argument.
     */
    private static final String ARG_PARAM2 = "param2";
    private static final String ARG_PARAM3 = "param3";
    private static final String ARG_PARAM4 = "param4";

    private TextView basic_name;
    private EditText editText_name;
    private TextView basic_phone;
    private EditText editText_phone;

    private LinearLayout basic_belong_service;
    private EditText editText_belong_name;
    private LinearLayout basic_belong_service_phone;
    private EditText editText_belong_phone;
    private TextView basic_pinzong;

    private EditText basic_price;

    private TextView textview_shiyongkehu;
    private TextView textview_qianzaikehu;
    private TextView textview_diushikehu;
    private TextView basic_date;
    private ReportBean reportBean;
    private String recordId;
    private String manageUserId;
    private boolean editAble;
    /**
     * A value of 1 relabels the name and phone rows and hides the distributor rows in init; only 2
     * makes fillView write the distributor fields.
     */
    private int manageUserType = 1; //基层管理人员（ 经销商或农户）
    private String DEMONSTRATION_DATE;
    /**
     * Status code: 1, 2 and 3 map to the three status text views in that order, and getBREED_SITE
     * hands it out.
     */
    private int BREED_SITE = 1;//认证状态

    /**
     * Arguments go into the Bundle rather than the constructor, so they can be read again when the
     * system recreates the fragment with the empty constructor.
     */
    public static BasicInfoFragment newInstance(String recordId, String manageUserId, int manageUserType, boolean editAble) {
        BasicInfoFragment fragment = new BasicInfoFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, recordId);
        args.putString(ARG_PARAM2, manageUserId);
        args.putInt(ARG_PARAM3, manageUserType);
        args.putBoolean(ARG_PARAM4, editAble);
        fragment.setArguments(args);
        LogUtil.i("BasicInfoFragment", " 初始化基本信息BasicInfoFragment");
        return fragment;
    }

    public BasicInfoFragment() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // EventBus rejects a second registration of the same subscriber, so any earlier
        // registration is removed before registering again.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        // Sticky registration delivers the last posted ReportBean to onEvent at once, so
        // reportBean can already be set when init runs.
        EventBus.getDefault().registerSticky(this);
        if (getArguments() != null) {
            recordId = getArguments().getString(ARG_PARAM1);
            manageUserId = getArguments().getString(ARG_PARAM2);
            manageUserType = getArguments().getInt(ARG_PARAM3);
            editAble = getArguments().getBoolean(ARG_PARAM4);
        }
    }

    /**
     * Keeps the latest non-null report; a null event leaves the earlier one in place.
     */
    public void onEvent(ReportBean reportBean) {
        if (reportBean != null) {
            this.reportBean = reportBean;
            if (reportBean.data != null) {
                this.reportBean = reportBean;
            }
        }
    }

    @Override
    protected int setContentView() {
        return R.layout.fragment_basic_info;
    }

    @Override
    protected void bindView(View view) {

        basic_name = (TextView) view.findViewById(R.id.basic_name);
        editText_name = (EditText) view.findViewById(R.id.editText_name);
        basic_phone = (TextView) view.findViewById(R.id.basic_phone);
        editText_phone = (EditText) view.findViewById(R.id.editText_phone);
        basic_belong_service = (LinearLayout) view.findViewById(R.id.basic_belong_service);
        editText_belong_name = (EditText) view.findViewById(R.id.editText_belong_name);
        basic_belong_service_phone = (LinearLayout) view.findViewById(R.id.basic_belong_service_phone);
        editText_belong_phone = (EditText) view.findViewById(R.id.editText_belong_phone);

        basic_pinzong = (TextView) view.findViewById(R.id.basic_pinzong);

        basic_date = (TextView) view.findViewById(R.id.basic_date);
        basic_price = (EditText) view.findViewById(R.id.basic_price);

        textview_shiyongkehu = (TextView) view.findViewById(R.id.textview_shiyongkehu);
        textview_qianzaikehu = (TextView) view.findViewById(R.id.textview_qianzaikehu);
        textview_diushikehu = (TextView) view.findViewById(R.id.textview_diushikehu);
        // Passing false to the base class's setLazy; its effect is defined there.
        setLazy(false);
    }

    @Override
    protected void setListener() {

        textview_shiyongkehu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSEventTraceEngine.onClickEventEnter(v, this);
                // Each handler stores its code and then calls selectType, which may deselect the
                // view again if it was already selected.
                BREED_SITE = 1;
                selectType(BREED_SITE);
                NBSEventTraceEngine.onClickEventExit();
            }
        });
        textview_qianzaikehu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSEventTraceEngine.onClickEventEnter(v, this);
                BREED_SITE = 2;
                selectType(BREED_SITE);
                NBSEventTraceEngine.onClickEventExit();
            }
        });
        textview_diushikehu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSEventTraceEngine.onClickEventEnter(v, this);
                BREED_SITE = 3;
                selectType(BREED_SITE);
                NBSEventTraceEngine.onClickEventExit();
            }
        });
    }

    @Override
    public void init() {
        super.init();
        // Type 1 gets distributor labels and no separate distributor rows, because the person
        // being reported on is the distributor.
        if (manageUserType == 1) {
            basic_name.setText("经销商名称");
            basic_phone.setText("经销商电话");
            basic_belong_service.setVisibility(View.GONE);
            basic_belong_service_phone.setVisibility(View.GONE);
        }

        if (reportBean != null && reportBean.data != null) {
            // Concatenating with "" turns the report's price into text for the EditText.
            basic_price.setText("" + reportBean.data.HOG_PRICE);
            // The report's status is applied through selectType, so a value outside 1 to 3 ends up
            // selecting the first option.
            BREED_SITE = reportBean.data.BREED_SITE;
            selectType(BREED_SITE);
            if (reportBean.data.isLocal) {
                // A locally stored report is copied into a BasicInfoBean so that the same fillView
                // used for server responses can fill the views.
                BasicInfoBean basicInfoBean = new BasicInfoBean();
                BasicInfoBean.DataEntity dataEntity = new BasicInfoBean.DataEntity();
                dataEntity.USER_NAME = reportBean.data.USER_NAME;
                dataEntity.USER_PHONE = reportBean.data.USER_PHONE;
                dataEntity.DISTRIBUTOR_NAME = reportBean.data.DISTRIBUTOR_NAME;
                dataEntity.DISTRIBUTOR_PHONE = reportBean.data.DISTRIBUTOR_PHONE;
                // Only the start date is carried over and becomes the date that fillView shows and
                // getDEMONSTRATION_DATE returns.
                dataEntity.DEMONSTRATION_DATE = reportBean.data.DEMONSTRATION_DATE_START;
                dataEntity.BREED_VARIETY = reportBean.data.BREED_VARIETY;
                dataEntity.BREED_SITE = reportBean.data.BREED_SITE;
                basicInfoBean.data = dataEntity;
                fillView(basicInfoBean);
            }
        }
        // The request is only made with a non-empty user id and a positive type. Its response
        // reaches onSuccess through the base class handler and can overwrite fields already filled
        // from a local report.
        if (!TextUtils.isEmpty(manageUserId) && manageUserType > 0) {
            RequstClient.findDemonstrationUserMsgById(recordId, manageUserId, manageUserType, gsonResponseHander);

        }
    }

    @Override
    public BasicInfoBean parseResponse(String response) {
        // Both branches parse the response into a BasicInfoBean. A real Gson instance goes through
        // the monitoring library's wrapper, and any other object is called directly.
        return !(mGson instanceof Gson) ? mGson.fromJson(response, BasicInfoBean.class)
                : NBSGsonInstrumentation.fromJson(mGson, response, BasicInfoBean.class);
    }

    @Override
    public void onSuccess(String rawJsonData, BasicInfoBean basicInfoBean) {
        // A null bean, or one whose data is null, is skipped, since fillView reads data without a
        // check.
        if (basicInfoBean != null && basicInfoBean.data != null) {
            fillView(basicInfoBean);
        }

    }

    /**
     * Needs the views from bindView and a non-null data field. It writes the view texts directly
     * and sets DEMONSTRATION_DATE.
     */
    private void fillView(BasicInfoBean basicInfoBean) {

        editText_name.setText(basicInfoBean.data.USER_NAME);
        editText_phone.setText(basicInfoBean.data.USER_PHONE);
        if (manageUserType == 2) {
            editText_belong_name.setText(basicInfoBean.data.DISTRIBUTOR_NAME);
            editText_belong_phone.setText(basicInfoBean.data.DISTRIBUTOR_PHONE);
        }
        basic_pinzong.setText(basicInfoBean.data.BREED_VARIETY);
        DEMONSTRATION_DATE = basicInfoBean.data.DEMONSTRATION_DATE;
        // Example: a start date of "2015-03-01" is shown as "2015-03-01至" followed by today's
        // short date string from DateUtil.
        basic_date.setText(basicInfoBean.data.DEMONSTRATION_DATE + "至" + DateUtil.getStringDateShort());
        //如果用户在填写页面刚进入的时候选定了“认证状态”然后退出到详情界面后重新进入，则认证状态以用户编辑后的状态为准
        if (reportBean != null && reportBean.data != null) {
            basicInfoBean.data.BREED_SITE = BREED_SITE;
        }
        // A status of 0, or any value other than 1 to 3, leaves BREED_SITE and the current
        // selection unchanged. The buttons are set directly rather than through selectType, so an
        // already selected option stays selected instead of toggling off.
        if (basicInfoBean.data.BREED_SITE != 0) {
            if (1 == basicInfoBean.data.BREED_SITE) {
                BREED_SITE = 1;
                textview_shiyongkehu.setSelected(true);
                textview_qianzaikehu.setSelected(false);
                textview_diushikehu.setSelected(false);
            } else if (2 == basicInfoBean.data.BREED_SITE) {
                BREED_SITE = 2;
                textview_shiyongkehu.setSelected(false);
                textview_qianzaikehu.setSelected(true);
                textview_diushikehu.setSelected(false);
            } else if (3 == basicInfoBean.data.BREED_SITE) {
                BREED_SITE = 3;
                textview_shiyongkehu.setSelected(false);
                textview_qianzaikehu.setSelected(false);
                textview_diushikehu.setSelected(true);
            }
        }
    }

    /**
     * Any code other than 2 or 3, including 0, selects the first option.
     */
    private void selectType(int use_type) {
        switch (use_type) {
            case 1:
                selectShiYong();
                break;
            case 2:
                selectQianZai();
                break;
            case 3:
                selectDuiShi();
                break;
            default:
                selectShiYong();
                break;
        }
    }

    /**
     * Works as a toggle. Tapping a selected option only clears its highlight and leaves BREED_SITE
     * at its old value, so getBREED_SITE can return a code while no option looks selected.
     * Otherwise it stores the code and clears the other two options.
     */
    private void selectDuiShi() {
        if (textview_diushikehu.isSelected()) {
            textview_diushikehu.setSelected(false);
        } else {
            BREED_SITE = 3;
            textview_diushikehu.setSelected(true);
            textview_qianzaikehu.setSelected(false);
            textview_shiyongkehu.setSelected(false);
        }
    }

    private void selectQianZai() {
        if (textview_qianzaikehu.isSelected()) {
            textview_qianzaikehu.setSelected(false);
        } else {
            BREED_SITE = 2;
            textview_qianzaikehu.setSelected(true);
            textview_shiyongkehu.setSelected(false);
            textview_diushikehu.setSelected(false);
        }
    }

    private void selectShiYong() {
        if (textview_shiyongkehu.isSelected()) {
            textview_shiyongkehu.setSelected(false);
        } else {
            BREED_SITE = 1;
            textview_shiyongkehu.setSelected(true);
            textview_qianzaikehu.setSelected(false);
            textview_diushikehu.setSelected(false);
        }
    }

    /**
     * Returns the price field text through CheckUtil, or null when CheckUtil.isNull reports the
     * field as empty. The name, phone and distributor getters below follow the same pattern.
     */
    public String getHugPrice(){
        return !CheckUtil.isNull(basic_price)?CheckUtil.text(basic_price):null;
    }

    public int getBREED_SITE() {
        return BREED_SITE;
    }

    public String getUserName() {
        return !CheckUtil.isNull(editText_name) ? CheckUtil.text(editText_name) : null;
    }

    public String getUserPhone() {
        return !CheckUtil.isNull(editText_phone) ? CheckUtil.text(editText_phone) : null;
    }

    public String getDISTRIBUTOR_NAME() {
        return !CheckUtil.isNull(editText_belong_name) ? CheckUtil.text(editText_belong_name) : null;
    }

    public String getDISTRIBUTOR_PHONE() {
        return !CheckUtil.isNull(editText_belong_phone) ? CheckUtil.text(editText_belong_phone) : null;
    }

    public String getPinZhong() {
        // The breed variety is a display-only TextView filled by fillView. An empty text gives
        // null.
        return (!TextUtils.isEmpty(basic_pinzong.getText()))?basic_pinzong.getText().toString():null;
    }

    /**
     * Null until fillView has run, whether from a local report or a server response.
     */
    public String getDEMONSTRATION_DATE() {
        return DEMONSTRATION_DATE;
    }

}

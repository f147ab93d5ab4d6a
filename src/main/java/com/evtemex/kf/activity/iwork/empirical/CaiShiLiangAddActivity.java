/*
 * Collects one feed-intake tracking form in three tabs and then either saves it on the device or
 * submits it to the server. The tabs share one content frame: each fragment is created on first
 * selection and afterwards only hidden or shown. The registration fragment writes sign-in data
 * into the shared bean through signCallBack, and the tracking fragment writes its figures through
 * trackRecordCallback. Local save turns the bean into JSON and inserts or updates a LocalWork row.
 * Commit opens the approver picker, whose reply reaches onEvent, and onEvent then posts the form.
 */
package com.evtemex.kf.activity.iwork.empirical;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evtemex.kf.AppContext;
import com.evtemex.kf.R;
import com.evtemex.kf.activity.iwork.SelectApproversActivity;
import com.evtemex.kf.UIHelper;
import com.evtemex.kf.base.BaseActivityImpl;
import com.evtemex.kf.bean.CaishiliangBean;
import com.evtemex.kf.bean.MyEvent;
import com.evtemex.kf.dao.LocalWork;
import com.evtemex.kf.dao.MyDaoHelper;
import com.evtemex.kf.fragment.CaiShiLiangRegistrationAddFragment;
import com.evtemex.kf.fragment.FarmersInfoFragment;
import com.evtemex.kf.fragment.TrackRecordAddFragment;
import com.evtemex.kf.http.CustomResponseHandler;
import com.evtemex.kf.http.RequstClient;
import com.evtemex.kf.util.AppManager;
import com.evtemex.kf.util.LogUtil;
import com.evtemex.kf.util.Utils;
import com.google.gson.Gson;

import org.apache.http.Header;
import org.json.JSONObject;

/**
 * 采食量登记
 */
@SuppressLint("NewApi")
public class CaiShiLiangAddActivity extends BaseActivityImpl implements View.OnClickListener, TrackRecordAddFragment.TrackRecordInterface, CaiShiLiangRegistrationAddFragment.Singinterface {

    /**
     * Assigned in initViews, so setTabSelection cannot run before initViews.
     */
    private FragmentManager fragmentManager;

    private TextView tab_text, tab_text1, tab_text2;
    private ImageView tab_img, tab_img1;
    private Button btn_saveLocal;
    private Button btn_commint;
    /**
     * These three fragments stay null until their tab is first opened. A null fragment means save
     * and commit skip its getDatas call.
     */
    private CaiShiLiangRegistrationAddFragment caiShiLiangRegistrationAddFragment;
    private  TrackRecordAddFragment trackRecordAddFragment;
    private  FarmersInfoFragment farmersInfoFragment;
    private LinearLayout ll_bottom;


    /**
     * Created in initViews and filled by the two fragment callbacks. Local save stores the whole
     * bean as JSON, while submission sends its fields one by one.
     */
    public CaishiliangBean bean;//最终提交的
    /**
     * Read from the "szID" extra, so it is null when that extra is absent. It is passed to the
     * tracking fragment, the bean, the LocalWork row and the server request.
     */
    private String ID = "";
    private String DEMONSTRATION_USER_ID = "";//客户id
    private String DEMONSTRATION_USER_TYPE = "";//基础客户类型
    private String CUSTOMER_NAME = "";//客户名称
    /**
     * The first local save stores the row id returned by insert here. Later saves on this screen
     * update that same row instead of adding another.
     */
    private long _id = -1;//本地保存id标示,-1表示没有调过保存
    /**
     * These three fields are set only in onEvent, so they keep 0, 0 and null until the approver
     * picker answers.
     */
    private int IS_AUDITOR_CHANGE;//审核人是否更改（0：未更改；1：已更改）
    private int AUDITOR_NUM;//审核人个数
    private String AUDITOR_IDS;//审核人ID串



    /**
     * The value "1" selects the service-station variant. It changes the third tab's label, the
     * flag given to FarmersInfoFragment and the approver type_name ("10" instead of "9").
     */
    private String demonstrationUserType;//进入采食量表单传递过来的type

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_caishiliang);
        // getData must run first, because initViews reads demonstrationUserType to pick the tab
        // label.
        getData();
        initViews();
        setListener();

    }

    @Override
    protected void initViews() {
        super.initViews();
        initTopViewText();
        textView_center.setText("采食量跟踪表");
        textview_right.setVisibility(View.INVISIBLE);
        tab_text = (TextView) findViewById(R.id.tab_text);
        tab_text1 = (TextView) findViewById(R.id.tab_text1);
        tab_text2 = (TextView) findViewById(R.id.tab_text2);
        // tab_text is not reset here because setTabSelection(0) at the end of this method marks it
        // selected.
        tab_text1.setSelected(false);
        tab_text2.setSelected(false);

        tab_img = (ImageView) findViewById(R.id.tab_img);
        tab_img1 = (ImageView) findViewById(R.id.tab_img1);

        btn_saveLocal = (Button)findViewById(R.id.btn_savelocal);
        btn_commint = (Button)findViewById(R.id.btn_commint);

        ll_bottom = (LinearLayout)findViewById(R.id.ll_bottom);
        // The bar shown here is hidden again by setTabSelection(0) below. The save and commit
        // buttons are therefore visible only while tab 2 is showing.
        ll_bottom.setVisibility(View.VISIBLE);
        btn_saveLocal.setVisibility(View.VISIBLE);
        btn_commint.setVisibility(View.VISIBLE);


        fragmentManager = getSupportFragmentManager();

        // The bean must exist before any fragment callback writes into it.
        bean = new CaishiliangBean();

        //如果是服务站操作员过来的，文字改变一下
        if("1".equals(demonstrationUserType)){
            setSerVerCaishiLiang();//服务站采食量登记
        }

        setTabSelection(0);
    }

    private void setSerVerCaishiLiang() {
        tab_text2.setText("服务站信息");
    }

    @Override
    protected void setListener() {
        super.setListener();
        tab_text.setOnClickListener(this);
        tab_text1.setOnClickListener(this);
        tab_text2.setOnClickListener(this);
        btn_commint.setOnClickListener(this);
        btn_saveLocal.setOnClickListener(this);

    }

    /**
     * Does all the work in one transaction: hide every fragment that exists, clear all tab
     * highlights, then add or show the requested fragment. An id outside 0–2 leaves everything
     * hidden. commitAllowingStateLoss does not throw when called after the activity state is
     * saved, but then the change can be lost on restore.
     */
    public void setTabSelection(int id) {
        // 开启一个Fragment事务
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        // 先隐藏掉所有的Fragment，以防止有多个Fragment显示在界面上的情况
        hideFragments(transaction);
        showNormal();
        switch (id) {
            case 0:
                ll_bottom.setVisibility(View.GONE);
                tab_text.setSelected(true);
                if (caiShiLiangRegistrationAddFragment == null) {
                    // 如果Fragment为空，则创建一个并添加到界面上
                    caiShiLiangRegistrationAddFragment = new CaiShiLiangRegistrationAddFragment();
                    transaction.add(R.id.content_frame, caiShiLiangRegistrationAddFragment, null);
                } else {
                    // 如果Fragment不为空，则直接将它显示出来
                    transaction.show(caiShiLiangRegistrationAddFragment);
                }

                break;
            case 1:
                ll_bottom.setVisibility(View.GONE);
                tab_text.setSelected(false);
                tab_text1.setSelected(true);
                tab_img.setSelected(false);
                if (trackRecordAddFragment == null) {
                    // ID reaches the tracking fragment only at creation. Because the fragment is
                    // reused, later changes to ID are not passed on.
                    trackRecordAddFragment = TrackRecordAddFragment.newInstance(ID);
                    transaction.add(R.id.content_frame, trackRecordAddFragment);
                } else {
                    transaction.show(trackRecordAddFragment);
                }
                break;
            case 2:
                ll_bottom.setVisibility(View.VISIBLE);
                tab_text.setSelected(false);
                tab_text1.setSelected(false);
                tab_text2.setSelected(true);
                tab_img.setSelected(false);
                tab_img1.setSelected(false);
                // The customer-or-station flag is also fixed when the fragment is created.
                if (farmersInfoFragment == null) {
                    //通过类型传，判断客户 还是服务站
                    if ("1".equals(demonstrationUserType)){
                        farmersInfoFragment = FarmersInfoFragment.newInstance(true);
                    }else{
                        farmersInfoFragment = FarmersInfoFragment.newInstance(false);
                    }

                    transaction.add(R.id.content_frame, farmersInfoFragment);
                } else {
                    transaction.show(farmersInfoFragment);
                }

                break;
            default:
                break;
        }
        transaction.commitAllowingStateLoss();
    }

    private void hideFragments(FragmentTransaction transaction) {
        if (caiShiLiangRegistrationAddFragment != null) {
            transaction.hide(caiShiLiangRegistrationAddFragment);
        }
        if (trackRecordAddFragment != null) {
            transaction.hide(trackRecordAddFragment);
        }
        if (farmersInfoFragment != null) {
            transaction.hide(farmersInfoFragment);
        }
    }

    /**
     * Clears the selected state on every tab text and image so that only the case chosen in
     * setTabSelection ends up highlighted.
     */
    private void showNormal() {
        tab_text.setSelected(false);
        tab_text1.setSelected(false);
        tab_text2.setSelected(false);
        tab_img.setSelected(false);
        tab_img1.setSelected(false);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tab_text:
                setTabSelection(0);
                break;
            case R.id.tab_text1:
                setTabSelection(1);
                break;
            case R.id.tab_text2:
                setTabSelection(2);
                break;
            case R.id.btn_savelocal:
                // ID and the customer id are copied into the bean only here, just before it is
                // serialized. The commit path does not need them in the bean, because
                // saveFeedIntakeTrack sends ID directly.
                bean.ID = ID;
                bean.DEMONSTRATION_USER_ID = DEMONSTRATION_USER_ID; //客户ID
                if(caiShiLiangRegistrationAddFragment!=null){
                    caiShiLiangRegistrationAddFragment.getDatas();
                }
                if(trackRecordAddFragment!=null){
                    trackRecordAddFragment.getDatas();
                }
                //本地保存时 没签到时提示
                if("".equals(bean.SIGN_DATE) || bean.SIGN_DATE==null){
                    UIHelper.showToast(CaiShiLiangAddActivity.this, "请先进行签到！");
                    setTabSelection(0);
                }else{
                    // The bean goes in as a single JSON string, stored with the current user, the
                    // customer id and name, and the form ID.
                    LocalWork localWork = new LocalWork(
                            AppContext.getUserId_2(),
                            DEMONSTRATION_USER_ID,
                            4,
                            3,
                            new Gson().toJson(bean),
                            CUSTOMER_NAME,
                            -1,
                            -1,
                            ID,
                            "-1",
                            "-1");

                    // For example, on the first tap _id is -1, so the row is inserted, say as 12.
                    // An "addLocal" broadcast then tells the list screen to refresh. A second tap
                    // sets id 12 on a new LocalWork and updates that row, without sending a
                    // broadcast.
                    if (_id < 0) {
                        _id = MyDaoHelper.newInstance(CaiShiLiangAddActivity.this).insert(localWork);
                        UIHelper.showToast(CaiShiLiangAddActivity.this, "保存到手机成功！");
                        Intent intent = new Intent(UnfinishCustomerEmpiricalListActivity.REFRESH_ACTION);
                        intent.putExtra("type", "addLocal");
                        sendBroadcast(intent);

                    } else {
                        localWork.setId(_id);
                        MyDaoHelper.newInstance(CaiShiLiangAddActivity.this).update(localWork);
                        UIHelper.showToast(CaiShiLiangAddActivity.this, "本地数据更新成功！");
                    }

                }

                break;

            case R.id.btn_commint:
                // The same gather-then-check order as local save applies; the sign-in fields come
                // from signCallBack, so the check must follow getDatas. The approver picker then
                // answers in onEvent, which submits.
                if(caiShiLiangRegistrationAddFragment!=null){
                    caiShiLiangRegistrationAddFragment.getDatas();
                }
                if(trackRecordAddFragment!=null){
                    trackRecordAddFragment.getDatas();
                }

                if("".equals(bean.SIGN_DATE) || bean.SIGN_DATE==null){
                    UIHelper.showToast(CaiShiLiangAddActivity.this, "请先进行签到！");
                    setTabSelection(0);
                }else{
                    // The picker does not return a result to this screen. Its choice comes back as
                    // an "approvers_select" event handled in onEvent.
                    startActivity(new Intent(this, SelectApproversActivity.class).putExtra("arg_name", "审批人")
                            .putExtra("type_name", "1".equals(demonstrationUserType) ? "10" : "9"));
                }

                break;


            default:
                break;
        }
    }

    /**
     * Overwrites all eight tracking fields of the bean on every call, including with null or empty
     * values.
     */
    @Override
    public void trackRecordCallback(String EVERY_DAY_TOTAL_FEED_INTAKE, String TOTAL_WEIGHT_OF_PIG, String PROPORTION_OF_MATERIALS, String EVERY_DAY_TOTAL_FEED_INTAKE_CO, String TOTAL_WEIGHT_OF_PIG_CONTRAST, String PROPORTION_OF_MATERIALS_CONTRA, String CORPORATE_NAME_CONTRAST, String EXPLAIN) {
        bean.EVERY_DAY_TOTAL_FEED_INTAKE =EVERY_DAY_TOTAL_FEED_INTAKE; //每日总的进料量
        bean.TOTAL_WEIGHT_OF_PIG =TOTAL_WEIGHT_OF_PIG; //全舍头重
        bean.PROPORTION_OF_MATERIALS =PROPORTION_OF_MATERIALS ; //配比
        bean.EVERY_DAY_TOTAL_FEED_INTAKE_CO =EVERY_DAY_TOTAL_FEED_INTAKE_CO;  //每日总的进料量（对比）
        bean.TOTAL_WEIGHT_OF_PIG_CONTRAST =TOTAL_WEIGHT_OF_PIG_CONTRAST; //全舍头重（对比）
        bean.PROPORTION_OF_MATERIALS_CONTRA =PROPORTION_OF_MATERIALS_CONTRA; //配比（对比）
        bean.CORPORATE_NAME_CONTRAST =CORPORATE_NAME_CONTRAST; //对比企业名称
        bean.EXPLAIN =EXPLAIN; //采食量跟踪表说明
    }


    //签到成功回调
    @Override
    public void signCallBack(String signPhotos, String signDate, String signAdress) {
        bean.SIGN_PHOTO = signPhotos; //签到照片
        bean.SIGN_DATE = signDate;//签到时间
        bean.SIGN_PLACE =signAdress;//签到地点
    }


    /**
     * Any missing extra gives null here, replacing the "" default of that field.
     */
    private void getData() {
        ID = getIntent().getStringExtra("szID");
        DEMONSTRATION_USER_ID = getIntent().getStringExtra("DEMONSTRATION_USER_ID");
        DEMONSTRATION_USER_TYPE = getIntent().getStringExtra("DEMONSTRATION_USER_TYPE");
        CUSTOMER_NAME = getIntent().getStringExtra("CUSTOMER_NAME");
        demonstrationUserType=getIntent().getStringExtra("demonstrationUserType");
    }




    /**
     * 提交采食量跟踪表信息：表单ID、基础客户ID及类型、企业ID、签到信息、
     * 采食量跟踪数据，以及审核人是否更改、审核人个数和审核人ID串
     */

    private void saveFeedIntakeTrack() {

        // The customer ID and type sent here come from static fields of
        // UnfinishCustomerEmpiricalListActivity, not from this activity's own extras. Those fields
        // must already hold the right values when this runs. The auditor ints are sent as decimal
        // strings.
        RequstClient.saveFeedIntakeTrack(
                ID,//采食量表单ID
                UnfinishCustomerEmpiricalListActivity.BASE_USER_ID,//采食量表单基础客户ID
                UnfinishCustomerEmpiricalListActivity.DEMONSTRATION_USER_TYPE, //采食量表单基础客户类型
                AppContext.getCompanyId(),
                bean.SIGN_DATE,
                bean.SIGN_PLACE,
                bean.SIGN_PHOTO,
                bean.EVERY_DAY_TOTAL_FEED_INTAKE,
                bean.TOTAL_WEIGHT_OF_PIG,
                bean.PROPORTION_OF_MATERIALS,
                bean.EVERY_DAY_TOTAL_FEED_INTAKE_CO,
                bean.TOTAL_WEIGHT_OF_PIG_CONTRAST,
                bean.PROPORTION_OF_MATERIALS_CONTRA,
                bean.CORPORATE_NAME_CONTRAST,
                bean.EXPLAIN,
                IS_AUDITOR_CHANGE+"",
                AUDITOR_NUM+"",
                AUDITOR_IDS,
                new CustomResponseHandler(this,"正在提交...") {
                    @Override
                    public void onSuccess(int statusCode, Header[] h, String t) {
                        super.onSuccess(statusCode, h, t);
                        try {
                            JSONObject obj = new JSONObject(t);
                            // Status "000" shows the message, broadcasts "commit" so the list
                            // refreshes and closes this screen. "999" shows the message and keeps
                            // the form open. Any other status does nothing. A body that is not
                            // JSON, or has no status or msg key, ends in the parse-error toast.
                            if ("000".equals(obj.getString("status"))) {

                                Utils.showToast(CaiShiLiangAddActivity.this, obj.getString("msg"));
                                Intent intent = new Intent(UnfinishCustomerEmpiricalListActivity.REFRESH_ACTION);
                                intent.putExtra("type", "commit");
                                sendBroadcast(intent);
                                AppManager.getAppManager()
                                        .finishActivity(CaiShiLiangAddActivity.this);
                            } else if ("999".equals(obj.getString("status"))) {
                                Utils.showToast(CaiShiLiangAddActivity.this, obj.getString("msg"));
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            Utils.showParseError(CaiShiLiangAddActivity.this);
                        }
                    }
                });


    }

    //================审批=========
    //审批人选择回调，选定后提交
    public void onEvent(MyEvent event) {
        // Expects extra to hold at least three entries, the first two being numeric strings.
        // Submission starts right after the values are stored, so the auditor fields are always
        // set before saveFeedIntakeTrack reads them.
        if (event != null && "approvers_select".equals(event.type)) {
            IS_AUDITOR_CHANGE=Integer.valueOf(event.extra[0].toString());
            AUDITOR_NUM=Integer.valueOf(event.extra[1].toString());
            AUDITOR_IDS=event.extra[2].toString();
            LogUtil.d("CaiShiLiangAddActivity---onEvent()",  "IS_AUDITOR_CHANGE:"+IS_AUDITOR_CHANGE+",AUDITOR_NUM:"+AUDITOR_NUM+",AUDITOR_IDS:"+AUDITOR_IDS);
            saveFeedIntakeTrack();
        }
    }


}

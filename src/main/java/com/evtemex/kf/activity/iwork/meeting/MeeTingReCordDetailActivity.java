/*
 * Shows one meeting record as three tabbed fragments (registration, minutes and order situation)
 * and lets the user save edits locally or submit them for checking. The record comes from a local
 * database row when the `_id` extra is positive, and from the server by `id` otherwise. Views and
 * listeners are set up only after the record is loaded, so the fragments are built from the loaded
 * `mMeetingBean`. The fragments report their fields through three callbacks into `bean`, which
 * saving and submitting then send. Submitting first opens SelectApproversActivity, and an
 * "approvers_select" event then posts `bean` to one of two endpoints, chosen by the same `_id`
 * test.
 */
package com.evtemex.kf.activity.iwork.meeting;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evtemex.kf.AppContext;
import com.evtemex.kf.R;
import com.evtemex.kf.UIHelper;
import com.evtemex.kf.activity.iwork.SelectApproversActivity;
import com.evtemex.kf.base.BaseActivityImpl;
import com.evtemex.kf.bean.MeetingSummary;
import com.evtemex.kf.bean.MyEvent;
import com.evtemex.kf.bean.SalesSituation;
import com.evtemex.kf.dao.LocalWork;
import com.evtemex.kf.dao.MyDaoHelper;
import com.evtemex.kf.http.CustomResponseHandler;
import com.evtemex.kf.http.GsonGenerator;
import com.evtemex.kf.http.RequstClient;
import com.evtemex.kf.util.JsonParseUtils;
import com.evtemex.kf.util.LogUtil;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.loopj.android.http.RequestParams;

import de.greenrobot.event.EventBus;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;

/**
 * 会议详情
 */
@SuppressLint("NewApi")
public class MeeTingReCordDetailActivity extends BaseActivityImpl implements View.OnClickListener,RecordRegistrationFragment.RecordRegistrationFragmentDartinterface
, RecordMeetingMinutesFragment.RecordMeetingFragmentDartinterface,MeetingOrderSituationFragment.OrderSituationFragmentinterface
{
    /**
     * Intent extra keys; the value under `_ID` is later parsed with Long.valueOf, so it must be a
     * numeric string.
     */
    public static final String ARG_NAME = "name";
    public static final String ARG_ISREGIST = "isRegist";
    public static final String _ID = "_id";
    public static final String ARG_CUSTOMERID = "customerId";
    /**
     * Collects the values the fragments report through their callbacks. It is recreated empty in
     * initViews, serialized as JSON by the local save, and read field by field by both submit
     * requests.
     */
    public MeetingSummary bean;
    /**
     * Passed to each fragment; the values "检查完成" and "检查中" hide the bottom bar.
     */
    private String checkstatus;
    /**
     * Server meeting id: used to fetch the record, passed to the approver picker and sent as
     * "meetingId" on the server path.
     */
    private String id = "";
    /**
     * Local database row id kept as a string; above zero means a locally saved record, zero or
     * below means the record came from the server.
     */
    private String _id;
    /**
     * Stays -1 unless the intent provides it; a local save replaces it with the stored row's
     * value.
     */
    private int isRegist = -1;
    private String customerId;
    private String baseID ="";
    private int IS_AUDITOR_CHANGE;//是否修改检查人
    private int AUDITOR_NUM;//审核人数量
    private String AUDITOR_IDS;//审核人ID
    private FragmentManager fragmentManager;
    private LinearLayout ll_bottom;
    private TextView tab_text, tab_text1, tab_text2;
    private ImageView tab_img, tab_img1;
    private Button btn_saveLocal, btn_commint;
    private RecordRegistrationFragment registrationFragment;
    private RecordMeetingMinutesFragment meetingMinutesFragment;
    private MeetingOrderSituationFragment orderSituationFragment;
    /**
     * Static, so the loaded record outlives this instance; the fragments are constructed from it,
     * which is why it must be set before initViews runs.
     */
    public static MeetingSummary mMeetingBean;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_meeting_detail);
        // ADJUST_PAN pans the window so the focused field stays visible above the soft keyboard
        // instead of resizing the layout.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);

        getIntents();
        // Long.valueOf throws NumberFormatException if the `_id` extra is absent or not numeric.
        // Views are not built here; isloadataLocal calls initViews and setListener once the record
        // is available.
        isloadataLocal(Long.valueOf(_id));
    }

    /**
     * Must run before isloadataLocal, which reads `_id`, and before initViews, which reads
     * checkstatus.
     */
    private void getIntents() {
        id = getIntent().getStringExtra("id");
        _id = getIntent().getStringExtra(_ID);
        checkstatus=getIntent().getStringExtra("check_status");
        isRegist = getIntent().getIntExtra(ARG_ISREGIST, -1);
        customerId = getIntent().getStringExtra(ARG_CUSTOMERID);
    }

    @Override
    protected void initViews() {
        // Reached only after the record is loaded, from isloadataLocal or the loadMeeting
        // callback, so the fragments created below see the loaded mMeetingBean.
        super.initViews();
        tab_text = (TextView) findViewById(R.id.tab_text);
        tab_text1 = (TextView) findViewById(R.id.tab_text1);
        tab_text2 = (TextView) findViewById(R.id.tab_text2);
        tab_text1.setSelected(false);
        tab_text2.setSelected(false);
        tab_img = (ImageView) findViewById(R.id.tab_img);
        tab_img1 = (ImageView) findViewById(R.id.tab_img1);
        btn_saveLocal = (Button) findViewById(R.id.btn_savelocal);
        btn_commint = (Button) findViewById(R.id.btn_commint);
        ll_bottom = (LinearLayout) findViewById(R.id.ll_bottom);
        fragmentManager = getSupportFragmentManager();
        // Replacing bean here drops any values collected before the views were built.
        bean=new MeetingSummary();
        if("检查完成".equals(checkstatus)||"检查中".equals(checkstatus)){
            ll_bottom.setVisibility(View.GONE);
        }else{
            ll_bottom.setVisibility(View.VISIBLE);
        }
        // The first call creates and adds all three fragments in one transaction and shows the
        // registration tab.
        setTabSelection(0);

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
     * 根据传入的index参数来设置选中的tab页。
     *
     * @param index 每个tab页对应的下标。0表示登记，1表示会议纪要，2表示订货情况。
     */
    public void setTabSelection(int index) {
        // All three fragments are created and added on the first call, before the switch, so later
        // calls only hide and show. The second hideFragments hides the fragments just added,
        // leaving only the chosen one visible; for example, the first call with 0 adds three,
        // hides three, then shows registration.
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        hideFragments(transaction);
        // Any index other than 0 or 1 shows the buttons, and 2 is the only such index that also
        // shows a fragment.
        if(index != 0&&index!=1) {
            showNormal();
            //只有订货情况页显示底部按钮
            btn_commint.setVisibility(View.VISIBLE);
            btn_saveLocal.setVisibility(View.VISIBLE);
        } else {
            showNormal();
            btn_commint.setVisibility(View.GONE);
            btn_saveLocal.setVisibility(View.GONE);
        }
        if (registrationFragment == null) {
            registrationFragment = new RecordRegistrationFragment(mMeetingBean,checkstatus);
            transaction.add(R.id.content_frame, registrationFragment,null);
        }
        if (meetingMinutesFragment == null) {
            meetingMinutesFragment = new RecordMeetingMinutesFragment(mMeetingBean,checkstatus);
            transaction.add(R.id.content_frame, meetingMinutesFragment);
        }
        if (orderSituationFragment == null) {
            // This first creation passes `id` as an extra leading argument; the case 2 branch
            // below uses the four-argument form.
            orderSituationFragment = MeetingOrderSituationFragment.newInstance(id,"",customerId,mMeetingBean,checkstatus);
            transaction.add(R.id.content_frame, orderSituationFragment);
        }
        hideFragments(transaction);
        switch (index) {
            case 0:
                tab_text.setSelected(true);
                if (registrationFragment == null) {
                    // 如果registrationFragment为空，则创建一个并添加到界面上
                    registrationFragment = new RecordRegistrationFragment(mMeetingBean,checkstatus);
                    transaction.add(R.id.content_frame, registrationFragment, null);
                } else {
                    // 如果registrationFragment不为空，则直接将它显示出来
                    transaction.show(registrationFragment);
                }
                break;
            case 1:
                tab_text.setSelected(false);
                tab_text1.setSelected(true);
                tab_img.setSelected(false);
                if (meetingMinutesFragment == null) {
                    // 如果meetingMinutesFragment为空，则创建一个并添加到界面上
                    meetingMinutesFragment = new RecordMeetingMinutesFragment(mMeetingBean,checkstatus);
                    transaction.add(R.id.content_frame, meetingMinutesFragment);
                } else {
                    // 如果meetingMinutesFragment不为空，则直接将它显示出来
                    transaction.show(meetingMinutesFragment);
                }
                break;
            case 2:
                tab_text.setSelected(false);
                tab_text1.setSelected(false);
                tab_text2.setSelected(true);
                tab_img.setSelected(false);
                tab_img1.setSelected(false);
                if (orderSituationFragment == null) {
                    // 如果orderSituationFragment为空，则创建一个并添加到界面上
                    orderSituationFragment = MeetingOrderSituationFragment.newInstance("", customerId,mMeetingBean,checkstatus);
                    transaction.add(R.id.content_frame, orderSituationFragment);
                } else {
                    // 如果orderSituationFragment不为空，则直接将它显示出来
                    transaction.show(orderSituationFragment);
                }
                break;
        }
        // commitAllowingStateLoss lets the transaction commit even after the activity's state is
        // saved, as can happen when this runs from a network callback, without throwing; the
        // change may be lost if the activity is later restored.
        transaction.commitAllowingStateLoss();
    }

    /**
     * 将所有的Fragment都置为隐藏状态。
     *
     * @param transaction 用于对Fragment执行操作的事务
     */
    private void hideFragments(FragmentTransaction transaction) {
        // The null checks let this run before any fragment exists, as on the first setTabSelection
        // call.
        if (registrationFragment != null) {
            transaction.hide(registrationFragment);
        }
        if (meetingMinutesFragment != null) {
            transaction.hide(meetingMinutesFragment);
        }
        if (orderSituationFragment != null) {
            transaction.hide(orderSituationFragment);
        }
    }

    private void showNormal() {
        // Clears the selected state of every tab label and image so that only the tab chosen
        // afterwards appears selected.
        tab_text.setSelected(false);
        tab_text1.setSelected(false);
        tab_text2.setSelected(false);
        tab_img.setSelected(false);
        tab_img1.setSelected(false);
    }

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
            case R.id.btn_savelocal://保存本地
                SaveLocalMeeting();
                break;
            case R.id.btn_commint:
                // CheckFragemtData runs first so getDatas is never called on a null fragment; &&
                // stops at the first false, so later fragments are not asked.
                if(CheckFragemtData()&&registrationFragment.getDatas()&&meetingMinutesFragment.getDatas()&&orderSituationFragment.getDatas()){
                    Intent intent3 = new Intent(mContext, SelectApproversActivity.class);
                    intent3.putExtra("arg_name", "检查人");
                    intent3.putExtra("arg_id", id);
                    // The chosen approvers are not read here; onEvent receives them and then sends
                    // the submission.
                    intent3.putExtra("type_name", "8");
                    intent3.putExtra("notifyTYPE","refreshMetting");
                    startActivity(intent3);
                }
                break;
        }
    }
    @Override
    public void OnRegistrationCallBack(String meetingPhotos, String meetingDate, String meetingAdress) {
        Log.d("zd","meetingphotos : "+meetingPhotos);
        // Only stores the values in bean; nothing is sent until a save or submit.
        bean.meetingPhotos =meetingPhotos;
        bean.meetingDate =meetingDate ;
        bean.meetingAdress =meetingAdress ;
    }

    @Override
    public void OnMeetingCallBack(int MeetingType, String demonstrationNum, String demonstrationName, String meetingPeopleNum, String host, String companyParticipants, String meetingSummary) {
        // The minutes fragment's values, stored in bean for the later save or submit.
        bean.meetingType=MeetingType;
        bean.demonstrationNum=demonstrationNum;
        bean.demonstrationName=demonstrationName;
        bean.meetingPeopleNum=meetingPeopleNum;
        bean.host=host;
        bean.companyParticipants=companyParticipants;
        bean.meetingSummary=meetingSummary;
    }

    private void CommintMeeting() {
        CustomResponseHandler handler=new CustomResponseHandler(this,true){
            @Override
            public void onSuccess(int statusCode, Header[] headers, String content) {
                super.onSuccess(statusCode, headers, content);
                Log.d("zd", content);
                // When isErrorJSONResult returns true the success toast is shown; otherwise the
                // server's "msg" field is shown.
                if (JsonParseUtils.isErrorJSONResult(content)) {
                    UIHelper.showToast(MeeTingReCordDetailActivity.this.mContext, "会议提交成功");
                } else {
                    UIHelper.showToast(MeeTingReCordDetailActivity.this.mContext, JsonParseUtils.getString(content, "msg"));
                }
            }
        };
        // Server path: "id" carries customerId and "meetingId" the meeting id, unlike
        // CommintLocalMeeting. The auditor fields keep their defaults (0, 0, null) unless onEvent
        // set them first.
        RequestParams params = new RequestParams();
        params.put("meetingPhoto",bean.meetingPhotos);
        params.put("meetingDate",bean.meetingDate);
        params.put("meetingPlace",bean.meetingAdress);
        params.put("demonstrationNum",bean.demonstrationNum);
        params.put("demonstrationName",bean.demonstrationName);
        params.put("meetingPeopleNum",bean.meetingPeopleNum);
        params.put("host",bean.host);
        params.put("companyParticipants",bean.companyParticipants);
        params.put("meetingSummary",bean.meetingSummary);
        params.put("meetingType",bean.meetingType);
        params.put("newAddFarmersNum", bean.newAddFarmersNum);
        params.put("giveFeedNum",  bean.giveFeedNum);
        params.put("promotionPolicy",  bean.promotionPolicy);
        params.put("promotionAndPublicity",   bean.promotionAndPublicity);
        params.put("meetingProducts",  bean.meetingProducts);
        params.put("AUDITOR_NUM", AUDITOR_NUM);
        params.put("AUDITOR_IDS", AUDITOR_IDS);
        params.put("IS_AUDITOR_CHANGE", IS_AUDITOR_CHANGE);
        params.put("companyId", AppContext.getCompanyId());
        params.put("id", customerId);
        params.put("meetingId", id);
        RequstClient.updateMeeting(params,handler);
    }


    private boolean CheckFragemtData(){
        // Returns true only when all three fragments exist. Otherwise it switches to the first
        // missing later tab, which creates every fragment, and returns false; for example, with
        // minutes missing it calls setTabSelection(1) and a second press of the button then
        // passes.
        boolean dataflag=false;
        if(registrationFragment==null){
            return dataflag;
        }
        else{
            if(meetingMinutesFragment==null){
                setTabSelection(1);
            }else{
                if(orderSituationFragment==null){
                    setTabSelection(2);
                }else{
                    dataflag=true;
                }
            }
        }

        return dataflag;
    }

    @Override
    public void OnOrderSituationFragmentCallBack(String newAddFarmersNum, String giveFeedNum, String promotionPolicy, String promotionAndPublicity, String meetingProducts) {
        // The order fragment's values, stored in bean for the later save or submit.
        bean.newAddFarmersNum = newAddFarmersNum;
        bean.giveFeedNum = giveFeedNum;
        bean.promotionPolicy = promotionPolicy;
        bean.promotionAndPublicity = promotionAndPublicity;
        bean.meetingProducts = meetingProducts;
    }

    //没有本地记录时从网络获取
    private void loadMeeting() {
        CustomResponseHandler handler=new CustomResponseHandler(this,true){
            @Override
            public void onSuccess(int statusCode, String content) {
                super.onSuccess(statusCode, content);
                // The response is parsed into the shared static record before the views are built,
                // so the fragments start from the server data.
                mMeetingBean = MeetingSummary.ParseMeetingRecordJson(content);
                initViews();
                setListener();
            }
        };
        RequestParams params = new RequestParams();
        params.put("id", id);
        RequstClient.findMeetingMsgById(params,handler);
    }
    private void isloadataLocal(long _id) {
        Log.d("zd","_id : "+_id);
        // Positive ids load the stored draft from the database; anything else falls back to the
        // network.
        if (_id>0){
            LocalWork localWork  = MyDaoHelper.newInstance(mContext).getWorksById(_id);
            mMeetingBean = JsonParseUtils.json2bean(localWork.getContext(),MeetingSummary.class);
            // The products are stored as a JSON string under "meetingProducts" and parsed
            // separately into SalesObject entries, which are appended to datas, created first if
            // absent.
            String Datas = JsonParseUtils.getString(localWork.getContext(), "meetingProducts"); //本地保存的产品数据
            Type type = new TypeToken<List<SalesSituation.SalesObject>>(){}.getType();
            Gson gson = new Gson();
            List<SalesSituation.SalesObject> list = gson.fromJson(Datas, type);
            if(mMeetingBean.datas==null){
                mMeetingBean.datas = new ArrayList<SalesSituation.SalesObject>();
            }
            mMeetingBean.datas.addAll(list);
            initViews();
            setListener();
        }else{
            loadMeeting();
        }
    }

    /**
     * 保存到本地
     */
    private void SaveLocalMeeting() {
        // Same validation chain as submitting, so an incomplete form is neither saved nor
        // submitted.
        if(CheckFragemtData()&&registrationFragment.getDatas()&&meetingMinutesFragment.getDatas()&&orderSituationFragment.getDatas()) {
            int pageType = 9;
            int TabType = 1;
            // Only locally stored records can be saved back; a record loaded from the server gets
            // the refusal toast instead.
            if (Long.valueOf(_id)>0) {
                LocalWork localwork = MyDaoHelper.newInstance(mContext).getWorksById(Long.valueOf(_id));
                isRegist=localwork.getIsRegist();
               String jsonbean = GsonGenerator.generator().toJson(bean);
                // The new row keeps the stored customerId and show flag and replaces the content
                // with bean as JSON; pageType 9 and TabType 1 are fixed here.
                LocalWork work = new LocalWork(AppContext.getUserId_2(), localwork.getCustomerId() + "", pageType, TabType, jsonbean, localwork.getShow(), -1,  isRegist, "-1","-1","-1");
                // Setting the id makes update overwrite the existing row rather than add one.
                work.setId(Long.valueOf(_id));
                MyDaoHelper.newInstance(mContext).update(work);
                UIHelper.showToast(mContext,"保存本地成功");
            } else {
                UIHelper.showToast(mContext,"该数据已提交，不可保存到本地");
            }

        }

    }
    /**
     * EventBus handler; an "approvers_select" event carries the change flag, approver count and
     * approver ids in extra[0], extra[1] and extra[2], the first two parsed as integers.
     */
    public void onEvent(MyEvent event) {
        if (event != null && "approvers_select".equals(event.type)) {
            // Integer.valueOf throws NumberFormatException if the extra is not a decimal integer.
            IS_AUDITOR_CHANGE=Integer.valueOf(event.extra[0].toString());
            AUDITOR_NUM=Integer.valueOf(event.extra[1].toString());
            AUDITOR_IDS=event.extra[2].toString();
            LogUtil.d("onEvent()", "IS_AUDITOR_CHANGE:" + IS_AUDITOR_CHANGE + ",AUDITOR_NUM:" + AUDITOR_NUM + ",AUDITOR_IDS:" + AUDITOR_IDS);
            // The same `_id` test used at load time picks the endpoint: saveMeeting for local
            // records, updateMeeting for server records.
            if(Long.valueOf(_id)>0){
                CommintLocalMeeting();
            }else{
                CommintMeeting();
            }
        }else{
            // Shown for a null event and for a MyEvent of any other type.
            UIHelper.showToast(mContext,"请选择检查人");
        }
    }
    private void CommintLocalMeeting() {
        // On success the local row is deleted, the plain String "refreshMetting" is posted on
        // EventBus, and MeetingRecordActivity is started with CLEAR_TOP, which removes the
        // activities above an existing instance in the task.
        CustomResponseHandler handler=new CustomResponseHandler(this,true){
            @Override
            public void onSuccess(int statusCode, Header[] headers, String content) {
                super.onSuccess(statusCode, headers, content);
                if (JsonParseUtils.isErrorJSONResult(content)) {
                    UIHelper.showToast(MeeTingReCordDetailActivity.this.mContext, "会议提交成功");
                    MyDaoHelper.newInstance(MeeTingReCordDetailActivity.this.mContext).deleteOneWork(Long.valueOf(_id));
                    EventBus.getDefault().post("refreshMetting");
                    Intent intent= new Intent(MeeTingReCordDetailActivity.this.mContext,MeetingRecordActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(intent);
                } else {
                    UIHelper.showToast(MeeTingReCordDetailActivity.this.mContext, JsonParseUtils.getString(content, "msg"));
                }
            }
        };
        // Same fields as CommintMeeting, except that no "meetingId" is sent and "id" comes from
        // the "baseId" extra rather than customerId.
        RequestParams params = new RequestParams();
        params.put("meetingPhoto",bean.meetingPhotos);
        params.put("meetingDate",bean.meetingDate);
        params.put("meetingPlace",bean.meetingAdress);
        params.put("demonstrationNum",bean.demonstrationNum);
        params.put("demonstrationName",bean.demonstrationName);
        params.put("meetingPeopleNum",bean.meetingPeopleNum);
        params.put("host",bean.host);
        params.put("companyParticipants",bean.companyParticipants);
        params.put("meetingSummary",bean.meetingSummary);
        params.put("meetingType",bean.meetingType);
        params.put("newAddFarmersNum", bean.newAddFarmersNum);
        params.put("giveFeedNum",  bean.giveFeedNum);
        params.put("promotionPolicy",  bean.promotionPolicy);
        params.put("promotionAndPublicity",   bean.promotionAndPublicity);
        params.put("meetingProducts",  bean.meetingProducts);
        params.put("companyId", AppContext.getCompanyId());
        // The "baseId" extra is read from the intent at submit time.
        params.put("id", getIntent().getStringExtra("baseId"));
        params.put("AUDITOR_NUM", AUDITOR_NUM);
        params.put("AUDITOR_IDS", AUDITOR_IDS);
        params.put("IS_AUDITOR_CHANGE", IS_AUDITOR_CHANGE);
        RequstClient.saveMeeting(params,handler);
    }

}

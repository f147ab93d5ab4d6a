/*
 * Shows one negotiation-meeting record across four tabs (registration, service archives, breeding
 * situation, meeting minutes), each a fragment that is created on first visit and then hidden or
 * shown in a shared container. The record comes from one of three places: a local draft row, a
 * server fetch, or an empty bean for a new record. Whatever the source, it lands in the static
 * mChatMeetingBean that the fragments receive and write back into through their callbacks. The
 * bottom buttons either serialize that bean into a local row through MyDaoHelper or send it to the
 * server through RequstClient. An EventBus approver-selection event supplies the auditor fields
 * and can also trigger the submit.
 */
package com.evtemex.kf.activity.iwork.chatmeeting;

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
import com.evtemex.kf.base.BaseActivityImpl;
import com.evtemex.kf.bean.ChatMeetingBean;
import com.evtemex.kf.bean.MyEvent;
import com.evtemex.kf.dao.LocalWork;
import com.evtemex.kf.dao.MyDaoHelper;
import com.evtemex.kf.fragment.ChatMeetingDealerArchivesFragment;
import com.evtemex.kf.fragment.ChatMeetingMinutesFragment;
import com.evtemex.kf.fragment.ChatRegistrationFragment;
import com.evtemex.kf.fragment.ServiceArchivesFragment;
import com.evtemex.kf.fragment.visit.BreedSituationFragment;
import com.evtemex.kf.http.AsyncDialogInterface;
import com.evtemex.kf.http.CustomResponseHandler;
import com.evtemex.kf.http.GsonGenerator;
import com.evtemex.kf.http.RequstClient;
import com.evtemex.kf.util.JsonParseUtils;
import com.evtemex.kf.util.LogUtil;
import com.google.gson.Gson;
import com.loopj.android.http.RequestParams;

import de.greenrobot.event.EventBus;

/**
 * Implements the callback interfaces of its registration, dealer-archive and minutes fragments, so
 * those fragments push edited values straight into the shared bean here.
 */
@SuppressLint("NewApi")
public class ChatMeetingDetailActivity extends BaseActivityImpl implements
        View.OnClickListener, AsyncDialogInterface,
        ChatRegistrationFragment.RegistrationFragmentDartinterface,
        ChatMeetingDealerArchivesFragment.DealerArchiversCallBack,
        ChatMeetingMinutesFragment.ChatMeetingMinutesInterface {
    /**
     * Intent extra keys read by getIntents; ARG_RECORDID is read only when type is "1" and the
     * record is not a local draft.
     */
    public final static String ARG_RECORDID = "RecordId";
    public final static String ARG_TYPE = "type";
    public final static String ARG_CUSTOMERID = "customerId"; // 客户的id
    public final static String ARG_MANAGE_ID = "manage_Id"; // 客户对应负责人id
    public static final String ARG_ISREGIST = "isRegist";// 客户入库信息
    public static final String ARG_NAME = "name";// 客户名称
    public static final String ARG_STATUS = "status";// 记录状态
    /**
     * The _id extra is a string form of a local database row id; a value above zero means the
     * screen edits a saved local draft.
     */
    public static final String _ID = "_id";// 在本地的id

    /**
     * Bottom bar holding the save-local and submit buttons; only CheckBottom changes its
     * visibility.
     */
    private LinearLayout ll_buttom;
    private Button btn_saveLocal;
    private Button btn_commint;// 提交

    // 获取Intent数据
    private String id;
    /**
     * A value of "1" marks an existing server record: it triggers the fetch, decides update versus
     * save on submit, and selects the stricter bottom-bar rules.
     */
    private String type;
    private String manageId;
    private ImageView tab_img;
    private ImageView tab_img1;
    private ImageView tab_img2;
    private TextView tab_text;
    private TextView tab_text1;
    private TextView tab_text2;
    private TextView tab_text3;
    private String name;
    /**
     * Static so its value outlives this instance; it sets editAble once in getIntents and is
     * re-read by CheckBottom on every tab switch.
     */
    public static String status;
    /**
     * Kept in the range 0 to 3 by setTabSelection; CheckBottom decides bar visibility from it.
     */
    private int currentFragmentIndex = 0; // 当前fragment的index
    private FragmentManager fragmentManager; // 用于对Fragment进行管理
    private ChatRegistrationFragment registrationFragment;
    private ServiceArchivesFragment mServiceArchivesFragment;
    private BreedSituationFragment mBreedSituationFragment;
    private ChatMeetingMinutesFragment chatMeetingMinutesFragment;
    /**
     * Stays null unless the record is fetched from the server; it is passed to the archive and
     * breeding fragments when they are first created.
     */
    private String RecordId;
    /**
     * A single bean instance shared by reference with the registration and minutes fragments at
     * construction, so the callbacks and saveLocal all see the same fields.
     */
    public static ChatMeetingBean mChatMeetingBean;
    /**
     * Passed to fragments only when each is first created, so later changes to it would not reach
     * fragments that already exist.
     */
    private boolean editAble = true;
    private int isRegist = -1;
    /**
     * Starts as the intent value; saveLocal replaces it with the row id that insert returns, so a
     * second local save updates that row instead of adding another.
     */
    private String _id = "-1";

    private String localCostomerId;
    /**
     * Written only by onEvent; until an approver event arrives, ChatMeetingCommint sends 0, 0 and
     * null for these three fields.
     */
    private int IS_AUDITOR_CHANGE;
    private int AUDITOR_NUM;
    private String AUDITOR_IDS;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chat_meeting_detail);
        // Pans the window instead of resizing it when the soft keyboard opens, so the fragment
        // container keeps its layout.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        // Besides reading extras, getIntents decides when views are built; for a server record
        // that happens only after the fetch succeeds.
        getIntents();
    }

    /**
     * 获取数据
     */
    private void getIntents() {
        id = getIntent().getStringExtra(ARG_CUSTOMERID);
        manageId = getIntent().getStringExtra(ARG_MANAGE_ID);
        type = getIntent().getStringExtra(ARG_TYPE);
        _id = getIntent().getStringExtra(_ID);
        isRegist = getIntent().getIntExtra(ARG_ISREGIST, -1);
        name = getIntent().getStringExtra(ARG_NAME);
        status = getIntent().getStringExtra(ARG_STATUS);
        // Both "未提交" and any status outside the three inspection states, including null, keep the
        // form editable. For example, "检查中" gives false and a null status gives true.
        if ("未提交".equals(status)) {
            editAble = true;
        } else {
            if ("检查完成".equals(status)) {
                editAble = false;
            } else if ("检查中".equals(status)) {
                editAble = false;
            } else if ("未检查".equals(status)) {
                editAble = false;
            } else {
                editAble = true;
            }
        }
        /**
         * 当 _id 大于0的时候 是本地保存记录
         */
        if (Long.valueOf(_id) > 0) {
            loadataLocal(Long.valueOf(_id));
            initViews();
            setListener();
        } else {
            // Here initViews and setListener are deferred to the fetch's success handler, so no
            // tabs or listeners exist until a successful reply arrives.
            if ("1".equals(type)) {
                RecordId = getIntent().getStringExtra(ARG_RECORDID);
                getChatMeetingRecord();
            } else {
                // A new record starts from an empty bean, which the fragments fill through their
                // callbacks.
                mChatMeetingBean = new ChatMeetingBean();
                initViews();
                setListener();
            }
        }

    }

    @Override
    protected void initViews() {
        super.initViews();
        tab_text = (TextView) findViewById(R.id.tab_text);
        tab_text1 = (TextView) findViewById(R.id.tab_text1);
        tab_text2 = (TextView) findViewById(R.id.tab_text2);
        tab_text3 = (TextView) findViewById(R.id.tab_text3);
        // Leaves only the first tab label unselected here; setTabSelection(0) below then marks it
        // selected.
        tab_text1.setSelected(false);
        tab_text2.setSelected(false);
        tab_text3.setSelected(false);
        tab_img = (ImageView) findViewById(R.id.tab_img);
        tab_img1 = (ImageView) findViewById(R.id.tab_img1);
        tab_img2 = (ImageView) findViewById(R.id.tab_img2);
        ll_buttom = (LinearLayout) findViewById(R.id.ll_bottom);
        btn_saveLocal = (Button) findViewById(R.id.btn_savelocal);
        btn_commint = (Button) findViewById(R.id.btn_commint);
        // Runs while currentFragmentIndex is still 0, so the bar is set for the first tab before
        // any fragment is shown.
        CheckBottom();

        // Must be assigned before setTabSelection, which opens a transaction on it.
        fragmentManager = getSupportFragmentManager(); // 获取FragmentManager实例
        setTabSelection(0);
    }

    @Override
    protected void setListener() {
        // Every tab label and both buttons route to onClick, which dispatches on the view id.
        super.setListener();
        tab_text.setOnClickListener(this);
        tab_text1.setOnClickListener(this);
        tab_text2.setOnClickListener(this);
        tab_text3.setOnClickListener(this);
        btn_commint.setOnClickListener(this);
        btn_saveLocal.setOnClickListener(this);

    }

    /**
     * Hides every existing fragment and clears all tab highlights, then creates the chosen
     * fragment once or shows the kept instance. An index outside 0 to 3 leaves the container
     * empty. commitAllowingStateLoss lets the switch go through even after the activity state has
     * been saved.
     */
    public void setTabSelection(int index) {
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        hideFragments(transaction); // 隐藏所有的Fragment
        showNormal();
        switch (index) {
            case 0:
                tab_text.setSelected(true);
                if (registrationFragment == null) {
                    Log.d("zd","type== "+type);
                    // Receives type and the shared bean but not editAble.
                    registrationFragment = new ChatRegistrationFragment(type,
                            mChatMeetingBean);
                    transaction.add(R.id.content_frame, registrationFragment);
                } else {
                    transaction.show(registrationFragment);
                }
                currentFragmentIndex = 0;
                CheckBottom();
                break;
            case 1:
                tab_text.setSelected(false);
                tab_text1.setSelected(true);
                tab_img.setSelected(false);
                if (mServiceArchivesFragment == null) {
                    // The literal 3 and the RecordId, which is null for drafts and new records,
                    // are fixed into the fragment at creation; setLazy(false) is applied before it
                    // is added.
                    mServiceArchivesFragment = ServiceArchivesFragment
                            .newInstance(id, manageId, editAble, 3, RecordId);
                    mServiceArchivesFragment.setLazy(false);
                    transaction.add(R.id.content_frame, mServiceArchivesFragment);
                } else {
                    transaction.show(mServiceArchivesFragment);
                }
                currentFragmentIndex = 1;
                CheckBottom();
                break;
            case 2:
                tab_text.setSelected(false);
                tab_text1.setSelected(false);
                tab_text2.setSelected(true);
                tab_img.setSelected(false);
                tab_img1.setSelected(false);
                if (mBreedSituationFragment == null) {
                    // Built like the archive tab, with the literal arguments 1 and 3 plus isRegist
                    // and editAble.
                    mBreedSituationFragment = BreedSituationFragment
                            .newInstance(id, 1, 3, RecordId, isRegist, editAble);
                    mBreedSituationFragment.setLazy(false);
                    transaction.add(R.id.content_frame, mBreedSituationFragment);
                } else {
                    transaction.show(mBreedSituationFragment);
                }
                currentFragmentIndex = 2;
                CheckBottom();
                break;
            case 3:
                tab_text.setSelected(false);
                tab_text1.setSelected(false);
                tab_text2.setSelected(false);
                tab_text3.setSelected(true);
                tab_img.setSelected(false);
                tab_img1.setSelected(false);
                tab_img2.setSelected(false);

                if (chatMeetingMinutesFragment == null) {
                    // Receives the shared bean and editAble, so the minutes tab writes into the
                    // same object the registration tab fills.
                    chatMeetingMinutesFragment = new ChatMeetingMinutesFragment(
                            type, mChatMeetingBean, editAble);
                    transaction.add(R.id.content_frame,
                            chatMeetingMinutesFragment);
                } else {
                    transaction.show(chatMeetingMinutesFragment);
                }
                currentFragmentIndex = 3;
                CheckBottom();
                break;

            default:
                break;
        }
        transaction.commitAllowingStateLoss();
    }

    /**
     * 隐藏所有已添加的Fragment。
     */
    private void hideFragments(FragmentTransaction transaction) {

        // Only fragments that were already created are hidden; tabs never visited stay null and
        // are skipped.
        if (registrationFragment != null) {
            transaction.hide(registrationFragment);
        }
        if (mServiceArchivesFragment != null) {
            transaction.hide(mServiceArchivesFragment);
        }
        if (mBreedSituationFragment != null) {
            transaction.hide(mBreedSituationFragment);
        }
        if (chatMeetingMinutesFragment != null) {
            transaction.hide(chatMeetingMinutesFragment);
        }

    }

    /**
     * Resets every label and icon so that each case in setTabSelection starts from an unselected
     * state.
     */
    private void showNormal() {
        tab_text.setSelected(false);
        tab_text1.setSelected(false);
        tab_text2.setSelected(false);
        tab_text3.setSelected(false);

        tab_img.setSelected(false);
        tab_img1.setSelected(false);
        tab_img2.setSelected(false);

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
            case R.id.tab_text3:
                setTabSelection(3);
                break;
            case R.id.btn_savelocal:// 本地保存
                // The archive fragment's submit(false) runs after saveLocal even when saveLocal
                // returns early because of failed validation.
                saveLocal(Long.valueOf(_id));
                if (mServiceArchivesFragment != null) {
                    mServiceArchivesFragment.submit(false);
                }
                break;
            case R.id.btn_commint:// 提交

                // Short-circuit order matters: CheckFragemtData returns false, after switching
                // tabs, whenever either fragment is still null, so getDatas is never called on a
                // missing fragment; the submit runs only when all three return true.
                if(CheckFragemtData()&&registrationFragment.getDatas()&&chatMeetingMinutesFragment.getDatas())
                {

                    ChatMeetingCommint();
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void OnRegistrationCallBack(String meetingPhotos,
                                       String meetingDate, String meetingAdress) {
        // Copies the registration tab's values into the shared bean that saveLocal and
        // ChatMeetingCommint read.
        mChatMeetingBean.MEETING_PHOTO = meetingPhotos;
        mChatMeetingBean.MEETING_DATE = meetingDate;
        mChatMeetingBean.MEETING_PLACE = meetingAdress;

    }

    @Override
    public void ChatMeetingMinutesInterfaceCallBack(String host,
                                                    String meetingpeople, String meetingjy, boolean ishz) {
        mChatMeetingBean.HOST = host;
        mChatMeetingBean.PARTICIPANTS = meetingpeople;
        mChatMeetingBean.MEETING_SUMMARY = meetingjy;
        // Maps the boolean to the integer field, for example true gives COOPERATION = 1.
        if (ishz) {
            mChatMeetingBean.COOPERATION = 1;
        } else {
            mChatMeetingBean.COOPERATION = 0;
        }

    }

    @Override
    public void DealerArchiversDataCallBack(
            com.evtemex.kf.bean.DistributionBean.DistrbutionInfo data) {
        // A null archive is ignored, so no request is sent.
        if(data!=null){
            commintDealerArchives(data);
        }

    }

    /**
     * 修改 经销商档案
     */
    private void commintDealerArchives(
            com.evtemex.kf.bean.DistributionBean.DistrbutionInfo data) {
        // Shows the server's msg field after the fixed prefix, whatever the outcome of the update.
        CustomResponseHandler handler = new CustomResponseHandler(this, true) {
            @Override
            public void onSuccess(int statusCode, String content) {
                super.onSuccess(statusCode, content);
                UIHelper.showToast(ChatMeetingDetailActivity.this.mContext, "档案信息"
                        + JsonParseUtils.getString(content, "msg"));
            }
        };
        RequestParams params = new RequestParams();
        // Copies the archive object's fields into request parameters; distributorId comes from the
        // customer id extra rather than from the data object.
        params.put("isRegister", data.IS_REGISTER);
        // 经销商信息
        params.put("distributorId", id);
        params.put("distributorName", data.DISTRIBUTOR_NAME);
        params.put("phone", data.PHONE);
        // 收货人信息
        params.put("addressDataId", data.ADDRESS_DATA_ID);
        params.put("provinceId", data.PROVINCE);
        params.put("cityId", data.CITY);
        params.put("areaId", data.AREA);
        params.put("address", data.ADDRESS);
        // 经营信息
        params.put("useType", data.USE_TYPE);
        params.put("salesType", data.SALES_TYPE);
        params.put("distributorTypeId", data.DISTRIBUTOR_TYPE);
        params.put("distributionBrand", data.DISTRIBUTION_BRAND);
        params.put("addMainProduct", data.addMainProduct);
        params.put("updateMainProduct", data.updateMainProduct);
        params.put("deleteMainProduct", data.deleteMainProduct);
        // 累销信息
        params.put("monthlySales", data.MONTHLY_SALES);
        params.put("salesArea", data.SALES_AREA);
        params.put("discountPolicy", data.DISCOUNT_POLICY);

        RequstClient.updateDistributorArchivesByDistributorId(params, handler);
    }

    /**
     * 提交洽谈会
     */
    private void ChatMeetingCommint() {
        CustomResponseHandler handler = new CustomResponseHandler(this, true) {
            @Override
            public void onSuccess(int statusCode, String content) {
                super.onSuccess(statusCode, content);
                UIHelper.showToast(ChatMeetingDetailActivity.this.mContext,
                        "洽谈会" + JsonParseUtils.getString(content, "msg"));
                // When the record came from a local draft, an accepted reply deletes that draft,
                // closes the screen, and posts the draft's _id on the EventBus.
                if(Long.valueOf(_id)>0 && JsonParseUtils.isErrorJSONResult(content)){
                    MyDaoHelper.newInstance(ChatMeetingDetailActivity.this.mContext).deleteOneWork(Long.valueOf(_id));
                    finish();
                    EventBus.getDefault().post(_id);
                }
                // When isErrorJSONResult returns true, the screen closes and the record list opens
                // with CLEAR_TOP, which drops any activities above an existing instance of it.
                if (JsonParseUtils.isErrorJSONResult(content)) {
                    finish();
                    Intent intent = new Intent(ChatMeetingDetailActivity.this.mContext,
                            ChatMeetingRecordActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(intent);
                }
            }
        };
        RequestParams params = new RequestParams();
        // Sends the customer id from the intent, not the record id.
        params.put("id",id);
        // 洽谈会信息
        params.put("companyId", AppContext.getCompanyId());
        params.put("MEETING_PHOTO", mChatMeetingBean.MEETING_PHOTO);
        params.put("MEETING_DATE", mChatMeetingBean.MEETING_DATE);
        params.put("MEETING_PLACE", mChatMeetingBean.MEETING_PLACE);
        // 会议纪要
        params.put("HOST", mChatMeetingBean.HOST);
        params.put("PARTICIPANTS", mChatMeetingBean.PARTICIPANTS);
        params.put("MEETING_SUMMARY", mChatMeetingBean.MEETING_SUMMARY);
        params.put("COOPERATION", mChatMeetingBean.COOPERATION);

        // 保存审批人信息
        params.put("AUDITOR_NUM",AUDITOR_NUM);
        params.put("AUDITOR_IDS",AUDITOR_IDS);
        params.put("IS_AUDITOR_CHANGE",IS_AUDITOR_CHANGE);

        // Only a server record that is not a local draft is updated by the bean's ID. For example,
        // type "1" with _id "-1" updates, while type "1" with _id "5" or _id "0" saves a new
        // record.
        if ("1".equals(type) && Long.valueOf(_id) <0) {
            params.put("negotiationId", mChatMeetingBean.ID);
            RequstClient.updateNegotiation(params, handler);
        } else {
            RequstClient.saveNegotiation(params, handler);
        }

    }

    /**
     * 获取最新的洽谈会
     */
    private void getChatMeetingRecord() {
        CustomResponseHandler handler = new CustomResponseHandler(this, true) {
            @Override
            public void onSuccess(int statusCode, String content) {
                super.onSuccess(statusCode, content);

                // The bean is replaced and the views are built only when isErrorJSONResult returns
                // true; on any other reply the screen stays without tabs.
                if (JsonParseUtils.isErrorJSONResult(content)) {
                    mChatMeetingBean = ChatMeetingBean.ParesJson(content);
                    initViews();
                    setListener();
                }
            }
        };
        RequestParams params = new RequestParams();
        params.put("id", RecordId);
        RequstClient.findNegotiationMsgById(params, handler);
    }

    /**
     * 根据当前页面是否是 不可填写的
     */
    private void CheckBottom() {
        // For type "1", tabs 0 to 2 hide the bar for any of the four listed statuses and otherwise
        // leave it unchanged; tab 3 shows it unless the status is one of the three inspection
        // states. For example, "未提交" on tab 3 shows the bar. For other types the bar appears only
        // on tab 3.
        if ("1".equals(type)) {
            if (currentFragmentIndex == 0 || currentFragmentIndex == 1
                    || currentFragmentIndex == 2) {
                if ("检查完成".equals(status) || "检查中".equals(status) || "未检查".equals(status) || "未提交".equals(status) ) {
                    ll_buttom.setVisibility(View.GONE);
                }
            } else {
                if ("检查完成".equals(status) || "检查中".equals(status) || "未检查".equals(status)) {
                    ll_buttom.setVisibility(View.GONE);
                } else {
                    ll_buttom.setVisibility(View.VISIBLE);
                }
            }
        } else {
            if (currentFragmentIndex == 0 || currentFragmentIndex == 1
                    || currentFragmentIndex == 2) {
                ll_buttom.setVisibility(View.GONE);
            } else {
                ll_buttom.setVisibility(View.VISIBLE);
            }
        }

    }

    /**
     * Returns true only when both the registration and minutes fragments exist; otherwise it opens
     * the first missing tab, registration before minutes, so the user has to press submit again.
     */
    private boolean CheckFragemtData() {
        boolean isDone = false;
        if (registrationFragment == null) {
            setTabSelection(0);
        } else {
            if (chatMeetingMinutesFragment == null) {
                setTabSelection(3);
            } else {
                isDone = true;
            }
        }
        return isDone;

    }

    /**
     * 保存本地数据
     */
    private void saveLocal(long _id) {
        // Nothing is stored unless both fragments report their data as valid.
        if (!registrationFragment.getDatas()) {
            return;
        }
        if (!chatMeetingMinutesFragment.getDatas()) {
            return;
        }

        // The whole shared bean is stored as JSON in the row's content; loadataLocal parses it
        // back into a ChatMeetingBean.
        Gson gson = GsonGenerator.generator();
        // The literal arguments, including 10, 1 and the "-1" strings, are passed through as they
        // stand.
        LocalWork work = new LocalWork(
                AppContext.getUserId_2(),
                id,
                10,
                1,
                gson.toJson(mChatMeetingBean),
                name,
                -1, isRegist, "-1", "-1", "-1");
        // A negative _id inserts a new row, whose id is kept so that saving again updates it; the
        // toast appears only when insert returns a non-negative result. Otherwise the row with
        // that id is overwritten and the toast is always shown.
        if (_id < 0) {
            this._id = String.valueOf(MyDaoHelper.newInstance(mContext).insert(work));
            if (Long.valueOf(this._id) >= 0) {
                UIHelper.showToast(mContext, "签到,会议纪要保存本地成功");
            }
        } else {
            work.setId(_id);
            MyDaoHelper.newInstance(mContext).update(work);
            UIHelper.showToast(mContext, "签到,会议纪要保存本地成功");
        }
    }

    /**
     * 加载本地数据
     */
    private void loadataLocal(long _id) {
        // Replaces the shared bean with the JSON stored in that row's content.
        if (_id > 0) {
            LocalWork localWork = MyDaoHelper.newInstance(mContext)
                    .getWorksById(_id);
            mChatMeetingBean = JsonParseUtils.json2bean(localWork.getContext(),
                    ChatMeetingBean.class);
        }

    }

    /**
     * EventBus dispatches to this method by its name and parameter type; the record is submitted
     * after approver selection or when a "commint_visit" event arrives.
     */
    public void onEvent(MyEvent event) {
        if (event != null && "approvers_select".equals(event.type)) {
            // extra[0] and extra[1] must hold integer text, because Integer.valueOf throws on
            // anything else.
            this.IS_AUDITOR_CHANGE=Integer.valueOf(event.extra[0].toString());
            this.AUDITOR_NUM=Integer.valueOf(event.extra[1].toString());
            this.AUDITOR_IDS=event.extra[2].toString();
            LogUtil.d("onEvent()","IS_AUDITOR_CHANGE:"+IS_AUDITOR_CHANGE+",AUDITOR_NUM:"+AUDITOR_NUM+",AUDITOR_IDS:"+AUDITOR_IDS);
            // When the archive tab exists, the submit is handed to it with submit(true); otherwise
            // the meeting is committed directly from the current bean.
            if(mServiceArchivesFragment!=null){
                mServiceArchivesFragment.submit(true);
            }else{
                ChatMeetingCommint();
            }
        }else if("commint_visit".equals(event.type)){

            // Commits the current bean without first checking the fragments' data.
            ChatMeetingCommint();
        }
    }

}

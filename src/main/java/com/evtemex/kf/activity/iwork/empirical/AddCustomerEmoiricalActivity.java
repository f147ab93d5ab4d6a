/*
 * Creates or shows one empirical record for a customer or a service station, chosen by the
 * intent's type, across five tabs that share one content frame: sign-in, archive, breed situation,
 * feed stock and initial data. getIntents reads the extras and derives editAble, _id and flag. It
 * then either builds the views at once or waits for InItServerData to load the record. Each tab's
 * fragment is created on first selection and only shown or hidden after that. The sign-in and
 * initial-data fragments write into the shared mCustomerBean through callbacks. saveLocal stores
 * that bean as a LocalWork row, and commintEmoiricalCustomer posts it to the server, after the
 * archive is submitted when an archive tab was opened.
 */
package com.evtemex.kf.activity.iwork.empirical;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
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
import com.evtemex.kf.bean.DistributionBean;
import com.evtemex.kf.bean.MyEvent;
import com.evtemex.kf.bean.NewAddCustomerBean;
import com.evtemex.kf.dao.LocalWork;
import com.evtemex.kf.dao.MyDaoHelper;
import com.evtemex.kf.fragment.ChatMeetingDealerArchivesFragment;
import com.evtemex.kf.fragment.ServiceArchivesFragment;
import com.evtemex.kf.fragment.visit.BreedSituationFragment;
import com.evtemex.kf.fragment.visit.CustomerArchivesFragment;
import com.evtemex.kf.fragment.visit.FeedStockFragment;
import com.evtemex.kf.http.AsyncDialogInterface;
import com.evtemex.kf.http.CustomResponseHandler;
import com.evtemex.kf.http.GsonGenerator;
import com.evtemex.kf.http.RequstClient;
import com.evtemex.kf.util.IntentUtil;
import com.evtemex.kf.util.JsonParseUtils;
import com.evtemex.kf.wight.ActionbarTitle;
import com.loopj.android.http.RequestParams;

/**
 * 新增客户 新增服务站
 */
@SuppressLint("NewApi")
public class AddCustomerEmoiricalActivity extends BaseActivityImpl implements View.OnClickListener,
        SigninFragment.AddCustomerinterface, AsyncDialogInterface,
        InitDataCustomerFragment.InitDataCallBackListener, ChatMeetingDealerArchivesFragment.DealerArchiversCallBack {
    /**
     * Extra keys read by getIntents. Callers must use these exact strings. The editability flag is
     * the one exception and is read under the literal key "isEditable".
     */
    public static final String ARG_TYPE = "arg_type";
    public static final String ARG_BASE_ID = "arg_customer_base_id";//服务站id或客户id
    public static final String ARG_MANAGE_ID = "arg_customer_manage_id";
    public static final String ARG_NAME = "arg_name";
    public static final String ARG_ISLOCAL = "arg_islocal";
    public static final String ARG_RECORD_ID = "arg_record_id";
    public static final String ARG_IS_HIDEBUTTOM = "arg_ishidebuttom";
    /**
     * Overwritten from the intent each time getIntents runs. Being static, it holds the value of
     * the last screen opened and is shared by every instance.
     */
    public static boolean isEditable = false;           //是否生成环节可以编辑
    /**
     * Passed to the archive, breed and feed fragments. It is false only when a record (type 2 or
     * 3) is viewed without ARG_ISLOCAL.
     */
    private boolean editAble = true;
    private TextView tab_text, tab_text1, tab_text2, tab_text3, tab_text4;
    private ImageView tab_img1, tab_img2, tab_img3, tab_img;
    /**
     * Index of the visible tab, 0 to 4. setTabSelection writes it, and setButtomVisibilty reads
     * it.
     */
    private int currentIndex = 0;
    private FragmentManager fragmentManager;

    private Button btn_saveLocal;
    private Button btn_commint;
    private int type;//0新增客户  1新增服务站  2客户实证记录  3服务站实证记录
    /**
     * -1 means no local row is known. getIntents sets it from recordID, and saveLocal sets it from
     * a new insert.
     */
    private long _id = -1;           //本地ID
    private String customerId;
    private String managerId;
    private String name;
    /**
     * Starts at -1 and is written into each LocalWork that saveLocal builds.
     */
    private int isRegist = -1;
    /**
     * getStringExtra returns null when the extra is absent, so this "" default is replaced by null
     * for new records.
     */
    private String recordID = "";
    /**
     * True when the screen was opened on a local draft. The bean is then read from the database
     * instead of from the server.
     */
    private boolean isedit = false;
    /**
     * When true, initViews hides the bottom bar at start.
     */
    private boolean isHideButtom = false;
    private LinearLayout ll_buttom;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before getIntents, because getIntents may call initViews, which
        // looks up these views.
        setContentView(R.layout.activity_empirical_customer_add);
        // ADJUST_PAN moves the window when the soft keyboard opens, instead of resizing the
        // layout.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        // All remaining setup, including possibly a network request, starts from getIntents.
        getIntents();

    }

    /**
     * 描述：获取来自其他activity的intent数据
     */
    private void getIntents() {
        // A missing type falls back to 0, the new-customer case.
        type = getIntent().getIntExtra(ARG_TYPE, 0);
        customerId = getIntent().getStringExtra(ARG_BASE_ID);
        managerId = getIntent().getStringExtra(ARG_MANAGE_ID);
        name = getIntent().getStringExtra(ARG_NAME);
        isedit = getIntent().getBooleanExtra(ARG_ISLOCAL, false);
        recordID = getIntent().getStringExtra(ARG_RECORD_ID);
        isEditable = getIntent().getBooleanExtra("isEditable", false);
        isHideButtom = getIntent().getBooleanExtra(ARG_IS_HIDEBUTTOM, false);
        // The bean exists before any tab or callback can touch it. It may later be replaced by the
        // server parse or by a database read in setTabSelection.
        mCustomerBean = new NewAddCustomerBean();
        Log.d("zd", "isedit= " + isedit + " -- recordID = " + recordID + "  ---manageID== " + managerId);
        // Record views (type 2 or 3) are editable only for local drafts. New records (type 0 or 1)
        // are always editable.
        if (type == 2 || type == 3) {
            if (isedit) {
                editAble = true;
            } else {
                editAble = false;
            }
        } else {
            editAble = true;
        }


        // A negative recordID marks a local draft (its row id with a minus sign). _id and recordID
        // become the row id, and flag becomes 0. For example, "-15" gives _id = 15, recordID = "15"
        // and flag = 0, while the server record "7" gives _id = 7 and flag = 1. With no recordID,
        // flag stays at its default of 0.
        if (recordID != null) {
            // A recordID that is not numeric makes Long.valueOf throw NumberFormatException.
            _id = Long.valueOf(recordID);
            Log.d("zd", "_id===   " + _id);
            if (Integer.valueOf(recordID) < 0) { // 本地草稿
                flag = 0;
                _id = -_id;
                // Drops the leading minus so that recordID matches the row id used by
                // getocalDataById and deleteOneWork.
                recordID = recordID.substring(1, recordID.length());
            } else {
                flag = 1;
            }
        } else {
            // _id stays -1, so tabs 0 and 4 build their fragments in the new-record form.
            _id = -1;
        }
        // Server records build their views only after findDemonstrationMsgById answers (see
        // InItServerData). New and local records build them straight away, because local data is
        // read from the database when the tabs are created.
        if (!isedit && recordID != null) {
            InItServerData();
        } else {
            initViews();
            setListener();
        }

    }

    @Override
    protected void initViews() {
        // Runs either straight from getIntents or inside the server response handler, so it may
        // run after the screen is already visible.
        super.initViews();
        ActionbarTitle actionbarTitle = (ActionbarTitle) findViewById(R.id.actionbarTitle);
        tab_text = (TextView) findViewById(R.id.tab_text);
        tab_text1 = (TextView) findViewById(R.id.tab_text1);
        tab_text2 = (TextView) findViewById(R.id.tab_text2);
        tab_text3 = (TextView) findViewById(R.id.tab_text3);
        tab_text4 = (TextView) findViewById(R.id.tab_text4);
        tab_text1.setSelected(false);
        tab_text2.setSelected(false);
        tab_text3.setSelected(false);
        tab_text4.setSelected(false);
        tab_img = (ImageView) findViewById(R.id.tab_img);
        tab_img1 = (ImageView) findViewById(R.id.tab_img1);
        tab_img2 = (ImageView) findViewById(R.id.tab_img2);
        tab_img3 = (ImageView) findViewById(R.id.tab_img3);
        ll_buttom = (LinearLayout) findViewById(R.id.ll_bottom);
        btn_saveLocal = (Button) findViewById(R.id.btn_savelocal);
        btn_commint = (Button) findViewById(R.id.btn_commint);
        // Any type other than 0, 1 or 2 takes the last branch and is shown as a service-station
        // record.
        if (type == 0) {
            actionbarTitle.setTitle("新增客户实证");
            tab_text1.setText("客户档案");
        } else if (type == 1) {
            actionbarTitle.setTitle("新增服务站实证");
            tab_text1.setText("经销档案");
        } else if (type == 2) {
            actionbarTitle.setTitle("客户实证记录");
            tab_text1.setText("客户档案");
        } else {
            actionbarTitle.setTitle("服务站实证记录");
            tab_text1.setText("经销档案");
        }
        // This only sets the starting state. Each later setTabSelection call resets the bar
        // through setButtomVisibilty, from the tab index alone.
        if (isHideButtom) {
            ll_buttom.setVisibility(View.GONE);
        } else {
            ll_buttom.setVisibility(View.VISIBLE);
        }
        // The manager must be set before setTabSelection(0), which begins a transaction on it.
        fragmentManager = getSupportFragmentManager();
        setTabSelection(0);
    }

    /**
     * 根据当前页面的位置，设置底部的可见性
     */
    private void setButtomVisibilty() {
        // Only tab 4 (initial data) shows the bottom bar. When viewing server records, the
        // save-local button is also hidden there, so they can only be submitted.
        if (type == 0 || type == 1) {// 新增时，选择前面4个的时候，隐藏buttom
            // A type outside 0 to 3 matches neither branch, and the bar keeps whatever visibility
            // it had.
            if (currentIndex == 0 || currentIndex == 1 || currentIndex == 2 || currentIndex == 3) {
                ll_buttom.setVisibility(View.GONE);
            } else {
                ll_buttom.setVisibility(View.VISIBLE);
            }
        } else if (type == 2 || type == 3) {// 查看记录时，选择前面4个的时候隐藏buttom，否则隐藏保存本地按钮
            if (currentIndex == 0 || currentIndex == 1 || currentIndex == 2 || currentIndex == 3) {
                ll_buttom.setVisibility(View.GONE);
            } else {
                ll_buttom.setVisibility(View.VISIBLE);
                // Record views opened from the server hide the save button, so the bar holds only
                // the submit button.
                if (!isedit) btn_saveLocal.setVisibility(View.GONE);
            }
        }
    }

    @Override
    protected void setListener() {
        // Must run after initViews, because it uses the views found there. For server records,
        // both wait for the response.
        super.setListener();
        tab_text.setOnClickListener(this);
        tab_text1.setOnClickListener(this);
        tab_text2.setOnClickListener(this);
        tab_text3.setOnClickListener(this);
        tab_text4.setOnClickListener(this);
        btn_commint.setOnClickListener(this);
        btn_saveLocal.setOnClickListener(this);
    }

    public void setTabSelection(int index) {
        // Each call hides every existing fragment and clears all tab highlights. It then creates
        // or shows the chosen tab's fragment and commits once at the end.
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        hideFragments(transaction);
        showNormal();
        // Set before the switch, so that the setButtomVisibilty call inside each case sees the new
        // tab.
        currentIndex = index;
        switch (index) {
            case 0:
                tab_text.setSelected(true);
                if (mSigninFragment == null) {
                    // New records get mode "0" and the empty bean. Existing ones get mode "1" with
                    // the server bean or, for drafts, the bean read from the database.
                    if (_id == -1) {
                        mSigninFragment = new SigninFragment("0", mCustomerBean);
                    } else {
                        if (!isedit) {
                            mSigninFragment = new SigninFragment("1", mCustomerBean);
                        } else {
                            // This replaces mCustomerBean, so later callbacks and submissions use
                            // the loaded draft. A missing row makes getocalDataById return null
                            // here.
                            mCustomerBean = getocalDataById(recordID);
                            mSigninFragment = new SigninFragment("1", mCustomerBean);
                        }
                    }
                    transaction.add(R.id.content_frame, mSigninFragment);
                } else {
                    transaction.show(mSigninFragment);
                }
                setButtomVisibilty();
                break;
            case 1:
                tab_text.setSelected(false);
                tab_text1.setSelected(true);
                tab_img.setSelected(false);
                // Only one archive fragment class exists for a given type, matching the tab label
                // set in initViews.
                if (type == 0 || type == 2) {//填写客户档案
                    if (mCustomerArchivesFragment == null) {

                        // Drafts and new records (flag 0) pass "-1" instead of an id to the archive,
                        // breed and feed fragments. Server records pass recordID.
                        if (flag == 0) {
                            mCustomerArchivesFragment = CustomerArchivesFragment.newInstance(customerId, editAble, "2", "-1");
                        } else {
                            mCustomerArchivesFragment = CustomerArchivesFragment.newInstance(customerId, editAble, "2", recordID);
                        }
                        mCustomerArchivesFragment.setLazy(false);
                        transaction.add(R.id.content_frame, mCustomerArchivesFragment);
                    } else {
                        transaction.show(mCustomerArchivesFragment);
                    }
                } else if (type == 1 || type == 3) {// 填写经销档案
                    if (mServiceArchivesFragment == null) {
                        if (flag == 0) {
                            mServiceArchivesFragment = ServiceArchivesFragment
                                    .newInstance(customerId, managerId, editAble, 2, "-1");
                        } else {
                            mServiceArchivesFragment = ServiceArchivesFragment
                                    .newInstance(customerId, managerId, editAble, 2, recordID);

                        }
                        mServiceArchivesFragment.setLazy(false);
                        transaction.add(R.id.content_frame, mServiceArchivesFragment);
                    } else {
                        transaction.show(mServiceArchivesFragment);
                    }
                }
                setButtomVisibilty();
                break;
            case 2:
                tab_text.setSelected(false);
                tab_text1.setSelected(false);
                tab_text2.setSelected(true);
                tab_img.setSelected(false);
                tab_img1.setSelected(false);
                // getPageType gives 2 for customer types and 1 for station types, the same code
                // sent to the server.
                if (mBreedSituationFragment == null) {
                    if (flag == 0) {
                        mBreedSituationFragment = BreedSituationFragment.newInstance(customerId, getPageType(), 2, "-1", 0, editAble);
                    } else {
                        mBreedSituationFragment = BreedSituationFragment.newInstance(customerId, getPageType(), 2, recordID, 0, editAble);
                    }
                    mBreedSituationFragment.setLazy(false);
                    transaction.add(R.id.content_frame, mBreedSituationFragment);
                } else {
                    transaction.show(mBreedSituationFragment);
                }
                setButtomVisibilty();
                break;
            case 3:
                tab_text.setSelected(false);
                tab_text1.setSelected(false);
                tab_text2.setSelected(false);
                tab_text3.setSelected(true);
                tab_img.setSelected(false);
                tab_img1.setSelected(false);
                tab_img2.setSelected(false);
                if (mFeedStockFragment == null) {
                    if (flag == 0) {
                        // This is the only tab fragment that also receives managerId.
                        mFeedStockFragment = FeedStockFragment.newInstance(customerId, getPageType(), 2, "-1", 1, editAble, managerId);
                    } else {
                        mFeedStockFragment = FeedStockFragment.newInstance(customerId, getPageType(), 2, recordID, 1, editAble, managerId);
                    }
                    mFeedStockFragment.setLazy(false);
                    transaction.add(R.id.content_frame, mFeedStockFragment);
                } else {
                    transaction.show(mFeedStockFragment);
                }
                setButtomVisibilty();
                break;
            case 4://初始化数据
                tab_text.setSelected(false);
                tab_text1.setSelected(false);
                tab_text2.setSelected(false);
                tab_text3.setSelected(false);
                tab_text4.setSelected(true);
                tab_img.setSelected(false);
                tab_img1.setSelected(false);
                tab_img2.setSelected(false);
                tab_img3.setSelected(false);
                if (mInitDataCustomerFragment == null) {
                    // New records pass a null bean, and server records pass the bean parsed in
                    // InItServerData.
                    if (_id == -1) {
                        mInitDataCustomerFragment = new InitDataCustomerFragment(true, null, managerId, customerId, getPageType());

                    } else {
                        if (!isedit) {
                            mInitDataCustomerFragment = new InitDataCustomerFragment(true, mCustomerBean, managerId, customerId, getPageType());
                        } else {
                            // Drafts get a second object read from the database, separate from the
                            // one tab 0 placed in mCustomerBean.
                            mInitDataCustomerFragment = new InitDataCustomerFragment(isedit, getocalDataById(recordID), managerId, customerId, getPageType());
                        }
                    }
                    transaction.add(R.id.content_frame, mInitDataCustomerFragment);
                } else {
                    transaction.show(mInitDataCustomerFragment);
                }
                setButtomVisibilty();
                break;
        }
        // commitAllowingStateLoss does not throw when the transaction runs after the activity's
        // state is saved, for example from a network callback. The change may then be lost on
        // restore.
        transaction.commitAllowingStateLoss();
    }

    /**
     * 描述：隐藏所有的Fragment
     *
     * @param transaction
     */
    private void hideFragments(FragmentTransaction transaction) {
        // Fragments never opened are still null and are skipped.
        if (mSigninFragment != null) {
            transaction.hide(mSigninFragment);
        }
        // Only the archive fragment that matches the type can exist, so only that one is hidden.
        if (type == 0 || type == 2) {
            if (mCustomerArchivesFragment != null) {
                transaction.hide(mCustomerArchivesFragment);
            }
        } else if (type == 1 || type == 3) {
            if (mServiceArchivesFragment != null) {
                transaction.hide(mServiceArchivesFragment);
            }
        }
        if (mBreedSituationFragment != null) {
            transaction.hide(mBreedSituationFragment);
        }
        if (mFeedStockFragment != null) {
            transaction.hide(mFeedStockFragment);
        }
        if (mInitDataCustomerFragment != null) {
            transaction.hide(mInitDataCustomerFragment);
        }
    }

    /**
     * 设置tab导航的状态
     */
    private void showNormal() {
        // Clears every tab's highlight, so that setTabSelection can highlight only the chosen tab.
        tab_text.setSelected(false);
        tab_text1.setSelected(false);
        tab_text2.setSelected(false);
        tab_text3.setSelected(false);
        tab_text4.setSelected(false);
        tab_img3.setSelected(false);
        tab_img.setSelected(false);
        tab_img1.setSelected(false);
        tab_img2.setSelected(false);
    }

    //==================================上传===========================
    private SigninFragment mSigninFragment;//签到
    /**
     * Each stays null until its tab is first opened. checkFragment and the submit paths rely on
     * null to tell whether a tab was visited.
     */
    private CustomerArchivesFragment mCustomerArchivesFragment;
    private ServiceArchivesFragment mServiceArchivesFragment;
    private BreedSituationFragment mBreedSituationFragment;
    private FeedStockFragment mFeedStockFragment;
    private InitDataCustomerFragment mInitDataCustomerFragment;

    //提交实证客户
    private void commintEmoiricalCustomer() {
        CustomResponseHandler handler = new CustomResponseHandler(this, true) {
            @Override
            public void onSuccess(int statusCode, String content) {
                super.onSuccess(statusCode, content);
                // The server's "msg" text is shown whatever the result.
                UIHelper.showToast(mContext, JsonParseUtils.getString(content, "msg"));
                // For new entries (type 0 or 1), when isErrorJSONResult is true, the local draft
                // (if any) is deleted and the list page opens. For an opened draft (isedit), the
                // draft is deleted by recordID and the list is refreshed by broadcast and brought back with
                // CLEAR_TOP.
                if ((type == 0 || type == 1) && JsonParseUtils.isErrorJSONResult(content)) {

                    // recordID is set here if the record was loaded or saved locally, so the
                    // matching draft row is removed once isErrorJSONResult is true.
                    if (!TextUtils.isEmpty(recordID)) {
                        MyDaoHelper.newInstance(mContext).deleteOneWork(Long.valueOf(recordID));
                    }
                    GOTOPAGE();
                }
                if (isedit && JsonParseUtils.isErrorJSONResult(content)) {
                    MyDaoHelper.newInstance(mContext).deleteOneWork(Long.valueOf(recordID));
                    // A broadcast with this action string, so any receiver registered for it can
                    // reload.
                    sendBroadcast(new Intent("cim,dfxw.refreshcustomerempiricalist"));
                    Intent intent1 = new Intent(AddCustomerEmoiricalActivity.this, CustomerEmpiricalListActivity.class);
                    // Station records (type 3) return to the list with arg_type 1, and customer
                    // records return without the extra.
                    if (type == 3)// 从服务站回到服务站的列表
                        intent1.putExtra("arg_type", 1);
                    // With CLEAR_TOP, an existing list activity in the task is brought forward and
                    // the activities above it are closed.
                    intent1.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(intent1);
                }
            }
        };
        RequestParams params = new RequestParams();
        // The same customerId is sent as both customerId and id.
        params.put("customerId", customerId);
        params.put("id", customerId);
        // Uses the same mapping as getPageType: "2" for customer types and "1" for station types.
        // Other types send no user type.
        if (type == 0 || type == 2) {
            params.put("demonstrationUserType", "2");
        } else if (type == 1 || type == 3) {
            params.put("demonstrationUserType", "1");
        }
        params.put("companyId", AppContext.getCompanyId());
        // Every value comes from mCustomerBean as last filled by OnRegistrationCallBack, by
        // InitDataCallBackInterface, or by the server or database load.
        params.put("demonstrationPhoto", mCustomerBean.demonstrationPhoto);
        params.put("demonstrationDate", mCustomerBean.demonstrationDate);
        params.put("demonstrationPlace", mCustomerBean.demonstrationPlace);
        params.put("BREED_TYPE", mCustomerBean.BREED_TYPE);
        params.put("BREED_VARIETY", mCustomerBean.BREED_VARIETY);
        params.put("FEED_ID", mCustomerBean.FEED_ID);
        params.put("DAY_OLD", mCustomerBean.DAY_OLD);
        params.put("HEAD_NUM", mCustomerBean.HEAD_NUM);
        params.put("INITIAL_WEIGHT", mCustomerBean.INITIAL_WEIGHT);
        params.put("FEED_UNIT_PRICE", mCustomerBean.FEED_UNIT_PRICE);
        params.put("FRACTION_FEED_WEIGHT", mCustomerBean.FRACTION_FEED_WEIGHT);
        params.put("SPECIFICATIONS", mCustomerBean.SPECIFICATIONS);
        params.put("COMPANY_NAME_CONTRAST", mCustomerBean.COMPANY_NAME_CONTRAST);
        params.put("FEED_NAME_CONTRAST", mCustomerBean.FEED_NAME_CONTRAST);
        params.put("SPECIFICATIONS_CONTRAST", mCustomerBean.SPECIFICATIONS_CONTRAST);
        params.put("DAY_OLD_CONTRAST", mCustomerBean.DAY_OLD_CONTRAST);
        params.put("HEAD_NUM_CONTRAST", mCustomerBean.HEAD_NUM_CONTRAST);
        params.put("INITIAL_WEIGHT_CONTRAST", mCustomerBean.INITIAL_WEIGHT_CONTRAST);
        params.put("FEED_UNIT_PRICE_CONTRAST", mCustomerBean.FEED_UNIT_PRICE_CONTRAST);
        params.put("FRACTION_FEED_WEIGHT_CONTRAST", mCustomerBean.FRACTION_FEED_WEIGHT_CONTRAST);
        // An update needs a recordId and a server record (flag 1). Drafts and records with no id
        // are saved as new.
        if (!TextUtils.isEmpty(recordID) && flag != 0) { //代表是服务器过来的数据
            params.put("recordId", recordID);
            RequstClient.updateDemonstrationRecord(params, handler);//修改客户实证记录
        } else {
            RequstClient.saveDemonstrationRecord(params, handler);//新增客户实证记录
        }
    }

    /**
     * 描述：提交分销商档案
     *
     * @param data
     */
    private void commintDealerArchives(DistributionBean.DistrbutionInfo data) {
        // Sends the service-station archive. The record follows only when isErrorJSONResult is
        // true and isFlag was set by the submit button.
        CustomResponseHandler handler = new CustomResponseHandler(this, true) {

            @Override
            public void onSuccess(int statusCode, String content) {
                super.onSuccess(statusCode, content);
                UIHelper.showToast(mContext, "档案信息" + JsonParseUtils.getString(content, "msg"));
                // isFlag is cleared before the record is sent. A later archive callback, for
                // example from the save-local path, then does not submit the record again.
                if (JsonParseUtils.isErrorJSONResult(content) && isFlag) {//分销商档案保存成功

                    if (isFlag) {
                        isFlag = false;
                    }
                    commintEmoiricalCustomer();
                }
            }
        };
        RequestParams params = new RequestParams();
        params.put("isRegister", data.IS_REGISTER);
        params.put("distributorId", customerId);
        params.put("distributorName", data.DISTRIBUTOR_NAME);
        params.put("phone", data.PHONE);
        params.put("addressDataId", data.ADDRESS_DATA_ID);
        params.put("provinceId", data.PROVINCE);
        params.put("cityId", data.CITY);
        params.put("areaId", data.AREA);
        params.put("address", data.ADDRESS);
        params.put("useType", data.USE_TYPE);
        params.put("salesType", data.SALES_TYPE);
        params.put("distributorTypeId", data.DISTRIBUTOR_TYPE);// 分销商类型Id
        params.put("distributionBrand", data.DISTRIBUTION_BRAND);// 经销品牌
        params.put("addMainProduct", data.addMainProduct);
        params.put("updateMainProduct", data.updateMainProduct);//更新主营品牌
        params.put("deleteMainProduct", data.deleteMainProduct);//删除主营品牌
        params.put("monthlySales", data.MONTHLY_SALES);
        params.put("salesArea", data.SALES_AREA);
        params.put("discountPolicy", data.DISCOUNT_POLICY);
        // sourceId links the archive update to this record. It is null for a record that was never
        // loaded or saved locally.
        params.put("sourceType", "2");
        params.put("sourceId", recordID);
        RequstClient.updateDistributorArchivesByDistributorId(params, handler);
    }

    /**
     * 描述：档案页面回调分销商档案信息，不为空时提交
     *
     * @param data
     */
    @Override
    public void DealerArchiversDataCallBack(DistributionBean.DistrbutionInfo data) {
        // A null callback value submits nothing, so no record submission follows from it.
        if (data != null) {
            commintDealerArchives(data);
        }
    }

    /**
     * 描述：检测签到和初始数据fragment是否已创建，初始数据未创建时跳到对应的fragment
     *
     * @return 两者都已创建时返回true
     */
    private boolean checkFragment() {
        // This local shadows the flag field. It is true only when tabs 0 and 4 have both been
        // created.
        boolean flag = false;
        if (mSigninFragment != null) {
            if (mInitDataCustomerFragment == null) {
                // Example: the user opened tab 0 but never tab 4. The screen jumps to tab 4 and
                // returns false, so no save or submit happens yet.
                setTabSelection(4);
            } else {
                flag = true;
            }
        }
        return flag;
    }


    //保存本地
    private void saveLocal() {

        if (checkFragment()) {
            // Both getDatas calls must return true to continue. onClick has already called them
            // once before saveLocal.
            if (mSigninFragment.getDatas()) {
                if (mInitDataCustomerFragment.getDatas()) {
                    LocalWork localWork;
                    // The bean is stored as Gson JSON in the row's context, and getocalDataById
                    // turns it back into a bean with json2bean.
                    String context = GsonGenerator.generator().toJson(mCustomerBean);
                    if (type == 0 || type == 2) {
                        // The numeric codes differ between customer records (type 0 or 2) and
                        // station records. The trailing arguments are -1 or "-1" in both cases.
                        localWork = new LocalWork(AppContext.getUserId_2(), customerId, 11,
                                10,
                                context, name, -1, isRegist, "-1", "-1", "-1");

                    } else {
                        localWork = new LocalWork(AppContext.getUserId_2(), customerId, 12,
                                11, context, name,
                                -1, isRegist, "-1", "-1", "-1");
                    }
                    // A negative _id (no record yet) inserts a new row. recordID then takes the new
                    // id, so later saves and submits use the local row. A non-negative _id (a
                    // draft) overwrites the existing row.
                    if (_id < 0) {
                        // insert returns the new row id. For example, 15 gives _id 15 and recordID
                        // "15". A negative result leaves _id negative with no toast, so the next
                        // save tries an insert again.
                        _id = MyDaoHelper.newInstance(mContext).insert(localWork);
                        if (_id >= 0) {
                            UIHelper.showToast(mContext, "签到,初始数据保存本地成功");
                            recordID = _id + "";
                        }
                    } else {
                        // Reuses the stored id so the update replaces the draft row instead of
                        // adding another one.
                        localWork.setId(_id);
                        MyDaoHelper.newInstance(mContext).update(localWork);
                        UIHelper.showToast(mContext, "签到,初始数据保存本地成功");
                    }

                }
            }
        } else {
            // Shown only when checkFragment fails. A getDatas call that returns false ends the
            // method without a toast from here.
            UIHelper.showToast(mContext, "请完善初始数据");
        }
    }

    /**
     * Returns null for a null or empty id, or when no row exists. The parameter shadows the _id
     * field.
     */
    private NewAddCustomerBean getocalDataById(String _id) {
        NewAddCustomerBean MLocalBean = null;
        if (!TextUtils.isEmpty(_id)){
            LocalWork localWork = MyDaoHelper.newInstance(mContext).getWorksById(Long.valueOf(_id));
            if (localWork != null) {
                MLocalBean = JsonParseUtils.json2bean(localWork.getContext(), NewAddCustomerBean.class);
            }
        }
        return MLocalBean;
    }
    private NewAddCustomerBean mCustomerBean;

    //初始化数据从服务器
    private void InItServerData() {
        // The response is parsed into mCustomerBean before initViews, so tabs 0 and 4 see the
        // server data. Until onSuccess runs, no views are bound and no listeners are set.
        CustomResponseHandler handler = new CustomResponseHandler(this, true) {
            @Override
            public void onSuccess(int statusCode, String content) {
                super.onSuccess(statusCode, content);
                mCustomerBean = NewAddCustomerBean.ParesJson(content);
                initViews();
                setListener();
            }
        };
        // The page type is sent as a string: "2" for customers and "1" for stations.
        RequstClient.findDemonstrationMsgById(recordID, String.valueOf(getPageType()), handler);
    }

    @Override
    public void onClick(View v) {
        // Tab clicks only switch tabs. The two buttons validate the sign-in and initial-data
        // fragments before saving or submitting.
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
            // The sign-in and initial-data checks run here and again inside saveLocal. After
            // saving locally, the archive tab (if it was opened) is also saved to the server.
            case R.id.btn_savelocal: //保存本地
                if (checkFragment()) {
                    if (mSigninFragment.getDatas()) {
                        if (mInitDataCustomerFragment.getDatas()) {
                            saveLocal();//存本地
                            commintArchivesInfo();//网络提交
                        }
                    }
                }
                break;
            case R.id.btn_commint://提交
                if (checkFragment()) {
                    if (mSigninFragment.getDatas()) {
                        if (mInitDataCustomerFragment.getDatas()) {
                            // Customers with an open archive tab call submit(true). The record is
                            // then sent from onEvent. Without the archive tab, the record is sent
                            // at once.
                            if (type == 0 || type == 2) {
                                if (mCustomerArchivesFragment == null) {
                                    commintEmoiricalCustomer();
                                } else {
                                    mCustomerArchivesFragment.submit(true);
                                }
                            } else if (type == 1 || type == 3) {
                                // Stations set isFlag first, so that the archive result in
                                // commintDealerArchives goes on to submit the record.
                                if (mServiceArchivesFragment == null) {
                                    isFlag = false;
                                    commintEmoiricalCustomer();
                                } else {
                                    isFlag = true;
                                    mServiceArchivesFragment.submit(true);
                                }
                            }
                        }
                    }
                }
                break;
            case R.id.tab_text3:
                setTabSelection(3);
                break;
            case R.id.tab_text4:
                setTabSelection(4);
                break;
        }
    }

    /**
     * Archives are submitted with false, so no "commint_visit" event and no record submission
     * follows on the save-local path.
     */
    private void commintArchivesInfo() {
        if (type == 0 || type == 2) {
            if (mCustomerArchivesFragment != null) {
                mCustomerArchivesFragment.submit(false);
            }
        } else if (type == 1 || type == 3) {
            if (mServiceArchivesFragment != null) {
                mServiceArchivesFragment.submit(false);
            }
        }
    }

    /**
     * Stores the sign-in photo, date and place, which commintEmoiricalCustomer sends as the
     * demonstration fields.
     */
    @Override
    public void OnRegistrationCallBack(String meetingPhotos, String meetingDate, String meetingAdress) {
        mCustomerBean.demonstrationPhoto = meetingPhotos;
        mCustomerBean.demonstrationDate = meetingDate;
        mCustomerBean.demonstrationPlace = meetingAdress;
    }

    /**
     * Copies the initial-data form into mCustomerBean. Own-feed values go to the plain fields, and
     * comparison values go to the _CONTRAST fields.
     */
    @Override
    public void InitDataCallBackInterface(String breedname, String breed_typeid, String breed_brand,
                                          String breed_liaoname, String breed_spec, String breed_day,
                                          String breed_num, String breed_initjunweight,
                                          String breed_inittotalweight, String breed_price,
                                          String breed_fractionweight, String compare_breed_liaoname,
                                          String compare_breed_spec, String compare_breed_day,
                                          String compare_breed_num, String compare_breed_initjunweight,
                                          String compare_breed_inittotalweight, String compare_breed_price,
                                          String compare_breed_fractionweight, String feed_id, String companyName) {
        mCustomerBean.BREED_TYPE_NAME = breedname;
        mCustomerBean.BREED_TYPE = breed_typeid;
        mCustomerBean.BREED_VARIETY = breed_brand;
        mCustomerBean.INVENTORY_NAME = breed_liaoname;
        mCustomerBean.FEED_ID = feed_id;
        mCustomerBean.DAY_OLD = breed_day;
        mCustomerBean.HEAD_NUM = breed_num;
        mCustomerBean.INITIAL_WEIGHT = breed_initjunweight;
        mCustomerBean.FEED_UNIT_PRICE = breed_price;
        mCustomerBean.FRACTION_FEED_WEIGHT = breed_fractionweight;
        mCustomerBean.SPECIFICATIONS = breed_spec;
        mCustomerBean.COMPANY_NAME_CONTRAST = companyName;
        mCustomerBean.FEED_NAME_CONTRAST = compare_breed_liaoname;
        mCustomerBean.SPECIFICATIONS_CONTRAST = compare_breed_spec;
        mCustomerBean.DAY_OLD_CONTRAST = compare_breed_day;
        mCustomerBean.HEAD_NUM_CONTRAST = compare_breed_num;
        mCustomerBean.INITIAL_WEIGHT_CONTRAST = compare_breed_initjunweight;
        mCustomerBean.FEED_UNIT_PRICE_CONTRAST = compare_breed_price;
        mCustomerBean.FRACTION_FEED_WEIGHT_CONTRAST = compare_breed_fractionweight;
    }


    /**
     * This is 0 for local drafts and when there is no recordID, and 1 for server records. It is
     * set in getIntents.
     */
    private int flag = 0;
    /**
     * Set only by the submit button, and cleared in commintDealerArchives before the record is
     * sent.
     */
    private boolean isFlag = false;// 如果进来的是服务站，先提交服务站，再提交实证的东西

    /**
     * Maps the screen type to the server's user type. For example, type 3 gives 1 and type 0 gives
     * 2. An unknown type gives 0.
     */
    private int getPageType() {
        int mType = 0;
        switch (type) {
            case 0:
                mType = 2;
                break;
            case 1:
                mType = 1;
                break;
            case 2:
                mType = 2;
                break;
            case 3:
                mType = 1;
                break;
        }
        return mType;
    }

    /**
     * Customer types open the list without extras, and station types open it with arg_type 1. This
     * activity then finishes. An unknown type does nothing.
     */
    private void GOTOPAGE() {
        switch (type) {
            case 0:
                IntentUtil.startActivity(this, CustomerEmpiricalListActivity.class);
                finish();
                break;
            case 1:

                Intent intent1 = new Intent(AddCustomerEmoiricalActivity.this, CustomerEmpiricalListActivity.class);
                intent1.putExtra("arg_type", 1);
                startActivity(intent1);
                finish();
                break;
            case 2:
                IntentUtil.startActivity(this, CustomerEmpiricalListActivity.class);
                finish();
                break;
            case 3:

                Intent intent2 = new Intent(AddCustomerEmoiricalActivity.this, CustomerEmpiricalListActivity.class);
                intent2.putExtra("arg_type", 1);
                startActivity(intent2);
                finish();
                break;
        }

    }

    /**
     * Acts only on events whose type is "commint_visit", by submitting the record. A null event or
     * any other type is ignored.
     */
    public void onEvent(MyEvent e) {
        if (e != null) {
            if ("commint_visit".equals(e.type)) {
                commintEmoiricalCustomer();
            }

        }
    }


}

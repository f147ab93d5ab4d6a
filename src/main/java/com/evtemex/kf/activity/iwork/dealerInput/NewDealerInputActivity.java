/*
 * Builds a new dealer archive across three tabs: the archive form, feed stock and breeding
 * situation. Each tab is a fragment added once to content_frame and then hidden or shown by
 * setTabSelection. The action-bar button on the archive tab calls the archive fragment's getDatas,
 * and archive data arriving through DealerArchiversDataCallBack is posted by
 * commintDealerArchives. The distributorId from that reply, or from an "add_new_ok" event, unlocks
 * the feed stock and breeding tabs; until then they refuse with a toast.
 */
package com.evtemex.kf.activity.iwork.dealerInput;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.evtemex.kf.AppContext;
import com.evtemex.kf.R;
import com.evtemex.kf.UIHelper;
import com.evtemex.kf.base.BaseActivityImpl;
import com.evtemex.kf.bean.DistributionBean;
import com.evtemex.kf.bean.MyEvent;
import com.evtemex.kf.fragment.ChatMeetingDealerArchivesFragment;
import com.evtemex.kf.fragment.visit.BreedSituationFragment;
import com.evtemex.kf.fragment.visit.FeedStockFragment;
import com.evtemex.kf.http.AsyncDialogInterface;
import com.evtemex.kf.http.CustomResponseHandler;
import com.evtemex.kf.http.RequstClient;
import com.evtemex.kf.util.JsonParseUtils;
import com.evtemex.kf.wight.ActionbarTitle;
import com.loopj.android.http.RequestParams;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

/**
 * 新增经销商商档案
 *
 */
@NBSInstrumented
public class NewDealerInputActivity extends BaseActivityImpl implements View.OnClickListener, AsyncDialogInterface, ChatMeetingDealerArchivesFragment.DealerArchiversCallBack {
	private ActionbarTitle actionbarTitle;
	// 客户档案的 标签
	private TextView tab_text, tab_text1, tab_text2;
    // 客户档案，饲料库存、养殖情况
    private FragmentManager fragmentManager;
    /**
     * Each fragment is created on the first selection of its tab and kept afterwards; null means
     * that tab was never opened.
     */
    private FeedStockFragment feedStockFragment;
    private BreedSituationFragment mBreedSituationFragment;
    private ChatMeetingDealerArchivesFragment mArchivesFragment;
    private ImageView tab_img, tab_img1;
    /**
     * Null or empty until a save sets it or an "add_new_ok" event arrives; while it is empty,
     * setTabSelection refuses tabs 1 and 2.
     */
    private String distributorId;
    /**
     * Index of the tab shown, 0 to 2; the action-bar click acts only when it is 0.
     */
    private int fragmentIndex = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_dealer_input);
        initViews();
        setListener();
    }

    @Override
    protected void initViews() {
        super.initViews();
        actionbarTitle = (ActionbarTitle) findViewById(R.id.actionbarTitle);
        tab_text = (TextView) findViewById(R.id.tab_text);
        tab_text1 = (TextView) findViewById(R.id.tab_text1);
        tab_text2 = (TextView) findViewById(R.id.tab_text2);
        tab_text1.setSelected(false);
        tab_text2.setSelected(false);
        tab_img = (ImageView) findViewById(R.id.tab_img);
        tab_img1 = (ImageView) findViewById(R.id.tab_img1);

        // Must be set before setTabSelection, which begins its transaction from it.
        fragmentManager = getSupportFragmentManager();
        // Opens on the archive tab, so the archive fragment is added during initViews, before
        // setListener runs.
        setTabSelection(0);
    }

    @Override
    protected void setListener() {
        super.setListener();
        tab_text.setOnClickListener(this);
        tab_text1.setOnClickListener(this);
        tab_text2.setOnClickListener(this);

        actionbarTitle.onbackRightTextView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSEventTraceEngine.onClickEventEnter(v, this);
                // The button is also visible on tab 1, but only the archive fragment is asked for
                // its data.
                if (fragmentIndex == 0) {
                    mArchivesFragment.getDatas();
                }
                NBSEventTraceEngine.onClickEventExit();
            }
        });
    }

    /**
     * 根据传入的index参数来设置选中的tab页
     *
     * @param index
     */
    public void setTabSelection(int index) {
        // 每次选中前,我们要把所有的Fragment都隐藏起来
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        // Every existing fragment is hidden and every label cleared first, so only the chosen
        // tab's fragment and labels stay on once the transaction commits.
        hideFragments(transaction);
        showNormal();
        // A refused tab 1 or 2 sets it back to 0, as the archive tab stays shown.
        fragmentIndex = index;
        switch (index) {
            case 0:
                tab_text.setSelected(true);
                // The first visit adds the fragment; later visits only show it, so it keeps its
                // state between tab switches.
                if (mArchivesFragment == null) {
                    mArchivesFragment = new ChatMeetingDealerArchivesFragment("",
                            ChatMeetingDealerArchivesFragment.NEW_DEALERINPUT, "", "",
                            "", true);
                    transaction.add(R.id.content_frame, mArchivesFragment);
                } else {
                    transaction.show(mArchivesFragment);
                }
                actionbarTitle.setRightIsVisble(View.VISIBLE);
                break;
            case 1:
                // Returning here skips commitAllowingStateLoss, so the hide calls already queued
                // on the transaction never take effect.
                if (TextUtils.isEmpty(distributorId)) {
                    UIHelper.showToast(mContext, "请先录入经销商信息");
                    tab_text.setSelected(true);
                    fragmentIndex = 0;
                    return;
                } else {
                    tab_text.setSelected(false);
                    tab_text1.setSelected(true);
                    tab_img.setSelected(false);
                    if (feedStockFragment == null) {
                        // Gets the current distributorId; this instance is reused on later visits,
                        // so it is not rebuilt if the id changes.
                        feedStockFragment = FeedStockFragment.newInstance(distributorId, 1, 1, null, 1, true, "");
                        feedStockFragment.setLazy(false);
                        transaction.add(R.id.content_frame, feedStockFragment);
                    } else {
                        transaction.show(feedStockFragment);
                    }
                    actionbarTitle.setRightIsVisble(View.VISIBLE);
                }
                break;
            case 2:
                if (TextUtils.isEmpty(distributorId)) {
                    UIHelper.showToast(mContext, "请先录入经销商信息");
                    tab_text.setSelected(true);
                    fragmentIndex = 0;
                    return;
                } else {
                    tab_text.setSelected(false);
                    tab_text1.setSelected(false);
                    tab_text2.setSelected(true);
                    tab_img.setSelected(false);
                    tab_img1.setSelected(false);
                    if (mBreedSituationFragment == null) {
                        mBreedSituationFragment = BreedSituationFragment.newInstance(distributorId, 1, 1, null, 1, true);
                        mBreedSituationFragment.setLazy(false);
                        transaction.add(R.id.content_frame, mBreedSituationFragment);
                    } else {
                        transaction.show(mBreedSituationFragment);
                    }
                    // The breeding tab hides the action-bar button, so its click handler cannot
                    // fire there.
                    actionbarTitle.setRightIsVisble(View.GONE);
                }
                break;
        }
        // Lets the switch run even after the activity state is saved, at the cost of this change
        // not being kept with that saved state.
        transaction.commitAllowingStateLoss();
    }

    /**
     * 将所有的Fragment都置为隐藏状态。
     *
     * @param transaction 用于对Fragment执行操作的事务
     */
    private void hideFragments(FragmentTransaction transaction) {
        if (mArchivesFragment != null) {
            transaction.hide(mArchivesFragment);
        }
        if (feedStockFragment != null) {
            transaction.hide(feedStockFragment);
        }
        if (mBreedSituationFragment != null) {
            transaction.hide(mBreedSituationFragment);
        }
    }

    /**
     * 将按钮恢复正常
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
        NBSEventTraceEngine.onClickEventEnter(v, this);
        // Each label maps to its tab index; ids other than these three fall through unhandled.
        switch (v.getId()) {
            case R.id.tab_text:// 客户档案
                setTabSelection(0);
                break;
            case R.id.tab_text1:// 饲料库存
                setTabSelection(1);
                break;
            case R.id.tab_text2:// 养殖情况
                setTabSelection(2);
                break;
        }
        NBSEventTraceEngine.onClickEventExit();
    }

    @Override
    public void DealerArchiversDataCallBack(DistributionBean.DistrbutionInfo data) {
        // Null data is dropped with no request and no message.
        if (data != null) {
            commintDealerArchives(data);
        }
    }

    /**
     * 提交经销商档案
     *
     * @param data
     */
    private void commintDealerArchives(DistributionBean.DistrbutionInfo data) {
        CustomResponseHandler handler = new CustomResponseHandler(this, true) {
            @Override
            public void onSuccess(int statusCode, String content) {
                super.onSuccess(statusCode, content);
                Log.d("zd", content);
                UIHelper.showToast(mContext, JsonParseUtils.getString(content, "msg"));
                // The server's msg is shown every time; distributorId is read only when
                // JsonParseUtils.isErrorJSONResult returns true for the body, and that unlocks
                // tabs 1 and 2.
                if (JsonParseUtils.isErrorJSONResult(content)) {
                    distributorId = JsonParseUtils.getString(content, "distributorId");
                }
            }
        };

        // Each archive field goes out under its request key, such as PROVINCE as provinceId and
        // DISTRIBUTOR_TYPE as distributorTypeId; companyId comes from AppContext, not from the
        // form.
        RequestParams params = new RequestParams();
        params.put("companyId", AppContext.getCompanyId());
        params.put("distributorName", data.DISTRIBUTOR_NAME);//经销商名称
        params.put("phone", data.PHONE);    //联系电话
        params.put("provinceId", data.PROVINCE);
        params.put("cityId", data.CITY);
        params.put("areaId", data.AREA);
        params.put("address", data.ADDRESS);
        params.put("useType", data.USE_TYPE);
        params.put("salesType", data.SALES_TYPE);
        params.put("distributorTypeId", data.DISTRIBUTOR_TYPE);
        params.put("distributionBrand", data.DISTRIBUTION_BRAND);
        params.put("addMainProduct", data.addMainProduct);
        params.put("monthlySales", data.MONTHLY_SALES);
        params.put("salesArea", data.SALES_AREA);
        params.put("discountPolicy", data.DISCOUNT_POLICY);

        RequstClient.addDistributorArchives(params, handler);
    }

    private void SubmitSLKC() {
    }

    /**
     * 事件通知
     *
     * @param myEvent
     */
    public void onEvent(MyEvent myEvent) {
        // An "add_new_ok" event supplies the id as its first extra, turned into a string with
        // toString, and unlocks the same tabs as a save; other types and a null event are ignored.
        if (myEvent != null && myEvent.type.equals("add_new_ok")) {
            //新增成功
            distributorId = myEvent.extra[0].toString();
        }
    }
}

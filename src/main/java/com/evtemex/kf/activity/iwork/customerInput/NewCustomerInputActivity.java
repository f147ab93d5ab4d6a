/*
 * Drives a three-step new-customer screen whose tabs swap fragments inside content_frame: customer
 * archive, feed stock and breeding situation. At first only the archive tab can be opened, and its
 * header submit button calls submitNew on the archive fragment. When an add_new_ok event arrives,
 * onEvent stores the new customer id. The other two tabs need that id both to open and to build
 * their fragments. setTabSelection hides every fragment and clears every highlight before showing
 * the chosen one, so after a successful switch exactly one fragment and one tab are active.
 */
package com.evtemex.kf.activity.iwork.customerInput;

import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.evtemex.kf.R;
import com.evtemex.kf.UIHelper;
import com.evtemex.kf.base.BaseActivityWithAsync;
import com.evtemex.kf.bean.MyEvent;
import com.evtemex.kf.fragment.visit.BreedSituationFragment;
import com.evtemex.kf.fragment.visit.CustomerArchivesFragment;
import com.evtemex.kf.fragment.visit.FeedStockFragment;
import com.evtemex.kf.wight.ActionbarTitle;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

//客户录入
@NBSInstrumented
public class NewCustomerInputActivity extends BaseActivityWithAsync implements View.OnClickListener {

    private FragmentManager fragmentManager;
    private ActionbarTitle actionbarTitle;
    /**
     * Each of these three fragments stays null until its tab is first opened, and after that it is
     * reused through show and hide.
     */
    private CustomerArchivesFragment customerArchivesFragment; //客户档案
    private FeedStockFragment customerFeedStockFragment;//饲料库存
    private BreedSituationFragment farmingSituationFragment;//养殖情况

    /**
     * Header submit button, visible only while the archive tab is active.
     */
    private TextView text_right;

    /**
     * Id of the customer saved from the archive tab. It stays empty until onEvent receives
     * add_new_ok, and nothing in this class clears it afterwards.
     */
    private String customId;

    @Override
    protected int getContentViewID() {
        return R.layout.activity_new_customer_input;
    }

    private TextView tab_text;
    private TextView tab_text1;//饲料库存
    private TextView tab_text2;//养殖情况
    private ImageView tab_img, tab_img1;

    /**
     * text_right and fragmentManager must both be assigned before setTabSelection(0) runs, because
     * that call reads both of them.
     */
    @Override
    public void findView() {
        text_right = (TextView) findViewById(R.id.text_right);
        tab_text = (TextView) findViewById(R.id.tab_text);
        tab_text1 = (TextView) findViewById(R.id.tab_text1);
        tab_text2 = (TextView) findViewById(R.id.tab_text2);
        tab_text1.setSelected(false);
        tab_text2.setSelected(false);
        tab_img = (ImageView) findViewById(R.id.tab_img);
        tab_img1 = (ImageView) findViewById(R.id.tab_img1);
        // 获取fragment
        fragmentManager = getSupportFragmentManager();
        // 设置第一个被选中的fragment
        setTabSelection(0);

        text_right.setText("提交");
    }

    @Override
    public void findData() {
    }

    @Override
    public void findListener() {
        tab_text.setOnClickListener(this);
        tab_text1.setOnClickListener(this);
        tab_text2.setOnClickListener(this);
        text_right.setOnClickListener(this);
    }

    @Override
    public String getThisTitle() {
        return "新客户录入";
    }

    /**
     * Index 0 opens the archive tab and shows the submit button. Indexes 1 and 2 hide the button
     * and open feed stock or breeding situation, and both of those need customId.
     */
    public void setTabSelection(int index) {
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        hideFragments(transaction);
        showNormal();
        switch (index) {
            case 0:
                text_right.setVisibility(View.VISIBLE);
                tab_text.setSelected(true);
                if (customerArchivesFragment == null) {
                    customerArchivesFragment = CustomerArchivesFragment.newInstance("", true, "", "");
                    customerArchivesFragment.setLazy(false);
                    transaction.add(R.id.content_frame, customerArchivesFragment);
                } else {
                    transaction.show(customerArchivesFragment);
                }
                break;
            case 1:
                // Without a customer id the method returns before commit, so the hide steps
                // already queued are dropped and the current fragment stays visible. Only the
                // archive highlight, which showNormal cleared, is put back. Example: tapping feed
                // stock before submitting leaves the archive form on screen with its tab still
                // selected.
                if (TextUtils.isEmpty(customId)) {
                    UIHelper.showToast(mContext, "请先录入客户信息");
                    tab_text.setSelected(true);
                    return;
                }
                text_right.setVisibility(View.GONE);
                tab_text.setSelected(false);
                tab_text1.setSelected(true);
                tab_img.setSelected(false);
                if (customerFeedStockFragment == null) {
                    // customId is passed only when the fragment is first built, so the fragment
                    // keeps the id it had at that moment.
                    customerFeedStockFragment = FeedStockFragment.newInstance(customId, 2, 1, null, 1, true, "");
                    customerFeedStockFragment.setLazy(false);
                    transaction.add(R.id.content_frame, customerFeedStockFragment);
                } else {
                    transaction.show(customerFeedStockFragment);
                }
                break;
            case 2:
                if (TextUtils.isEmpty(customId)) {
                    UIHelper.showToast(mContext, "请先录入客户信息");
                    tab_text.setSelected(true);
                    return;
                }
                text_right.setVisibility(View.GONE);
                tab_text.setSelected(false);
                tab_text1.setSelected(false);
                tab_text2.setSelected(true);
                tab_img.setSelected(false);
                tab_img1.setSelected(false);
                if (farmingSituationFragment == null) {
                    farmingSituationFragment = BreedSituationFragment.newInstance(customId, 2, 1, null, 1, true);
                    farmingSituationFragment.setLazy(false);
                    transaction.add(R.id.content_frame, farmingSituationFragment);
                } else {
                    transaction.show(farmingSituationFragment);
                }

                break;
        }
        // Commits even after the activity state is saved, so the change may be lost if the
        // activity is restored.
        transaction.commitAllowingStateLoss();
    }

    private void hideFragments(FragmentTransaction transaction) {
        if (customerArchivesFragment != null) {
            transaction.hide(customerArchivesFragment);
        }

        if (customerFeedStockFragment != null) {
            transaction.hide(customerFeedStockFragment);
        }
        if (farmingSituationFragment != null) {
            transaction.hide(farmingSituationFragment);
        }
    }

    private void showNormal() {
        tab_text.setSelected(false);
        tab_text1.setSelected(false);
        tab_text2.setSelected(false);
        tab_img.setSelected(false);
        tab_img1.setSelected(false);
    }

    @Override
    public void onClick(View view) {
        NBSEventTraceEngine.onClickEventEnter(view, this);
        switch (view.getId()) {
            case R.id.tab_text:
                setTabSelection(0);
                break;
            case R.id.tab_text1:
                setTabSelection(1);
                break;
            case R.id.tab_text2:
                setTabSelection(2);
                break;
            // Submit acts only once the archive fragment exists, which findView ensures by
            // selecting tab 0.
            case R.id.text_right:
                if (customerArchivesFragment != null)
                    customerArchivesFragment.submitNew();
                break;
        }
        NBSEventTraceEngine.onClickEventExit();
    }

    /**
     * An add_new_ok event supplies the saved customer's id as the string form of its first extra
     * element. Other event types are ignored, and a null event does nothing.
     */
    public void onEvent(MyEvent event) {
        if (event != null) {
            if (event.type.equals("add_new_ok")) {
                customId = event.extra[0].toString();
            }
        }
    }
}

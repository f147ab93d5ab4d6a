/*
 * Shows one customer's name and phone, taken from the launching intent, above three tabs that
 * share a single content frame. The first time a tab is chosen, its fragment is built with the
 * customer id and added; after that it is only shown or hidden. setTabSelection first clears every
 * tab highlight and hides every fragment, then marks and shows the chosen one. Tab clicks switch
 * the tab and also record a click count, with a separate code for each tab.
 */
package com.evtemex.kf.activity.customer;

import android.annotation.SuppressLint;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.TextView;

import com.evtemex.kf.R;
import com.evtemex.kf.activity.BaseActivity;
import com.evtemex.kf.fragment.CustomerOrderFragment;
import com.evtemex.kf.fragment.CustomerReturnSingleFragment;
import com.evtemex.kf.fragment.CustomerSalesFragment;
import com.evtemex.kf.util.CountUserClickAPI;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

/**
 * 销售业绩详情
 */
@NBSInstrumented
@SuppressLint("NewApi")
public class CustomerSalesDetailActivity extends BaseActivity implements
        OnClickListener {
    /**
     * Labels and underline views pair by suffix: tab_text with tag_bottom for index 0, tab_text1
     * with tag_bottom1 for 1, and tab_text2 with tag_bottom2 for 2.
     */
    private TextView tab_text, tab_text1, tab_text2;
    private View tag_bottom, tag_bottom1, tag_bottom2;
    private FragmentManager fragmentManager;
    private TextView textView_yangzhihu, textView_phone;
    /**
     * Read once in initViews; id is passed to each fragment's constructor when that fragment is
     * first created.
     */
    private String id, name, phone;
    /**
     * Each fragment stays null until its tab is first selected, and hideFragments and
     * setTabSelection use null to mean not yet added.
     */
    private CustomerOrderFragment orderFragment;
    private CustomerReturnSingleFragment customerReturnSingleFragment;
    private CustomerSalesFragment customerSalesFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before initViews, because initViews looks up views and its
        // setTabSelection(0) adds a fragment into content_frame.
        setContentView(R.layout.activity_customer_sales_detail);
        initViews();
        setListener();
    }

    @Override
    protected void initViews() {
        super.initViews();
        tab_text = (TextView) findViewById(R.id.tab_text);
        tab_text1 = (TextView) findViewById(R.id.tab_text1);
        tab_text2 = (TextView) findViewById(R.id.tab_text2);
        tag_bottom = findViewById(R.id.tag_bottom);
        tag_bottom1 = findViewById(R.id.tag_bottom1);
        tag_bottom2 = findViewById(R.id.tag_bottom2);
        textView_yangzhihu = (TextView) findViewById(R.id.textView_yangzhihu);
        textView_phone = (TextView) findViewById(R.id.textView_phone);
        fragmentManager = getFragmentManager();
        id = getIntent().getStringExtra("id");
        name = getIntent().getStringExtra("name");
        phone = getIntent().getStringExtra("phone");
        Log.d("zd", "id===============" + id + "============ " + phone);
        textView_yangzhihu.setText("养殖户:" + name);
        textView_phone.setText(phone);
        // Opens on tab 0, so the first fragment is added during onCreate, before any click
        // listener is set.
        setTabSelection(0);
    }

    @Override
    protected void setListener() {
        super.setListener();
        tab_text.setOnClickListener(this);
        tab_text1.setOnClickListener(this);
        tab_text2.setOnClickListener(this);
    }

    /**
     * Valid indexes are 0 to 2; any other value falls to default, which leaves every fragment
     * hidden and no tab highlighted but still commits.
     */
    public void setTabSelection(int index) {
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        // Hiding everything first keeps only one fragment visible; for example, going from tab 0
        // to tab 2 hides orderFragment and then adds customerSalesFragment.
        hideFragments(transaction);
        showNormal();
        switch (index) {
            case 0:
                tab_text.setSelected(true);
                tag_bottom.setBackgroundColor(getResources().getColor(
                        R.color.actionbar_orange));
                // A fragment is added only once, and later selections show it, so its view and
                // loaded data are kept and not rebuilt.
                if (orderFragment == null) {
                    orderFragment = new CustomerOrderFragment(id);
                    transaction.add(R.id.content_frame, orderFragment);
                } else {
                    transaction.show(orderFragment);
                }
                break;
            case 1:
                tab_text1.setSelected(true);
                tag_bottom1.setBackgroundColor(getResources().getColor(
                        R.color.actionbar_orange));
                if (customerReturnSingleFragment == null) {
                    customerReturnSingleFragment = new CustomerReturnSingleFragment(
                            id);
                    transaction.add(R.id.content_frame,
                            customerReturnSingleFragment);
                } else {
                    transaction.show(customerReturnSingleFragment);
                }
                break;
            case 2:
                tab_text2.setSelected(true);
                tag_bottom2.setBackgroundColor(getResources().getColor(
                        R.color.actionbar_orange));
                if (customerSalesFragment == null) {
                    customerSalesFragment = new CustomerSalesFragment(id);
                    transaction.add(R.id.content_frame, customerSalesFragment);
                } else {
                    transaction.show(customerSalesFragment);
                }
                break;
            default:
                break;
        }
        // Commits even if the activity state was already saved; the change may then be lost when
        // the activity is restored.
        transaction.commitAllowingStateLoss();
    }

    /**
     * 将所有的Fragment都置为隐藏状态。
     *
     * @param transaction
     */
    private void hideFragments(FragmentTransaction transaction) {
        if (orderFragment != null) {
            transaction.hide(orderFragment);
        }
        if (customerReturnSingleFragment != null) {
            transaction.hide(customerReturnSingleFragment);
        }
        if (customerSalesFragment != null) {
            transaction.hide(customerSalesFragment);
        }
    }

    /**
     * Clears all three tabs, so setTabSelection only has to mark the chosen one.
     */
    private void showNormal() {
        tab_text.setSelected(false);
        tab_text1.setSelected(false);
        tab_text2.setSelected(false);
        tag_bottom.setBackgroundColor(getResources().getColor(
                R.color.transparent));
        tag_bottom1.setBackgroundColor(getResources().getColor(
                R.color.transparent));
        tag_bottom2.setBackgroundColor(getResources().getColor(
                R.color.transparent));
    }

    @Override
    public void onClick(View v) {
        // The trace enter and exit calls bracket the whole click handling, so the exit call has to
        // stay after the switch.
        NBSEventTraceEngine.onClickEventEnter(v, this);
        switch (v.getId()) {
            case R.id.tab_text:
                setTabSelection(0);
              //页签点击量统计
  		       CountUserClickAPI.getInstance(mContext);
  		       CountUserClickAPI.saveUseEfficiency("3038");
                break; 
            case R.id.tab_text1:
                setTabSelection(1);
              //页签点击量统计
  		       CountUserClickAPI.getInstance(mContext);
  		       CountUserClickAPI.saveUseEfficiency("3039");
                break;
            case R.id.tab_text2:
                setTabSelection(2);
              //页签点击量统计
  		       CountUserClickAPI.getInstance(mContext);
  		       CountUserClickAPI.saveUseEfficiency("3040");
                break;
        }
        NBSEventTraceEngine.onClickEventExit();
    }
}

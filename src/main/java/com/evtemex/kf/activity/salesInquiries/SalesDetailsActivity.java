/*
 * Hosts four tabbed fragments for one record, the plan, delivery, return and sales lists, and
 * switches between them inside R.id.content_frame. initViews reads id, planName and phone from the
 * intent, shows the name and phone, recovers any fragments the FragmentManager already holds by
 * tag and opens tab 0. setListener then wires the four tab texts to onClick. Each click calls
 * setTabSelection with the tab's index and records a usage code through CountUserClickAPI.
 * setTabSelection builds one transaction that hides every existing fragment and resets all tab
 * styles, then highlights the chosen tab and adds its fragment on first use or shows it
 * afterwards.
 */
package com.evtemex.kf.activity.salesInquiries;

import android.annotation.SuppressLint;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.evtemex.kf.R;
import com.evtemex.kf.activity.BaseActivity;
import com.evtemex.kf.fragment.DeliveryFragment;
import com.evtemex.kf.fragment.PlanFragment;
import com.evtemex.kf.fragment.ReturnSingleFragment;
import com.evtemex.kf.fragment.SalesFragment;
import com.evtemex.kf.util.CountUserClickAPI;

/**
 * 销售单
 *
 */
@SuppressLint("NewApi")
public class SalesDetailsActivity extends BaseActivity implements View.OnClickListener {
    private TextView tab_text;
    private TextView tab_text1;
    private TextView tab_text2;
    private TextView tab_text3;
    private TextView text_name;
    private TextView text_phone;
    /**
     * Keeps the fragments across tab switches, where they are found and added by the tags "plan",
     * "delivery", "returnSingle" and "sales".
     */
    private FragmentManager fragmentManager;
    private PlanFragment planFragment;
    private DeliveryFragment deliveryFragment;
    private ReturnSingleFragment returnSingleFragment;
    private SalesFragment salesFragment;
    /**
     * Identifier passed to every fragment's constructor; planName is also passed to the plan and
     * delivery fragments.
     */
    private String id;

    /**
     * tab各项底部游标
     */
    private View tag_bottom;
    private View tag_bottom1;
    private View tag_bottom2;
    private View tag_bottom3;
    private String planName;
    private String phone;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_salesdetails);
        initViews();
        setListener();
    }

    @Override
    protected void initViews() {
        super.initViews();
        tab_text = (TextView) findViewById(R.id.tab_text);
        tab_text1 = (TextView) findViewById(R.id.tab_text1);
        tab_text2 = (TextView) findViewById(R.id.tab_text2);
        tab_text3 = (TextView) findViewById(R.id.tab_text3);
        tag_bottom = findViewById(R.id.tag_bottom);
        tag_bottom1 = findViewById(R.id.tag_bottom1);
        tag_bottom2 = findViewById(R.id.tag_bottom2);
        tag_bottom3 = findViewById(R.id.tag_bottom3);
        text_name = (TextView) findViewById(R.id.textView_yangzhihu);
        text_phone = (TextView) findViewById(R.id.textView_phone);
        id = getIntent().getStringExtra("id");
        Log.d("zd", "id======================" + id);
        planName = getIntent().getStringExtra("planName");
        phone = getIntent().getStringExtra("phone");
        // The name label gets a fixed prefix; a missing extra shows as "null" after it, because
        // string concatenation converts null.
        text_name.setText("经销商：" + planName);
        text_phone.setText(phone);
        fragmentManager = getFragmentManager();
        // After the activity is recreated, the manager may already hold these fragments, so
        // looking them up by the same tags used when adding them keeps setTabSelection from adding
        // a second copy. On first launch all four are null.
        planFragment = (PlanFragment) fragmentManager.findFragmentByTag("plan");
        deliveryFragment = (DeliveryFragment) fragmentManager.findFragmentByTag("delivery");
        returnSingleFragment = (ReturnSingleFragment) fragmentManager.findFragmentByTag("returnSingle");
        salesFragment = (SalesFragment) fragmentManager.findFragmentByTag("sales");
        // Opens the first tab at start; onClick switches tabs later.
        setTabSelection(0);
    }

    @Override
    protected void setListener() {
        super.setListener();
        tab_text.setOnClickListener(this);
        tab_text1.setOnClickListener(this);
        tab_text2.setOnClickListener(this);
        tab_text3.setOnClickListener(this);
    }

    /**
     * Expects an index from 0 to 3, matching the tab order wired in onClick.
     */
    public void setTabSelection(int index) {
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        // Hiding everything and resetting styles first leaves exactly the chosen tab visible and
        // highlighted. For example, switching to index 2 after plan and delivery were opened hides
        // both, then adds the return fragment, or shows it if it already exists.
        hideFragments(transaction);
        showNormal();
        switch (index) {
            case 0: {// 计划
                tab_text.setSelected(true);
                tag_bottom.setBackgroundColor(getResources().getColor(R.color.actionbar_orange));
                // Created lazily on first selection and kept in the field, so later selections
                // only show it again rather than rebuilding it.
                if (null == planFragment) {
                    planFragment = new PlanFragment(id, planName);
                    transaction.add(R.id.content_frame, planFragment, "plan");
                } else {
                    transaction.show(planFragment);
                }
                break;
            }
            case 1: {// 发货
                tab_text1.setSelected(true);
                tag_bottom1.setBackgroundColor(getResources().getColor(R.color.actionbar_orange));
                if (null == deliveryFragment) {
                    deliveryFragment = new DeliveryFragment(id, planName);
                    transaction.add(R.id.content_frame, deliveryFragment, "delivery");
                } else {
                    transaction.show(deliveryFragment);
                }
                break;
            }
            case 2: {// 退货
                tab_text2.setSelected(true);
                tag_bottom2.setBackgroundColor(getResources().getColor(R.color.actionbar_orange));
                if (null == returnSingleFragment) {
                    returnSingleFragment = new ReturnSingleFragment(id);
                    transaction.add(R.id.content_frame, returnSingleFragment, "returnSingle");
                } else {
                    transaction.show(returnSingleFragment);
                }
                break;
            }
            case 3: {// 销售
                tab_text3.setSelected(true);
                tag_bottom3.setBackgroundColor(getResources().getColor(R.color.actionbar_orange));
                if (null == salesFragment) {
                    salesFragment = new SalesFragment(id);
                    transaction.add(R.id.content_frame, salesFragment, "sales");
                } else {
                    transaction.show(salesFragment);
                }
                break;
            }
            // An index outside 0 to 3 still commits, leaving every fragment hidden and no tab
            // highlighted.
            default:
                break;
        }
        // commitAllowingStateLoss does not throw if called after the activity's state was saved,
        // but such a change can be lost when the activity is restored.
        transaction.commitAllowingStateLoss();
    }

    /**
     * Hides only fragments that exist; a null field means that tab has never been opened and was
     * not restored.
     */
    private void hideFragments(FragmentTransaction transaction) {
        if (null != planFragment) {
            transaction.hide(planFragment);
        }
        if (null != deliveryFragment) {
            transaction.hide(deliveryFragment);
        }
        if (null != returnSingleFragment) {
            transaction.hide(returnSingleFragment);
        }
        if (null != salesFragment) {
            transaction.hide(salesFragment);
        }
    }

    /**
     * Clears every tab's selection and makes every bottom indicator transparent, so
     * setTabSelection can then mark a single tab.
     */
    private void showNormal() {
        tab_text.setSelected(false);
        tab_text1.setSelected(false);
        tab_text2.setSelected(false);
        tab_text3.setSelected(false);
        tag_bottom.setBackgroundColor(getResources().getColor(R.color.transparent));
        tag_bottom1.setBackgroundColor(getResources().getColor(R.color.transparent));
        tag_bottom2.setBackgroundColor(getResources().getColor(R.color.transparent));
        tag_bottom3.setBackgroundColor(getResources().getColor(R.color.transparent));
    }

    /**
     * Maps each tab view to its index and records a separate numeric code per tab after switching;
     * other view ids are ignored.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tab_text: {
                setTabSelection(0);
                // The instance is obtained with the context before the static save call records
                // this tab's code.
                CountUserClickAPI.getInstance(mContext);
                CountUserClickAPI.saveUseEfficiency("3020");

            }
            break;
            case R.id.tab_text1: {
                setTabSelection(1);
                CountUserClickAPI.getInstance(mContext);
                CountUserClickAPI.saveUseEfficiency("3022");

            }
            break;
            case R.id.tab_text2: {
                setTabSelection(2);
                CountUserClickAPI.getInstance(mContext);
                CountUserClickAPI.saveUseEfficiency("3023");

            }
            break;

            case R.id.tab_text3: {
                setTabSelection(3);
                CountUserClickAPI.getInstance(mContext);
                CountUserClickAPI.saveUseEfficiency("3024");
            }
            break;
            default:
                break;
        }
    }
}

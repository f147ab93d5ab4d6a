/*
 * Shows a five-step, read-only detail screen for a customer visit, with a tab bar over one content
 * frame that holds one fragment per step. onCreate binds the views and then the click listeners,
 * and initViews ends by opening the first step. Every label click goes through onClick to
 * setTabSelection. setTabSelection hides each fragment already created, resets the bar with
 * showNormal, and marks the chosen step and every step before it as selected. It then shows the
 * step's fragment, or creates and adds it the first time, all in one committed transaction. The
 * five fragment fields are the state shared by setTabSelection and hideFragments.
 */
package com.evtemex.kf.activity.visit.checked;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.evtemex.kf.R;
import com.evtemex.kf.activity.BaseActivity;
import com.evtemex.kf.fragment.visit.record.checked.BreedSituationCheckedFragment;
import com.evtemex.kf.fragment.visit.record.checked.CustomerArchivesCheckedFragment;
import com.evtemex.kf.fragment.visit.record.checked.FeedStockCheckedFragment;
import com.evtemex.kf.fragment.visit.record.checked.VisitRecordCheckedFragment;
import com.evtemex.kf.fragment.visit.record.checked.VisitSignCheckedFragment;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

/**
 * 拜访客户页面
 *
 */
@SuppressLint("NewApi")
@NBSInstrumented
public class VisitCustomerRecordcheckedActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Five step labels with four connector images between them. Only their selected state changes
     * after binding, and the layout's selectors presumably turn that state into the highlighted
     * look.
     */
    private TextView textView_baifangqiandao;
    private ImageView imageView1;
    private TextView textView_kehudangan;
    private ImageView imageView2;
    private TextView textView_yangzhiqingkuang;
    private ImageView imageView3;
    private TextView textView_siliaokucun;
    private ImageView imageView4;
    private TextView textView_baifangjilu;

    /**
     * One fragment per step. Null means it has not been added to content_frame yet, and both
     * setTabSelection and hideFragments depend on that meaning.
     */
    private BreedSituationCheckedFragment breedSituationFragment;
    private CustomerArchivesCheckedFragment customerArchivesFragment;
    private FeedStockCheckedFragment feedStockFragment;
    private VisitSignCheckedFragment visitSignFragment;
    private VisitRecordCheckedFragment visitRecordFragment;
    private FragmentManager fragmentManager;

    /**
     * initViews must run before setListener, because setListener attaches listeners to the views
     * that initViews looks up.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_visitcustomerdetail);
        initViews();
        setListener();
    }

    @Override
    protected void initViews() {
        // Runs before textView_center and textview_right, the title views inherited from
        // BaseActivity, are touched.
        initTopViewText();
        textView_center.setText("拜访客户详情");

        // INVISIBLE rather than GONE keeps the right slot's space, so the title stays where the
        // layout puts it.
        textview_right.setVisibility(View.INVISIBLE);

        textView_baifangqiandao = (TextView) findViewById(R.id.textView_baifangqiandao);
        imageView1 = (ImageView) findViewById(R.id.imageView1);
        textView_kehudangan = (TextView) findViewById(R.id.textView_kehudangan);
        imageView2 = (ImageView) findViewById(R.id.imageView2);
        textView_yangzhiqingkuang = (TextView) findViewById(R.id.textView_yangzhiqingkuang);
        imageView3 = (ImageView) findViewById(R.id.imageView3);
        textView_siliaokucun = (TextView) findViewById(R.id.textView_siliaokucun);
        imageView4 = (ImageView) findViewById(R.id.imageView4);
        textView_baifangjilu = (TextView) findViewById(R.id.textView_baifangjilu);

        // After the activity is recreated, the fragment manager restores previously added
        // fragments, and these lookups reattach them to the fields. They use the same class-name
        // tags passed to add(). Without them the fields would stay null, and the first tab switch
        // would add a second copy over the restored one.
        fragmentManager = getSupportFragmentManager();
        visitSignFragment = (VisitSignCheckedFragment) fragmentManager.findFragmentByTag(VisitSignCheckedFragment.class.getName());
        customerArchivesFragment = (CustomerArchivesCheckedFragment) fragmentManager.findFragmentByTag(CustomerArchivesCheckedFragment.class.getName());
        breedSituationFragment = (BreedSituationCheckedFragment) fragmentManager.findFragmentByTag(BreedSituationCheckedFragment.class.getName());
        feedStockFragment = (FeedStockCheckedFragment) fragmentManager.findFragmentByTag(FeedStockCheckedFragment.class.getName());
        visitRecordFragment = (VisitRecordCheckedFragment) fragmentManager.findFragmentByTag(VisitRecordCheckedFragment.class.getName());
        // Always opens the first step, even after recreation, so a previously chosen step is not
        // restored.
        setTabSelection(0);
    }

    @Override
    protected void setListener() {
        // The back arrow is inherited from BaseActivity and is routed to back() in onClick.
        imageViewBack.setOnClickListener(this);

        textView_baifangqiandao.setOnClickListener(this);
        textView_kehudangan.setOnClickListener(this);
        textView_yangzhiqingkuang.setOnClickListener(this);
        textView_siliaokucun.setOnClickListener(this);
        textView_baifangjilu.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // The trace enter and exit calls wrap the whole switch. Every case ends in break, never
        // return, so the exit call is reached after each click.
        NBSEventTraceEngine.onClickEventEnter(v, this);
        // Label ids map to indices 0 to 4, which must stay in step with the cases in
        // setTabSelection.
        switch (v.getId()) {
            case R.id.imageView_back:
                back();
                break;
            case R.id.textView_baifangqiandao:
                setTabSelection(0);
                break;
            case R.id.textView_kehudangan:
                setTabSelection(1);
                break;
            case R.id.textView_yangzhiqingkuang:
                setTabSelection(2);
                break;
            case R.id.textView_siliaokucun:
                setTabSelection(3);
                break;
            case R.id.textView_baifangjilu:
                setTabSelection(4);
                break;
            default:
                break;
        }
        NBSEventTraceEngine.onClickEventExit();
    }

    /**
     * 根据传入的index参数来设置选中的tab页。
     */
    public void setTabSelection(int index) {
        // 开启一个Fragment事务
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        // 先隐藏掉所有的Fragment，以防止有多个Fragment显示在界面上的情况
        hideFragments(transaction);
        // showNormal clears the bar before the switch re-marks it, so a move from a later step
        // back to an earlier one drops the later highlights. For example, going from 4 to 2 leaves
        // the first three labels and imageView1 and imageView2 selected, and imageView3,
        // imageView4 and the last two labels cleared.
        showNormal();
        // An index outside 0 to 4 matches no case. The transaction then only hides fragments, and
        // only the first label stays selected.
        switch (index) {
            case 0:
                textView_baifangqiandao.setSelected(true);
                // A newly added fragment is visible by default, so the add branch needs no show()
                // call.
                if (visitSignFragment == null) {
                    // 如果visitSignFragment为空，则创建一个并添加到界面上
                    visitSignFragment = new VisitSignCheckedFragment();
                    transaction.add(R.id.content_frame, visitSignFragment, VisitSignCheckedFragment.class.getName());
                } else {
                    // 如果visitSignFragment不为空，则直接将它显示出来
                    transaction.show(visitSignFragment);
                }
                break;
            // The selection is cumulative, like a progress bar: step 1 marks the first two labels
            // and the connector between them.
            case 1:
                textView_baifangqiandao.setSelected(true);
                imageView1.setSelected(true);
                textView_kehudangan.setSelected(true);
                if (customerArchivesFragment == null) {
                    // 如果customerArchivesFragment为空，则创建一个并添加到界面上
                    customerArchivesFragment = new CustomerArchivesCheckedFragment();
                    transaction.add(R.id.content_frame, customerArchivesFragment, CustomerArchivesCheckedFragment.class.getName());
                } else {
                    // 如果customerArchivesFragment不为空，则直接将它显示出来
                    transaction.show(customerArchivesFragment);
                }
                break;
            case 2:
                textView_baifangqiandao.setSelected(true);
                imageView1.setSelected(true);
                textView_kehudangan.setSelected(true);
                imageView2.setSelected(true);
                textView_yangzhiqingkuang.setSelected(true);
                if (breedSituationFragment == null) {
                    // 如果breedSituationFragment为空，则创建一个并添加到界面上
                    breedSituationFragment = new BreedSituationCheckedFragment();
                    transaction.add(R.id.content_frame, breedSituationFragment, BreedSituationCheckedFragment.class.getName());
                } else {
                    // 如果breedSituationFragment不为空，则直接将它显示出来
                    transaction.show(breedSituationFragment);
                }
                break;
            // Step 3 marks four labels and the three connectors before the fourth label.
            case 3:
                textView_baifangqiandao.setSelected(true);
                imageView1.setSelected(true);
                textView_kehudangan.setSelected(true);
                imageView2.setSelected(true);
                textView_yangzhiqingkuang.setSelected(true);
                imageView3.setSelected(true);
                textView_siliaokucun.setSelected(true);
                if (feedStockFragment == null) {
                    // 如果feedStockFragment为空，则创建一个并添加到界面上
                    feedStockFragment = new FeedStockCheckedFragment();
                    transaction.add(R.id.content_frame, feedStockFragment, FeedStockCheckedFragment.class.getName());
                } else {
                    // 如果feedStockFragment不为空，则直接将它显示出来
                    transaction.show(feedStockFragment);
                }
                break;
            // The last step marks all nine bar views.
            case 4:
                textView_baifangqiandao.setSelected(true);
                imageView1.setSelected(true);
                textView_kehudangan.setSelected(true);
                imageView2.setSelected(true);
                textView_yangzhiqingkuang.setSelected(true);
                imageView3.setSelected(true);
                textView_siliaokucun.setSelected(true);
                imageView4.setSelected(true);
                textView_baifangjilu.setSelected(true);
                if (visitRecordFragment == null) {
                    // 如果visitRecordFragment为空，则创建一个并添加到界面上
                    visitRecordFragment = new VisitRecordCheckedFragment();
                    transaction.add(R.id.content_frame, visitRecordFragment, VisitRecordCheckedFragment.class.getName());
                } else {
                    // 如果visitRecordFragment不为空，则直接将它显示出来
                    transaction.show(visitRecordFragment);
                }
                break;
        }
        // Allowing state loss lets a tab switch after onSaveInstanceState go through instead of
        // throwing; the change may not survive a process restore.
        transaction.commitAllowingStateLoss();
    }

    /**
     * Hiding keeps each fragment attached, with its state and views, so later switches only toggle
     * visibility. Fragments that are still null have never been added and are skipped.
     */
    private void hideFragments(FragmentTransaction transaction) {
        if (visitSignFragment != null) {
            transaction.hide(visitSignFragment);
        }
        if (customerArchivesFragment != null) {
            transaction.hide(customerArchivesFragment);
        }
        if (breedSituationFragment != null) {
            transaction.hide(breedSituationFragment);
        }
        if (feedStockFragment != null) {
            transaction.hide(feedStockFragment);
        }
        if (visitRecordFragment != null) {
            transaction.hide(visitRecordFragment);
        }
    }

    /**
     * The first label is set to selected here, so it stays selected in every state. Every other
     * label and connector is cleared for setTabSelection to re-mark.
     */
    private void showNormal() {
        textView_baifangqiandao.setSelected(true);
        imageView1.setSelected(false);
        textView_kehudangan.setSelected(false);
        imageView2.setSelected(false);
        textView_yangzhiqingkuang.setSelected(false);
        imageView3.setSelected(false);
        textView_siliaokucun.setSelected(false);
        imageView4.setSelected(false);
        textView_baifangjilu.setSelected(false);
    }

}

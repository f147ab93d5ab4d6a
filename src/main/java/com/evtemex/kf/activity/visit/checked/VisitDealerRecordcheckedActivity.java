/*
 * Shows the same five-step, read-only detail screen as the customer version, here for a dealer
 * visit, reusing the same layout. The second label is renamed and its step shows
 * DealerArchivesCheckedFragment. onCreate binds views and then listeners, and initViews opens the
 * first step. Each label click reaches setTabSelection through onClick. setTabSelection hides
 * every created fragment, resets the bar, marks the chosen step and all earlier ones, and shows or
 * lazily adds that step's fragment in a single transaction.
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
import com.evtemex.kf.fragment.visit.record.checked.DealerArchivesCheckedFragment;
import com.evtemex.kf.fragment.visit.record.checked.FeedStockCheckedFragment;
import com.evtemex.kf.fragment.visit.record.checked.VisitRecordCheckedFragment;
import com.evtemex.kf.fragment.visit.record.checked.VisitSignCheckedFragment;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

/**
 * 拜访经销商页面
 */
@SuppressLint("NewApi")
@NBSInstrumented
public class VisitDealerRecordcheckedActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Labels and connector images of the step bar. Only their selected state is changed after
     * binding.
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
     * One fragment per step. Null means not yet added to content_frame, and that is the check both
     * hideFragments and setTabSelection use.
     */
    private BreedSituationCheckedFragment breedSituationFragment;
    private FeedStockCheckedFragment feedStockFragment;
    private VisitSignCheckedFragment visitSignFragment;
    private VisitRecordCheckedFragment visitRecordFragment;
    private DealerArchivesCheckedFragment dealerArchivesCheckedFragment;
    private FragmentManager fragmentManager;

    /**
     * initViews must run before setListener, since listeners go on the views it binds.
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
        // Called before the inherited title views textView_center and textview_right are used.
        initTopViewText();
        textView_center.setText("拜访经销商详情");

        // INVISIBLE keeps the right slot's space in the title bar.
        textview_right.setVisibility(View.INVISIBLE);

        textView_baifangqiandao = (TextView) findViewById(R.id.textView_baifangqiandao);
        imageView1 = (ImageView) findViewById(R.id.imageView1);
        textView_kehudangan = (TextView) findViewById(R.id.textView_kehudangan);
        // The shared layout's second label text is replaced here, so the bar reads correctly for a
        // dealer.
        textView_kehudangan.setText("经销档案");
        imageView2 = (ImageView) findViewById(R.id.imageView2);
        textView_yangzhiqingkuang = (TextView) findViewById(R.id.textView_yangzhiqingkuang);
        imageView3 = (ImageView) findViewById(R.id.imageView3);
        textView_siliaokucun = (TextView) findViewById(R.id.textView_siliaokucun);
        imageView4 = (ImageView) findViewById(R.id.imageView4);
        textView_baifangjilu = (TextView) findViewById(R.id.textView_baifangjilu);

        // These lookups reattach fragments that the manager restored after recreation, using the
        // same class-name tags given to add(). A fragment whose tag is not found stays null and is
        // created on first use.
        fragmentManager = getSupportFragmentManager();
        visitSignFragment = (VisitSignCheckedFragment) fragmentManager.findFragmentByTag(VisitSignCheckedFragment.class.getName());
        dealerArchivesCheckedFragment = (DealerArchivesCheckedFragment) fragmentManager.findFragmentByTag(DealerArchivesCheckedFragment.class.getName());
        breedSituationFragment = (BreedSituationCheckedFragment) fragmentManager.findFragmentByTag(BreedSituationCheckedFragment.class.getName());
        feedStockFragment = (FeedStockCheckedFragment) fragmentManager.findFragmentByTag(FeedStockCheckedFragment.class.getName());
        visitRecordFragment = (VisitRecordCheckedFragment) fragmentManager.findFragmentByTag(VisitRecordCheckedFragment.class.getName());
        // Always starts on the first step, including after recreation.
        setTabSelection(0);
    }

    @Override
    protected void setListener() {
        // The inherited back arrow is handled by back() in onClick.
        imageViewBack.setOnClickListener(this);

        textView_baifangqiandao.setOnClickListener(this);
        textView_kehudangan.setOnClickListener(this);
        textView_yangzhiqingkuang.setOnClickListener(this);
        textView_siliaokucun.setOnClickListener(this);
        textView_baifangjilu.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Every case ends in break, so the paired trace exit call runs after each click.
        NBSEventTraceEngine.onClickEventEnter(v, this);
        // Ids map to step indices 0 to 4, which must match the cases in setTabSelection.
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
        // Resets the bar before re-marking it. For example, going from index 3 to 1 leaves the
        // first two labels and imageView1 selected, and clears imageView2, imageView3 and the
        // third and fourth labels.
        showNormal();
        // An index not in 0 to 4 falls through every case: each fragment is hidden, and only the
        // first label remains selected.
        switch (index) {
            case 0:
                textView_baifangqiandao.setSelected(true);
                // An added fragment starts visible, so only reused fragments need show().
                if (visitSignFragment == null) {
                    // 如果visitSignFragment为空，则创建一个并添加到界面上
                    visitSignFragment = new VisitSignCheckedFragment();
                    transaction.add(R.id.content_frame, visitSignFragment, VisitSignCheckedFragment.class.getName());
                } else {
                    // 如果visitSignFragment不为空，则直接将它显示出来
                    transaction.show(visitSignFragment);
                }
                break;
            // The dealer archive step marks the first two labels and their connector.
            case 1:
                textView_baifangqiandao.setSelected(true);
                imageView1.setSelected(true);
                textView_kehudangan.setSelected(true);
                if (dealerArchivesCheckedFragment == null) {
                    // 如果dealerArchivesCheckedFragment为空，则创建一个并添加到界面上
                    dealerArchivesCheckedFragment = new DealerArchivesCheckedFragment();
                    transaction.add(R.id.content_frame, dealerArchivesCheckedFragment, DealerArchivesCheckedFragment.class.getName());
                } else {
                    // 如果dealerArchivesCheckedFragment不为空，则直接将它显示出来
                    transaction.show(dealerArchivesCheckedFragment);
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
            // Step 3 marks every bar view up to and including the fourth label.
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
            // The final step marks all nine bar views.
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
        // Commit tolerates running after state is saved; the tab change may be lost on restore.
        transaction.commitAllowingStateLoss();
    }

    /**
     * Hidden fragments stay attached and keep their state. Null fields were never added and are
     * skipped.
     */
    private void hideFragments(FragmentTransaction transaction) {
        if (visitSignFragment != null) {
            transaction.hide(visitSignFragment);
        }
        if (dealerArchivesCheckedFragment != null) {
            transaction.hide(dealerArchivesCheckedFragment);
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
     * Keeps the first label selected in every state and clears everything else for setTabSelection
     * to re-mark.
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

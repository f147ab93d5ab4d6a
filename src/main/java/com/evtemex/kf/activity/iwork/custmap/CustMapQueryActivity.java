/*
 * Shows a customer screen with two tabs that swap fragments inside content_frame: the tab_yichang
 * tab shows a CustListFragment and the tab_quanbu tab shows a CustMapFragment. onCreate builds the
 * views, picks up any fragments the FragmentManager already holds under the tags custList and
 * custMap, selects tab 0, and then wires the click listeners. Every tab switch goes through
 * setTabSelection. In one transaction it hides both fragments, clears both tab highlights, and
 * then adds or shows only the chosen fragment. Header clicks go back or open InformationActivity.
 */
package com.evtemex.kf.activity.iwork.custmap;

import android.annotation.SuppressLint;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.evtemex.kf.R;
import com.evtemex.kf.activity.BaseActivity;
import com.evtemex.kf.activity.information.InformationActivity;
import com.evtemex.kf.fragment.CustListFragment;
import com.evtemex.kf.fragment.CustMapFragment;
import com.evtemex.kf.util.IntentUtil;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

@SuppressLint("NewApi")
@NBSInstrumented
public class CustMapQueryActivity extends BaseActivity implements View.OnClickListener {
    private TextView tab_yichang, tab_quanbu;
    private FragmentManager fragmentManager;
    /**
     * Fragment for tab 0, kept under the tag custList; null until it is first added or found by
     * tag.
     */
    private CustListFragment unusualFragment;
    /**
     * Fragment for tab 1, kept under the tag custMap; null until it is first added or found by
     * tag.
     */
    private CustMapFragment allAttendanceFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_locationquery);
        initViews();
        setListener();
    }

    @Override
    protected void initViews() {
        super.initViews();
        initTopViewMessage();
        textView_center.setText("客户地图");
        tab_yichang = (TextView) findViewById(R.id.tab_yichang);
        tab_quanbu = (TextView) findViewById(R.id.tab_quanbu);
        // 获取fragment
        fragmentManager = getFragmentManager();
        // Looking up by tag first lets a recreated activity reuse fragments the manager restored,
        // instead of stacking a second copy over them. These tags must match the ones
        // setTabSelection adds with.
        unusualFragment = (CustListFragment) fragmentManager.findFragmentByTag("custList");
        allAttendanceFragment = (CustMapFragment) fragmentManager.findFragmentByTag("custMap");
        // 设置第一个被选中的fragment
        setTabSelection(0);
    }

    @Override
    protected void setListener() {
        super.setListener();
        imageViewBack.setOnClickListener(this);
        imageViewRight.setOnClickListener(this);
        tab_yichang.setOnClickListener(this);
        tab_quanbu.setOnClickListener(this);
    }

    /**
     * Index 0 shows the list and 1 shows the map; any other index leaves both fragments hidden and
     * neither tab selected. A fragment is added only the first time and later only shown, so it
     * keeps its state across switches. fragmentManager must already be set when this runs.
     */
    public void setTabSelection(int index) {
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        hideFragments(transaction);
        showNormal();
        switch (index) {
            case 0:
                tab_yichang.setSelected(true);
                if (unusualFragment == null) {
                    unusualFragment = new CustListFragment();
                    transaction.add(R.id.content_frame, unusualFragment, "custList");
                } else {
                    transaction.show(unusualFragment);
                }
                break;
            case 1:
                tab_quanbu.setSelected(true);
                if (allAttendanceFragment == null) {
                    allAttendanceFragment = new CustMapFragment();
                    transaction.add(R.id.content_frame, allAttendanceFragment, "custMap");
                } else {
                    transaction.show(allAttendanceFragment);
                }
                break;
        }
        // Commits even after the activity state is saved, so this change may be lost on restore.
        transaction.commitAllowingStateLoss();
    }

    private void hideFragments(FragmentTransaction transaction) {
        if (unusualFragment != null) {
            transaction.hide(unusualFragment);
        }

        if (allAttendanceFragment != null) {
            transaction.hide(allAttendanceFragment);
        }
    }

    private void showNormal() {
        tab_yichang.setSelected(false);
        tab_quanbu.setSelected(false);
    }

    @Override
    public void onClick(View v) {
        NBSEventTraceEngine.onClickEventEnter(v, this);
        switch (v.getId()) {
            case R.id.imageView_back:
                back();
                break;
            case R.id.imageView_right:
                IntentUtil.startActivity(this, InformationActivity.class);
                break;
            case R.id.tab_yichang:
                setTabSelection(0);
                break;
            case R.id.tab_quanbu:
                setTabSelection(1);
                break;
        }
        NBSEventTraceEngine.onClickEventExit();
    }
}

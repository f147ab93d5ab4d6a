/*
 * Serves as the entry screen for the retroactive clock-in (补签卡) feature, with two rows: one opens
 * the application form and one opens the list of past requests. onCreate inflates the layout,
 * binds both rows, then wires one click handler that serves the title-bar icons and both rows.
 */
package com.evtemex.kf.activity.attendance.retroactive;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import com.evtemex.kf.R;
import com.evtemex.kf.activity.BaseActivity;
import com.evtemex.kf.activity.information.InformationActivity;
import com.evtemex.kf.util.IntentUtil;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

/**
 * 考勤-补签卡首页
 *
 */
@NBSInstrumented
public class RetroactiveActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Bound in initview; setListener dereferences both, so initViews must run before setListener.
     */
    private LinearLayout layout_shenqing, layout_jilu;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_retroactive);
        initViews();
        // initViews already calls setListener, so this second call assigns the same listener to
        // each view again and adds no extra handlers.
        setListener();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void initViews() {
        super.initViews();
        initTopViewMessage();
        textView_center.setText("补签卡");
        initview();
        setListener();
    }

    private void initview() {
        layout_shenqing = (LinearLayout) findViewById(R.id.layout_shenqing);
        layout_jilu = (LinearLayout) findViewById(R.id.layout_jilu);
    }

    @Override
    protected void setListener() {
        super.setListener();
        imageViewBack.setOnClickListener(this);
        imageViewRight.setOnClickListener(this);
        layout_shenqing.setOnClickListener(this);
        layout_jilu.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // The enter and exit calls pair around the switch and both run on every click, including
        // ids that match no case.
        NBSEventTraceEngine.onClickEventEnter(v, this);
        switch (v.getId()) {
            case R.id.imageView_back:
                back();
                break;
            case R.id.imageView_right:
                // The right title icon opens InformationActivity; the two rows open the apply form
                // and the record list, and this screen stays on the back stack.
                IntentUtil.startActivity(this, InformationActivity.class);
                break;
            case R.id.layout_shenqing:
                IntentUtil.startActivity(this, RetroactiveApplyActivity.class);
                break;
            case R.id.layout_jilu:
                IntentUtil.startActivity(this, RetroactiveRecordListActivity.class);
                break;
            default:
                break;
        }
        NBSEventTraceEngine.onClickEventExit();
    }
}

/*
 * Menu screen for leave requests: four rows each open one leave or leave-cancel screen through
 * IntentUtil, next to the shared back and information buttons. initViews sets the title and binds
 * the four rows through initview before any listener is attached, because setListener dereferences
 * those row fields.
 */
package com.evtemex.kf.activity.attendance;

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
 * 请（消）假集合页
 *
 */
@NBSInstrumented
public class LeaveActivity extends BaseActivity implements View.OnClickListener {
    private LinearLayout layout_shenqing;//请假申请
    private LinearLayout layout_jilu;//请假记录
    private LinearLayout layout_shenqing_xj;//销假申请
    private LinearLayout layout_jilu_xj;//销假记录

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_leave);
        initViews();
        setListener();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }


    /**
     * 初始化布局控件
     */
    @Override
    protected void initViews() {
        super.initViews();
        initTopViewMessage();
        textView_center.setText("请(消)假");
        initview();
        setListener();
    }

    /**
     * Must run before setListener, since each row field stays null until it is bound here.
     */
    private void initview(){
        layout_shenqing = (LinearLayout)findViewById(R.id.layout_shenqing);
        layout_jilu  = (LinearLayout)findViewById(R.id.layout_jilu);
        layout_shenqing_xj  = (LinearLayout)findViewById(R.id.layout_shenqing_xj);
        layout_jilu_xj  = (LinearLayout)findViewById(R.id.layout_jilu_xj);
    }


    @Override
    protected void setListener() {
        super.setListener();
        // actionbar back
        imageViewBack.setOnClickListener(this);
        // 信息
        imageViewRight.setOnClickListener(this);
        layout_shenqing.setOnClickListener(this);
        layout_jilu.setOnClickListener(this);
        layout_shenqing_xj.setOnClickListener(this);
        layout_jilu_xj.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        NBSEventTraceEngine.onClickEventEnter(v, this);
        switch (v.getId()) {
            case R.id.imageView_back: {
                // 返回
                back();
                break;
            }
            case R.id.imageView_right: {
                // 打开信息
                IntentUtil.startActivity(LeaveActivity.this, InformationActivity.class);
                break;
            }
            case R.id.layout_shenqing:{
                //请假申请页面
                IntentUtil.startActivity(LeaveActivity.this, LeaveApplyActivity.class);
                break;
            }
            case R.id.layout_jilu:{
                //请假记录页面
                IntentUtil.startActivity(LeaveActivity.this, LeaveRecordListActivity.class);
                break;
            }
            // The 销假申请 row opens LeaveApprovedFinishActivity, and the 销假记录 row below opens
            // BackLeaveRecordListActivity.
            case R.id.layout_shenqing_xj:{
                //销假申请页面
                IntentUtil.startActivity(LeaveActivity.this, LeaveApprovedFinishActivity.class);
                break;
            }
            case R.id.layout_jilu_xj:{
                //销假记录页面
                IntentUtil.startActivity(LeaveActivity.this, BackLeaveRecordListActivity.class);
                break;
            }

            default:
                break;
        }
        NBSEventTraceEngine.onClickEventExit();
    }
}

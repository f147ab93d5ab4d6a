/*
 * Inflates its layout and makes the action bar's right-hand text show a short submit toast; the
 * click reads no form data and sends no request.
 */
package com.evtemex.kf.activity.iwork.dealerInput;

import android.os.Bundle;
import android.view.View;

import com.evtemex.kf.R;
import com.evtemex.kf.UIHelper;
import com.evtemex.kf.activity.BaseActivity;
import com.evtemex.kf.wight.ActionbarTitle;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

/**
 * 修改养殖详情
 *
 */
public class EditorAquacultureDetailsActivity extends BaseActivity {
    private ActionbarTitle actionbarTitle;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // setContentView must come before initViews so findViewById can find the action bar, and
        // initViews before setListener, which dereferences it.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_editor_aquaculture_details);
        initViews();
        setListener();
    }

    @Override
    protected void initViews() {
        super.initViews();
        actionbarTitle = (ActionbarTitle) findViewById(R.id.actionbarTitle);
    }

    @Override
    protected void setListener() {
        super.setListener();
        // The click body sits between the NBS enter and exit trace calls, and only shows the
        // toast.
        actionbarTitle.onbackRightTextView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSEventTraceEngine.onClickEventEnter(v, this);
                UIHelper.showToast(mContext, "提交");
                NBSEventTraceEngine.onClickEventExit();
            }
        });
    }
}

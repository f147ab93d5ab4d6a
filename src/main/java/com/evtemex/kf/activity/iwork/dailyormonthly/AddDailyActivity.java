/*
 * Shows an add-daily screen whose only action is a right-side title text that shows a "提交" toast
 * when tapped, without saving anything. onCreate sets the layout first, then initViews finds the
 * title bar, which setListener needs before it can attach the click handler.
 */
package com.evtemex.kf.activity.iwork.dailyormonthly;

import android.os.Bundle;
import android.view.View;

import com.evtemex.kf.R;
import com.evtemex.kf.UIHelper;
import com.evtemex.kf.activity.BaseActivity;
import com.evtemex.kf.wight.ActionbarTitle;

public class AddDailyActivity extends BaseActivity {
    private ActionbarTitle actionbarTitle;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_daily);
        initViews();
        setListener();
    }

    @Override
    protected void initViews() {
        super.initViews();
        actionbarTitle= (ActionbarTitle)findViewById(R.id.actionbarTitle);
    }

    @Override
    protected void setListener() {
        super.setListener();
        actionbarTitle.onbackRightTextView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UIHelper.showToast(mContext,"提交");
            }
        });
    }
}

/*
 * Shows one monthly report on a single tab built by BaseTabCheck2Activity and, while the report is
 * unsubmitted, lets the user go on to choose approvers. onCreate reads the status and id extras,
 * hides the inherited submit text unless status is "0", and hides the bottom bar. The tab fragment
 * gets the same id and status, and submitToCheck forwards the id with type "11" to
 * SelectApproversActivity.
 */
package com.evtemex.kf.activity.iwork.dailyormonthly;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.LinearLayout;

import com.evtemex.kf.R;
import com.evtemex.kf.activity.iwork.SelectApproversActivity;
import com.evtemex.kf.activity.workcheck.BaseTabCheck2Activity;
import com.evtemex.kf.base.BaseFragmentWithGsonHandler;
import com.evtemex.kf.fragment.MonthlyInitialFragment;
import com.evtemex.kf.fragment.MonthlyRecodeFragment;

import java.util.Arrays;
import java.util.List;

/**
 * 月末详情
 */
public class MonthlyDetailActivity extends BaseTabCheck2Activity {

    private LinearLayout ll_bottom;
    private String[] titles = {"月末详情"};

    private String status="";
    private String ID="";
    public static final String ARGID="arg_id";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        status=getIntent().getStringExtra("status");
        ID=getIntent().getStringExtra(ARGID);
        // Any status other than "0", including a missing extra, hides the submit text; its label
        // is still set.
        if (!"0".equals(status)){
            text_right.setVisibility(View.INVISIBLE);
        }
        text_right.setText("提交");
        ll_bottom = (LinearLayout) findViewById(R.id.ll_bottom);
        ll_bottom.setVisibility(View.GONE);

    }

    @Override
    public String getThisTitle() {
        return "月报";
    }

    @Override
    public List<String> getTitles() {
        return Arrays.asList(titles);
    }

    @Override
    public Fragment getIndexFragment(int item) {
        BaseFragmentWithGsonHandler fragment = null;
        switch (item) {
            case 0:
                // The fragment reads the id extra from the intent again instead of using the ID
                // field; both hold the same value.
                fragment = MonthlyRecodeFragment.newInstance(getIntent().getStringExtra(ARGID),status);
                break;
            case 1:
                fragment = new MonthlyInitialFragment();
                break;
            default:
                fragment = MonthlyRecodeFragment.newInstance(getIntent().getStringExtra(ARGID),status);
                break;
        }
        return fragment;
    }



    @Override
    protected void submitToCheck() {
        // Starts the approver screen with the report id, type "11" and a title label; nothing is
        // saved here.
        Intent toSelectApproverInten = new Intent(mContext, SelectApproversActivity.class);
        toSelectApproverInten.putExtra("arg_id", ID);
        toSelectApproverInten.putExtra("type_name", "11");
        toSelectApproverInten.putExtra("arg_name","审批人");
        startActivity(toSelectApproverInten);
    }
}

/*
 * Serves as the attendance menu: it inflates the layout, sets the title, binds eight TextView
 * entries and the two header images, and registers this activity as their click listener. onClick
 * maps each view id either to back() or to starting exactly one target activity through
 * IntentUtil. The entries must be bound in initview before setListener runs, because
 * setOnClickListener on a still-null field would throw.
 */
package com.evtemex.kf.activity.attendance;

import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.TextView;

import com.evtemex.kf.R;
import com.evtemex.kf.activity.BaseActivity;
import com.evtemex.kf.activity.attendance.attendancequery.AttendanceQueryActivity;
import com.evtemex.kf.activity.attendance.attendancequery.LocationQueryActivity;
import com.evtemex.kf.activity.attendance.retroactive.RetroactiveActivity;
import com.evtemex.kf.activity.attendance.signquery.SignQueryActivity;
import com.evtemex.kf.activity.attendance.stay.StayRegisterActivity;
import com.evtemex.kf.activity.information.InformationActivity;
import com.evtemex.kf.util.IntentUtil;

/**
 * 我的考勤
 */
public class MyAttendanceActivity extends BaseActivity implements OnClickListener {
    /**
     * One field per menu entry; each of the eight is used only to attach the shared click
     * listener.
     */
    private TextView textview_qiandao, textview_qingjia, textview_buqianka, textview_zhusu, textview_kaoqinchaxun, textview_nxjchaxun, textview_qiandaochaxun, textview_dingweichaxun;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_myattendance);
        initViews();
        setListener();
    }

    @Override
    protected void initViews() {
        // The header fields textView_center, imageViewBack and imageViewRight used in this class
        // are inherited from BaseActivity.
        super.initViews();
        initTopViewMessage();
        textView_center.setText("我的考勤");
        initview();
        setListener();
    }

    /**
     * The lowercase initview only binds the eight menu entries; it is separate from the overridden
     * initViews that calls it.
     */
    private void initview() {
        textview_qiandao = (TextView) findViewById(R.id.textview_qiandao);
        textview_qingjia = (TextView) findViewById(R.id.textview_qingjia);
        textview_buqianka = (TextView) findViewById(R.id.textview_buqianka);
        textview_zhusu = (TextView) findViewById(R.id.textview_zhusu);
        textview_kaoqinchaxun = (TextView) findViewById(R.id.textview_kaoqinchaxun);
        textview_nxjchaxun = (TextView) findViewById(R.id.textview_nxjchaxun);
        textview_qiandaochaxun = (TextView) findViewById(R.id.textview_qiandaochaxun);
        textview_dingweichaxun = (TextView) findViewById(R.id.textview_dingweichaxun);
    }

    @Override
    protected void setListener() {
        super.setListener();
        imageViewBack.setOnClickListener(this);
        imageViewRight.setOnClickListener(this);
        textview_qiandao.setOnClickListener(this);
        textview_qingjia.setOnClickListener(this);
        textview_buqianka.setOnClickListener(this);
        textview_zhusu.setOnClickListener(this);
        textview_kaoqinchaxun.setOnClickListener(this);
        textview_nxjchaxun.setOnClickListener(this);
        textview_qiandaochaxun.setOnClickListener(this);
        textview_dingweichaxun.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Every one of the eight entries has its own case, so each tap opens one screen; an id
        // with no case does nothing.
        int id = v.getId();
        switch (id) {
            // The back image leaves through the base class's back() rather than opening a screen.
            case R.id.imageView_back:
                back();
                break;
            case R.id.imageView_right:
                IntentUtil.startActivity(MyAttendanceActivity.this, InformationActivity.class);
                break;
            case R.id.textview_qiandao:
                IntentUtil.startActivity(MyAttendanceActivity.this, AttendanceCheckActivity.class);
                break;
            case R.id.textview_zhusu:
                IntentUtil.startActivity(MyAttendanceActivity.this, StayRegisterActivity.class);
                break;
            case R.id.textview_buqianka:
                IntentUtil.startActivity(MyAttendanceActivity.this, RetroactiveActivity.class);
                break;
            case R.id.textview_dingweichaxun:
                IntentUtil.startActivity(MyAttendanceActivity.this, LocationQueryActivity.class);
                break;
            case R.id.textview_kaoqinchaxun:
                IntentUtil.startActivity(MyAttendanceActivity.this, AttendanceQueryActivity.class);
                break;
            case R.id.textview_qingjia:
                IntentUtil.startActivity(MyAttendanceActivity.this, LeaveActivity.class);
                break;
            case R.id.textview_qiandaochaxun:
                IntentUtil.startActivity(MyAttendanceActivity.this, SignQueryActivity.class);
                break;
            case R.id.textview_nxjchaxun:
                IntentUtil.startActivity(MyAttendanceActivity.this, AnnualLeaveSearchActivity.class);
                break;
        }

    }
}

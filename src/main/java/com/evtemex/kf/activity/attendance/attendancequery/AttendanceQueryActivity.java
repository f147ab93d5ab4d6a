/*
 * Switches between two attendance views, the abnormal tab and the all tab, which share one
 * container with the id content_frame. initViews first looks up both fragments by tag, so
 * fragments the platform FragmentManager kept from an earlier instance are reused rather than
 * added twice, then opens tab 0. Each tab click calls setTabSelection. It hides every fragment
 * that exists, clears both tab highlights, then adds the chosen fragment on first use or shows it
 * again, all in one committed transaction.
 */
package com.evtemex.kf.activity.attendance.attendancequery;

import android.annotation.SuppressLint;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.evtemex.kf.R;
import com.evtemex.kf.activity.BaseActivity;
import com.evtemex.kf.activity.information.InformationActivity;
import com.evtemex.kf.fragment.AllAttendanceFragment;
import com.evtemex.kf.fragment.UnusualFragment;
import com.evtemex.kf.util.IntentUtil;

/**
 * 考勤查询
 * 
 */
@SuppressLint("NewApi")
public class AttendanceQueryActivity extends BaseActivity implements
		View.OnClickListener {
	/** tab异常和全部 **/
	private TextView tab_yichang, tab_quanbu;
	/**
	 * The platform android.app manager, not the support one, which is why NewApi lint is
	 * suppressed.
	 */
	private FragmentManager fragmentManager;
	private UnusualFragment unusualFragment;
	private AllAttendanceFragment allAttendanceFragment;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_attendancequery);
		initViews();
		setListener();
	}

	@Override
	protected void initViews() {
		super.initViews();
		initTopViewMessage();
		textView_center.setText("考勤查询");
		tab_yichang = (TextView) findViewById(R.id.tab_yichang);
		tab_quanbu = (TextView) findViewById(R.id.tab_quanbu);
		fragmentManager = getFragmentManager();
		// These tags must match the ones used in setTabSelection's add calls; on a fresh start
		// both lookups return null and the fragments are created lazily.
		unusualFragment = (UnusualFragment) fragmentManager.findFragmentByTag("unusual");
		allAttendanceFragment = (AllAttendanceFragment) fragmentManager.findFragmentByTag("allAttendance");
		// Needs the tab views and fragmentManager assigned just above, since setTabSelection uses
		// both.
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

	/** 设置切换Tab被选中的样式,根据不同的index，显示不同的fragment **/
	@SuppressLint("NewApi")
	public void setTabSelection(int index) {
		FragmentTransaction transaction = fragmentManager.beginTransaction();
		// Hiding both first leaves only the chosen fragment visible, because fragments added to
		// the same container would otherwise stack.
		hideFragments(transaction);
		showNormal();
		switch (index) {
		case 0:
			tab_yichang.setSelected(true);
			// The fragment is created and added only on first selection; later selections just
			// show it, so its state survives tab switches.
			if (unusualFragment == null) {
				unusualFragment = new UnusualFragment();
				transaction.add(R.id.content_frame, unusualFragment, "unusual");
			} else {
				transaction.show(unusualFragment);
			}
			break;
		case 1:
			tab_quanbu.setSelected(true);
			if (allAttendanceFragment == null) {
				allAttendanceFragment = new AllAttendanceFragment();
				transaction.add(R.id.content_frame, allAttendanceFragment, "allAttendance");
			} else {
				transaction.show(allAttendanceFragment);
			}
			break;
		}

		// Unlike commit, this does not throw if the activity state was already saved; the tab
		// change may then be lost on restore. An index other than 0 or 1 commits a transaction
		// that hides everything and highlights no tab.
		transaction.commitAllowingStateLoss();
	}

	private void hideFragments(FragmentTransaction fragmentTransaction) {
		if (unusualFragment != null)
			fragmentTransaction.hide(unusualFragment);
		if (allAttendanceFragment != null)
			fragmentTransaction.hide(allAttendanceFragment);
	}

	/** 将按钮的文案颜色置为默认值 **/
	private void showNormal() {
		tab_yichang.setSelected(false);
		tab_quanbu.setSelected(false);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.imageView_back:
			back();
			break;
		case R.id.imageView_right:
			IntentUtil.startActivity(this,InformationActivity.class);
			break;
		case R.id.tab_yichang:
			setTabSelection(0);
			break;
		case R.id.tab_quanbu:
			setTabSelection(1);
			break;
		default:
			break;
		}
	}
}

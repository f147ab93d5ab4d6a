/*
 * Offers two views of location records, a list tab and a map tab, sharing the container
 * content_frame. The tab switching works the same way as in AttendanceQueryActivity. initViews
 * reuses fragments the platform FragmentManager still holds under the tags "unusual" and
 * "allAttendance", then opens tab 0. setTabSelection hides whichever fragments exist and resets
 * both tab highlights. It then adds the chosen fragment on first use or shows it again, in one
 * transaction.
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
import com.evtemex.kf.fragment.ListLocationFragment;
import com.evtemex.kf.fragment.MapLocationFragment;
import com.evtemex.kf.util.IntentUtil;

/**
 * 定位查询
 * 
 */
@SuppressLint("NewApi")
public class LocationQueryActivity extends BaseActivity implements
		View.OnClickListener {
	/** 列表和地图两个tab **/
	private TextView tab_yichang, tab_quanbu;
	private FragmentManager fragmentManager;
	/**
	 * Despite its name, this field holds the list fragment, shown for index 0.
	 */
	private ListLocationFragment unusualFragment;
	/**
	 * Despite its name, this field holds the map fragment, shown for index 1.
	 */
	private MapLocationFragment allAttendanceFragment;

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
		textView_center.setText("定位查询");
		tab_yichang = (TextView) findViewById(R.id.tab_yichang);
		tab_quanbu = (TextView) findViewById(R.id.tab_quanbu);
		fragmentManager = getFragmentManager();
		// The tags must match the add calls in setTabSelection; on a fresh start both lookups
		// return null and the fragments are created when first selected.
		unusualFragment = (ListLocationFragment) fragmentManager.findFragmentByTag("unusual");
		allAttendanceFragment = (MapLocationFragment) fragmentManager.findFragmentByTag("allAttendance");
		// Relies on the tab views and fragmentManager assigned just above.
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
		// Hiding every existing fragment first keeps exactly one visible in the shared container.
		hideFragments(transaction);
		showNormal();
		switch (index) {
		case 0:
			tab_yichang.setSelected(true);
			if (unusualFragment == null) {
				unusualFragment = new ListLocationFragment();
				transaction.add(R.id.content_frame, unusualFragment, "unusual");
			} else {
				transaction.show(unusualFragment);
			}
			break;
		case 1:
			tab_quanbu.setSelected(true);
			if (allAttendanceFragment == null) {
				// The map fragment is created only on the first visit to tab 1, and later visits
				// show it again, so it is not rebuilt on every switch.
				allAttendanceFragment = new MapLocationFragment();
				transaction.add(R.id.content_frame, allAttendanceFragment, "allAttendance");
			} else {
				transaction.show(allAttendanceFragment);
			}
			break;
		}

		// Does not throw when the activity state is already saved, though the switch may then be
		// lost; an index other than 0 or 1 leaves both fragments hidden and no tab highlighted.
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

/*
 * Walks the user through province, city and district lists. Each level is an AreaListFragment that
 * replaces the previous one in the container and is pushed on the back stack. Every tap reaches
 * onFragmentInteraction, which stores the id and name for that level and opens the next level with
 * the picked row as its parent. At a leaf, the collected choice is posted on the EventBus as an
 * Address and the activity closes. Back steps up one level until only the first list is left.
 */
package com.evtemex.kf.activity.personal;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;

import com.evtemex.kf.R;
import com.evtemex.kf.base.BaseActivityWithEventBus;
import com.evtemex.kf.db.SQLOpearteImpl;
import com.evtemex.kf.fragment.AreaListFragment;

import de.greenrobot.event.EventBus;

/**
 * 省市区
 */
public class AreaActivity extends BaseActivityWithEventBus implements AreaListFragment.OnFragmentInteractionListener {

	private FragmentManager fragmentManager;
	private int province_id, city_id, district_id;
	private String province, city, district;
	/**
	 * Event payload holding the three chosen ids and names; toString joins the three names
	 * directly, with no separator.
	 */
	public class Address{
		public int province_id;
		public int city_id;
		public int district_id;
		public String province;
		public String city;
		public String district;
		public Address(int p_id, int c_id, int d_id,String p, String c, String d) {
			this.province_id = p_id;
			this.city_id = c_id;
			this.district_id = d_id;
			this.province = p;
			this.city = c;
			this.district = d;
		}
		
		public String toString(){
			return province + city + district;
		}
		
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		findBackAndTitle(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		}, getThisTitle());

	}

	@Override
	protected int getContentViewID() {
		return R.layout.activity_area;
	}

	@Override
	public void findView() {

	}

	@Override
	public void findData() {
		fragmentManager = getSupportFragmentManager();
		// Level 2 with parent 0 is the first list, so the choice always starts at provinces.
		addFragment(2, 0);
	}

	@Override
	public void findListener() {

	}

	@Override
	public String getThisTitle() {
		return "选择省市区";
	}

	/**
	 * 查找返回和标题按钮
	 * 
	 * @param backlistener
	 */
	@Override
	protected void findBackAndTitle(View.OnClickListener backlistener,
			String titleString) {
		super.findBackAndTitle(backlistener, titleString);
	}

	private void addFragment(int areaType, int parentId) {

		FragmentTransaction transaction = fragmentManager.beginTransaction();
		transaction.replace(R.id.container,
				AreaListFragment.newInstance(parentId, areaType));
		transaction.addToBackStack(null);
		// commitAllowingStateLoss lets the swap go through even after the activity's state has
		// been saved, rather than throwing.
		transaction.commitAllowingStateLoss();
	}

	private void backFragment() {
		fragmentManager.popBackStack();
	}

	/**
	 * 获得数据后回调
	 */
	@Override
	public void onFragmentInteraction(SQLOpearteImpl.Area area) {

		// Each level overwrites only its own fields, so picking a new province after backing up
		// keeps the older city and district until they are chosen again.
		if (area.level == 2) { // 省
			province_id = area.rowId;
			province = area.areaName;
			addFragment(area.level + 1, area.rowId);
		}else if (area.level == 3) { // 市
			city_id = area.rowId;
			city = area.areaName;
			addFragment(area.level + 1, area.rowId);
		}else if (area.level == 4) { // 区
			district_id = area.rowId;
			district = area.areaName;
			// A district with leaf == 1 ends the choice. Otherwise a fifth level opens, and its
			// pick overwrites the district fields in the level 5 branch.
			if(area.leaf == 1){ // 是叶子
				EventBus.getDefault().post(new Address(province_id, city_id, district_id,province, city, district));
				back();
			}else{
				addFragment(area.level + 1, area.rowId);
			}
			
		}else if (area.level == 5) {
			district_id = area.rowId;
			district = area.areaName;
			EventBus.getDefault().post(new Address(province_id, city_id, district_id,province, city, district));
			back();

		}

	}
	@Override
	public void onBackPressed() {
		// With one entry or fewer the first list is showing, so back leaves the activity instead
		// of popping that list and emptying the container.
		if(getSupportFragmentManager().getBackStackEntryCount()<=1){
			back();
		}else{
			backFragment();
		}
	}
}

/*
 * Customer evidence-record screen with five tabs and the title-bar buttons hidden. The titles
 * array and getIndexFragment share the same order, index 0 to 4: sign-in, customer file, breeding,
 * feed stock, initial data.
 */
package com.evtemex.kf.activity.workcheck;

import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.evtemex.kf.base.BaseFragment;
import com.evtemex.kf.fragment.BreedingFragment;
import com.evtemex.kf.fragment.CheckCustomerAchiveFragment;
import com.evtemex.kf.fragment.CheckSignFragment;
import com.evtemex.kf.fragment.FeedStockFragment;
import com.evtemex.kf.fragment.OriginalDatalFragment;

import java.util.Arrays;
import java.util.List;

/**
 *客户实证记录
 */
public class CustomerEmpiricalRecord extends BaseTabCheckActivity {

	private String[] titles = { "签到" , "客户档案" ,  "养殖情况" , "饲料库存" , "初始数据" };

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Runs after the parent has shown the check button or the message image, and hides both.
		setRightVisible(false);

	}

	@Override
	public List<String> getTitles() {
		return Arrays.asList(titles);
	}

	@Override
	public Fragment getIndexFragment(int index) {
		BaseFragment fragment = null;
		switch (index) {
		case 0:
			fragment = CheckSignFragment.newInstance();
			break;
		case 1:
			fragment = CheckCustomerAchiveFragment.newInstance();
			break;
		case 2:
			fragment = BreedingFragment.newInstance();
			break;
		case 3:
			fragment = FeedStockFragment.newInstance();
			break;
		case 4:
			fragment = OriginalDatalFragment.newInstance();
			break;
		// Not reached while the title list has five entries; it falls back to the sign-in page.
		default:
			fragment = CheckSignFragment.newInstance();
			break;
			
		}
		return fragment;
	}

	@Override
	public String getThisTitle() {
		return "客户实证记录";
	}

}

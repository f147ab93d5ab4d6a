/*
 * Base for check screens that page through fragments in a ViewPager. After the parent onCreate has
 * set up the title bar, it installs a PagerAdapter unless async loading was requested. It also
 * sets the window to pan when the soft keyboard opens. Subclasses supply the page fragments
 * through getIndexFragment and the titles through getTitles; the adapter calls both, so the title
 * list's size sets the page count.
 */
package com.evtemex.kf.activity.workcheck;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.evtemex.kf.R;

import java.util.List;

/**
 * 带ViewPager的审核基类（头部有【检查】按钮及跳转方法）
 */
public abstract class BaseTabCheck2Activity extends BaseCheckActivity {

	protected ViewPager viewpager;

	private boolean isAsyncLoadFragment = false;// 是否异步加载Fragment
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// The flag stays false unless setAsyncLoadFragment(true) ran before this point. In that
		// case the subclass must call configViewPagerAndIndicator itself once its data is ready.
		if (!isAsyncLoadFragment) {//如果Fragment不是异步
			configViewPagerAndIndicator();
		}
		// 设置模式：当显示软键盘时，平移主窗口。
		getWindow()
				.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
		

	}
	
	/**
	 * 配置ViewPager
	 */
	public void configViewPagerAndIndicator() {
		viewpager =  (ViewPager)  findViewById(R.id.viewpager);
		
		viewpager.setVisibility(View.VISIBLE);

		viewpager.setAdapter(new PagerAdapter(getSupportFragmentManager()));
	}

	@Override
	protected int getContentViewID() {
		return R.layout.activity_check_visit_customer;
	}

	

	@Override
	public void findView() {
		viewpager = (ViewPager) findViewById(R.id.viewpager);
		text_right = (TextView) findViewById(R.id.text_right);
		// In this layout imageView_msg is filled from the imageView_right id.
		imageView_msg = findViewById(R.id.imageView_right);
		imageView_remind = (ImageView) findViewById(R.id.imageView_remind);
	}

	public abstract Fragment getIndexFragment(int index);

	public abstract List<String> getTitles();

	/**
	 * 获取是否异步加载Fragment
	 * @return
	 */
	public boolean isAsyncLoadFragment() {
		return isAsyncLoadFragment;
	}

	/**
	 * 设置是否异步加载Fragment
	 * @param isAsyncLoadFragment
	 */
	public void setAsyncLoadFragment(boolean isAsyncLoadFragment) {
		this.isAsyncLoadFragment = isAsyncLoadFragment;
	}

	protected class PagerAdapter extends FragmentStatePagerAdapter {

		public PagerAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public Fragment getItem(int position) {

			return getIndexFragment(position);
		}

		@Override
		public int getCount() {
			return getTitles().size( );
		}

		@Override
		public int getItemPosition(Object object) {
			// POSITION_NONE makes the pager drop and rebuild its pages on each data change, so
			// pages are created again through getIndexFragment.
			return PagerAdapter.POSITION_NONE;
		}
		@Override
		public CharSequence getPageTitle(int position) {
			return getTitles().get(position);
		}
	}

}

/*
 * Base activity that fixes the setup order of each screen built on it. onCreate hides the soft
 * keyboard, runs the before hook and takes today's year, month and day from DateUtil. It then sets
 * the layout from getContentViewID and calls findView, findData, findListener, the title setup and
 * showMsg. Subclasses supply the layout, the three find steps and the title. Each title-bar part
 * is looked up by id and wired only if it is present.
 */
package com.evtemex.kf.base;

import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.evtemex.kf.R;
import com.evtemex.kf.activity.BaseActivity;
import com.evtemex.kf.activity.information.InformationActivity;
import com.evtemex.kf.util.DateUtil;
import com.evtemex.kf.util.IntentUtil;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

/**
 * 基类的简单抽象
 *
 *
 */
public abstract class AbstractBaseActivity extends BaseActivity {


	/** 标题上需要的控件 **/
	/**
	 * 返回
	 **/
	protected View back;// 返回按钮
	protected View imageView_msg;// 图标

	/**
	 * 标题
	 **/
	private TextView titleView;

	/**
	 * 現在日期
	 **/
	protected int year;
	protected int month;
	protected int day;

	/**
	 * 布局
	 **/

	protected abstract int getContentViewID();// 布局

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		/**
		 * 设置键盘弹出后的显示方式，可以通过activity的节点属性设置
		 * android:windowSoftInputMode="stateAlwaysHidden"
		 */
		getWindow()
				.setSoftInputMode(
						WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		before();
		year = DateUtil.getYear();
		month = DateUtil.getMonth();
		day = DateUtil.getDay();
		// The layout must be set before findView and the title setup, since both look views up by
		// id.
		setContentView(getContentViewID());
		findView();
		findData();
		findListener();
		findBackAndTitle(getThisTitle());
		showMsg();
	}

	/**
	 * Hook that runs before the layout and the date fields are set; it does nothing unless
	 * overridden.
	 */
	public void before() {
	}

	/**
	 * 查找控件
	 */
	public abstract void findView();

	/**
	 * 加载数据
	 */
	public abstract void findData();

	/**
	 * 加事件
	 */

	public abstract void findListener();

	/**
	 * 加载标题和返回
	 *
	 */
	protected void findBackAndTitle(View.OnClickListener listener, String title) {
		back = findViewById(R.id.left_back);
		if (back != null) {
			back.setOnClickListener(listener);
		}
		if (findViewById(R.id.ab_title) != null) {
			titleView = (TextView) findViewById(R.id.ab_title);
			titleView.setText(title);
		}
	}


	/**
	 * Unlike the overload that takes a listener, this one makes the back view call back() and also
	 * looks up imageView_msg.
	 */
	protected void findBackAndTitle(String title) {
		back = findViewById(R.id.left_back);
		if (back != null) {
			back.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					NBSEventTraceEngine.onClickEventEnter(v, this);
					back();
					NBSEventTraceEngine.onClickEventExit();
				}
			});
		}
		if (findViewById(R.id.ab_title) != null) {
			titleView = (TextView) findViewById(R.id.ab_title);
			titleView.setText(title);
		}

		imageView_msg = findViewById(R.id.imageView_msg);

	}

	/**
	 * 获取Title
	 *
	 */
	public abstract String getThisTitle();
	
	protected void showMsg() {
		imageView_msg = findViewById(R.id.imageView_msg);
		// The message icon gets a listener only when the layout has it and it is visible. The
		// unread check runs only when the remind view is also present.
		if(null != imageView_msg && imageView_msg.getVisibility() == View.VISIBLE){
			imageView_msg.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					NBSEventTraceEngine.onClickEventEnter(v, this);
					IntentUtil.startActivity(mContext,
							InformationActivity.class);
					NBSEventTraceEngine.onClickEventExit();
				}

			});
			imageView_remind = findViewById(R.id.imageView_remind);
			if (imageView_remind != null) {
				isHasNotReadMessage();
			}
		}
	}
	
	// 监听消息的接受情况
	public void onEvent(String msg) {
		// "NOUNREAD" (no unread message left) hides the remind icon.
		if ("NOUNREAD".equals(msg)) {
			if(imageView_remind != null && imageView_remind.getVisibility() == View.VISIBLE){
				imageView_remind.setVisibility(View.INVISIBLE);
			}
		}

	}
}

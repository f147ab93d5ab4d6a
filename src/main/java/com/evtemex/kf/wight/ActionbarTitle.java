/*
 * Title bar with a back button, a centred title and a right-hand text button. The attribute
 * constructor reads the unprefixed title and right_title attributes and shows them. The plain
 * constructor inflates the same layout with both texts empty. Callers change the texts and the
 * right button's visibility later through the setters. They attach their own click handling
 * through the TextView that onbackRightTextView returns, since the bar itself handles only back.
 */
package com.evtemex.kf.wight;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evtemex.kf.R;
import com.evtemex.kf.util.AppManager;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

/**
 * 定义universitie_actionbar
 * 带右侧文字按钮的
 * 
 */
public class ActionbarTitle extends LinearLayout {

	private Context mContext;
	private Activity activity;
	private ImageView left_back;
	private TextView textView_center;  //title  文字
	private TextView textView_right;  //右侧button文字
	private String title;
	private String right_title;

	public ActionbarTitle(Context context, AttributeSet attrs) {
		super(context, attrs);
		mContext = context;
		activity = (Activity) context;
		LayoutInflater.from(mContext).inflate(R.layout.actionbar_top_title,
				this, true);
		// With a null namespace only unprefixed attributes match; a missing one leaves its text
		// empty.
		title = attrs.getAttributeValue(null, "title");
		right_title = attrs.getAttributeValue(null, "right_title");
		findView();
		setListener();
	}

	public ActionbarTitle(Context context) {
		super(context);
		mContext = context;
		activity = (Activity) context;
		LayoutInflater.from(mContext).inflate(R.layout.actionbar_top_title,
				this, true);
		findView();
		setListener();
	}
	private void findView(){
		left_back = (ImageView)findViewById(R.id.imageView_back);
		textView_center = (TextView)findViewById(R.id.textView_center);
		textView_right = (TextView)findViewById(R.id.textView_right);
		textView_center.setText(title);
		textView_right.setText(right_title);
	}

	private void setListener() {
		left_back.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				NBSEventTraceEngine.onClickEventEnter(v, this);
				// Finishes the host activity through AppManager, then replaces the exit animation
				// with a slide to the right. The context must be an Activity, or the constructor's
				// cast throws.
				AppManager.getAppManager().finishActivity(activity);
				activity.overridePendingTransition(0,
						R.anim.base_slide_right_out);
				NBSEventTraceEngine.onClickEventExit();
			}
		});
	}
	/***  拿到最右边的textView   */
	public TextView onbackRightTextView(){
		return textView_right;
	}
	/** 外面动态设置要显示的title  */
	public void setTitle(String title){
		textView_center.setText(title);
	}
	/** 外面动态设置右侧要显示的文字  */
	public void setRightTitle(String title){
		textView_right.setText(title);
	}
	/** 设置右侧是否 显示 button， View.VISIBLE  ,View.GONE ，View.INVISIBLE     */
	public void setRightIsVisble(int visble){
		textView_right.setVisibility(visble);
	}
	
}

/*
 * Base for review screens whose title bar offers a check action. onCreate reads the CHECKED extra,
 * looks up the right-hand title views, runs the configChecked hook and then configTitleRight.
 * configTitleRight shows either the 检查 text button (not yet checked) or the message image (already
 * checked). A click on the text button goes to the submitToCheck hook, which subclasses override.
 */
package com.evtemex.kf.activity.workcheck;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.evtemex.kf.R;
import com.evtemex.kf.activity.information.InformationActivity;
import com.evtemex.kf.base.BaseActivityWithAsync;
import com.evtemex.kf.util.IntentUtil;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

/**
 * 审核基类（头部有【检查】按钮及跳转方法）
 */
@NBSInstrumented
public abstract class BaseCheckActivity extends BaseActivityWithAsync implements
		View.OnClickListener {

	/**
	 * Intent extra key read in onCreate; a caller that omits it gets false, so the screen starts
	 * unchecked and shows the 检查 button.
	 */
	public static final String CHECKED = "checked";// 是否被我检查,
	
	protected boolean checked; 	// 是否被我检查
	protected TextView text_right; // 右上角右边的文字按钮
	protected ImageView imageView_remind; // 右上角左边的图片按钮

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		checked = getIntent().getBooleanExtra(CHECKED, false);// 判断有没看过

		findTitleView();
		// configChecked runs before configTitleRight, so a subclass that changes checked here
		// decides which title button appears.
		configChecked();  // 确认该检查
		configTitleRight(); // 初始化标题栏
	}

	protected void configChecked()
	{
		
	}
	
	@Override
	public void findData() {

	}

	@Override
	public void findListener() {
		
	}

	/**
	 * 初始化标题栏
	 */
	protected void configTitleRight() {
		if (checked) {
			
			//有隐藏的情况
			if(text_right!=null){
				text_right.setVisibility(View.GONE);
			}
			if(imageView_msg!=null){
				imageView_msg.setVisibility(View.VISIBLE);
				imageView_msg.setOnClickListener(this);
			}
		} else {
			//有隐藏的情况
			
			if(text_right!=null){
				text_right.setVisibility(View.VISIBLE);
				text_right.setText("检查");
				text_right.setOnClickListener(this);
			}
			
			if(imageView_msg!=null){
				imageView_msg.setVisibility(View.GONE);
			}
		}
	}

	/**
	 * 获取标题栏上的View对象
	 */
	private void findTitleView() {
		try {
			text_right = (TextView) findViewById(R.id.text_right);
			// A lookup exception is swallowed and leaves the field null; configTitleRight and
			// setRightVisible both skip null views.
			imageView_msg = findViewById(R.id.imageView_msg);

		} catch (Exception e) {
		}

	}

	public boolean isChecked() {
		return checked;
	}

	public void setChecked(boolean checked) {
		// Only stores the flag; the title buttons keep their current state until configTitleRight
		// is called again.
		this.checked = checked;
	}

	@Override
	public void onClick(View v) {
		NBSEventTraceEngine.onClickEventEnter(v, this);
		switch (v.getId()) {
		case R.id.text_right:
			submitToCheck(); // 确认检查
			break;
		// Only the message image opens InformationActivity; a click on any other view does nothing.
		default:
			if (v == imageView_msg) {
				IntentUtil.startActivity(this, InformationActivity.class);
			}
			break;

		}
		NBSEventTraceEngine.onClickEventExit();
	}
	/**
	 * Empty hook reached when text_right is clicked; subclasses put their submit logic here.
	 */
	protected void submitToCheck()
	{
		
	}
	
	/**
	 * 显示或隐藏文本按钮和图片按钮
	 */
	public void setRightVisible(boolean visible) {
		// Gives both views the same visibility, unlike configTitleRight, which shows one and hides
		// the other.
		if( text_right != null){
			text_right.setVisibility(visible ? View.VISIBLE : View.GONE);
		}
		
		if( imageView_msg != null){
			imageView_msg.setVisibility(visible ? View.VISIBLE : View.GONE);
		}
	}

}

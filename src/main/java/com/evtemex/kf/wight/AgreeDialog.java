/*
 * Action dialog with agree, not agree, an optional reject button and cancel. Callers supply
 * handlers for the first three; cancel only dismisses. The reject button's visibility is decided
 * once in initView from isShowBohui, so the flag must be set before initView runs. Only the
 * two-argument constructor does that.
 */
package com.evtemex.kf.wight;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.evtemex.kf.R;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

public class AgreeDialog extends Dialog {
	private boolean isShowBohui = false;
	
	private TextView textView_agree;
	private TextView textView_notagree;
	private TextView textView_bohui;
	private TextView textView_cancel;  //取消按钮
	/**
	 * Uses the default dialog theme and window size; isShowBohui stays false, so the reject button
	 * is gone.
	 */
	public AgreeDialog(Context context) {
		super(context);
		this.setContentView(R.layout.dialog_agree);
		initView();
	}
	/**
	 * Each handler is attached as given and the dialog does not dismiss itself after agree, not
	 * agree or reject, so a handler must call dismiss when the dialog should close.
	 */
	public void setAgreeListener(View.OnClickListener agreeListener
			){
		textView_agree.setOnClickListener(agreeListener);
	}
	public void setNotAgreeListener(View.OnClickListener notAgreeListener){
		textView_notagree.setOnClickListener(notAgreeListener);
	}
	public void setBackListener(View.OnClickListener boHuiListener){
		textView_bohui.setOnClickListener(boHuiListener);
	}
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	private void initView(){
		textView_agree =(TextView)findViewById(R.id.textView_agree);
		textView_notagree =(TextView)findViewById(R.id.textView_notagree);
		textView_bohui =(TextView)findViewById(R.id.textView_bohui);
		textView_cancel=(TextView)findViewById(R.id.textView_cancel);
		if(isShowBohui){
			textView_bohui.setVisibility(View.VISIBLE);
		}else{
			textView_bohui.setVisibility(View.GONE);
		}
		textView_cancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				NBSEventTraceEngine.onClickEventEnter(v, this);
				dismiss();
				NBSEventTraceEngine.onClickEventExit();
			}
		});
	}
	// isShowBohui 控制是否显示驳回按钮
	public AgreeDialog(Activity context,boolean isShowBohui) {
		super(context, R.style.dialog_with_alpha);
		this.setContentView(R.layout.dialog_agree);
		this.isShowBohui = isShowBohui;
		initView();
		// 获取屏幕宽度让dialog的宽度与屏幕一样
		DisplayMetrics metric = new DisplayMetrics();
		context.getWindowManager().getDefaultDisplay().getMetrics(metric);
		WindowManager.LayoutParams p = getWindow().getAttributes();
		// Sets the width to the screen's full pixel width from the activity's display metrics and
		// centres the window; back or an outside touch closes it.
		p.width = metric.widthPixels;
		Window window = getWindow();
		window.setAttributes(p);
		window.setGravity(Gravity.CENTER);
		setCancelable(true);
		setCanceledOnTouchOutside(true);
	}
}

/*
 * A Dialog with a helper that sizes its window from the screen width; setWidthAndHeight returns
 * the dialog itself so it can be chained.
 */
package com.evtemex.kf.base;

import android.app.Dialog;
import android.content.Context;
import android.util.DisplayMetrics;
import android.view.Window;
import android.view.WindowManager;

/**
 * Dialog基类
 */
public class BaseDialog extends Dialog {

	public BaseDialog(Context context, int theme) {
		super(context, theme);
	}

	/**
	 * 宽度为屏幕宽度的80%，高度随内容
	 */
	public BaseDialog setWidthAndHeight(WindowManager wm) {
		DisplayMetrics metric = new DisplayMetrics();
		wm.getDefaultDisplay().getMetrics(metric);
		Window window = getWindow();
		WindowManager.LayoutParams lp = window.getAttributes();
		// Truncated to int: a 1080-pixel-wide screen gives 864, and a 1081-pixel one still gives
		// 864 (864.8 truncated).
		lp.width = (int) (metric.widthPixels * 0.8f);
		lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
		window.setAttributes(lp);
		return this;
	}

	/**
	 * 确认回调
	 */
	public interface OkListener {
		void comfir(String content);
	}
}

/*
 * Shows a popup that fills a share of the display and dims its host activity while it is open. The
 * constructor inflates the subclass layout, sets keyboard, focus, animation and background, and
 * then calls the subclass hooks findViewAndListener and findData. Last, it sizes the popup to the
 * full display width and 80% of its height. showAtLocation lowers the activity window's alpha to
 * the dim value before showing. Dismissal restores the alpha to 1 and then forwards to the
 * optional MyPopDismissListener. The context must be an Activity, because the constructor and
 * changeDim cast it.
 */
package com.evtemex.kf.base;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.PopupWindow;

import com.evtemex.kf.R;

public abstract class BasePopWindow extends PopupWindow {

    protected Context context;
    private WindowManager windowManager;

    /**
     * Alpha applied to the host window by showAtLocation; 0.5 makes the activity half transparent
     * behind the popup.
     */
    private float dim = 0.5f;
    private MyPopDismissListener dismissListener;

    public BasePopWindow(Context context) {
        super(context);
        this.context = context;
        // Any context that is not an Activity throws ClassCastException here, before init runs.
        windowManager = ((Activity) context).getWindowManager();
        init();
    }

    private void init() {
        // With a null parent, the layout root's own layout params are not applied; the popup size
        // comes from setWidthAndHeight instead.
        View view = LayoutInflater.from(context).inflate(getLayoutView(), null);
        configPop();
        setContentView(view);
        // These hooks run inside the superclass constructor, so subclass fields with initializers
        // have not been assigned yet when they execute.
        findViewAndListener(view);
        findData();
        setWidthAndHeight(windowManager);
        setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss() {
                // Restores full opacity whichever way the popup closed, before the caller's
                // listener runs.
                changeDim(1f);

                if (dismissListener != null) {
                    dismissListener.onDismiss();
                }
            }
        });
    }

    protected int getAnimStyle() {
        return R.style.popAni;
    }

    private void configPop() {
        // Lets the soft keyboard show for inputs inside the popup and resize the window around it.
        setInputMethodMode(INPUT_METHOD_NEEDED);
        setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        setFocusable(true);
        // Together with setFocusable(true), a tap outside the popup dismisses it.
        setOutsideTouchable(true);
        setAnimationStyle(getAnimStyle());
        // ARGB colour with alpha 0x55 (85 of 255, about a third) over black, giving a translucent
        // backdrop.
        ColorDrawable dw = new ColorDrawable(0x55000000);
        setBackgroundDrawable(dw);
    }

    /**
     * Changes the activity window's alpha, not the popup's. FLAG_DIM_BEHIND is added on every call
     * and never cleared here.
     */
    public void changeDim(float dim) {
        Window window = ((Activity) context).getWindow();
        window.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.alpha = dim;
        window.setAttributes(lp);
    }

    @Override
    public void showAtLocation(View parent, int gravity, int x, int y) {
        // The dim is applied before the popup appears. Other PopupWindow show methods are not
        // overridden and do not dim.
        changeDim(dim);
        super.showAtLocation(parent, gravity, x, y);
    }

    public void setWidthAndHeight(WindowManager wm) {
        setWidthAndHeight(wm, 1f, 0.8f);
    }

    public void setWidthAndHeight(WindowManager wm, float width, float height) {
        final Display d = wm.getDefaultDisplay();
        // The cast truncates, so a 1080-wide display with width 1f gives exactly 1080 pixels.
        setWidth((int) (d.getWidth() * width));
        // Height is taken from the display height, so the default 0.8f on a 1920-tall screen gives
        // 1536 pixels.
        setHeight((int) (d.getHeight() * height));
    }

    protected abstract int getLayoutView();

    protected abstract void findViewAndListener(View root);

    protected abstract void findData();

    /**
     * 设置pop透明度
     */
    public void setDim(float dim) {
        // Read only at showAtLocation time, so a new value takes effect the next time the popup is
        // shown.
        this.dim = dim;

    }

    /**
     * 隐藏pop的监听
     */
    public interface MyPopDismissListener {
        void onDismiss();
    }

    /**
     * Replaces any earlier listener; null stops the forwarding but still lets the alpha reset run.
     */
    public void setDismissListener(MyPopDismissListener dismissListener) {
        this.dismissListener = dismissListener;
    }
}

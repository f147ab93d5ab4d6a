/*
 * Builds a full-width popup from the alert_dialog layout; its two photo buttons call the caller's
 * listener and its cancel button closes the popup.
 */
package com.evtemex.kf.util.imageupload;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.evtemex.kf.R;

/**
 * Bottom menu to take a photo or pick one from the gallery. The two choices go to the caller's
 * listener; cancel and a touch outside close the menu.
 */
public class SelectPicPopupWindow extends PopupWindow {

    public SelectPicPopupWindow(Activity context, View.OnClickListener itemsOnClick) {
        super(context);
        View menuView = LayoutInflater.from(context).inflate(R.layout.alert_dialog, null);
        // Both choices share one listener, so it must tell them apart by view id; the popup does
        // not close itself for them.
        menuView.findViewById(R.id.btn_take_photo).setOnClickListener(itemsOnClick);
        menuView.findViewById(R.id.btn_pick_photo).setOnClickListener(itemsOnClick);
        menuView.findViewById(R.id.btn_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        setContentView(menuView);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // Focusable lets the popup take key events such as back.
        setFocusable(true);
        setOutsideTouchable(true);
        setAnimationStyle(R.style.PopupAnimation);
        // The transparent background keeps the layout's look while giving the window a background,
        // which closing on an outside touch relies on.
        setBackgroundDrawable(new ColorDrawable(0x00000000));
    }
}

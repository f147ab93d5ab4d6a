/*
 * Wraps the dialog_warn layout in a dialog styled dialog_with_alpha. setText fills the message,
 * and either the confirm view or a tap outside dismisses the dialog.
 */
package com.evtemex.kf.wight;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.TextView;

import com.evtemex.kf.R;

/**
 * Dialog with one message (textView_warn) and a confirm button (textView_confirm) that closes it.
 * hideButton removes the button, for messages that close on their own.
 */
public class WarnDialog extends Dialog {

    private TextView textView_warn;
    private View textView_confirm;

    public WarnDialog(Activity context) {
        super(context, R.style.dialog_with_alpha);
        setContentView(R.layout.dialog_warn);
        textView_warn = (TextView) findViewById(R.id.textView_warn);
        // Kept as a plain View, since only its click and visibility are used.
        textView_confirm = findViewById(R.id.textView_confirm);
        textView_confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        // Once hideButton has removed the confirm view, a tap outside is the user's only way to
        // close the dialog; otherwise the caller must dismiss it.
        setCanceledOnTouchOutside(true);
    }

    public void setText(String text) {
        textView_warn.setText(text);
    }

    public void hideButton() {
        textView_confirm.setVisibility(View.GONE);
    }
}

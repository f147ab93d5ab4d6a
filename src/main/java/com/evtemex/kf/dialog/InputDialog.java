/*
 * Shows a single text field with OK and cancel buttons, prefilled with the given content. The two
 * shorter constructors pass the DialogNoTitle style, and the first also passes an empty prefill,
 * to the four-argument constructor. That constructor stores its inputs and then calls init to
 * build the view. Pressing OK hands the non-empty typed text to the OkListener and closes the
 * dialog, while cancel only closes it.
 */
package com.evtemex.kf.dialog;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.evtemex.kf.R;
import com.evtemex.kf.UIHelper;
import com.evtemex.kf.base.BaseDialog;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

public class InputDialog extends BaseDialog {

    private Button inputcancel, inputok;
    private EditText inputprice;
    private String input;
    private Context context;
    private BaseDialog.OkListener listener;
    public InputDialog(Context context, BaseDialog.OkListener listener) {
        this(context, R.style.DialogNoTitle, "",listener);
    }

    public InputDialog(Context context, String content, BaseDialog.OkListener listener) {
        this(context, R.style.DialogNoTitle, content, listener);
    }

    public InputDialog(Context context, int theme, String content, BaseDialog.OkListener listener) {

        super(context, theme);
        this.context= context;
        this.input = content;
        this.listener=listener;
        // init reads context and input, so both must be assigned before this call.
        init();
    }

    private void init() {
        View v = LayoutInflater.from(context).inflate(R.layout.input_dialog, null);
        inputok = (Button) v.findViewById(R.id.ok);
        inputcancel = (Button) v.findViewById(R.id.cancel);
        inputprice = (EditText) v.findViewById(R.id.input_price);
        inputprice.setText(input);
        // Puts the cursor after the prefilled text. An empty prefill skips this because position 0
        // is already the end.
        if(input.length()>0){
            inputprice.setSelection(input.length());
        }
        inputcancel.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                NBSEventTraceEngine.onClickEventEnter(arg0, this);
                dismiss();
                NBSEventTraceEngine.onClickEventExit();
            }
        });
        inputok.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                NBSEventTraceEngine.onClickEventEnter(arg0, this);
                // Overwrites the stored prefill with the typed text, so input now holds the latest
                // entry.
                input = inputprice.getText().toString();
                // A non-empty entry closes the dialog whether or not a listener was given. An
                // empty entry shows a toast and leaves the dialog open.
                if (!TextUtils.isEmpty(input)) {
                    if (listener != null) {
                        listener.comfir(input);
                    }
                    dismiss();
                } else {
                    UIHelper.showToast(context, "请输入运费单价");
                }
                NBSEventTraceEngine.onClickEventExit();
            }
        });

        setContentView(v);
    }
}

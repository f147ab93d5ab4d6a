/*
 * Shows a dialog whose body is the given text rendered as HTML. Cancel only closes it, while OK
 * first passes the original text string to an optional OkListener and then closes it. Every
 * constructor funnels into the four-argument one, which stores the context, text and listener
 * before calling init.
 */
package com.evtemex.kf.dialog;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.evtemex.kf.R;
import com.evtemex.kf.base.BaseDialog;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

public class TextDialog extends BaseDialog {

    private Context context;


    private OkListener listener;
    private String text;

    public TextDialog(Context context,String text) {
        this(context, R.style.DialogOutDismiss,text,null);
    }

    public TextDialog(Context context , OkListener listener) {
        // Passes an empty string as the text, so the body is blank and OK hands the listener an
        // empty string.
        this(context, R.style.DialogOutDismiss,"",listener);
    }

    public TextDialog(Context context,String text , OkListener listener) {
        this(context, R.style.DialogOutDismiss,text,listener);
    }

    public TextDialog(Context context,int themeResId,String text,OkListener listener) {
        super(context, themeResId);
        this.context = context;
        this.text=text;
        this.listener=listener;
        // init reads context and text to build the views, so it must stay after these assignments.
        init();
    }

    private void init(){
        View view = LayoutInflater.from(context).inflate(R.layout.text_dialog, null);
        Button buttonOk = (Button) view.findViewById(R.id.ok);
        Button buttonCancle = (Button) view.findViewById(R.id.cancel);
        TextView msg= (TextView) view.findViewById(R.id.text);
        msg.setText(Html.fromHtml(text));


        buttonCancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The enter and exit trace calls bracket the handler body and should stay paired
                // around dismiss.
                NBSEventTraceEngine.onClickEventEnter(v, this);
                dismiss();
                NBSEventTraceEngine.onClickEventExit();
            }
        });

        buttonOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSEventTraceEngine.onClickEventEnter(v, this);
                // The listener is optional, since the text-only constructor passes null; the
                // dialog is dismissed either way.
                if(listener!=null){
                    // Receives the raw string as given, not the HTML-rendered text shown in the
                    // view.
                    listener.comfir(text);
                }
                dismiss();
                NBSEventTraceEngine.onClickEventExit();
            }
        });



        setContentView(view);
    }





}

/*
 * Shows a two-button AlertDialog and forwards the choice to an IOnDialogOnClickListener; the
 * button labels come from string resources.
 */
package com.evtemex.kf.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import com.evtemex.kf.R;

/**
 * Yes/no confirmation dialog.
 */
public class DialogUtil {

    /**
     * Exactly one method is called per button press; closing the dialog by cancelling, such as
     * with the back key, calls neither.
     */
    public interface IOnDialogOnClickListener {
        void onConfirm();

        void onCancle();
    }

    /**
     * listener is used only inside the button handlers, so a null listener fails on the first
     * press rather than here.
     */
    public static void showChooseDialog(Context context, String message, final IOnDialogOnClickListener listener) {
        new AlertDialog.Builder(context)
                .setMessage(message)
                .setPositiveButton(R.string.dialogPositiveButton, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The dialog is dismissed before the callback runs, so a listener that
                        // opens another dialog does not stack it on this one.
                        dialog.dismiss();
                        listener.onConfirm();
                    }
                })
                .setNegativeButton(R.string.dialogNegativeButton, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        listener.onCancle();
                    }
                })
                .show();
    }
}

/*
 * Shows short toasts, and a loading dialog that each UIHelper creates on first use and then reuses
 * with new text, so repeated showLoadDialog calls never stack dialogs.
 */
package com.evtemex.kf;

import android.app.Dialog;
import android.content.Context;
import android.widget.TextView;
import android.widget.Toast;

/**
 * Toasts, and the loading dialog shown while a request runs (one dialog per UIHelper).
 */
public class UIHelper {

	private Dialog loadDialog;

	public static void showToast(Context context, String msg) {
		Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
	}

	public void showLoadDialog(Context context, String msg) {
		if (loadDialog == null) {
			// The first context passed in stays bound to this dialog for the life of this
			// UIHelper.
			loadDialog = new Dialog(context, R.style.load_dialog);
			loadDialog.setContentView(R.layout.load_doag);
			loadDialog.setCanceledOnTouchOutside(false);
		}
		((TextView) loadDialog.findViewById(R.id.login_doag_name)).setText(msg);
		if (!loadDialog.isShowing()) {
			loadDialog.show();
		}
	}

	public void cloesLoadDialog() {
		// Safe to call when no dialog was ever created or it is already hidden.
		if (loadDialog != null && loadDialog.isShowing()) {
			loadDialog.dismiss();
		}
	}
}

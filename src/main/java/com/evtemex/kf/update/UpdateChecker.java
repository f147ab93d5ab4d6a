/*
 * Builds the update prompt from a download url and hands it to UpdateManager, which shows the
 * notice dialog.
 */
package com.evtemex.kf.update;

import android.content.Context;

import com.evtemex.kf.R;
import com.evtemex.kf.util.UpdateManager;

/**
 * Update prompt from the settings screen: asks whether to install the new version and, on
 * yes, downloads and installs it through UpdateManager. The apk keeps the file name of its
 * download address.
 */
public class UpdateChecker {

    public static void showUpdateChooseDialog(Context context, String url) {
        // lastIndexOf gives -1 when the url has no slash, so the +1 makes the whole url the file
        // name; for "dl/kf.apk" the name is "kf.apk".
        String filename = url.substring(url.lastIndexOf('/') + 1);
        new UpdateManager(context, context.getString(R.string.newUpdateAvailable), url, filename, "0")
                .showNoticeDialog();
    }
}

/*
 * Drives an app update through two dialogs: the notice leads to the download dialog, which starts
 * a background thread that streams the apk to a file. The thread never touches views; it reports
 * progress, completion and failure as messages to mHandler on the main looper, which updates the
 * bar, dismisses the dialog and then installs or shows a toast. progress and cancelUpdate are the
 * state the two threads share, and mProgress and mDownloadDialog must exist before the thread
 * starts.
 */
package com.evtemex.kf.util;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.evtemex.kf.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * New-version prompt and download. showNoticeDialog shows the server's remark; "update"
 * downloads the apk at url into the cache folder under filename, with a progress dialog, and
 * then opens the system installer. With isUpdate "1" the update is forced: neither dialog can
 * be dismissed or cancelled.
 */
public class UpdateManager {

    /**
     * Message codes sent from the download thread to mHandler.
     */
    private static final int DOWNLOAD = 1;
    private static final int DOWNLOAD_FINISH = 2;
    private static final int DOWNLOAD_FAIL = 3;

    private Context mContext;
    private String remark;
    private String url;
    private String filename;
    private boolean forced;

    private Dialog mDownloadDialog;
    private ProgressBar mProgress;
    private int progress;
    /**
     * volatile so that a cancel pressed on the main thread is seen by the download loop.
     */
    private volatile boolean cancelUpdate = false;
    private File apkFile;

    private Handler mHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case DOWNLOAD:
                    mProgress.setProgress(progress);
                    break;
                case DOWNLOAD_FINISH:
                    mDownloadDialog.dismiss();
                    installApk();
                    break;
                case DOWNLOAD_FAIL:
                    mDownloadDialog.dismiss();
                    Toast.makeText(mContext, R.string.networkError, Toast.LENGTH_SHORT).show();
                    break;
                default:
                    break;
            }
        }
    };

    public UpdateManager(Context context, String remark, String url, String filename, String isUpdate) {
        this.mContext = context;
        this.remark = remark;
        this.url = url;
        this.filename = filename;
        // Only the exact string "1" forces the update; null or any other value keeps the later and
        // cancel buttons.
        this.forced = "1".equals(isUpdate);
    }

    public void showNoticeDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
        builder.setTitle(R.string.soft_update_title);
        builder.setMessage(remark);
        builder.setPositiveButton(R.string.soft_update_updatebtn, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // The notice is closed first so only the download dialog remains on screen.
                dialog.dismiss();
                showDownloadDialog();
            }
        });
        if (!forced) {
            builder.setNegativeButton(R.string.soft_update_later, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            });
        }
        builder.setCancelable(!forced);
        builder.create().show();
    }

    private void showDownloadDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
        builder.setTitle(R.string.soft_updating);
        View view = LayoutInflater.from(mContext).inflate(R.layout.softupdate_progress, null);
        mProgress = (ProgressBar) view.findViewById(R.id.update_progress);
        builder.setView(view);
        if (!forced) {
            builder.setNegativeButton(R.string.soft_update_cancel, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                    cancelUpdate = true;
                }
            });
        }
        // Back never closes this dialog, even when the update is not forced; only the cancel
        // button stops the download.
        builder.setCancelable(false);
        mDownloadDialog = builder.create();
        mDownloadDialog.show();
        // Started only after mProgress and mDownloadDialog are assigned, since the first handler
        // messages use both.
        downloadApk();
    }

    private void downloadApk() {
        // Falls back to the internal cache when external storage is unavailable.
        File dir = mContext.getExternalCacheDir() != null ? mContext.getExternalCacheDir() : mContext.getCacheDir();
        apkFile = new File(dir, filename);
        // Reset so that a cancel from an earlier attempt does not stop this download.
        cancelUpdate = false;
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
                    conn.connect();
                    int length = conn.getContentLength();
                    InputStream is = conn.getInputStream();
                    FileOutputStream fos = new FileOutputStream(apkFile);
                    int count = 0;
                    byte[] buf = new byte[4096];
                    int numread;
                    // read returns -1 at the end of the stream, which ends the loop; a cancel ends
                    // it before the next read and leaves the partial file without a finish
                    // message.
                    while (!cancelUpdate && (numread = is.read(buf)) > 0) {
                        fos.write(buf, 0, numread);
                        count += numread;
                        if (length > 0) {
                            // length is -1 when the server sends no size, so no progress is
                            // reported then. The long arithmetic keeps count * 100 from
                            // overflowing an int; 2,048,000 of 4,096,000 bytes gives 50.
                            progress = (int) (count * 100L / length);
                            mHandler.sendEmptyMessage(DOWNLOAD);
                        }
                    }
                    fos.close();
                    is.close();
                    conn.disconnect();
                    if (!cancelUpdate) {
                        mHandler.sendEmptyMessage(DOWNLOAD_FINISH);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    // Any failure, including a bad URL or a write error, dismisses the dialog
                    // through DOWNLOAD_FAIL and shows a network toast.
                    mHandler.sendEmptyMessage(DOWNLOAD_FAIL);
                }
            }
        }).start();
    }

    private void installApk() {
        if (!apkFile.exists()) {
            return;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(Uri.fromFile(apkFile), "application/vnd.android.package-archive");
        // Needed when mContext is not an Activity, since starting an activity from another context
        // requires a new task.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        mContext.startActivity(intent);
    }
}

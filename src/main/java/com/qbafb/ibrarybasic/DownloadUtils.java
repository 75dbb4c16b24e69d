package com.qbafb.ibrarybasic;

import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;

import java.io.File;

/**
 * Downloads the app's new version with the system DownloadManager, which shows the progress in
 * the notification bar, and opens the installer when the file has arrived.
 */
public class DownloadUtils {

    private static final String APK_MIME_TYPE = "application/vnd.android.package-archive";

    private final Context context;
    private final DownloadManager downloadManager;
    /**
     * Id of the download this object started, or -1 before the first one.
     */
    private long downloadId = -1;
    private BroadcastReceiver receiver;

    public DownloadUtils(Context context) {
        // The application context outlives the screen that starts the download, so the completion
        // receiver stays registered until the file has arrived.
        this.context = context.getApplicationContext();
        this.downloadManager = (DownloadManager) this.context.getSystemService(Context.DOWNLOAD_SERVICE);
    }

    /**
     * Whether the download this object started is still pending, running or paused.
     */
    public boolean isDownloading() {
        // -1 means this object has not started a download.
        if (downloadId == -1) {
            return false;
        }
        // An unknown status, -1, counts as not downloading.
        int status = queryStatus(downloadId);
        return status == DownloadManager.STATUS_PENDING
                || status == DownloadManager.STATUS_RUNNING
                || status == DownloadManager.STATUS_PAUSED;
    }

    /**
     * Downloads url into the public Downloads folder as fileName, replacing a file of that name
     * left by an earlier update, and opens the installer once it has succeeded. Writing there
     * needs the storage permission.
     */
    public void download(String url, String fileName) {
        // The old file is deleted first so the new download can take the same name. The result of
        // delete is not checked.
        File old = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), fileName);
        if (old.exists()) {
            old.delete();
        }
        DownloadManager.Request request = new DownloadManager.Request(Uri.parse(url));
        // The notification stays after completion.
        request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
        request.setTitle(fileName);
        request.setDescription("正在下载新版本");
        request.setMimeType(APK_MIME_TYPE);
        request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, fileName);
        // Replaces any earlier id, so only the latest download opens the installer.
        downloadId = downloadManager.enqueue(request);
        // Does nothing if a receiver is already waiting. Repeated downloads share it, and it
        // compares against the current id.
        registerReceiver();
    }

    private void registerReceiver() {
        if (receiver != null) {
            return;
        }
        receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context c, Intent intent) {
                long id = intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1);
                // Completion of any other download, including one replaced by a later call, is
                // ignored and keeps the receiver registered.
                if (id != downloadId) {
                    return;
                }
                // Unregisters on its own download's completion, failed or not, so the next
                // download registers again.
                context.unregisterReceiver(this);
                receiver = null;
                // The completion broadcast is also sent for failed downloads, so the installer
                // opens only on success.
                if (queryStatus(id) == DownloadManager.STATUS_SUCCESSFUL) {
                    install(id);
                }
            }
        };
        context.registerReceiver(receiver, new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE));
    }

    private int queryStatus(long id) {
        Cursor cursor = downloadManager.query(new DownloadManager.Query().setFilterById(id));
        // -1 matches no status constant, so callers treat it as neither running nor successful.
        if (cursor == null) {
            return -1;
        }
        try {
            if (cursor.moveToFirst()) {
                return cursor.getInt(cursor.getColumnIndex(DownloadManager.COLUMN_STATUS));
            }
            return -1;
        } finally {
            // Closed in finally so every return path releases the cursor.
            cursor.close();
        }
    }

    /**
     * Opens the system installer on the downloaded file.
     */
    private void install(long id) {
        Uri uri = downloadManager.getUriForDownloadedFile(id);
        // No file to open, so nothing happens.
        if (uri == null) {
            return;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(uri, APK_MIME_TYPE);
        // NEW_TASK is needed to start from the application context. The read grant lets the
        // installer open the content URI.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        context.startActivity(intent);
    }
}

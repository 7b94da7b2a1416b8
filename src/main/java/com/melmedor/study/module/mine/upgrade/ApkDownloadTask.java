/*
 * Hands one URL to the system DownloadManager, with a fixed apk file from AppFileHelper as the
 * destination, and stores the new download id in AppConstants.lastDownloadId. run lowers the
 * thread priority and calls enqueueDownload, which builds the request through buildRequest and
 * then calls trackProgress only in MODE_TRACK. In MODE_NOTIFY the system notification is shown
 * with the app name as title, and the call returns right after enqueueing. In MODE_TRACK the
 * notification is hidden and the Handler receives each status, with what set to a DownloadManager
 * STATUS_ constant.
 */
package com.melmedor.study.module.mine.upgrade;

import android.app.DownloadManager;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Handler;
import android.os.Process;

import com.melmedor.study.AppConstants;
import com.melmedor.study.SApplication;
import com.melmedor.util.AppFileHelper;

import java.io.File;

public class ApkDownloadTask implements Runnable {
    private String url;
    /**
     * Read by buildRequest and enqueueDownload; a value other than the two constants sets neither
     * a title nor a visibility and skips tracking.
     */
    private int mode;
    private Handler handler;

    public final static int MODE_NOTIFY = 0;
    public final static int MODE_TRACK = 1;

    public ApkDownloadTask(String url, int mode, Handler handler) {
        this.url = url;
        this.mode = mode;
        this.handler = handler;
    }

    @Override
    public void run() {
        // In MODE_TRACK this thread stays in the polling loop until the download ends, so it runs
        // at background priority.
        Process.setThreadPriority(Process.THREAD_PRIORITY_BACKGROUND);
        enqueueDownload();
    }

    /**
     * 将此次下载请求添加到系统下载管理器列队中
     */
    public long enqueueDownload() {
        DownloadManager dm = (DownloadManager) SApplication.getContext().getSystemService(Context.DOWNLOAD_SERVICE);
        long id = dm.enqueue(buildRequest(url));
        // Overwritten on each enqueue, so it holds only the most recent download's id.
        AppConstants.lastDownloadId = id;
        if (mode == MODE_TRACK) {
            trackProgress(id, dm);
        }
        return id;
    }

    /**
     * 构建下载请求
     */
    public DownloadManager.Request buildRequest(String url) {
        DownloadManager.Request request = new DownloadManager.Request(Uri.parse(url));
        switch (mode) {
            case MODE_NOTIFY:
                request.setTitle(AppFileHelper.getAppName(SApplication.getContext()));
                request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE);
                break;
            case MODE_TRACK:
                request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_HIDDEN);
                break;
        }
        File file = AppFileHelper.getApkFile(SApplication.getContext(), "melmedor.apk");
        if (file != null && file.exists()) {
            // An apk left from an earlier download is deleted before the same path is given as the
            // destination.
            file.delete();
        }
        request.setDestinationUri(Uri.fromFile(file));
        return request;
    }

    /**
     * 跟踪下载进度
     */
    public void trackProgress(long id, DownloadManager downloadManager) {
        boolean isDownloading = true;
        DownloadManager.Query query = new DownloadManager.Query();
        query.setFilterById(id);
        // Queries again right after each pass with no delay. PAUSED and PENDING post their status
        // on every pass and keep looping, and only FAILED, SUCCESSFUL or an exception end the
        // loop.
        while (isDownloading) {
            try {
                Cursor cursor = downloadManager.query(query);
                // A null or empty cursor posts nothing, and the loop just queries again.
                if (cursor != null && cursor.moveToFirst()) {
                    switch (cursor.getInt(cursor.getColumnIndex(DownloadManager.COLUMN_STATUS))) {
                        case DownloadManager.STATUS_FAILED:
                            handler.obtainMessage(DownloadManager.STATUS_FAILED).sendToTarget();
                            isDownloading = false;
                            break;
                        case DownloadManager.STATUS_PAUSED:
                            handler.obtainMessage(DownloadManager.STATUS_PAUSED).sendToTarget();
                            break;
                        case DownloadManager.STATUS_PENDING:
                            handler.obtainMessage(DownloadManager.STATUS_PENDING).sendToTarget();
                            break;
                        case DownloadManager.STATUS_RUNNING:
                            int totalSize = cursor.getInt(cursor.getColumnIndex(DownloadManager.COLUMN_TOTAL_SIZE_BYTES));
                            int bytesSoFar = cursor.getInt(cursor.getColumnIndex(DownloadManager.COLUMN_BYTES_DOWNLOADED_SO_FAR));
                            // Progress is a percentage from 0 to 100, sent as the message obj. For
                            // example, 512 of 2048 bytes gives 25; an unknown size (-1) gives 0.
                            int progress = totalSize > 0 ? (int) ((bytesSoFar / (float) totalSize) * 100) : 0;
                            handler.obtainMessage(DownloadManager.STATUS_RUNNING, progress).sendToTarget();
                            break;
                        case DownloadManager.STATUS_SUCCESSFUL:
                            isDownloading = false;
                            handler.obtainMessage(DownloadManager.STATUS_SUCCESSFUL).sendToTarget();
                            break;
                    }
                }
                if (cursor != null)
                    cursor.close();
            } catch (Exception e) {
                // Any exception ends tracking after it is printed, with no message posted, so the
                // Handler then gets no final status.
                e.printStackTrace();
                break;
            }

        }

    }
}

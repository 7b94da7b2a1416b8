package com.hdl.m3u8.bean;

/**
 * Stand-in for the com.hdl.m3u8 downloader's OnDownloadListener: hears, on the main thread, how
 * an M3U8DownloadTask is doing.
 */
public interface OnDownloadListener {
    void onStart();

    /**
     * After each segment: the bytes downloaded so far in this run.
     */
    void onProgress(long curLength);

    /**
     * After each segment: its size, the number of segments in the playlist and how many are done.
     */
    void onDownloading(long itemFileSize, int totalTs, int curTs);

    void onSuccess();

    void onError(Throwable errorMsg);
}

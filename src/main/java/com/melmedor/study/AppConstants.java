package com.melmedor.study;

/**
 * 应用内共享的常量与状态
 */
public class AppConstants {

    /**
     * 最近一次加入系统下载管理器的 APK 下载 id（ApkDownloadTask 写入）
     */
    public static long lastDownloadId;
}

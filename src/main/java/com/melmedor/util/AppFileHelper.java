/*
 * Static helpers reading app and system information from a Context: status bar height, version
 * name, app label and a file path in the app's external downloads directory. Each call queries the
 * system afresh; nothing is cached.
 */
package com.melmedor.util;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Environment;

import java.io.File;

/**
 * 应用信息和文件路径
 */
public class AppFileHelper {

    private AppFileHelper() {
        throw new UnsupportedOperationException("cannot be instantiated");
    }

    /**
     * 状态栏高度（px）
     */
    public static int getStatusBarHeight(Context context) {
        // getIdentifier returns 0 when the platform has no such dimension, and the height is then
        // reported as 0.
        int resId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return resId > 0 ? context.getResources().getDimensionPixelSize(resId) : 0;
    }

    /**
     * 当前版本名，如 "2.1"；取不到时返回 ""
     */
    public static String getVersionName(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    /**
     * 应用名称
     */
    public static String getAppName(Context context) {
        return context.getApplicationInfo().loadLabel(context.getPackageManager()).toString();
    }

    /**
     * 外部存储下载目录中的文件（DownloadManager 可以写入）
     */
    public static File getApkFile(Context context, String fileName) {
        // The directory is app-specific on external storage and is deleted along with the app.
        return new File(context.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS), fileName);
    }
}

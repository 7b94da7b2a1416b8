/*
 * Static helpers that empty the app's storage areas, measure directory trees and turn byte counts
 * into unit strings. The clear methods all end in deleteContents, which removes only the direct
 * entries of one directory, while deleteFile and deleteChildren walk whole trees. clearAll runs
 * the five fixed-area clears and then any extra paths. Sizes are summed by getFileSize and printed
 * by formatSize; getTotalCacheSize and clearDownloadCache also work on the directory from
 * MUtils.getSaveRootDir, and clearDownloadCache resets the shared preferences afterwards.
 */
package com.melmedor.study.tool;

import android.content.Context;
import android.os.Environment;
import android.text.TextUtils;

import com.melmedor.util.PreferenceUtils;
import com.melmedor.study.SApplication;
import com.melmedor.study.manager.UserSession;

import java.io.File;
import java.math.BigDecimal;

/**
 * 类描述：缓存相关方法（包括清除缓存）
 */
public class CacheUtils {

    /**
     * 清除app缓存
     */
    public static void clearCache(Context context) {
        deleteContents(context.getCacheDir());
    }

    /**
     * 清除app数据库文件夹
     */
    public static void clearDatabases(Context context) {
        // The database directory is built from the package name under /data/data rather than read
        // from the Context; clearSharedPrefs below uses the same pattern.
        File dbDir = new File("/data/data/" + context.getPackageName() + "/databases");
        deleteContents(dbDir);
    }

    /**
     * 清除app sharedpref文件夹下的所有文件
     */
    public static void clearSharedPrefs(Context context) {
        File sharedPrefsDir = new File("/data/data/" + context.getPackageName() + "/shared_prefs");
        deleteContents(sharedPrefsDir);
    }

    /**
     * 数据库清理
     *
     * @param name    要清理的数据库名
     */
    public static void clearDatabase(Context context, String name) {
        // Goes through the Context, which removes the named database file and its companion files,
        // whereas clearDatabases only deletes the listed entries of the folder.
        context.deleteDatabase(name);
    }

    /**
     * 清除/data/data//files目录下的文件
     */
    public static void clearFiles(Context context) {
        File filesDir = context.getFilesDir();
        deleteContents(filesDir);
    }

    /**
     * 清除外部缓存目录下的文件（仅在外部存储已挂载时）
     */
    public static void clearExternalCache(Context context) {
        // getExternalCacheDir is read only while external storage is mounted; otherwise nothing
        // happens, and a null directory is also ignored by deleteContents.
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            File externalCacheDir = context.getExternalCacheDir();
            deleteContents(externalCacheDir);
        }
    }

    /**
     * 清除自定义路径下的文件，使用需小心，请不要误删。而且只支持目录下的文件删除
     */
    public static void clearDirectory(String filePath) {
        deleteContents(new File(filePath));
    }


    /**
     * 清除缓存目录
     *
     * @param paths 目录路径，可以是files，cache等文件目录
     */
    public static void clearAll(Context context, String... paths) {
        // The five fixed areas are cleared first, then each extra path through clearDirectory; a
        // null varargs array skips that loop.
        clearCache(context);
        clearExternalCache(context);
        clearDatabases(context);
        clearSharedPrefs(context);
        clearFiles(context);
        if (paths != null) {
            for (String path : paths) {
                clearDirectory(path);
            }
        }
    }

    /**
     * Deletes each direct entry once; File.delete fails on a directory that still has content, so
     * nested non-empty folders stay, and null, missing or non-directory arguments do nothing.
     */
    private static void deleteContents(File file) {
        if (file != null && file.exists() && file.isDirectory()) {
            for (File f : file.listFiles()) {
                f.delete();
            }
        }
    }

    /**
     * 递归获取文件夹的大小
     */
    public static long getFileSize(File f) throws Exception {
        // Sums file lengths, recursing into subdirectories. For a plain file or missing path
        // listFiles returns null, the loop throws and the catch returns 0; an exception mid-walk
        // returns the sum reached so far. Example: a folder with a 100-byte file and a subfolder
        // holding a 50-byte file gives 150.
        long size = 0;
        try {
            File[] fileL = f.listFiles();
            for (int i = 0; i < fileL.length; i++) {
                if (fileL[i].isDirectory()) {
                    size = size + getFileSize(fileL[i]);

                } else {
                    size = size + fileL[i].length();

                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return size;
    }

    /**
     * 递归删除文件夹下面的文件
     *
     * @param path       文件路径
     * @param deleteSelf 是否需要删除自己
     */
    public static void deleteFile(String path, boolean deleteSelf) {
        if (TextUtils.isEmpty(path)) {
            return;
        }
        try {
            File file = new File(path);
            // Children are removed first with deleteSelf true, so a tree empties bottom-up; the
            // path itself is then deleted only if asked and, for a directory, only once it is
            // empty. Example: deleteFile("/a", false) removes /a/x and /a/sub after its contents,
            // but leaves /a.
            if (file.isDirectory()) {
                File[] files = file.listFiles();
                for (int i = 0; i < files.length; i++) {
                    deleteFile(files[i].getAbsolutePath(), true);
                }
            }
            if (deleteSelf) {
                if (!file.isDirectory()) {// 如果是文件，删除；不是文件，判断是否是空目录，是的话删除
                    file.delete();
                } else if (file.listFiles().length == 0) {
                    file.delete();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * 递归删除文件夹下面的文件，保留目录本身
     *
     * @param path 路径
     */
    public static void deleteChildren(String path) {
        // Same effect as deleteFile(path, false): the directory stays, everything under it goes.
        if (TextUtils.isEmpty(path)) {
            return;
        }
        try {
            File file = new File(path);
            if (file.isDirectory()) {
                File[] files = file.listFiles();
                for (int i = 0; i < files.length; i++) {
                    deleteFile(files[i].getAbsolutePath(), true);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * 清除下载缓存，并清空偏好设置（已登录时保留用户token）
     */
    public static void clearDownloadCache() {
        try {
            File parentFile = com.hdl.m3u8.utils.MUtils.getSaveRootDir();
            if (parentFile == null || !parentFile.isDirectory()) {
                return;
            }
            File[] files = parentFile.listFiles();
            // Each entry of the download root is removed recursively; the root folder itself
            // stays.
            for (int i = 0; i < files.length; i++) {
                deleteFile(files[i].getAbsolutePath(), true);
            }

            // All preferences are cleared. Only "userToken" is written back, and only while the
            // session reports logged in (read first: the session keeps the token in the preferences).
            String token = UserSession.getInstance().getUserToken();
            PreferenceUtils.clear(SApplication.getContext());
            if (!TextUtils.isEmpty(token)) {
                PreferenceUtils.put(SApplication.getContext(), "userToken", token);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 格式化单位
     */
    public static String formatSize(double size) {
        // Scales by 1024 until the next unit would be below 1, then rounds half-up to two places.
        // Example: 1536 gives 1.5 KB, printed "1.50KB"; 5,000,000 gives 4882.8125 KB, then
        // 4.768... MB, printed "4.77MB". Sizes under 1024 bytes still come out in KB, such as 512
        // as "0.50KB".
        double kiloByte = size / 1024;

        double megaByte = kiloByte / 1024;
        if (megaByte < 1) {
            // Double.toString gives the shortest decimal form, so rounding works on the digits a
            // person would read rather than the raw binary value.
            BigDecimal result1 = new BigDecimal(Double.toString(kiloByte));
            return result1.setScale(2, BigDecimal.ROUND_HALF_UP)
                    .toPlainString() + "KB";
        }

        double gigaByte = megaByte / 1024;
        if (gigaByte < 1) {
            BigDecimal result2 = new BigDecimal(Double.toString(megaByte));
            return result2.setScale(2, BigDecimal.ROUND_HALF_UP)
                    .toPlainString() + "MB";
        }

        double teraBytes = gigaByte / 1024;
        if (teraBytes < 1) {
            BigDecimal result3 = new BigDecimal(Double.toString(gigaByte));
            return result3.setScale(2, BigDecimal.ROUND_HALF_UP)
                    .toPlainString() + "GB";
        }
        // This branch builds the BigDecimal from the double directly, so the exact binary value is
        // what gets rounded.
        BigDecimal result4 = new BigDecimal(teraBytes);
        return result4.setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString()
                + "TB";
    }

    /**
     * 获取目录文件大小（包含下载缓存目录）
     */
    public static String getTotalCacheSize(File dir) throws Exception {
        // The size of the directory from MUtils.getSaveRootDir() is added to dir's size. A null directory
        // contributes 0.
        long cacheSize = getFileSize(dir);
        File downloadCacheDir = com.hdl.m3u8.utils.MUtils.getSaveRootDir();
        long downloadCacheSize = 0;
        if (downloadCacheDir != null) {
            downloadCacheSize = getFileSize(downloadCacheDir);
        }
        return formatSize(cacheSize + downloadCacheSize);
    }


    public static String getCacheSizeText(File f) throws Exception {
        return formatSize(getFileSize(f));
    }

}

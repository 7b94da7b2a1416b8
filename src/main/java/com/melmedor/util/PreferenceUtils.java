/*
 * Static string storage in one private SharedPreferences file; every call opens it through the
 * same helper, so all keys share that file.
 */
package com.melmedor.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * SharedPreferences 存取（字符串）
 */
public class PreferenceUtils {

    /**
     * 保存在手机里面的文件名
     */
    private static final String FILE_NAME = "melmedor_data";

    private PreferenceUtils() {
        throw new UnsupportedOperationException("cannot be instantiated");
    }

    /**
     * 保存字符串
     */
    public static void put(Context context, String key, String value) {
        // apply writes in the background; a following get already sees the new value.
        getPreferences(context).edit().putString(key, value).apply();
    }

    /**
     * 读取字符串，没有时返回默认值
     */
    public static String get(Context context, String key, String defaultValue) {
        return getPreferences(context).getString(key, defaultValue);
    }

    /**
     * 清除所有数据
     */
    public static void clear(Context context) {
        // Removes every key in this file, not only those written through this class.
        getPreferences(context).edit().clear().apply();
    }

    private static SharedPreferences getPreferences(Context context) {
        return context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
    }
}

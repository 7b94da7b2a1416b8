/*
 * Static string checks.
 */
package com.melmedor.util;

import android.text.TextUtils;
import android.util.Patterns;

/**
 * 字符串工具
 */
public class StringUtils {

    private StringUtils() {
        throw new UnsupportedOperationException("cannot be instantiated");
    }

    /**
     * 是否为网址
     */
    public static boolean isValidUrl(String url) {
        // matches() needs the whole string to be a URL, not just contain one.
        return !TextUtils.isEmpty(url) && Patterns.WEB_URL.matcher(url).matches();
    }
}

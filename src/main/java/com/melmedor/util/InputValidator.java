/*
 * Static input checks: null or empty fails, else the whole string must match a pattern.
 */
package com.melmedor.util;

import android.text.TextUtils;

import java.util.regex.Pattern;

/**
 * 输入校验
 */
public class InputValidator {

    // 中国大陆手机号：1 开头，第二位 3-9，共 11 位数字
    private static final Pattern MOBILE = Pattern.compile("^1[3-9]\\d{9}$");

    // 密码：6-16 位字母或数字
    private static final Pattern PASSWORD = Pattern.compile("^[a-zA-Z0-9]{6,16}$");

    private InputValidator() {
        throw new UnsupportedOperationException("cannot be instantiated");
    }

    public static boolean isMobileNumber(String phone) {
        // The emptiness check runs first, so null returns false instead of reaching the matcher.
        return !TextUtils.isEmpty(phone) && MOBILE.matcher(phone).matches();
    }

    public static boolean isValidPassword(String password) {
        // E.g. "abc123" passes, while "abc12" is too short and "abc_123" has a symbol.
        return !TextUtils.isEmpty(password) && PASSWORD.matcher(password).matches();
    }
}

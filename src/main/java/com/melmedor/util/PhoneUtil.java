/*
 * Phone number masking for display.
 */
package com.melmedor.util;

/**
 * 手机号显示
 */
public class PhoneUtil {

    private PhoneUtil() {
        throw new UnsupportedOperationException("cannot be instantiated");
    }

    /**
     * 隐藏中间四位，如 13812345678 显示为 138****5678；不是 11 位时原样返回
     */
    public static String format(String phone) {
        if (phone == null || phone.length() != 11) {
            return phone;
        }
        // Only the length is checked, so any 11-character string is masked, keeping the first 3
        // and last 4 characters.
        return phone.substring(0, 3) + "****" + phone.substring(7);
    }
}

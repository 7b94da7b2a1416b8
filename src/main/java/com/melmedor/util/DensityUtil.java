/*
 * Static dp-to-pixel conversion based on the system display density.
 */
package com.melmedor.util;

import android.content.res.Resources;

/**
 * dp 与 px 转换
 */
public class DensityUtil {

    private DensityUtil() {
        throw new UnsupportedOperationException("cannot be instantiated");
    }

    /**
     * dp 转成 px（四舍五入）
     */
    public static int dpToPx(float dp) {
        // Adding 0.5 before truncating rounds, e.g. 3dp at density 1.5 gives (int)(4.5 + 0.5) = 5.
        return (int) (dp * Resources.getSystem().getDisplayMetrics().density + 0.5f);
    }
}

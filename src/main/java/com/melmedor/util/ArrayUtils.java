/*
 * Static array helpers: a null-tolerant equality check and boxing copies of primitive arrays.
 */
package com.melmedor.util;

/**
 * 数组工具
 */
public class ArrayUtils {

    private ArrayUtils() {
        throw new AssertionError();
    }

    /**
     * 两个对象是否相等（可为 null）
     */
    public static boolean isEqual(Object actual, Object expected) {
        // Two nulls count as equal; otherwise equals on actual decides.
        return actual == null ? expected == null : actual.equals(expected);
    }

    public static Long[] toObjectArray(long[] source) {
        Long[] destin = new Long[source.length];
        for (int i = 0; i < source.length; i++) {
            // Each element is autoboxed into a new array of the same length; an empty input gives
            // an empty output.
            destin[i] = source[i];
        }
        return destin;
    }

    public static Integer[] toObjectArray(int[] source) {
        Integer[] destin = new Integer[source.length];
        for (int i = 0; i < source.length; i++) {
            destin[i] = source[i];
        }
        return destin;
    }
}

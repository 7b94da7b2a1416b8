package com.melmedor.util;

/**
 * 循环数组
 */
public class CyclicArrayUtils {
    /**
     * 私有默认构造器
     */
    private CyclicArrayUtils() {
        throw new AssertionError();
    }

    /**
     * 数组判空
     * @param array 目标数组
     * @param <V> 数组类型
     * @return true or false
     */
    public static <V> boolean isEmpty(V[] array) {
        return ((null == array) || (0 == array.length));
    }

    /**
     * 在循环数组中查找目标值的前一个数组项
     * @param array 目标数组
     * @param target 给定查找项
     * @param def 默认值
     * @param cyclic （true: 循环模式, false: 非循环模式）
     * @param <V> 数组类型
     * @return V
     */
    public static <V> V findPrevious(V[] array, V target, V def, boolean cyclic) {
        if (!isEmpty(array)) {
            int index = -1;
            for (int i = 0; i < array.length; i++) {
                if (ArrayUtils.isEqual(target, array[i])) {
                    index = i;
                    break;
                }
            }

            if (-1 != index) {
                if (0 == index) {
                    def = (cyclic ? array[array.length - 1] : def);
                } else {
                    def = array[index - 1];
                }
            }
        }

        return def;
    }

    /**
     * 在循环数组中查找目标值的后一个数据项
     * @param array 目标数据
     * @param target 查找目标
     * @param def 默认值
     * @param cyclic （true: 循环模式, false: 非循环模式）
     * @param <V> 数据类型
     * @return V
     */
    public static <V> V findNext(V[] array, V target, V def, boolean cyclic) {
        if (!isEmpty(array)) {
            int index = -1;
            for (int i = 0; i < array.length; i++) {
                if (ArrayUtils.isEqual(target, array[i])) {
                    index = i;
                    break;
                }
            }

            if (-1 != index) {
                if ((array.length - 1) == index) {
                    def = (cyclic ? array[0] : def);
                } else {
                    def = array[index + 1];
                }
            }
        }

        return def;
    }

    /**
     * 在循环数组中查找目标值的前一项的方法的简略版本, 其中默认值为null
     * @param array 目标数组
     * @param target 目标值
     * @param cyclic （true: 循环模式, false: 非循环模式）
     * @return V
     */
    public static <V> V findPrevious(V[] array, V target, boolean cyclic) {
        return findPrevious(array, target, null, cyclic);
    }

    /**
     * 在循环数组中查找目标值的后一项的方法的简略版本, 其中默认值为null
     * @param array 目标数组
     * @param target 目标值
     * @param cyclic （true: 循环模式, false: 非循环模式）
     * @return V
     */
    public static <V> V findNext(V[] array, V target, boolean cyclic) {
        return findNext(array, target, null, cyclic);
    }

    public static long findPrevious(long[] array, long target, long def, boolean cyclic) {
        if (0 == array.length) {
            throw new IllegalArgumentException("The length of source array must be greater than 0.");
        }

        return findPrevious(ArrayUtils.toObjectArray(array), target, def, cyclic);
    }

    public static long findNext(long[] array, long target, long def, boolean cyclic) {
        if (0 == array.length) {
            throw new IllegalArgumentException("The length of source array must be greater than 0.");
        }

        return findNext(ArrayUtils.toObjectArray(array), target, def, cyclic);
    }

    public static int findPrevious(int[] array, int target, int def, boolean cyclic) {
        if (0 == array.length) {
            throw new IllegalArgumentException("The length of source array must be greater than 0.");
        }

        return findPrevious(ArrayUtils.toObjectArray(array), target, def, cyclic);
    }

    public static int findNext(int[] array, int target, int def, boolean cyclic) {
        if (0 == array.length) {
            throw new IllegalArgumentException("The length of source array must be greater than 0.");
        }

        return findNext(ArrayUtils.toObjectArray(array), target, def, cyclic);
    }
}

package com.taobao.alimama.utils;

/**
 * Array helpers of the ad SDK; the comparison is that of the other ad version's
 * com.taobao.telnenor.utils.ArrayUtils.
 */
public final class ArrayUtils {

    private ArrayUtils() {
    }

    public static <T> boolean isTheSameIgnoreOrder(T[] array1, T[] array2) {
        return com.taobao.telnenor.utils.ArrayUtils.isTheSameIgnoreOrder(array1, array2);
    }
}

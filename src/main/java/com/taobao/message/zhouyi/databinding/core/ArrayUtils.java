/*
 * Null-tolerant array checks plus shared empty arrays, used by ClassUtils; null and zero-length
 * arrays count as the same empty case throughout.
 */
package com.taobao.message.zhouyi.databinding.core;

import com.android.alibaba.ip.runtime.IpChange;

public class ArrayUtils {
    public static transient volatile IpChange $ipChange;
    /**
     * A zero-length array has no elements to change, so one shared instance can be reused instead
     * of allocating a new one.
     */
    public static final Object[] EMPTY_OBJECT_ARRAY = {};
    public static final Class<?>[] EMPTY_CLASS_ARRAY = {};


    /**
     * Private so the class is used only through its static members.
     */
    private ArrayUtils() {
        //nothing to do
    }
    public static boolean isEmpty(Object[] array) {
        IpChange ipChange$iv = $ipChange;
        if (ipChange$iv instanceof IpChange) {
            return ((Boolean)ipChange$iv.ipc$dispatch("isEmpty.([Ljava/lang/Object;)Z", new Object[]{array})).booleanValue();
        }
        return array == null || array.length == 0;
    }


    public static boolean isNotEmpty(Object[] array) {
        IpChange ipChange$iv = $ipChange;
        if (ipChange$iv instanceof IpChange) {
            return ((Boolean)ipChange$iv.ipc$dispatch("isNotEmpty.([Ljava/lang/Object;)Z", new Object[]{array})).booleanValue();
        }
        return !isEmpty(array);
    }


    public static boolean isSameLength(Object[] array1, Object[] array2) {
        IpChange ipChange$iv = $ipChange;
        if (ipChange$iv instanceof IpChange) {
            return ((Boolean)ipChange$iv.ipc$dispatch("isSameLength.([Ljava/lang/Object;[Ljava/lang/Object;)Z", new Object[]{array1, array2})).booleanValue();
        }
        // A null array matches another null or an empty array: (null, {}) gives true, (null, {x})
        // gives false, and ({a}, {b, c}) gives false.
        if ((array1 == null && array2 != null && array2.length > 0)
                || (array2 == null && array1 != null && array1.length > 0)
                || (array1 != null && array2 != null && array1.length != array2.length)) {
            return false;
        }

        return true;
    }
}

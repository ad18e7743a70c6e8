/* Stand-in for the mini-program container's StringUtils (outside SDK): joins an array into a readable string. */
package com.alibaba.ariver.kernel.common.utils;

import java.util.Arrays;

public class StringUtils {
    public static String array2String(Object[] array) {
        return array == null ? "null" : Arrays.toString(array);
    }
}

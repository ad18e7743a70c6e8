/*
 * Resolves names against any Java array through java.lang.reflect.Array, so primitive arrays such
 * as int[] work too.
 */
package com.taobao.android.dinamic.expression.parser.resolver;

import java.lang.reflect.Array;

/**
 * 数组按下标取值: name 为数字下标, 越界为 null; name 为 "length" 时给出长度.
 */
public class ArrayValueResolver implements ValueResolver {

    @Override
    public boolean canResolve(Object target, Class<?> cls, String name) {
        return cls != null && cls.isArray();
    }

    @Override
    public Object resolve(Object target, Class<?> cls, String name) {
        // The length is read before the name is checked, so target must be the array that cls
        // describes.
        int length = Array.getLength(target);
        if ("length".equals(name)) {
            return length;
        }
        try {
            // Trimming lets " 2 " work like "2". Example: for {7, 8, 9}, "1" gives 8, while "3",
            // "-1" and "x" all give null.
            int index = Integer.parseInt(name.trim());
            if (index >= 0 && index < length) {
                return Array.get(target, index);
            }
        } catch (NumberFormatException e) {
            // not an index
        }
        return null;
    }
}

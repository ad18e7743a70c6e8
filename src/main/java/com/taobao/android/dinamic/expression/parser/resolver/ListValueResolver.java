/*
 * Resolves names against any java.util.List by the target's runtime type, ignoring cls, and
 * accepts both "length" and "size" for the element count.
 */
package com.taobao.android.dinamic.expression.parser.resolver;

import java.util.List;

/**
 * List 按下标取值: name 为数字下标, 越界为 null; name 为 "length"/"size" 时给出长度.
 */
public class ListValueResolver implements ValueResolver {

    @Override
    public boolean canResolve(Object target, Class<?> cls, String name) {
        return target instanceof List;
    }

    @Override
    public Object resolve(Object target, Class<?> cls, String name) {
        List list = (List) target;
        if ("length".equals(name) || "size".equals(name)) {
            return list.size();
        }
        try {
            // Example: for [a, b], "0" gives a and " 1 " gives b after trimming; "2", "-1" or "x"
            // give null.
            int index = Integer.parseInt(name.trim());
            if (index >= 0 && index < list.size()) {
                return list.get(index);
            }
        } catch (NumberFormatException e) {
            // not an index
        }
        return null;
    }
}

/*
 * Resolves a path segment against a Java array by treating the segment as an index and reading
 * that element reflectively.
 */
package com.taobao.android.ultron.expr;

import com.taobao.android.ultron.common.utils.UnifyLog;

import java.lang.reflect.Array;

public class ArrayValueResolver implements ValueResolver {

    @Override
    public boolean canResolve(Object target, Class<?> clazz, final String name) {
        if (clazz.isArray()) {
            return true;
        }
        return false;
    }

    @Override
    public Object resolve(Object target, Class<?> clazz, final String name) {
        try {
            // A non-numeric name or an out-of-range index throws; the warning is logged and null
            // is returned. For example, name "3" on a two-element array gives null.
            return Array.get(target, Integer.parseInt(name));
        } catch (Exception e) {
            UnifyLog.w(e.getMessage());
            return null;
        }
    }
}

package com.taobao.android.ultron.expr;

import java.util.ArrayList;
import java.util.List;

/**
 * Resolves one step of an expression path on a value: a map's entry, a list's or an array's element. A value no
 * resolver takes gives null.
 */
public class ValueResolverFactory {
    private static final List<ValueResolver> sResolvers = new ArrayList<>();

    static {
        sResolvers.add(new MapValueResolver());
        sResolvers.add(new ListValueResolver());
        sResolvers.add(new ArrayValueResolver());
    }

    public static Object getValue(Object data, String name) {
        if (data == null) {
            return null;
        }
        for (ValueResolver resolver : sResolvers) {
            if (resolver.canResolve(data, null, name)) {
                return resolver.resolve(data, null, name);
            }
        }
        return null;
    }
}

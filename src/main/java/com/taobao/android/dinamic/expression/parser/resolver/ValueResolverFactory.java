/*
 * Looks up a name on any context object by asking an ordered list of resolvers and returning what
 * the first accepting one resolves. The list is filled once in a static initializer and shared by
 * every call.
 */
package com.taobao.android.dinamic.expression.parser.resolver;

import com.android.alibaba.ip.runtime.IpChange;

import java.util.ArrayList;
import java.util.List;

public class ValueResolverFactory {

    public static transient volatile IpChange $ipChange;
    private static List<ValueResolver> valueResolvers = new ArrayList(4);

    static {
        valueResolvers.add(new MapValueResolver());
        valueResolvers.add(new ListValueResolver());
        valueResolvers.add(new ArrayValueResolver());
        valueResolvers.add(new DefaultValueResolver());
    }

    public static Object getValue(Object context, String name) {
        Class currentClass;
        IpChange ipChange = $ipChange;
        if (ipChange != null) {
            return ipChange.ipc$dispatch("getValue.(Ljava/lang/Object;Ljava/lang/String;)Ljava/lang/Object;", new Object[]{context, name});
        } else if (context == null || name == null) {
            return null;
        } else {
            // Returns the context itself without consulting any resolver, even for a Map that
            // holds a "this" key.
            if (name.equals("this")) {
                return context;
            }
            // The class is taken once and passed to every resolver in the loop.
            currentClass = context.getClass();
            for (ValueResolver resolver : valueResolvers) {
                if (resolver.canResolve(context, currentClass, name)) {
                    return resolver.resolve(context, currentClass, name);
                }
            }
            // Reached only when no resolver accepted the context.
            return null;
        }
    }
}

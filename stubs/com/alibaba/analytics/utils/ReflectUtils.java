/* Stand-in for the analytics SDK's reflection helper (outside SDK): calls a method by name through java.lang.reflect. */
package com.alibaba.analytics.utils;

import java.lang.reflect.Method;

public class ReflectUtils {

    /** Calls the public or declared method name(types) of obj (or its superclasses) with args; throws what the call throws. */
    public static Object invokeMethod(Object obj, String name, Object[] args, Class[] types) throws Exception {
        Class<?> cls = obj.getClass();
        while (cls != null) {
            try {
                Method method = cls.getDeclaredMethod(name, types);
                method.setAccessible(true);
                return method.invoke(obj, args);
            } catch (NoSuchMethodException e) {
                cls = cls.getSuperclass();
            }
        }
        throw new NoSuchMethodException(name);
    }
}

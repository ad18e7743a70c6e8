/*
 * Invokes methods by name through reflection, calling setAccessible so non-public methods can be
 * reached. Any failure becomes a printed stack trace and a null result, so null cannot be told
 * apart from a method that returned null or void.
 */
package com.alibaba.ariver.tools.utils;

import com.android.alibaba.ip.runtime.IpChange;

import java.lang.reflect.Method;

public class RVToolsReflectUtils {
    public static transient volatile IpChange $ipChange;

    private RVToolsReflectUtils() {
    }

    /**
     * Passes null as the receiver, so methodName must name a static method declared directly on
     * cls. A null cls throws NullPointerException, which the catch block turns into null.
     */
    public static Object callStaticMethod(Class<?> cls, String methodName, Class<?>[] parameterTypes, Object[] args) {
        try {
            Method declaredMethod = cls.getDeclaredMethod(methodName, parameterTypes);
            declaredMethod.setAccessible(true);
            return declaredMethod.invoke(null, args);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * A null parameterTypes looks up a no-argument method. getDeclaredMethod finds only methods declared
     * on the runtime class itself, not inherited ones.
     */
    public static Object callMethod(Object target, String methodName, Class<?>[] parameterTypes, Object[] args) {
        try {
            Method declaredMethod = parameterTypes != null ? target.getClass().getDeclaredMethod(methodName, parameterTypes) : target.getClass().getDeclaredMethod(methodName, new Class[0]);
            declaredMethod.setAccessible(true);
            return declaredMethod.invoke(target, args);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}

package com.alibaba.ariver.tools.utils;

import com.android.alibaba.ip.runtime.IpChange;

import java.lang.reflect.Method;

/**
 * Reflection helpers. Every failure is printed and turned into a null return.
 */
public class RVToolsReflectUtils {
    public static transient volatile IpChange $ipChange;

    private RVToolsReflectUtils() {
    }

    /**
     * Null also signals failure, so it cannot be told apart from a method that returns null or
     * void.
     */
    public static Object callStaticMethod(Class<?> cls, String str, Class<?>[] clsArr, Object[] objArr) {
        try {
            Method declaredMethod = cls.getDeclaredMethod(str, clsArr);
            declaredMethod.setAccessible(true);
            return declaredMethod.invoke(null, objArr);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * A null clsArr looks up a no-argument method. getDeclaredMethod finds only methods declared
     * on the runtime class itself, not inherited ones.
     */
    public static Object callMethod(Object obj, String str, Class<?>[] clsArr, Object[] objArr) {
        try {
            Method declaredMethod = clsArr != null ? obj.getClass().getDeclaredMethod(str, clsArr) : obj.getClass().getDeclaredMethod(str, new Class[0]);
            // Lets non-public methods be invoked.
            declaredMethod.setAccessible(true);
            return declaredMethod.invoke(obj, objArr);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}

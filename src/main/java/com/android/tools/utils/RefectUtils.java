/*
 * Finds a declared method, private ones included, by walking from the object's class up through
 * its superclasses, and makes it accessible.
 */
package com.android.tools.utils;

import java.lang.reflect.Method;

public class RefectUtils {
    public static Method method(Object object, String methodName,Class... parameterTypes) {
        Class clazz = object.getClass();
        // The loop stops before Object, so a method declared only there yields null.
        while(clazz != Object.class) {
            try {
                Method method = clazz.getDeclaredMethod(methodName, parameterTypes);
                method.setAccessible(true);
                return method;
            } catch (NoSuchMethodException e) {
                clazz = clazz.getSuperclass();
            }
        }
        return null;
    }
}

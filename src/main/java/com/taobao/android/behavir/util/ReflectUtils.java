/*
 * Reflection helpers that call methods and read or write fields, including private members.
 * invokeMethod resolves its Method through getMethod, which caches each lookup in a shared
 * concurrent map keyed by class, name and parameter types. Field access resolves the class from a
 * Class object or from a class-name string on every call.
 */
package com.taobao.android.behavir.util;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class ReflectUtils {
    /**
     * Cache of resolved methods keyed by a signature string from getMethod; entries are never
     * removed.
     */
    private static final Map<String, Method> sMethods = new ConcurrentHashMap<>();

    /**
     * 使用反射方式调用目标方法
     *
     * @param clazz        目标类
     * @param thisReceiver 调用对象
     * @param methodName   目标方法名称
     * @param parameter    参数类型列表
     * @param args         参数值列表
     * @return 方法返回值
     * @throws Exception
     */
    public static Object invokeMethod(Class clazz, Object thisReceiver, String methodName, Class[] parameter,
                                      Object[] args) throws Exception {
        final Method method = getMethod(clazz, methodName, parameter);
        Object result = null;
        // A null args array invokes the method with no arguments.
        if (args == null) {
            result = method.invoke(thisReceiver);
        } else {
            result = method.invoke(thisReceiver, args);
        }
        return result;

    }

    /**
     * 获取目标方法
     */
    public static Method getMethod(Class<?> targetClass, String methodName, Class[] parameter)
        throws NoSuchMethodException {
        // The key is the class name, method name and parameter type names, for example
        // "java.lang.String.indexOf(int,int)". A null or empty parameter array gives a key with no
        // parentheses, such as "java.lang.String.length".
        String name = targetClass.getName().concat(".").concat(methodName);
        if (null != parameter && parameter.length > 0) {
            name = name.concat("(");
            for (Class clazz : parameter) {
                name = name.concat(clazz.getName()).concat(",");
            }
            name = name.substring(0, name.length() - 1).concat(")");
        }

        Method method = null;
        try {
            if (sMethods.containsKey(name)) {
                method = sMethods.get(name);
            }
        } catch (Throwable ignore) {
        }

        if (null == method) {
            // getDeclaredMethod only sees methods declared on targetClass itself, not inherited
            // ones, and throws NoSuchMethodException when the name or types do not match.
            method = null == parameter ? targetClass.getDeclaredMethod(methodName)
                : targetClass.getDeclaredMethod(methodName, parameter);
            // Made accessible once before caching, so cached private methods can be invoked
            // directly.
            method.setAccessible(true);
            sMethods.put(name, method);
        }
        return method;
    }

    public static Object getField(Object clz, String fieldName, Object receiver)
        throws ClassNotFoundException, NoSuchFieldException, IllegalAccessException {
        // clz may be a Class or any object whose String.valueOf is a fully qualified class name.
        // getDeclaredField likewise finds only fields declared on that class.
        Class<?> claz = getClassFromName(clz);
        Field field = claz.getDeclaredField(fieldName);
        field.setAccessible(true);
        return field.get(receiver);
    }

    private static Class<?> getClassFromName(Object clz)
        throws ClassNotFoundException {
        Class<?> claz;
        if (clz instanceof Class) {
            claz = (Class) clz;
        } else {
            // Class.forName throws ClassNotFoundException when the name does not resolve.
            claz = Class.forName(String.valueOf(clz));
        }
        return claz;
    }

    public static void setFieldValue(Object clz, String fieldName, Object receiver, Object value)
        throws ClassNotFoundException, NoSuchFieldException, IllegalAccessException {
        Class<?> claz = getClassFromName(clz);
        Field field = claz.getDeclaredField(fieldName);
        field.setAccessible(true);
        // For a static field, the receiver is ignored by Field.set, and the same holds for
        // Field.get.
        field.set(receiver, value);
    }

}

package com.taobao.android.dexposed;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/**
 * Reflection helpers of the hot-patch runtime.
 */
public class XposedHelpers {

    /**
     * Calls the method of that name on obj (a hidden one too) whose parameters take the arguments,
     * looking in its class and then its superclasses.
     *
     * @throws NoMethodError when no such method exists
     */
    public static Object callMethod(Object obj, String methodName, Object[] args) {
        for (Class<?> clazz = obj.getClass(); clazz != null; clazz = clazz.getSuperclass()) {
            for (Method method : clazz.getDeclaredMethods()) {
                if (method.getName().equals(methodName) && accepts(method.getParameterTypes(), args)) {
                    method.setAccessible(true);
                    try {
                        return method.invoke(obj, args);
                    } catch (IllegalAccessException e) {
                        throw new IllegalStateException(e);
                    } catch (InvocationTargetException e) {
                        throw new IllegalStateException(e.getCause());
                    }
                }
            }
        }
        throw new NoMethodError(obj.getClass(), methodName);
    }

    private static boolean accepts(Class<?>[] types, Object[] args) {
        if (types.length != args.length) {
            return false;
        }
        for (int i = 0; i < types.length; i++) {
            if (args[i] != null && !types[i].isPrimitive() && !types[i].isInstance(args[i])) {
                return false;
            }
            if (args[i] != null && types[i].isPrimitive() && !unboxes(types[i], args[i])) {
                return false;
            }
        }
        return true;
    }

    private static boolean unboxes(Class<?> type, Object arg) {
        if (type == boolean.class) {
            return arg instanceof Boolean;
        }
        if (type == char.class) {
            return arg instanceof Character;
        }
        int from = arg instanceof Byte ? 0 : arg instanceof Short ? 1 : arg instanceof Character ? 2
                : arg instanceof Integer ? 3 : arg instanceof Long ? 4 : arg instanceof Float ? 5
                : arg instanceof Double ? 6 : -1;
        int to = type == byte.class ? 0 : type == short.class ? 1 : type == int.class ? 3
                : type == long.class ? 4 : type == float.class ? 5 : 6;
        return from >= 0 && from <= to;
    }

    /**
     * The value of the field of that name on obj (a hidden one too), looked up in its class and then its
     * superclasses.
     *
     * @throws NoFieldError when no such field exists
     */
    public static Object getObjectField(Object obj, String fieldName) {
        for (Class<?> clazz = obj.getClass(); clazz != null; clazz = clazz.getSuperclass()) {
            try {
                Field field = clazz.getDeclaredField(fieldName);
                field.setAccessible(true);
                return field.get(obj);
            } catch (NoSuchFieldException e) {
                // look in the superclass
            } catch (IllegalAccessException e) {
                throw new IllegalStateException(e);
            }
        }
        throw new NoFieldError(obj.getClass(), fieldName);
    }

    /**
     * The method of that name in clazz or its superclasses whose parameters take the given types: one with
     * exactly these types first, else the first that accepts them; null when there is none.
     */
    public static Method findMethodBestMatch(Class<?> clazz, String methodName, Class<?>... parameterTypes) {
        for (Class<?> c = clazz; c != null; c = c.getSuperclass()) {
            try {
                Method exact = c.getDeclaredMethod(methodName, parameterTypes);
                exact.setAccessible(true);
                return exact;
            } catch (NoSuchMethodException e) {
                // try the assignable ones below
            }
        }
        for (Class<?> c = clazz; c != null; c = c.getSuperclass()) {
            for (Method method : c.getDeclaredMethods()) {
                if (method.getName().equals(methodName) && assignable(method.getParameterTypes(), parameterTypes)) {
                    method.setAccessible(true);
                    return method;
                }
            }
        }
        return null;
    }

    private static boolean assignable(Class<?>[] types, Class<?>[] given) {
        if (types.length != given.length) {
            return false;
        }
        for (int i = 0; i < types.length; i++) {
            if (given[i] != null && !types[i].isAssignableFrom(given[i])) {
                return false;
            }
        }
        return true;
    }
}

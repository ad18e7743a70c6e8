/*
 * Resolves reflective targets by matching parameter lists against argument classes, and builds
 * string ids for methods. getConstructor and getMethod scan the public members that reflection
 * returns and hand back the first one whose parameter list passes fits. When nothing fits they
 * throw IPCException. getMethodId joins a name and its wrapped parameter names into one key.
 */
package com.taobao.aranger.utils;

import com.taobao.aranger.core.wrapper.ParameterWrapper;
import com.taobao.aranger.exception.IPCException;

import java.lang.reflect.Constructor;
import java.lang.reflect.Method;

/**
 * Finds constructors and methods whose parameters take the given argument classes (a null class
 * stands for a null argument, which any object parameter takes; boxed values fit primitives), and
 * names methods for the generated proxies.
 */
public class TypeUtils {

    /** name(type,type...) with the argument class names, e.g. "getUser(java.lang.String,java.lang.Integer)". */
    public static String getMethodId(String name, ParameterWrapper[] parameterWrappers) {
        // An empty array yields just the name followed by "()". Names are joined by a bare comma
        // with no space, so ids compare equal only if built exactly this way.
        StringBuilder id = new StringBuilder(name).append('(');
        for (int i = 0; i < parameterWrappers.length; i++) {
            if (i > 0) {
                id.append(',');
            }
            id.append(parameterWrappers[i].getName());
        }
        return id.append(')').toString();
    }

    public static Constructor<?> getConstructor(Class<?> clazz, Class<?>[] argTypes) throws IPCException {
        // Only public constructors are searched. If several fit, the one reflection lists first
        // wins, and that order is not fixed.
        for (Constructor<?> constructor : clazz.getConstructors()) {
            if (fits(constructor.getParameterTypes(), argTypes)) {
                return constructor;
            }
        }
        throw new IPCException(18, "Constructor of class " + clazz.getName() + " not found for the given arguments.");
    }

    public static Method getMethodForGettingInstance(Class<?> clazz, String methodName, Class<?>[] argTypes) throws IPCException {
        return getMethod(clazz, methodName, argTypes);
    }

    static Method getMethod(Class<?> clazz, String methodName, Class<?>[] argTypes) throws IPCException {
        // getMethods covers public methods, inherited ones included. Overloads are told apart only
        // by fits, so the first fitting one in reflection's order is returned.
        for (Method method : clazz.getMethods()) {
            if (method.getName().equals(methodName) && fits(method.getParameterTypes(), argTypes)) {
                return method;
            }
        }
        throw new IPCException(17, "Method " + methodName + " of class " + clazz.getName() + " not found for the given arguments.");
    }

    /**
     * Arity must match exactly. A primitive parameter takes only its own wrapper class, with no
     * widening: an int parameter takes an Integer, but not a Long, and a long parameter does not
     * take an Integer. A reference parameter takes any subclass (Object takes String) and also
     * takes a null argument, which a primitive never does.
     */
    private static boolean fits(Class<?>[] paramTypes, Class<?>[] argTypes) {
        if (paramTypes.length != argTypes.length) {
            return false;
        }
        for (int i = 0; i < paramTypes.length; i++) {
            Class<?> param = paramTypes[i];
            Class<?> arg = argTypes[i];
            if (arg == null) {
                if (param.isPrimitive()) {
                    return false;
                }
            } else if (!(param.isPrimitive() ? box(param) == arg : param.isAssignableFrom(arg))) {
                return false;
            }
        }
        return true;
    }

    private static Class<?> box(Class<?> primitive) {
        if (primitive == int.class) return Integer.class;
        if (primitive == long.class) return Long.class;
        if (primitive == boolean.class) return Boolean.class;
        if (primitive == double.class) return Double.class;
        if (primitive == float.class) return Float.class;
        if (primitive == short.class) return Short.class;
        if (primitive == byte.class) return Byte.class;
        if (primitive == char.class) return Character.class;
        return Void.class;
    }
}

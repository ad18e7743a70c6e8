package com.taobao.aranger.utils;

import com.taobao.aranger.core.wrapper.MethodWrapper;
import com.taobao.aranger.core.wrapper.ParameterWrapper;
import com.taobao.aranger.core.wrapper.ServiceWrapper;
import com.taobao.aranger.exception.IPCException;

import java.lang.reflect.Method;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Resolves the class names that calls carry into classes, once per name.
 */
public class TypeCenter {
    private static volatile TypeCenter sInstance;
    private final ConcurrentHashMap<String, Class<?>> mClasses = new ConcurrentHashMap<>();

    private TypeCenter() {
    }

    public static TypeCenter getInstance() {
        if (sInstance == null) {
            synchronized (TypeCenter.class) {
                if (sInstance == null) {
                    sInstance = new TypeCenter();
                }
            }
        }
        return sInstance;
    }

    /** The service's interface class when the wrapper has it, otherwise the class its name names. */
    public Class<?> getClassType(ServiceWrapper serviceWrapper) throws IPCException {
        if (serviceWrapper.getServiceInterfaceClass() != null) {
            return serviceWrapper.getServiceInterfaceClass();
        }
        return getClassType(serviceWrapper.getName());
    }

    public Class<?> getClassType(String name) throws IPCException {
        if (name == null) {
            throw new IPCException(16, "Class name is null.");
        }
        Class<?> clazz = mClasses.get(name);
        if (clazz == null) {
            try {
                clazz = Class.forName(name);
            } catch (ClassNotFoundException e) {
                throw new IPCException(16, "Class " + name + " not found.");
            }
            mClasses.putIfAbsent(name, clazz);
        }
        return clazz;
    }

    /** The argument classes; a null argument gives null. */
    public Class<?>[] getClassTypes(ParameterWrapper[] parameterWrappers) throws IPCException {
        Class<?>[] classes = new Class<?>[parameterWrappers.length];
        for (int i = 0; i < parameterWrappers.length; i++) {
            String name = parameterWrappers[i].getName();
            classes[i] = name == null ? null : getClassType(name);
        }
        return classes;
    }

    public Method getMethod(Class<?> clazz, MethodWrapper methodWrapper, ParameterWrapper[] parameterWrappers) throws IPCException {
        return TypeUtils.getMethod(clazz, methodWrapper.getName(), getClassTypes(parameterWrappers));
    }
}

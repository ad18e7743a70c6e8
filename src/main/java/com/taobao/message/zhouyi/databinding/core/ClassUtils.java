/*
 * Decides whether a Java type, or a list of types, can be used where another type is expected,
 * following Java's widening-primitive and reference-assignment rules with optional boxing and
 * unboxing. Two maps built once in the static block translate between primitive classes and their
 * wrappers. The array form of isAssignable checks lengths through ArrayUtils and then tests each
 * position with the single-class form. toClass turns argument values into their runtime classes
 * for those checks, keeping null elements as null.
 */
package com.taobao.message.zhouyi.databinding.core;

import com.android.alibaba.ip.runtime.IpChange;

import java.util.HashMap;
import java.util.Map;

public class ClassUtils {
    public static transient volatile IpChange $ipChange;
    private static final Map<Class<?>, Class<?>> PRIMITIVE_WRAPPER_MAP = new HashMap();
    private static final Map<Class<?>, Class<?>> WRAPPER_PRIMITIVE_MAP;

    static {
        PRIMITIVE_WRAPPER_MAP.put(Boolean.TYPE, Boolean.class);
        PRIMITIVE_WRAPPER_MAP.put(Byte.TYPE, Byte.class);
        PRIMITIVE_WRAPPER_MAP.put(Character.TYPE, Character.class);
        PRIMITIVE_WRAPPER_MAP.put(Short.TYPE, Short.class);
        PRIMITIVE_WRAPPER_MAP.put(Integer.TYPE, Integer.class);
        PRIMITIVE_WRAPPER_MAP.put(Long.TYPE, Long.class);
        PRIMITIVE_WRAPPER_MAP.put(Double.TYPE, Double.class);
        PRIMITIVE_WRAPPER_MAP.put(Float.TYPE, Float.class);
        // void maps to itself, so primitiveToWrapper(void.class) returns void.class rather than a
        // wrapper.
        PRIMITIVE_WRAPPER_MAP.put(Void.TYPE, Void.TYPE);

        WRAPPER_PRIMITIVE_MAP = new HashMap<Class<?>, Class<?>>();

        // The self-mapped void entry is skipped, so the reverse map holds only the eight
        // wrapper-to-primitive pairs.
        for (Class<?> primitiveClass : PRIMITIVE_WRAPPER_MAP.keySet()) {
            Class<?> wrapperClass = PRIMITIVE_WRAPPER_MAP.get(primitiveClass);
            if (!primitiveClass.equals(wrapperClass)) {
                WRAPPER_PRIMITIVE_MAP.put(wrapperClass, primitiveClass);
            }
        }
    }

    private ClassUtils() {}

    public static boolean isAssignable(Class<?>[] classArray, Class<?>[] toClassArray, boolean autoboxing) {
        IpChange ipChange$iv = $ipChange;
        if (ipChange$iv instanceof IpChange) {
            return ((Boolean)ipChange$iv.ipc$dispatch("isAssignable.([Ljava/lang/Class;[Ljava/lang/Class;Z)Z", new Object[]{classArray, toClassArray, new Boolean(autoboxing)})).booleanValue();
        }
        // After the length check, null arrays are treated as empty; (null, {}) compares nothing
        // and returns true.
        if (!ArrayUtils.isSameLength(classArray, toClassArray)) {
            return false;
        }
        if (classArray == null) {
            classArray = ArrayUtils.EMPTY_CLASS_ARRAY;
        }
        if (toClassArray == null) {
            toClassArray = ArrayUtils.EMPTY_CLASS_ARRAY;
        }
        for (int i = 0; i < classArray.length; i++) {
            // Stops at the first position that fails.
            if (!isAssignable(classArray[i], toClassArray[i],autoboxing)) {
                return false;
            }
        }
        return true;
    }

    public static boolean isAssignable(Class<?> cls, Class<?> toClass, boolean autoboxing) {
        IpChange ipChange$iv = $ipChange;
        if (ipChange$iv instanceof IpChange) {
            return ((Boolean)ipChange$iv.ipc$dispatch("isAssignable.(Ljava/lang/Class;Ljava/lang/Class;Z)Z", new Object[]{cls, toClass, new Boolean(autoboxing)})).booleanValue();
        }
        if (toClass == null) {
            return false;
        }
        // A null source class stands for a null value, which fits any reference type but no
        // primitive.
        if (cls == null) {
            return !toClass.isPrimitive();
        }

        // With autoboxing, int to Object becomes Integer to Object and passes isAssignableFrom,
        // while Integer to long becomes int to long and passes the widening table. A class that is
        // not a wrapper, for example String to int, gets null from wrapperToPrimitive and ends
        // false.
        if (autoboxing) {
            if (cls.isPrimitive() && !toClass.isPrimitive()) {
                cls = primitiveToWrapper(cls);
                if (cls == null) {
                    return false;
                }
            }
            if (toClass.isPrimitive() && !cls.isPrimitive()) {
                cls = wrapperToPrimitive(cls);
                if (cls == null) {
                    return false;
                }
            }
        }
        if (cls.equals(toClass)) {
            return true;
        }
        // Without autoboxing, int to Integer is false here, and Integer to int falls through to
        // isAssignableFrom, which is false for a primitive target.
        if (cls.isPrimitive()) {
            if (!toClass.isPrimitive()) {
                return false;
            }
            // These branches follow Java's widening primitive conversions: boolean and double
            // widen to nothing, and neither byte nor short widens to char.
            if (Integer.TYPE.equals(cls)) {
                return Long.TYPE.equals(toClass)
                        || Float.TYPE.equals(toClass)
                        || Double.TYPE.equals(toClass);
            }
            if (Long.TYPE.equals(cls)) {
                return Float.TYPE.equals(toClass)
                        || Double.TYPE.equals(toClass);
            }
            if (Boolean.TYPE.equals(cls)) {
                return false;
            }
            if (Double.TYPE.equals(cls)) {
                return false;
            }
            if (Float.TYPE.equals(cls)) {
                return Double.TYPE.equals(toClass);
            }
            if (Character.TYPE.equals(cls)) {
                return Integer.TYPE.equals(toClass)
                        || Long.TYPE.equals(toClass)
                        || Float.TYPE.equals(toClass)
                        || Double.TYPE.equals(toClass);
            }
            if (Short.TYPE.equals(cls)) {
                return Integer.TYPE.equals(toClass)
                        || Long.TYPE.equals(toClass)
                        || Float.TYPE.equals(toClass)
                        || Double.TYPE.equals(toClass);
            }
            if (Byte.TYPE.equals(cls)) {
                return Short.TYPE.equals(toClass)
                        || Integer.TYPE.equals(toClass)
                        || Long.TYPE.equals(toClass)
                        || Float.TYPE.equals(toClass)
                        || Double.TYPE.equals(toClass);
            }
            // The only primitive left is void, which matches only itself through the equals check
            // above.
            return false;
        }
        // Ordinary subclass and interface assignability for reference types; for example,
        // ArrayList to List is true.
        return toClass.isAssignableFrom(cls);
    }

    /**
     * Returns non-primitives and null unchanged; for example, int gives Integer and String gives
     * String.
     */
    public static Class<?> primitiveToWrapper(Class<?> cls) {
        IpChange ipChange$iv = $ipChange;
        if (ipChange$iv instanceof IpChange) {
            return (Class)ipChange$iv.ipc$dispatch("primitiveToWrapper.(Ljava/lang/Class;)Ljava/lang/Class;", new Object[]{cls});
        }
        Class<?> convertedClass = cls;
        if (cls != null && cls.isPrimitive()) {
            convertedClass = PRIMITIVE_WRAPPER_MAP.get(cls);
        }
        return convertedClass;
    }

    public static Class<?> wrapperToPrimitive(Class<?> cls) {
        IpChange ipChange$iv = $ipChange;
        if (ipChange$iv instanceof IpChange) {
            return (Class)ipChange$iv.ipc$dispatch("wrapperToPrimitive.(Ljava/lang/Class;)Ljava/lang/Class;", new Object[]{cls});
        }
        // Unlike primitiveToWrapper, this returns null for anything that is not one of the eight
        // wrappers, including primitives themselves and null.
        return WRAPPER_PRIMITIVE_MAP.get(cls);
    }

    public static Class<?>[] toClass(Object... array) {
        IpChange ipChange$iv = $ipChange;
        if (ipChange$iv instanceof IpChange) {
            return (Class[])ipChange$iv.ipc$dispatch("toClass.([Ljava/lang/Object;)[Ljava/lang/Class;", new Object[]{array});
        }
        // A null array gives null and an empty one gives the shared EMPTY_CLASS_ARRAY; ("a", null,
        // 1) yields {String, null, Integer}.
        if (array == null) {
            return null;
        } else if (array.length == 0) {
            return ArrayUtils.EMPTY_CLASS_ARRAY;
        }
        Class<?>[] classes = new Class[array.length];
        for (int i = 0; i < array.length; i++) {
            classes[i] = array[i] == null ? null : array[i].getClass();
        }
        return classes;
    }


}

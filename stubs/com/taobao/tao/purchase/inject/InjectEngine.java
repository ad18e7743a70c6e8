/*
 * Stand-in for the trade injection library's InjectEngine (outside SDK): join() takes the host
 * app's implementation classes; STATIC ones go at once into the static @ExternalInject field of
 * their target class, the others are kept and handed to the @ExternalInject fields (plain or
 * Lazy) of the objects passed to inject(). Plain reflection.
 */
package com.taobao.tao.purchase.inject;

import android.util.Log;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class InjectEngine {
    private static final String TAG = "InjectEngine";

    private static final List<Class<?>> sImplementations = new ArrayList<>();
    private static final Map<Class<?>, Object> sSingletons = new HashMap<>();
    private static final Map<String, List<Class<?>>> sScopes = new HashMap<>();

    public static synchronized void join(String scope, Class<?>... implementations) {
        if (implementations == null) {
            return;
        }
        List<Class<?>> joined = sScopes.get(scope);
        if (joined == null) {
            joined = new ArrayList<>();
            sScopes.put(scope, joined);
        }
        for (Class<?> clazz : implementations) {
            if (clazz == null) {
                continue;
            }
            joined.add(clazz);
            Implementation implementation = clazz.getAnnotation(Implementation.class);
            if (implementation != null && InjectType.STATIC.equals(implementation.injectType())) {
                injectStatic(implementation.target(), clazz);
            } else {
                // A later join of the same class moves it to the end, so it wins the lookup.
                sImplementations.remove(clazz);
                sImplementations.add(clazz);
            }
        }
    }

    public static void inject(Object target) {
        if (target == null) {
            return;
        }
        for (Class<?> c = target.getClass(); c != null && c != Object.class; c = c.getSuperclass()) {
            for (Field field : c.getDeclaredFields()) {
                if (!field.isAnnotationPresent(ExternalInject.class) || Modifier.isStatic(field.getModifiers())) {
                    continue;
                }
                try {
                    field.setAccessible(true);
                    if (field.getType() == Lazy.class) {
                        Class<?> type = lazyType(field.getGenericType());
                        if (type != null) {
                            field.set(target, newLazy(type));
                        }
                    } else {
                        Object value = resolve(field.getType());
                        if (value != null) {
                            field.set(target, value);
                        }
                    }
                } catch (Exception e) {
                    Log.w(TAG, "inject " + field, e);
                }
            }
        }
    }

    @SuppressWarnings("unchecked")
    private static <T> Lazy<T> newLazy(Class<T> type) {
        return new Lazy<T>(type);
    }

    private static Class<?> lazyType(Type genericType) {
        if (genericType instanceof ParameterizedType) {
            Type arg = ((ParameterizedType) genericType).getActualTypeArguments()[0];
            if (arg instanceof Class) {
                return (Class<?>) arg;
            }
            if (arg instanceof ParameterizedType && ((ParameterizedType) arg).getRawType() instanceof Class) {
                return (Class<?>) ((ParameterizedType) arg).getRawType();
            }
        }
        return null;
    }

    /**
     * An instance of the last joined dynamic implementation of type, or null.
     */
    @SuppressWarnings("unchecked")
    static synchronized <T> T resolve(Class<T> type) {
        for (int i = sImplementations.size() - 1; i >= 0; i--) {
            Class<?> clazz = sImplementations.get(i);
            if (!type.isAssignableFrom(clazz)) {
                continue;
            }
            Implementation implementation = clazz.getAnnotation(Implementation.class);
            boolean singleton = implementation != null && implementation.singleton();
            if (singleton && sSingletons.containsKey(clazz)) {
                return (T) sSingletons.get(clazz);
            }
            Object instance = newInstance(clazz);
            if (instance != null && singleton) {
                sSingletons.put(clazz, instance);
            }
            return (T) instance;
        }
        return null;
    }

    private static void injectStatic(Class<?> target, Class<?> clazz) {
        if (target == null || target == Object.class) {
            Log.w(TAG, "no target for " + clazz.getName());
            return;
        }
        Object instance = null;
        for (Field field : target.getDeclaredFields()) {
            if (!Modifier.isStatic(field.getModifiers()) || !field.isAnnotationPresent(ExternalInject.class)
                    || !field.getType().isAssignableFrom(clazz)) {
                continue;
            }
            if (instance == null) {
                instance = newInstance(clazz);
                if (instance == null) {
                    return;
                }
            }
            try {
                field.setAccessible(true);
                field.set(null, instance);
            } catch (Exception e) {
                Log.w(TAG, "inject " + field, e);
            }
        }
    }

    private static Object newInstance(Class<?> clazz) {
        try {
            java.lang.reflect.Constructor<?> constructor = clazz.getDeclaredConstructor();
            constructor.setAccessible(true);
            return constructor.newInstance();
        } catch (Exception e) {
            Log.w(TAG, "cannot create " + clazz.getName(), e);
            return null;
        }
    }
}

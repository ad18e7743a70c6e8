/*
 * Creates an object from a class name by loading the class and calling its no-argument
 * constructor; createInstance and getclass first hand off to $ipChange when it is set.
 */
package com.taobao.message.kit.di;

import com.android.alibaba.ip.runtime.IpChange;

import java.lang.reflect.Constructor;

public class ClsInstanceCreator {
    /**
     * When non-null, createInstance and getclass send their whole call to it instead of running
     * their own code.
     */
    public static transient volatile IpChange $ipChange;

    public static <T> T createInstance(String cls) {
        // hot-patch dispatch when a replacement is installed
        IpChange change = $ipChange;
        if (change != null && change instanceof IpChange) {
            return (T)change.ipc$dispatch("createInstance.(Ljava/lang/String;)Ljava/lang/Object;", new Object[]{cls});
        }
        return (T)getInstance(cls);
    }
    private static Object getInstance(String name)
    {
        Class clz;
        Object object;
        object = null;
        // Any failure yields null: an unknown name makes getclass return null so the next call
        // throws NullPointerException, and a missing or throwing constructor is caught the same
        // way.
        try {
            clz = getclass(name);
            Constructor constructor = clz.getDeclaredConstructor();
            // Lets private constructors be called too.
            constructor.setAccessible(true);
            object = constructor.newInstance();
        } catch(Exception ex) {
        }
        return object;
    }

    private static Class getclass(String cls) {
        // hot-patch dispatch when a replacement is installed
        IpChange change = $ipChange;
        if (change != null && change instanceof IpChange) {
            return (Class)change.ipc$dispatch("getclass.(Ljava/lang/String;)Ljava/lang/Class;", new Object[]{cls});
        }
        Class clz;
        try {
            clz = Class.forName(cls);
        }catch(ClassNotFoundException ex)
        {
            clz = null;
        }
        return clz;
    }

}

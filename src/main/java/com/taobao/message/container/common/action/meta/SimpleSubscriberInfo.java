/*
 * Turns an index entry's method names into reflective SubscriberMethods for one subscriber class.
 * The class and the method infos are fixed at construction, and each call to getSubscriberMethods
 * looks every method up again and builds a new array.
 */
package com.taobao.message.container.common.action.meta;

import com.taobao.message.container.common.action.ActionParam;
import com.taobao.message.container.common.action.support.SubscriberMethod;

import java.lang.reflect.Method;

/**
 * SubscriberInfo of an index entry: the named methods are looked up on the class, each taking
 * one ActionParam.
 */
public class SimpleSubscriberInfo implements SubscriberInfo {
    private final Class<?> subscriberClass;
    private final SubscriberMethodInfo[] methodInfos;

    public SimpleSubscriberInfo(Class<?> subscriberClass, SubscriberMethodInfo[] methodInfos) {
        this.subscriberClass = subscriberClass;
        this.methodInfos = methodInfos;
    }

    @Override
    public Class<?> getSubscriberClass() {
        return subscriberClass;
    }

    @Override
    public synchronized SubscriberMethod[] getSubscriberMethods() {
        // The result has one entry per method info, in the index's order, so an empty info array
        // gives an empty result.
        int length = methodInfos.length;
        SubscriberMethod[] methods = new SubscriberMethod[length];
        for (int i = 0; i < length; i++) {
            SubscriberMethodInfo info = methodInfos[i];
            Method method;
            try {
                // getMethod finds only public methods, declared or inherited, whose single
                // parameter is exactly ActionParam. One missing name fails the whole lookup with
                // IllegalStateException instead of leaving a null slot.
                method = subscriberClass.getMethod(info.methodName, ActionParam.class);
            } catch (NoSuchMethodException e) {
                throw new IllegalStateException("Could not find action method " + info.methodName
                        + " in " + subscriberClass, e);
            }
            methods[i] = new SubscriberMethod(method, info.threadMode);
        }
        return methods;
    }
}

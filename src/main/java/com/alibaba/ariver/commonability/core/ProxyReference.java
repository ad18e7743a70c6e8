/*
 * Caches an instance from RVProxy for one class behind a soft reference, so the instance can be
 * reclaimed under memory pressure and fetched again later. get() calls get(false), which uses the
 * class given to the constructor and returns null when there is none. get(Class, boolean) does the
 * lookup and the caching. Each public method first forwards to $ipChange.ipc$dispatch when that
 * field is set.
 */
package com.alibaba.ariver.commonability.core;

import com.alibaba.ariver.kernel.common.RVProxy;
import com.android.alibaba.ip.runtime.IpChange;

import java.lang.ref.SoftReference;
import java.lang.reflect.InvocationHandler;

public class ProxyReference<T> {

    public Class<T> mProxyClass;

    /**
     * Starts empty, so the first get always asks RVProxy.
     */
    public SoftReference<T> mProxyRef = new SoftReference<>(null);

    public static transient volatile IpChange $ipChange;


    public ProxyReference() {}


    public ProxyReference(Class<T> clazz) {
        this.mProxyClass = clazz;
    }

    public Class<T> getProxy() {
        IpChange ipChange = $ipChange;
        if (ipChange != null && (ipChange instanceof IpChange)) {
            return (Class) ipChange.ipc$dispatch("getProxy.()Ljava/lang/Class;", new Object[]{this});
        } else {
            return mProxyClass;
        }
    }

    public T get(Class<T> clazz, boolean writeIfNull) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && (ipChange instanceof IpChange)) {
            return (T) ipChange.ipc$dispatch("get.(Ljava/lang/Class;Z)Ljava/lang/Object;", new Object[]{this, clazz, new Boolean(writeIfNull)});
        }
        T t = mProxyRef.get();
        // With writeIfNull true, a cached InvocationHandler is looked up again and may be
        // replaced. A lookup that returns null leaves the existing cache as it is.
        if (t == null || (writeIfNull && (t instanceof InvocationHandler))) {
            t = RVProxy.get(clazz, writeIfNull);
            if (t != null) {
                mProxyRef = new SoftReference<>(t);
            }
        }
        return t;
    }

    public T get() {
        IpChange ipChange = $ipChange;
        if (ipChange != null && (ipChange instanceof IpChange)) {
            return (T) ipChange.ipc$dispatch("get.()Ljava/lang/Object;", new Object[]{this});
        }
        return get(false);
    }

    public T get(boolean writeIfNull) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && (ipChange instanceof IpChange)) {
            return (T) ipChange.ipc$dispatch("get.(Z)Ljava/lang/Object;", new Object[]{this, new Boolean(writeIfNull)});
        }
        Class<T> proxy = getProxy();
        if (proxy == null) {
            return null;
        }
        return get(proxy, writeIfNull);
    }
}

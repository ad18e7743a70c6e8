/*
 * Process-wide holder, as the single enum constant INSTANCE, for the Application, a ttid string
 * and a bundle name. init stores all three only on its first call and ignores later calls, so the
 * first caller's values stay for the life of the process. The getters return null until init has
 * run. Each method hands its call to ipc$dispatch instead when the static $ipChange is set.
 */
package com.alibaba.android.cart.kit;

import android.app.Application;

import com.android.alibaba.ip.runtime.InstantReloadException;
import com.android.alibaba.ip.runtime.IpChange;

public enum CartGlobal {

    INSTANCE;

    private Application mApplication;
    private String mTtid;
    private String mBundleName;

    public void init(Application application, String ttid, String bundle) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("init.(Landroid/app/Application;Ljava/lang/String;Ljava/lang/String;)V", new Object[]{this, application, ttid, bundle});
            return;
        }

        // mInited flips before the fields are written; a second init, even with different
        // arguments, changes nothing.
        if (!mInited) {
            mInited = true;
            this.mApplication = application;
            this.mTtid = ttid;
            this.mBundleName = bundle;
        }
    }

    public static transient volatile IpChange $ipChange;

    public Application getApplication() {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            return (Application)ipChange.ipc$dispatch("getApplication.()Landroid/app/Application;", new Object[]{this});
        }

        return mApplication;
    }

    public String getTtid() {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            return (String)ipChange.ipc$dispatch("getTtid.()Ljava/lang/String;", new Object[]{this});
        }

        return mTtid;
    }

    public String getBundleName() {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            return (String)ipChange.ipc$dispatch("getBundleName.()Ljava/lang/String;", new Object[]{this});
        }

        return this.mBundleName;
    }

    /**
     * Volatile, so a true written by one thread is seen by init running on another.
     */
    private volatile boolean mInited = false;

    // No superclass methods are reachable from patched code.
    public static Object ipc$super(CartGlobal global, String methodName, Object... args) {
        try {
            // Always throws; the message names the method and its hash, and rethrow$ passes the
            // exception on unwrapped.
            throw new InstantReloadException(String.format("String switch could not find '%s' with hashcode %s in %s",
                    methodName, Integer.valueOf(methodName.hashCode()), "com/alibaba/android/cart/kit/CartGlobal"));
        } catch (Throwable throwable) {
            throw rethrow$(throwable);
        }
    }

    /**
     * The cast is erased, so the original Throwable propagates unchanged rather than wrapped.
     */
    private static <T extends Throwable> RuntimeException rethrow$(Throwable throwable) throws T {
        throw (T) throwable;
    }
}

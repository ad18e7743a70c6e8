/*
 * A one-time launch task that registers a disk cache implementation, built with a fixed name, as
 * the IDiskCache service in the UNWManager singleton, so later lookups of that interface get this
 * instance. When a patch object sits in $ipChange, run hands its arguments to the patch instead
 * and the registration is skipped.
 */
package com.taobao.etao.launcher.biz.task;

import telnenor.com.unwbase.UNWManager;
import telnenor.com.unwbase.interfaces.IDiskCache;
import telnenor.com.unwcache.DiskCacheImpl;

import android.app.Application;

import com.android.alibaba.ip.runtime.InstantReloadException;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.etao.launcher.biz.api.OneTimeTask;

import java.util.HashMap;

public class InitAVFS extends OneTimeTask {

    /**
     * Assigned only from outside this class; while it is null the instanceof test fails, so each
     * method runs its own body.
     */
    public static transient volatile IpChange $ipChange;

    public InitAVFS(String tag) {
        super(tag);
    }

    @Override
    public void run(Application application, HashMap<String, Object> environment) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("run.(Landroid/app/Application;Ljava/util/HashMap;)V", new Object[]{this, application, environment});
            return;
        }
        UNWManager.getInstance().registerService(IDiskCache.class, new DiskCacheImpl("etao"));
    }

    // Patch entry for super calls; this class exposes none.
    public static Object ipc$super(InitAVFS task, String method, Object... args) {
        // Calling hashCode on a null name throws NullPointerException, which the catch passes on
        // unchanged. Any other name ends in InstantReloadException, because this class has no
        // super methods to route to.
        try {
            method.hashCode();
            throw new InstantReloadException(String.format("String switch could not find '%s' with hashcode %s in %s",
                    method, Integer.valueOf(method.hashCode()), "com/taobao/etao/launcher/biz/task/InitAVFS"));
        } catch (Throwable undeclared$) {
            throw rethrow$(undeclared$);
        }
    }

    /**
     * Throws any Throwable, checked ones included, without wrapping it. The cast to T is erased,
     * so callers need no throws clause. The RuntimeException return type only lets callers write
     * throw rethrow$(...).
     */
    private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T {
        throw (T) thrown;
    }
}

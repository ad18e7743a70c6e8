/*
 * A one-time launch task, flagged to run immediately, that registers two services in the
 * UNWManager singleton within one run: an ILSDB store built with a fixed name and a default
 * protodb Config, then an ISecurity implementation. After this run, lookups of either interface
 * get these instances. If a patch object is installed in $ipChange, the run call goes to it and
 * neither service is registered.
 */
package com.taobao.etao.launcher.biz.task;

import telnenor.com.unwbase.UNWManager;
import telnenor.com.unwbase.interfaces.ILSDB;
import telnenor.com.unwbase.interfaces.ISecurity;
import telnenor.com.unwbaseimpl.UNWSecurityImpl;
import telnenor.com.unwcache.UNWLSDBImpl;

import android.app.Application;

import com.android.alibaba.ip.runtime.InstantReloadException;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.android.protodb.Config;
import com.taobao.etao.launcher.biz.api.OneTimeTask;

import java.util.HashMap;

public class InitSecurity extends OneTimeTask {

    public static transient volatile IpChange $ipChange;

    public InitSecurity(String tag) {
        super(tag);
        // Flagged in the constructor, so the task carries the immediate-run request from the
        // moment it is built.
        shouldRunImmediately(true);
    }

    @Override
    public void run(Application application, HashMap<String, Object> environment) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("run.(Landroid/app/Application;Ljava/util/HashMap;)V", new Object[]{this, application, environment});
            return;
        }

        // The store is registered before the security service, in this fixed order. new Config()
        // gives the store the library's default settings.
        UNWManager.getInstance().registerService(ILSDB.class, new UNWLSDBImpl("etao", new Config()));
        UNWManager.getInstance().registerService(ISecurity.class, new UNWSecurityImpl());
    }

    // Patch entry for super calls; this class exposes none.
    public static Object ipc$super(InitSecurity task, String method, Object... args) {
        // A null name throws NullPointerException from hashCode. Any other name throws
        // InstantReloadException, since no super method is routed here. The catch rethrows either
        // one unchanged.
        try {
            method.hashCode();
            throw new InstantReloadException(String.format("String switch could not find '%s' with hashcode %s in %s",
                    method, Integer.valueOf(method.hashCode()), "com/taobao/etao/launcher/biz/task/InitSecurity"));
        } catch (Throwable undeclared$) {
            throw rethrow$(undeclared$);
        }
    }

    /**
     * Rethrows without wrapping. The unchecked cast is erased, so even checked exceptions pass
     * through with no throws clause.
     */
    private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T {
        throw (T) thrown;
    }
}

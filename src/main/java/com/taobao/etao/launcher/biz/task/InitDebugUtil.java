/*
 * A launch task that passes a fixed intercept key to LaunchBizTaskProvider.INSTANCE.initRun when
 * run. It asks to run immediately. Like the other tasks, it yields its run body to a patch object
 * when one is installed in $ipChange.
 */
package com.taobao.etao.launcher.biz.task;

import android.app.Application;

import com.android.alibaba.ip.runtime.InstantReloadException;
import com.android.alibaba.ip.runtime.IpChange;
import com.launch.bridge.LaunchBizTaskProvider;
import com.taobao.etao.launcher.biz.api.TaggedTask;

import java.util.HashMap;

public class InitDebugUtil extends TaggedTask {

    public static transient volatile IpChange $ipChange;

    public InitDebugUtil(String tag) {
        super(tag);
        // Set in the constructor, so the flag is already in place before anything else can see the
        // task.
        shouldRunImmediately(true);
    }

    @Override
    public void run(Application application, HashMap<String, Object> environment) {
        // The dispatch string gives the method name and its JVM descriptor. The argument array
        // puts this first, then each parameter in order.
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("run.(Landroid/app/Application;Ljava/util/HashMap;)V", new Object[]{this, application, environment});
            return;
        }
        LaunchBizTaskProvider.INSTANCE.initRun("InitDebugUtilIntercept");
    }

    // Patch entry for super calls; this class exposes none.
    public static Object ipc$super(InitDebugUtil task, String method, Object... args) {
        // A null method name fails at hashCode with NullPointerException. Every non-null name
        // throws InstantReloadException, because no super calls exist here to forward. Both are
        // rethrown unchanged.
        try {
            method.hashCode();
            throw new InstantReloadException(String.format("String switch could not find '%s' with hashcode %s in %s",
                    method, Integer.valueOf(method.hashCode()), "com/taobao/etao/launcher/biz/task/InitDebugUtil"));
        } catch (Throwable undeclared$) {
            throw rethrow$(undeclared$);
        }
    }

    /**
     * Throws the given Throwable as it is, even a checked one, because the generic cast is erased
     * at runtime.
     */
    private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T {
        throw (T) thrown;
    }
}

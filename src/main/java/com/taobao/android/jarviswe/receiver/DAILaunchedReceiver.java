/*
 * Receives a broadcast and starts the Jarvis engine through launchByBroadCast with the application
 * context and the app's version name. Any failure is logged and swallowed, so onReceive itself
 * does not throw. When the static $ipChange field is set, it takes over onReceive; ipc$super
 * always throws.
 */
package com.taobao.android.jarviswe.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.android.alibaba.ip.runtime.InstantReloadException;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.android.jarviswe.JarvisEngine;
import com.taobao.android.jarviswe.util.JarvisLog;
import com.taobao.android.jarviswe.util.PackageUtil;

/**
 * Launched action broadcast
 */

public class DAILaunchedReceiver extends BroadcastReceiver {

    public static transient volatile IpChange $ipChange;


    @Override
    public void onReceive(Context context, Intent intent) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("onReceive.(Landroid/content/Context;Landroid/content/Intent;)V", new Object[]{this, context, intent});
            return;
        }
        try {
            JarvisLog.inf("DAILaunchedReceiver", "receive walle broadcast");
            // The receiver's context is valid only during onReceive, so the longer-lived
            // application context is passed to the engine.
            JarvisEngine.getInstance().launchByBroadCast(context.getApplicationContext(), PackageUtil.getVersionName(context));
        } catch (Throwable e) {
            // Catching Throwable stops errors from the engine or PackageUtil from propagating out
            // of onReceive.
            Log.e("DAILaunchedReceiver", "launchByBroadCast jarvis error", e);
        }

    }

    public static Object ipc$super(DAILaunchedReceiver receiver, String methodName, Object... args) {
        try {
            methodName.hashCode();
            throw new InstantReloadException(String.format("String switch could not find '%s' with hashcode %s in %s",
                    methodName, Integer.valueOf(methodName.hashCode()), "com/taobao/android/jarviswe/receiver/DAILaunchedReceiver"));
        } catch (Throwable undeclared$) {
            throw rethrow$(undeclared$);
        }
    }

    private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T {
        throw (T) thrown;
    }

}

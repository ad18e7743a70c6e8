/*
 * Abstract intent service whose subclasses must implement the callbacks for errors, incoming
 * messages, registration and unregistration. onUserCommand is the only concrete callback, and it
 * does nothing of its own. It only forwards its call when an IpChange hook is installed in
 * $ipChange.
 */
package com.taobao.agoo;

import android.content.Context;
import android.content.Intent;

import com.android.alibaba.ip.runtime.InstantReloadException;
import com.android.alibaba.ip.runtime.IpChange;

import org.android.agoo.control.BaseIntentService;

public abstract class TaobaoBaseIntentService extends BaseIntentService {
    public static transient volatile IpChange $ipChange;

    // Instant-reload hook for super calls; no super methods are registered here
    public static Object ipc$super(TaobaoBaseIntentService service, String methodName, Object... args) {
        try {
            // The bare hashCode call stands where a switch on the method name would be; with no
            // cases, every name falls through to the exception.
            methodName.hashCode();
            throw new InstantReloadException(String.format("String switch could not find '%s' with hashcode %s in %s",
                    methodName, Integer.valueOf(methodName.hashCode()), "com/taobao/agoo/TaobaoBaseIntentService"));
        } catch (Throwable undeclared$) {
            // rethrow$ lets the InstantReloadException leave unchanged rather than wrapped; the
            // throw of its return value only satisfies the compiler.
            throw rethrow$(undeclared$);
        }
    }

    public abstract void onError(Context context, String errorId);

    public abstract void onMessage(Context context, Intent intent);

    public abstract void onRegistered(Context context, String registrationId);

    public abstract void onUnregistered(Context context, String registrationId);

    public void onUserCommand(Context context, Intent intent) {
        IpChange ipChange = $ipChange;
        // The instanceof test adds nothing beyond the null check; with a hook present the call is
        // forwarded with this first, and otherwise nothing runs.
        if (ipChange != null && (ipChange instanceof IpChange)) {
            ipChange.ipc$dispatch("onUserCommand.(Landroid/content/Context;Landroid/content/Intent;)V", new Object[]{this, context, intent});
        }
    }

    /**
     * T is inferred as an unchecked type at the call site, so the cast lets any Throwable escape
     * without a throws clause.
     */
    private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T {
        throw (T) thrown;
    }
}

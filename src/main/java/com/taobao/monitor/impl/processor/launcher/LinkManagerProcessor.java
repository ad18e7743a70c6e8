/*
 * A LauncherProcessor that first runs the normal activity-created handling and then clears
 * launcherActivityName when the created activity's class matches the "blackPage" entry in params.
 * The static ipc$super and the private super$onActivityCreated give outside code a route to
 * LauncherProcessor.onActivityCreated that skips this override.
 */
package com.taobao.monitor.impl.processor.launcher;

import android.app.Activity;

import com.android.alibaba.ip.runtime.InstantReloadException;
import com.android.alibaba.ip.runtime.IpChange;

import java.util.Map;

public class LinkManagerProcessor extends LauncherProcessor {
    public static transient volatile IpChange $ipChange;

    public LinkManagerProcessor() {
    }

    public LinkManagerProcessor(String launcherActivityName) {
        super(launcherActivityName);
    }

    @Override
    public void onActivityCreated(Activity activity, Map<String, Object> params, long activityCreatedTime) {
        Object ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ((IpChange) ipChange).ipc$dispatch("onActivityCreated.(Landroid/app/Activity;Ljava/util/Map;J)V", new Object[]{this, activity, params, new Long(activityCreatedTime)});
            return;
        }
        super.onActivityCreated(activity, params, activityCreatedTime);
        // params must not be null here; a missing "blackPage" key gives null and leaves
        // launcherActivityName unchanged.
        Object pageName = params.get("blackPage");
        // getClass().getName() is the fully qualified class name, so the stored page must be given
        // in that form to match.
        if (pageName != null && activity.getClass().getName().equals(pageName.toString())) {
            launcherActivityName = null;
        }
    }

    // Lets patched code reach the superclass implementations.
    public static Object ipc$super(LinkManagerProcessor processor, String methodSignature, Object... args) {
        try {
            // Only one signature is accepted, matched by its hash code; any other string throws
            // InstantReloadException naming the signature, its hash and this class.
            if (methodSignature.hashCode() != -1954782478) {
                throw new InstantReloadException(String.format("String switch could not find '%s' with hashcode %s in %s",
                        methodSignature, Integer.valueOf(methodSignature.hashCode()),
                        "com/taobao/monitor/impl/processor/launcher/LinkManagerProcessor"));
            }
            // Arguments arrive in order activity, map, time, with the time boxed, so it is read
            // back through Number.
            processor.super$onActivityCreated((Activity) args[0], (Map) args[1], ((Number) args[2]).longValue());
            return null;
        } catch (Throwable thrown) {
            throw rethrow$(thrown);
        }
    }

    /**
     * The unchecked cast lets any Throwable, checked ones included, escape unwrapped; the
     * RuntimeException return type only lets callers write throw.
     */
    private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T {
        throw (T) thrown;
    }

    /**
     * A static method cannot call super, so this instance helper makes that call for ipc$super.
     */
    private void super$onActivityCreated(Activity activity, Map params, long activityCreatedTime) {
        super.onActivityCreated(activity, params, activityCreatedTime);
    }
}

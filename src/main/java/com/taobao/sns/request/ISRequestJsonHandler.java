/*
 * Provides one shared JSON response handler, built lazily by getInstance and reused afterwards.
 * Its onRequestFinish override forwards to the $ipChange hook when one is set; otherwise it does
 * nothing with the finished JsonData.
 */
package com.taobao.sns.request;

import com.android.alibaba.ip.runtime.InstantReloadException;
import com.android.alibaba.ip.runtime.IpChange;

import in.srain.cube.request.JsonData;
import in.srain.cube.request.RequestJsonHandler;

public class ISRequestJsonHandler extends RequestJsonHandler {
    public static transient volatile IpChange $ipChange;
    /**
     * Null until the first getInstance call, then holds the one instance for the rest of the
     * process.
     */
    private static ISRequestJsonHandler sInstance;

    public static ISRequestJsonHandler getInstance() {
        IpChange ipChange = $ipChange;
        if (ipChange != null && (ipChange instanceof IpChange)) {
            return (ISRequestJsonHandler) ipChange.ipc$dispatch("getInstance.()Lcom/taobao/sns/request/ISRequestJsonHandler;", new Object[0]);
        }
        // Only the first call, finding sInstance null, creates the instance. Every later call
        // returns that same object.
        if (sInstance == null) {
            sInstance = new ISRequestJsonHandler();
        }
        return sInstance;
    }

    // Hot-reload entry for super calls; no super method is registered, so it always fails.
    public static Object ipc$super(ISRequestJsonHandler handler, String methodName, Object... args) {
        try {
            // A null method name fails here with NullPointerException, which the catch below
            // rethrows just as it does the reload exception.
            methodName.hashCode();
            throw new InstantReloadException(String.format("String switch could not find '%s' with hashcode %s in %s",
                    methodName, Integer.valueOf(methodName.hashCode()), "com/taobao/sns/request/ISRequestJsonHandler"));
        } catch (Throwable thrown) {
            throw rethrow$(thrown);
        }
    }

    @Override // in.srain.cube.request.RequestJsonHandler
    public void onRequestFinish(JsonData jsonData) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && (ipChange instanceof IpChange)) {
            // With no hook installed the body is empty, so this handler takes no action on the
            // finished data.
            ipChange.ipc$dispatch("onRequestFinish.(Lin/srain/cube/request/JsonData;)V", new Object[]{this, jsonData});
        }
    }

    @SuppressWarnings("unchecked")
    private static <E extends Throwable> RuntimeException rethrow$(Throwable thrown) throws E {
        throw (E) thrown;
    }
}

/*
 * Exposes a Weex module method that scripts call with a parameter map; unless a hot-patch
 * replacement is installed, it hands the call to the singleton VesselCallbackManager with the
 * module's Weex instance and the JS callback wrapped in a ResultCallback.
 */
package com.taobao.vessel.weex;

import com.android.alibaba.ip.runtime.InstantReloadException;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.vessel.base.ResultCallback;
import com.taobao.vessel.base.VesselCallbackManager;
import com.taobao.weex.bridge.JSCallback;
import com.taobao.weex.common.WXModule;
import com.taobao.weex.common.WXModuleAnno;

import java.util.Map;

public class VesselWeexModule extends WXModule {
    public static transient volatile IpChange $ipChange;

    @WXModuleAnno
    public void vesselCall(Map<String, Object> params, JSCallback jsCallback) {
        // Hot-patch hook: a patched implementation takes over the call when installed
        IpChange change = $ipChange;
        if (change != null && change instanceof IpChange) {
            change.ipc$dispatch("vesselCall.(Ljava/util/Map;Lcom/taobao/weex/bridge/JSCallback;)V",
                    new Object[]{this, params, jsCallback});
            return;
        }
        VesselCallbackManager.getInstance().notifyCallback(mWXSDKInstance, params, new ResultCallback(jsCallback));
    }

    /**
     * No method name is matched here, so every call ends in an InstantReloadException that names
     * the method and its hash code.
     */
    public static Object ipc$super(VesselWeexModule module, String methodName, Object... args) {
        try {
            methodName.hashCode();
            throw new InstantReloadException(String.format("String switch could not find '%s' with hashcode %s in %s",
                    methodName, Integer.valueOf(methodName.hashCode()), "com/taobao/vessel/weex/VesselWeexModule"));
        } catch (Throwable undeclared$) {
            throw rethrow$(undeclared$);
        }
    }

    /**
     * The unchecked cast to T lets any Throwable, checked or not, escape without a throws clause;
     * the RuntimeException return is never produced and only lets callers write throw.
     */
    private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T {
        throw (T) thrown;
    }
}

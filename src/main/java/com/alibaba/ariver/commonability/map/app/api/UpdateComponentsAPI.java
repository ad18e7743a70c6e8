/*
 * Passes the request JSON and callback straight to the container's update components controller,
 * which responds on success. Any Throwable from updateComponents is caught here. The callback then
 * gets error 3 "unknown", the error is logged under "RVEmbedMapView", and it is reported as an
 * "updateComponents" API error with code -1.
 */
package com.alibaba.ariver.commonability.map.app.api;

import com.alibaba.ariver.commonability.map.app.bridge.H5JsCallback;
import com.alibaba.ariver.commonability.map.app.ui.H5MapContainer;
import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.alibaba.fastjson.JSONObject;
import com.android.alibaba.ip.runtime.InstantReloadException;
import com.android.alibaba.ip.runtime.IpChange;

public class UpdateComponentsAPI extends H5MapAPI {
    public static transient volatile IpChange $ipChange;

    @Override
    public void call(H5MapContainer h5MapContainer, JSONObject jsonObject, H5JsCallback h5JsCallback) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("call.(Lcom/alibaba/ariver/commonability/map/app/ui/H5MapContainer;Lcom/alibaba/fastjson/JSONObject;Lcom/alibaba/ariver/commonability/map/app/bridge/H5JsCallback;)V", new Object[]{this, h5MapContainer, jsonObject, h5JsCallback});
            return;
        }
        try {
            // The controller may already have answered the callback before throwing; the catch
            // still sends an error in that case.
            h5MapContainer.updateComponentsController.updateComponents(jsonObject, h5JsCallback);
        } catch (Throwable e) {
            // The callback is answered before logging and reporting. e.getMessage() is forwarded
            // as is, even when it is null.
            h5JsCallback.sendError(3, "unknown");
            RVLogger.e("RVEmbedMapView", e);
            h5MapContainer.reportController.reportJsApiError("updateComponents", -1, e.getMessage());
        }
    }

    // Instant-reload hook; no super calls are dispatched, so any name is rejected.
    public static Object ipc$super(UpdateComponentsAPI api, String methodName, Object... args) {
        try {
            methodName.hashCode();
            throw new InstantReloadException(String.format("String switch could not find '%s' with hashcode %s in %s",
                    methodName, Integer.valueOf(methodName.hashCode()),
                    "com/alibaba/ariver/commonability/map/app/api/UpdateComponentsAPI"));
        } catch (Throwable undeclared$) {
            throw rethrow$(undeclared$);
        }
    }

    /**
     * Lets ipc$super rethrow any Throwable without declaring it; the return type exists only for
     * the "throw rethrow$(...)" form.
     */
    private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T {
        throw (T) thrown;
    }
}

/*
 * Converts the request JSON into a TranslateMarker with fastjson and passes it, with the callback,
 * to the container's marker animation controller, which then responds. Any Throwable from the
 * conversion or from translateMarker is caught. In that case the callback gets error 3 "unknown",
 * the error is logged, and it is reported as a "translateMarker" API error with code -1.
 */
package com.alibaba.ariver.commonability.map.app.api;

import com.alibaba.ariver.commonability.map.app.bridge.H5JsCallback;
import com.alibaba.ariver.commonability.map.app.data.TranslateMarker;
import com.alibaba.ariver.commonability.map.app.ui.H5MapContainer;
import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.android.alibaba.ip.runtime.InstantReloadException;
import com.android.alibaba.ip.runtime.IpChange;

public class TranslateMarkerAPI extends H5MapAPI {
    public static transient volatile IpChange $ipChange;

    @Override
    public void call(H5MapContainer h5MapContainer, JSONObject jsonObject, H5JsCallback h5JsCallback) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("call.(Lcom/alibaba/ariver/commonability/map/app/ui/H5MapContainer;Lcom/alibaba/fastjson/JSONObject;Lcom/alibaba/ariver/commonability/map/app/bridge/H5JsCallback;)V", new Object[]{this, h5MapContainer, jsonObject, h5JsCallback});
            return;
        }
        try {
            TranslateMarker translateMarker = JSON.toJavaObject(jsonObject, TranslateMarker.class);
            // When the conversion yields null, neither the controller nor the callback is called,
            // so no response is sent for that request.
            if (translateMarker != null) {
                h5MapContainer.markerAnimController.translateMarker(translateMarker, h5JsCallback);
            }
        } catch (Throwable e) {
            // The callback is answered before logging and reporting. The exception message is
            // passed to reportJsApiError as is, even when it is null.
            h5JsCallback.sendError(3, "unknown");
            RVLogger.e("RVEmbedMapView", e);
            h5MapContainer.reportController.reportJsApiError("translateMarker", -1, e.getMessage());
        }
    }

    // Instant-reload hook; no super calls are dispatched, so any name is rejected.
    public static Object ipc$super(TranslateMarkerAPI api, String methodName, Object... args) {
        try {
            methodName.hashCode();
            throw new InstantReloadException(String.format("String switch could not find '%s' with hashcode %s in %s",
                    methodName, Integer.valueOf(methodName.hashCode()), "com/alibaba/ariver/commonability/map/app/api/TranslateMarkerAPI"));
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

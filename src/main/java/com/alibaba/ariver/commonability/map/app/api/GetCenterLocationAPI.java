/*
 * Reads the map's current camera and returns its target longitude and latitude, plus its zoom
 * under the key "scale". If the map is missing or the camera has no target, the page gets error
 * code 3 "unknown". Only the missing-target case is also reported through the container's report
 * controller. A successful result is logged after it has been sent.
 */
package com.alibaba.ariver.commonability.map.app.api;

import com.alibaba.ariver.commonability.map.app.bridge.H5JsCallback;
import com.alibaba.ariver.commonability.map.app.ui.H5MapContainer;
import com.alibaba.ariver.commonability.map.sdk.api.RVAMap;
import com.alibaba.ariver.commonability.map.sdk.api.model.RVCameraPosition;
import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.alibaba.fastjson.JSONObject;
import com.android.alibaba.ip.runtime.InstantReloadException;
import com.android.alibaba.ip.runtime.IpChange;

public class GetCenterLocationAPI extends H5MapAPI {
    public static transient volatile IpChange $ipChange;

    @Override
    public void call(H5MapContainer h5MapContainer, JSONObject jSONObject, H5JsCallback h5JsCallback) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            RVAMap map = h5MapContainer.getMap();
            // With no map there is nothing to read, so the error is sent without a report.
            if (map == null) {
                h5JsCallback.sendError(3, "unknown");
                return;
            }
            RVCameraPosition cameraPosition = map.getCameraPosition();
            // Both a null camera position and a null target end here. Checking target guards the
            // getLongitude and getLatitude calls below.
            if (cameraPosition == null || cameraPosition.target == null) {
                h5JsCallback.sendError(3, "unknown");
                h5MapContainer.reportController.reportJsApiError("getCenterLocation", 3, "unknown");
                return;
            }
            JSONObject result = new JSONObject();
            // For example, a target at latitude 30.27 and longitude 120.15 with zoom 15 gives
            // longitude 120.15, latitude 30.27 and scale 15.0.
            result.put("longitude", Double.valueOf(cameraPosition.target.getLongitude()));
            result.put("latitude", Double.valueOf(cameraPosition.target.getLatitude()));
            // The zoom is passed through as it is, with no fallback for zero, unlike GetScaleAPI.
            result.put("scale", Float.valueOf(cameraPosition.zoom));
            h5JsCallback.sendBridgeResult(result);
            // Logging comes after sending, so the log line shows what the page received.
            RVLogger.d("RVEmbedMapView", "getCenterLocation " + result.toJSONString());
        } else {
            ipChange.ipc$dispatch("call.(Lcom/alibaba/ariver/commonability/map/app/ui/H5MapContainer;Lcom/alibaba/fastjson/JSONObject;Lcom/alibaba/ariver/commonability/map/app/bridge/H5JsCallback;)V", new Object[]{this, h5MapContainer, jSONObject, h5JsCallback});
        }
    }

    public static Object ipc$super(GetCenterLocationAPI api, String methodSignature, Object... args) {
        try {
            methodSignature.hashCode();
            // This always throws InstantReloadException naming the signature it was given.
            throw new InstantReloadException(String.format("String switch could not find '%s' with hashcode %s in %s",
                    methodSignature, Integer.valueOf(methodSignature.hashCode()),
                    "com/alibaba/ariver/commonability/map/app/api/GetCenterLocationAPI"));
        } catch (Throwable throwable) {
            throw rethrow$(throwable);
        }
    }

    // Rethrows any throwable without declaring it.
    private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T {
        throw (T) thrown;
    }
}

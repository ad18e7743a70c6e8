/*
 * Returns the map's visible area as two corners, southwest and northeast, each built as a Point
 * from its latitude and then its longitude. With no map, the page gets error 3 and the case is
 * logged but not reported. Any throwable while reading the projection sends error 3, logs it and
 * reports it with code -1 and its message.
 */
package com.alibaba.ariver.commonability.map.app.api;

import com.alibaba.ariver.commonability.map.app.bridge.H5JsCallback;
import com.alibaba.ariver.commonability.map.app.data.Point;
import com.alibaba.ariver.commonability.map.app.ui.H5MapContainer;
import com.alibaba.ariver.commonability.map.sdk.api.RVAMap;
import com.alibaba.ariver.commonability.map.sdk.api.model.RVLatLng;
import com.alibaba.ariver.commonability.map.sdk.api.model.RVLatLngBounds;
import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.alibaba.fastjson.JSONObject;
import com.android.alibaba.ip.runtime.InstantReloadException;
import com.android.alibaba.ip.runtime.IpChange;

public class GetRegionAPI extends H5MapAPI {
    public static transient volatile IpChange $ipChange;

    @Override
    public void call(H5MapContainer h5MapContainer, JSONObject jSONObject, H5JsCallback h5JsCallback) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            String tag = "RVEmbedMapView";
            try {
                RVAMap map = h5MapContainer.getMap();
                if (map == null) {
                    h5JsCallback.sendError(3, "unknown");
                    RVLogger.e(tag, "map is null");
                    return;
                }
                // If any link in this chain returns null, a NullPointerException is thrown, which
                // the catch below turns into the error reply.
                RVLatLngBounds latLngBounds = map.getProjection().getVisibleRegion().latLngBounds();
                RVLatLng southwest = latLngBounds.southwest();
                RVLatLng northeast = latLngBounds.northeast();
                JSONObject result = new JSONObject();
                // Point receives latitude first here. For example, a view spanning latitude 30.2
                // to 30.3 and longitude 120.1 to 120.2 gives southwest (30.2, 120.1) and northeast
                // (30.3, 120.2).
                result.put("southwest", new Point(southwest.getLatitude(), southwest.getLongitude()));
                result.put("northeast", new Point(northeast.getLatitude(), northeast.getLongitude()));
                h5JsCallback.sendBridgeResult(result);
            } catch (Throwable e) {
                h5JsCallback.sendError(3, "unknown");
                RVLogger.e(tag, e);
                // The report uses code -1 and the exception message, which may be null.
                h5MapContainer.reportController.reportJsApiError("getRegion", -1, e.getMessage());
            }
        } else {
            ipChange.ipc$dispatch("call.(Lcom/alibaba/ariver/commonability/map/app/ui/H5MapContainer;Lcom/alibaba/fastjson/JSONObject;Lcom/alibaba/ariver/commonability/map/app/bridge/H5JsCallback;)V", new Object[]{this, h5MapContainer, jSONObject, h5JsCallback});
        }
    }

    public static Object ipc$super(GetRegionAPI api, String methodSignature, Object... args) {
        try {
            methodSignature.hashCode();
            // This always throws InstantReloadException for the given signature.
            throw new InstantReloadException(String.format("String switch could not find '%s' with hashcode %s in %s",
                    methodSignature, Integer.valueOf(methodSignature.hashCode()), "com/alibaba/ariver/commonability/map/app/api/GetRegionAPI"));
        } catch (Throwable throwable) {
            throw rethrow$(throwable);
        }
    }

    // Rethrows any throwable without declaring it.
    private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T {
        throw (T) thrown;
    }
}

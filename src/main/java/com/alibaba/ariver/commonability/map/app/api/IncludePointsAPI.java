/*
 * Fits the map to a set of points from the page. It parses the request into IncludePoints, turns
 * its padding list into an IncludePadding, and passes both to the include-points controller along
 * with a fixed false and the current render command. Success is sent after the controller returns.
 * Any throwable, whether from parsing, a null entry or missing map data, sends the generic
 * unknown-error response and is logged but not reported.
 */
package com.alibaba.ariver.commonability.map.app.api;

import com.alibaba.ariver.commonability.map.app.bridge.H5JsCallback;
import com.alibaba.ariver.commonability.map.app.data.IncludePadding;
import com.alibaba.ariver.commonability.map.app.data.IncludePoints;
import com.alibaba.ariver.commonability.map.app.ui.H5MapContainer;
import com.alibaba.ariver.engine.api.bridge.extension.BridgeResponse;
import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.android.alibaba.ip.runtime.InstantReloadException;
import com.android.alibaba.ip.runtime.IpChange;

public class IncludePointsAPI extends H5MapAPI {
    public static transient volatile IpChange $ipChange;

    @Override
    public void call(H5MapContainer h5MapContainer, JSONObject jSONObject, H5JsCallback h5JsCallback) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            try {
                IncludePoints includePoints = JSON.toJavaObject(jSONObject, IncludePoints.class);
                IncludePadding includePadding = null;
                // A null or empty padding list leaves includePadding null, so the controller gets
                // no padding.
                if (!(includePoints.padding == null || includePoints.padding.size() == 0)) {
                    includePadding = new IncludePadding();
                    // Four or more values are read as top, right, bottom and left, and anything
                    // beyond the fourth is ignored. For example, [10, 20, 30, 40] gives top 10,
                    // right 20, bottom 30 and left 40.
                    if (includePoints.padding.size() >= 4) {
                        includePadding.top = includePoints.padding.get(0).doubleValue();
                        includePadding.right = includePoints.padding.get(1).doubleValue();
                        includePadding.bottom = includePoints.padding.get(2).doubleValue();
                        includePadding.left = includePoints.padding.get(3).doubleValue();
                    } else {
                        // With one to three values, only the first is used, on every side. For
                        // example, [8, 16] gives 8 on all four sides.
                        double doubleValue = includePoints.padding.get(0).doubleValue();
                        includePadding.top = doubleValue;
                        includePadding.right = doubleValue;
                        includePadding.bottom = doubleValue;
                        includePadding.left = doubleValue;
                    }
                }
                // The command comes from the render controller's map data, so null map data throws
                // here and is answered by the catch.
                h5MapContainer.includePointsController.setIncludePoints(includePoints.points, includePadding, false, h5MapContainer.renderController.getMapData().command);
                h5JsCallback.sendSuccess();
            } catch (Throwable e) {
                // No report is sent on this path, unlike the region and property queries.
                h5JsCallback.sendBridgeResponse(BridgeResponse.UNKNOWN_ERROR);
                RVLogger.e("RVEmbedMapView", e);
            }
        } else {
            ipChange.ipc$dispatch("call.(Lcom/alibaba/ariver/commonability/map/app/ui/H5MapContainer;Lcom/alibaba/fastjson/JSONObject;Lcom/alibaba/ariver/commonability/map/app/bridge/H5JsCallback;)V", new Object[]{this, h5MapContainer, jSONObject, h5JsCallback});
        }
    }

    public static Object ipc$super(IncludePointsAPI api, String methodSignature, Object... args) {
        try {
            methodSignature.hashCode();
            // This always throws, naming the unmatched signature and its hash.
            throw new InstantReloadException(String.format("String switch could not find '%s' with hashcode %s in %s",
                    methodSignature, Integer.valueOf(methodSignature.hashCode()), "com/alibaba/ariver/commonability/map/app/api/IncludePointsAPI"));
        } catch (Throwable throwable) {
            throw rethrow$(throwable);
        }
    }

    // Rethrows any throwable without declaring it.
    private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T {
        throw (T) thrown;
    }
}

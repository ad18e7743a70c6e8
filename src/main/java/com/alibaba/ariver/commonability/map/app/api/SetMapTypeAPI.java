/*
 * Handles the bridge call that changes the map type. It reads the integer "mapType" from the
 * request and rejects a missing value. It also refuses the change when the container has no map or
 * a custom map style has already been rendered. On success it applies the type to the map, then
 * records the same code in the render controller's map data and in the render optimizer under
 * "map-type", and reports success. The static setMapType translates the request codes 0 to 4 into
 * the map's own type constants.
 */
package com.alibaba.ariver.commonability.map.app.api;

import com.alibaba.ariver.commonability.map.app.bridge.H5JsCallback;
import com.alibaba.ariver.commonability.map.app.ui.H5MapContainer;
import com.alibaba.ariver.commonability.map.sdk.api.RVAMap;
import com.alibaba.ariver.engine.api.bridge.extension.BridgeResponse;
import com.alibaba.ariver.kernel.common.utils.JSONUtils;
import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.alibaba.fastjson.JSONObject;
import com.android.alibaba.ip.runtime.InstantReloadException;
import com.android.alibaba.ip.runtime.IpChange;

public class SetMapTypeAPI extends H5MapAPI {
    /**
     * When this static field holds an IpChange, each method passes its signature string and
     * arguments to it and skips its own body.
     */
    public static transient volatile IpChange $ipChange;
    /**
     * These are request codes for "mapType"; setMapType compares against the same literal values 0
     * to 4.
     */
    public static final int MAP_TYPE_BUS = 4;
    public static final int MAP_TYPE_NAVI = 3;
    public static final int MAP_TYPE_NIGHT = 2;
    public static final int MAP_TYPE_NORMAL = 0;
    public static final int MAP_TYPE_SATELLITE = 1;

    @Override
    public void call(H5MapContainer h5MapContainer, JSONObject jsonObject, H5JsCallback h5JsCallback) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("call.(Lcom/alibaba/ariver/commonability/map/app/ui/H5MapContainer;Lcom/alibaba/fastjson/JSONObject;Lcom/alibaba/ariver/commonability/map/app/bridge/H5JsCallback;)V", new Object[]{this, h5MapContainer, jsonObject, h5JsCallback});
            return;
        }
        // -1 is the fallback when the key yields no value, so a request reading as -1 gets
        // INVALID_PARAM. Other out-of-range codes pass this check, e.g. 7.
        int i = JSONUtils.getInt(jsonObject, "mapType", -1);
        if (i == -1) {
            h5JsCallback.sendBridgeResponse(BridgeResponse.INVALID_PARAM);
            return;
        }
        RVAMap map = h5MapContainer.getMap();
        if (map == null) {
            h5JsCallback.sendBridgeResponse(BridgeResponse.UNKNOWN_ERROR);
        } else if (h5MapContainer.renderController.hasRenderedCustomMapStyle()) {
            RVLogger.d("RVEmbedMapView", "setMapType when customMapStyle rendered");
            h5JsCallback.sendBridgeResponse(BridgeResponse.UNKNOWN_ERROR);
        } else {
            // The map is switched first. The stored code is then written and invalidated before
            // checkMapDataChanged is called. The raw request code is stored, so for mapType 7 the
            // map shows the normal type but mapData.mapType and "map-type" hold 7.
            setMapType(map, i);
            h5MapContainer.renderController.getMapData().mapType = i;
            h5MapContainer.renderController.invalidateMapData();
            h5MapContainer.renderOptimizer.put("map-type", i);
            h5MapContainer.renderController.checkMapDataChanged();
            h5JsCallback.sendSuccess();
        }
    }

    // Unknown types fall back to the normal map type.
    public static void setMapType(RVAMap map, int i) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("setMapType.(Lcom/alibaba/ariver/commonability/map/sdk/api/RVAMap;I)V", new Object[]{map, Integer.valueOf(i)});
        } else if (i == 0) {
            map.setMapType(RVAMap.MAP_TYPE_NORMAL(map));
        } else if (i == 1) {
            map.setMapType(RVAMap.MAP_TYPE_SATELLITE(map));
        } else if (i == 2) {
            map.setMapType(RVAMap.MAP_TYPE_NIGHT(map));
        } else if (i == 3) {
            map.setMapType(RVAMap.MAP_TYPE_NAVI(map));
        } else if (i != 4) {
            map.setMapType(RVAMap.MAP_TYPE_NORMAL(map));
        } else {
            map.setMapType(RVAMap.MAP_TYPE_BUS(map));
        }
    }

    // Instant-reload hook; no super calls are dispatched, so any name is rejected.
    public static Object ipc$super(SetMapTypeAPI api, String methodName, Object... args) {
        try {
            methodName.hashCode();
            // The exception message carries the method name and its hash code. It is thrown inside
            // the try, and the catch passes it to rethrow$ unchanged.
            throw new InstantReloadException(String.format("String switch could not find '%s' with hashcode %s in %s",
                    methodName, Integer.valueOf(methodName.hashCode()), "com/alibaba/ariver/commonability/map/app/api/SetMapTypeAPI"));
        } catch (Throwable undeclared$) {
            throw rethrow$(undeclared$);
        }
    }

    /**
     * The cast to the type parameter lets any Throwable, checked or not, leave without a throws
     * clause. The method never returns; its RuntimeException return type only lets callers write
     * "throw rethrow$(...)".
     */
    private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T {
        throw (T) thrown;
    }
}

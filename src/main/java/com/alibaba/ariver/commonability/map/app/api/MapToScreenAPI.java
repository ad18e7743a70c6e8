/*
 * Converts a latitude/longitude from the request into a position on the embedded map's screen and
 * returns it as x and y. It reads the map's projection and checks the two coordinates. It then
 * projects them to a pixel point, converts each axis with DimensionUtil.px2dip and sends the
 * result through the callback, doing the reverse of ScreenToMapAPI.
 */
package com.alibaba.ariver.commonability.map.app.api;

import android.content.Context;
import android.graphics.Point;

import com.alibaba.ariver.commonability.map.app.bridge.H5JsCallback;
import com.alibaba.ariver.commonability.map.app.ui.H5MapContainer;
import com.alibaba.ariver.commonability.map.app.utils.H5MapUtils;
import com.alibaba.ariver.commonability.map.sdk.api.RVAMap;
import com.alibaba.ariver.commonability.map.sdk.api.RVProjection;
import com.alibaba.ariver.commonability.map.sdk.api.model.RVLatLng;
import com.alibaba.ariver.engine.api.bridge.extension.BridgeResponse;
import com.alibaba.ariver.kernel.common.utils.DimensionUtil;
import com.alibaba.fastjson.JSONObject;

public class MapToScreenAPI extends H5MapAPI
{
    @Override
    public void call( H5MapContainer mapContainer, JSONObject data, H5JsCallback callback )
    {
        Context context = mapContainer.getContext();
        RVAMap map = mapContainer.getMap();
        // The projection and the context are both used later, so a missing map, projection or
        // context ends the call with UNKNOWN_ERROR.
        RVProjection projection = map != null ? map.getProjection() : null;
        if ( projection == null || context == null ) {
            callback.sendBridgeResponse(BridgeResponse.UNKNOWN_ERROR);
            return;
        }

        // An absent or unreadable key defaults to -1, so either coordinate missing, or given as
        // exactly -1, gives INVALID_PARAM.
        double latitude = H5MapUtils.getDoubleValue(data, "latitude", -1);
        double longtitude = H5MapUtils.getDoubleValue(data, "longitude", -1);
        if ( latitude == -1 || longtitude == -1 ) {
            callback.sendBridgeResponse(BridgeResponse.INVALID_PARAM);
            return;
        }

        Point point = projection.toScreenLocation(new RVLatLng(map, latitude, longtitude));
        if ( point == null ) {
            callback.sendBridgeResponse(BridgeResponse.UNKNOWN_ERROR);
            return;
        }

        JSONObject result = new JSONObject();
        // The projection's pixel values are converted with px2dip before they go into the reply.
        result.put("x", DimensionUtil.px2dip(context, point.x));
        result.put("y", DimensionUtil.px2dip(context, point.y));

        callback.sendBridgeResult(result);
    }
}

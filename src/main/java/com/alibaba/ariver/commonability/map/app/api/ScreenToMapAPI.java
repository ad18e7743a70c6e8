/*
 * Converts a screen position given in dip into a latitude/longitude on the embedded map. After
 * checking that the map projection and a context exist, it requires both x and y keys and converts
 * each to pixels with DimensionUtil.dip2px. It then asks the projection for the matching
 * coordinate and replies with latitude and longitude, reversing MapToScreenAPI.
 */
package com.alibaba.ariver.commonability.map.app.api;

import android.content.Context;
import android.graphics.Point;

import com.alibaba.ariver.commonability.map.app.bridge.H5JsCallback;
import com.alibaba.ariver.commonability.map.app.ui.H5MapContainer;
import com.alibaba.ariver.commonability.map.sdk.api.RVAMap;
import com.alibaba.ariver.commonability.map.sdk.api.RVProjection;
import com.alibaba.ariver.commonability.map.sdk.api.model.RVLatLng;
import com.alibaba.ariver.engine.api.bridge.extension.BridgeResponse;
import com.alibaba.ariver.kernel.common.utils.DimensionUtil;
import com.alibaba.ariver.kernel.common.utils.JSONUtils;
import com.alibaba.fastjson.JSONObject;

public class ScreenToMapAPI extends H5MapAPI{

    @Override
    public void call(H5MapContainer mapContainer, JSONObject data, H5JsCallback callback) {
        Context context = mapContainer.getContext();
        RVAMap map = mapContainer.getMap();
        RVProjection projection = map != null ? map.getProjection() : null;
        if ( projection == null || context == null ) {
            callback.sendBridgeResponse(BridgeResponse.UNKNOWN_ERROR);
            return;
        }

        // Both keys must be present; otherwise the else branch replies with INVALID_PARAM.
        if ( data.containsKey("x")  && data.containsKey("y") ) {
            int x = JSONUtils.getInt(data, "x");
            int y = JSONUtils.getInt(data, "y");

            // The inputs are in dip, so they are scaled to pixels before projection, the same
            // pixel space MapToScreenAPI converts from.
            RVLatLng latLng = projection.fromScreenLocation(new Point( DimensionUtil.dip2px(context, x), DimensionUtil.dip2px(context, y)));
            // A null projection result is reported as UNKNOWN_ERROR instead of a reply with empty
            // fields.
            if ( latLng == null ) {
                callback.sendBridgeResponse(BridgeResponse.UNKNOWN_ERROR);
                return;
            }

            JSONObject result = new JSONObject();
            result.put("latitude", latLng.getLatitude());
            result.put("longitude", latLng.getLongitude());

            callback.sendBridgeResult(result);
        } else {
            callback.sendBridgeResponse(BridgeResponse.INVALID_PARAM);
        }
    }
}

/*
 * Moves the point of the map view that the camera treats as its center, using an offset given as
 * fractions of the view's width and height. It checks that the view and its map exist and that the
 * view has a size. It then validates a two-element offset with both values in [0, 1], converts it
 * to pixels for setPointToCenter and also hands the fractions to the render controller.
 */
package com.alibaba.ariver.commonability.map.app.api;

import com.alibaba.ariver.commonability.map.app.bridge.H5JsCallback;
import com.alibaba.ariver.commonability.map.app.ui.H5MapContainer;
import com.alibaba.ariver.commonability.map.app.utils.H5MapUtils;
import com.alibaba.ariver.commonability.map.sdk.api.RVAMap;
import com.alibaba.ariver.commonability.map.sdk.api.RVTextureMapView;
import com.alibaba.ariver.engine.api.bridge.extension.BridgeResponse;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

public class SetCenterOffsetAPI extends H5MapAPI{
    @Override
    public void call(H5MapContainer mapContainer, JSONObject data, H5JsCallback callback) {
        RVTextureMapView mapView = mapContainer.getMapView();
        if ( mapView == null ) {
            callback.sendBridgeResponse(BridgeResponse.UNKNOWN_ERROR);
            return;
        }

        RVAMap map = mapView.getMap();
        if ( map == null ) {
            callback.sendBridgeResponse(BridgeResponse.UNKNOWN_ERROR);
            return;
        }

        // The view counts as unsized only when both dimensions are zero; the pixel position below
        // is computed from these dimensions.
        if ( mapView.getWidth() == 0 && mapView.getHeight() == 0 ) {
            callback.sendBridgeResponse(BridgeResponse.UNKNOWN_ERROR);
            return;
        }

        JSONArray offset = data.getJSONArray("offset");
        if ( offset == null || offset.size() != 2) {
            callback.sendBridgeResponse(BridgeResponse.INVALID_PARAM);
            return;
        }

        // A missing or unreadable entry defaults to -1, which the next check rejects.
        double x = H5MapUtils.getDoubleValue(offset, 0, -1);
        double y = H5MapUtils.getDoubleValue(offset, 1, -1);

        if ( x == -1 || y == -1 ) {
            callback.sendBridgeResponse(BridgeResponse.INVALID_PARAM);
            return;
        }

        if ( x < 0 || x > 1 || y < 0 || y > 1 ) {
            callback.sendBridgeResponse(BridgeResponse.INVALID_PARAM);
            return;
        }

        // Example: a 1080 x 1920 view with offset [0.5, 0.25] gives pixel (540, 480); the int
        // casts drop any fractional pixel.
        map.setPointToCenter( (int)(mapView.getWidth() * x), (int)(mapView.getHeight() * y));
        mapContainer.renderController.setCenterOffset(x, y);
        callback.sendSuccess();
    }
}

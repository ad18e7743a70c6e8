/*
 * Serves translateMarker through the container's markerController. It changes both the map marker
 * and the page's Marker data, so later reads of either see the new place.
 */
package com.alibaba.ariver.commonability.map.app.core.controller;

import com.alibaba.ariver.commonability.map.app.bridge.H5JsCallback;
import com.alibaba.ariver.commonability.map.app.core.H5MapMarker;
import com.alibaba.ariver.commonability.map.app.data.TranslateMarker;
import com.alibaba.ariver.commonability.map.app.ui.H5MapContainer;
import com.alibaba.ariver.commonability.map.sdk.api.RVAMap;
import com.alibaba.ariver.commonability.map.sdk.api.model.RVLatLng;

/**
 * Moves a marker to its destination (translateMarker). The map draws nothing, so the move ends at
 * once: the marker stands at the destination, turned by rotate, and the caller hears success.
 */
public class MarkerAnimController extends H5MapController {

    public MarkerAnimController(H5MapContainer mapContainer) {
        super(mapContainer);
    }

    public void translateMarker(TranslateMarker translateMarker, H5JsCallback callback) {
        RVAMap map = mMapContainer.getMap();
        H5MapMarker h5MapMarker = mMapContainer.markerController.getMarker(translateMarker.markerId);
        // If the map, the marker for the id, its map marker or the destination is missing, the
        // caller gets error 2, the same code goes to the report controller, and nothing moves.
        if (map == null || h5MapMarker == null || h5MapMarker.rvMarker == null || translateMarker.destination == null) {
            callback.sendError(2, "invalid param");
            mMapContainer.reportController.reportJsApiError("translateMarker", 2, "invalid param");
            return;
        }
        RVLatLng destination = new RVLatLng(map, translateMarker.destination.latitude, translateMarker.destination.longitude);
        h5MapMarker.rvMarker.setPosition(destination);
        // The page's data is updated too, so its coordinates match where the map marker now
        // stands.
        if (h5MapMarker.marker != null) {
            h5MapMarker.marker.latitude = translateMarker.destination.latitude;
            h5MapMarker.marker.longitude = translateMarker.destination.longitude;
        }
        // rotate is added to the current angle, not set: a marker at 30 with rotate 45 ends at 75,
        // and a rotate of 0 leaves the angle alone.
        if (translateMarker.rotate != 0) {
            h5MapMarker.rvMarker.setRotateAngle(h5MapMarker.rvMarker.getRotateAngle() + translateMarker.rotate);
        }
        callback.sendSuccess();
    }
}

/*
 * Looks up the marker by its id, parses the path into points, and on any missing piece answers
 * error 2 and logs it through the report controller. Otherwise it puts both the SDK marker and its
 * data at the path's last point and answers success.
 */
package com.alibaba.ariver.commonability.map.app.core.controller;

import com.alibaba.ariver.commonability.map.app.bridge.H5JsCallback;
import com.alibaba.ariver.commonability.map.app.core.H5MapMarker;
import com.alibaba.ariver.commonability.map.app.data.Point;
import com.alibaba.ariver.commonability.map.app.ui.H5MapContainer;
import com.alibaba.ariver.commonability.map.sdk.api.RVAMap;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.List;

/**
 * Moves a marker along a path ("markerId", "points"). The map draws nothing, so the marker ends at
 * the path's last point at once.
 */
public class SmoothMoveMarkerController extends H5MapController {

    public SmoothMoveMarkerController(H5MapContainer mapContainer) {
        super(mapContainer);
    }

    public void smoothMoveMarker(JSONObject data, H5JsCallback callback) {
        RVAMap map = mMapContainer.getMap();
        // getMarker returns null for a null id, so a request without "markerId" falls into the
        // error branch below.
        H5MapMarker h5MapMarker = mMapContainer.markerController.getMarker(data.getString("markerId"));
        JSONArray points = data.getJSONArray("points");
        List<Point> path = points != null ? JSON.parseArray(points.toJSONString(), Point.class) : null;
        // Example: an empty "points" array is rejected, while a single point is accepted and the
        // marker simply moves there.
        if (map == null || h5MapMarker == null || h5MapMarker.rvMarker == null || path == null || path.isEmpty()) {
            callback.sendError(2, "invalid param");
            mMapContainer.reportController.reportJsApiError("smoothMoveMarker", 2, "invalid param");
            return;
        }
        Point end = path.get(path.size() - 1);
        h5MapMarker.rvMarker.setPosition(end.getLatLng(map));
        // Updating the data as well means a later updateMarker, which reads these fields, does not
        // move the marker back to its old place.
        if (h5MapMarker.marker != null) {
            h5MapMarker.marker.latitude = end.latitude;
            h5MapMarker.marker.longitude = end.longitude;
        }
        callback.sendSuccess();
    }
}

/*
 * Parses the whole request as one Polyline and rejects it with error 2 when there is no map or the
 * line has fewer than two points. It then removes the lines from its previous call and draws the
 * new one through PolylineController.addPolyline. mPolylines is kept apart from
 * PolylineController.polylines, so a render's setPolylines does not remove this line, and this
 * call does not remove the render's lines.
 */
package com.alibaba.ariver.commonability.map.app.core.controller;

import com.alibaba.ariver.commonability.map.app.bridge.H5JsCallback;
import com.alibaba.ariver.commonability.map.app.data.Polyline;
import com.alibaba.ariver.commonability.map.app.ui.H5MapContainer;
import com.alibaba.ariver.commonability.map.sdk.api.RVAMap;
import com.alibaba.ariver.commonability.map.sdk.api.model.RVPolyline;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Draws a polyline along its path (the request is one polyline: "points", "color", "width"...). The
 * map draws nothing, so the whole line stands at once; the next call replaces it.
 */
public class SmoothMovePolylineController extends H5MapController {

    /**
     * Holds only lines drawn by this controller. It can be empty after a successful call if the
     * map returned no polyline.
     */
    private final List<RVPolyline> mPolylines = new ArrayList<>();

    public SmoothMovePolylineController(H5MapContainer mapContainer) {
        super(mapContainer);
    }

    public void smoothMovePolyline(JSONObject data, H5JsCallback callback) {
        RVAMap map = mMapContainer.getMap();
        Polyline polyline = JSON.toJavaObject(data, Polyline.class);
        if (map == null || polyline == null || polyline.points == null || polyline.points.size() < 2) {
            callback.sendError(2, "invalid param");
            mMapContainer.reportController.reportJsApiError("smoothMovePolyline", 2, "invalid param");
            return;
        }
        // Old lines are removed only after the checks pass, so a rejected request leaves the
        // previous line on the map.
        for (RVPolyline old : mPolylines) {
            old.remove();
        }
        mPolylines.clear();
        // isRoute is false, so the config's route dashing does not apply and only the polyline's
        // own dottedLine decides dashing.
        mPolylines.addAll(mMapContainer.polylineController.addPolyline(map, Collections.singletonList(polyline), false));
        callback.sendSuccess();
    }
}

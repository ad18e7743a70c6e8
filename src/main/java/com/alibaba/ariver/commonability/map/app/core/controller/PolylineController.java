package com.alibaba.ariver.commonability.map.app.core.controller;

import android.text.TextUtils;

import com.alibaba.ariver.commonability.map.app.data.Point;
import com.alibaba.ariver.commonability.map.app.data.Polyline;
import com.alibaba.ariver.commonability.map.app.ui.H5MapContainer;
import com.alibaba.ariver.commonability.map.app.utils.H5MapUtils;
import com.alibaba.ariver.commonability.map.sdk.api.RVAMap;
import com.alibaba.ariver.commonability.map.sdk.api.model.RVLatLng;
import com.alibaba.ariver.commonability.map.sdk.api.model.RVPolyline;
import com.alibaba.ariver.commonability.map.sdk.api.model.RVPolylineOptions;

import java.util.ArrayList;
import java.util.List;

/**
 * Draws the page's polylines (and the routes' lines) on the map.
 */
public class PolylineController extends H5MapController {

    /**
     * The polylines that the page's render data put on the map.
     */
    public final List<RVPolyline> polylines = new ArrayList<>();

    public PolylineController(H5MapContainer mapContainer) {
        super(mapContainer);
    }

    /**
     * Replaces the render data's polylines on the map.
     */
    public void setPolylines(RVAMap map, List<Polyline> data) {
        for (RVPolyline polyline : polylines) {
            polyline.remove();
        }
        polylines.clear();
        if (map != null && data != null) {
            polylines.addAll(addPolyline(map, data, false));
        }
    }

    /**
     * Adds each polyline with two points or more; dash marks the route's lines when the config asks.
     */
    public List<RVPolyline> addPolyline(RVAMap map, List<Polyline> data, boolean isRoute) {
        List<RVPolyline> added = new ArrayList<>();
        if (map == null || data == null) {
            return added;
        }
        for (Polyline polyline : data) {
            if (polyline == null || polyline.points == null || polyline.points.size() < 2) {
                continue;
            }
            List<RVLatLng> latLngs = new ArrayList<>(polyline.points.size());
            for (Point point : polyline.points) {
                latLngs.add(point.getLatLng(map));
            }
            RVPolylineOptions options = new RVPolylineOptions(map).addAll(latLngs)
                    .width((float) mMapContainer.metricsController.convertDp(polyline.width > 0 ? polyline.width : 1))
                    .setDottedLine(polyline.dottedLine
                            || (isRoute && mMapContainer.configController.isShowRouteWithDash()));
            if (!TextUtils.isEmpty(polyline.color)) {
                options.color(H5MapUtils.convertRGBAColor(polyline.color));
            }
            if (polyline.zIndex >= 0) {
                options.zIndex(polyline.zIndex);
            }
            RVPolyline rvPolyline = map.addPolyline(options);
            if (rvPolyline != null) {
                added.add(rvPolyline);
            }
        }
        return added;
    }

    /**
     * The handles a caller keeps to remove its lines later (a copy of the list).
     */
    public List<RVPolyline> toAdapterPolylines(List<RVPolyline> polylines) {
        return polylines != null ? new ArrayList<>(polylines) : new ArrayList<RVPolyline>();
    }
}

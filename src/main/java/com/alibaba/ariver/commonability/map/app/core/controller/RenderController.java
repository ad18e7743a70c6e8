/*
 * render takes the wrapped render JSON and parses it into a fresh MapData that replaces the stored
 * one. Then, only if the map exists, it applies the centre offset, camera, markers, polylines,
 * circles, include points and location in turn through the container's other controllers. The
 * stored MapData is replaced even when the map is not ready, so getMapData and getMarkerCollision
 * reflect the last render received. The other fields hold view state: whether the map is showing,
 * whether the last render carried custom style keys, and a pending centre offset.
 */
package com.alibaba.ariver.commonability.map.app.core.controller;

import com.alibaba.ariver.commonability.map.app.core.H5MapRenderOptimizer;
import com.alibaba.ariver.commonability.map.app.data.Circle;
import com.alibaba.ariver.commonability.map.app.data.IncludePoints;
import com.alibaba.ariver.commonability.map.app.data.MapCommand;
import com.alibaba.ariver.commonability.map.app.data.MapData;
import com.alibaba.ariver.commonability.map.app.data.Marker;
import com.alibaba.ariver.commonability.map.app.data.MarkerCollision;
import com.alibaba.ariver.commonability.map.app.data.Polyline;
import com.alibaba.ariver.commonability.map.app.ui.H5MapContainer;
import com.alibaba.ariver.commonability.map.sdk.api.RVAMap;
import com.alibaba.ariver.commonability.map.sdk.api.RVCameraUpdateFactory;
import com.alibaba.ariver.commonability.map.sdk.api.RVTextureMapView;
import com.alibaba.ariver.commonability.map.sdk.api.model.RVLatLng;
import com.alibaba.ariver.engine.api.embedview.IEmbedPerformanceReporter;
import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.List;

/**
 * Draws the page's render data on the map: reads it into MapData (keys of H5MapRenderOptimizer),
 * then sets the camera, map type, markers, polylines, circles, include-points and location.
 */
public class RenderController extends H5MapController {

    private static final String TAG = "RVEmbedMapView";

    /**
     * Starts as an empty MapData so the getters never return null before the first render. Each
     * render swaps in a new object rather than merging into this one.
     */
    private MapData mMapData = new MapData();
    /**
     * Set by invalidateMapData and cleared by checkMapDataChanged, which does nothing more than
     * log the current map type.
     */
    private boolean mMapDataInvalid;
    /**
     * True only when the latest render JSON had one of the two custom style keys, so a render
     * without them resets it to false.
     */
    private boolean mRenderedCustomMapStyle;
    private boolean mShowing;
    /**
     * -1 means no offset has been set. render applies the offset only when both values are 0 or
     * more.
     */
    private double mCenterOffsetX = -1;
    private double mCenterOffsetY = -1;

    public RenderController(H5MapContainer mapContainer) {
        super(mapContainer);
    }

    /**
     * Render times go to the container's monitoring, which records nothing here.
     */
    public void setPerformanceReporter(IEmbedPerformanceReporter performanceReporter) {
    }

    /**
     * Holds the data of the last render received, including one that came before the map was
     * ready.
     */
    public MapData getMapData() {
        return mMapData;
    }

    public MarkerCollision getMarkerCollision() {
        return mMapData.markerCollision;
    }

    public boolean hasRenderedCustomMapStyle() {
        return mRenderedCustomMapStyle;
    }

    /**
     * The container sets this true on attach and resume and false on detach and pause. Nothing
     * else in this class reads it.
     */
    public boolean isShowing() {
        return mShowing;
    }

    public void setShowing(boolean showing) {
        mShowing = showing;
    }

    /**
     * Takes effect on the next render, not at once. A negative value in either one keeps the
     * offset off.
     */
    public void setCenterOffset(double x, double y) {
        mCenterOffsetX = x;
        mCenterOffsetY = y;
    }

    /**
     * The map data changed outside a render (setMapType); checkMapDataChanged applies it.
     */
    public void invalidateMapData() {
        mMapDataInvalid = true;
    }

    public void checkMapDataChanged() {
        if (!mMapDataInvalid) {
            return;
        }
        mMapDataInvalid = false;
        mMapContainer.debugLogger.d(DebugLogger.TAG, "map data changed: map-type " + mMapData.mapType);
    }

    /**
     * The points the page asked to show were shown: a later render shows them again only when it
     * brings them anew.
     */
    public void onIncludePointsChange() {
        mMapData.includePoints = null;
    }

    public void render(JSONObject data) {
        if (data == null) {
            return;
        }
        // readMapData fills a missing latitude, longitude or scale with -1 and a missing list with
        // null, so the steps below can tell a missing value from a given one.
        MapData mapData = readMapData(data);
        mMapData = mapData;
        // Computed before the map check, so it holds even for a render that arrives before the
        // map.
        mRenderedCustomMapStyle = data.containsKey(H5MapRenderOptimizer.KEY_CUSTOM_MAP_STYLE)
                || data.containsKey(H5MapRenderOptimizer.KEY_CUSTOM_MAP_STYLE_ID);
        RVAMap map = mMapContainer.getMap();
        if (map == null) {
            RVLogger.d(TAG, "render before map is ready");
            // The parsed data is kept. H5MapContainer.getView renders again from the optimizer's
            // stored data once the view exists.
            return;
        }
        RVTextureMapView mapView = mMapContainer.getMapView();
        // Example: an offset of 0.5, 0.5 on a 1080 by 1920 view puts the map centre at pixel (540,
        // 960).
        if (mCenterOffsetX >= 0 && mCenterOffsetY >= 0 && mapView != null) {
            // The offset set by setCenterOffset is a fraction of the view, which may have been resized since.
            map.setPointToCenter((int) (mapView.getWidth() * mCenterOffsetX), (int) (mapView.getHeight() * mCenterOffsetY));
        }
        // The test is on the keys, not on the -1 defaults, so a real coordinate of -1 still moves
        // the camera. If either key is missing, the camera stays where it is.
        if (data.containsKey(H5MapRenderOptimizer.KEY_LATITUDE) && data.containsKey(H5MapRenderOptimizer.KEY_LONGITUDE)) {
            RVLatLng center = new RVLatLng(map, mapData.latitude, mapData.longitude);
            // A missing or non-positive scale uses SCALE_DEFAULT, which is 16.
            float zoom = mapData.scale > 0 ? mapData.scale : H5MapContainer.SCALE_DEFAULT;
            map.moveCamera(RVCameraUpdateFactory.newLatLngZoom(center, zoom));
        }
        // setMarkers and setPolylines remove their old items even when the new list is null, so a
        // render without markers clears every marker.
        mMapContainer.markerController.setMarkers(map, mapData.markers);
        mMapContainer.polylineController.setPolylines(map, mapData.polyline);
        // Circles are cleared on every render but drawn again only when the list is present.
        mMapContainer.circleController.clear();
        if (mapData.circles != null) {
            mMapContainer.circleController.setCircles(map, mapData.circles);
        }
        if (mapData.includePoints != null && mapData.includePoints.points != null) {
            mMapContainer.includePointsController.setIncludePoints(mapData.includePoints.points, null, false, mapData.command);
        }
        // showLocation reads false when its key is missing, so a render without it turns the
        // location display off.
        mMapContainer.locationController.setShowLocation(mapData.showLocation);
        mMapContainer.locationController.onRender();
        mMapContainer.debugLogger.d(DebugLogger.TAG, "render " + data.keySet());
    }

    private static MapData readMapData(JSONObject data) {
        MapData mapData = new MapData();
        mapData.latitude = data.containsKey(H5MapRenderOptimizer.KEY_LATITUDE)
                ? data.getDoubleValue(H5MapRenderOptimizer.KEY_LATITUDE) : -1;
        mapData.longitude = data.containsKey(H5MapRenderOptimizer.KEY_LONGITUDE)
                ? data.getDoubleValue(H5MapRenderOptimizer.KEY_LONGITUDE) : -1;
        mapData.scale = data.containsKey(H5MapRenderOptimizer.KEY_SCALE)
                ? data.getFloatValue(H5MapRenderOptimizer.KEY_SCALE) : -1;
        // getIntValue and getBooleanValue give 0 and false for a missing key, so map type 0 with
        // no location is the default.
        mapData.mapType = data.getIntValue(H5MapRenderOptimizer.KEY_MAP_TYPE);
        mapData.showLocation = data.getBooleanValue(H5MapRenderOptimizer.KEY_SHOW_LOCATION);
        mapData.markers = readList(data, H5MapRenderOptimizer.KEY_MARKERS, Marker.class);
        mapData.polyline = readList(data, H5MapRenderOptimizer.KEY_POLYLINE, Polyline.class);
        mapData.circles = readList(data, "circles", Circle.class);
        List<com.alibaba.ariver.commonability.map.app.data.Point> includePoints = readList(data,
                H5MapRenderOptimizer.KEY_INCLUDE_POINTS, com.alibaba.ariver.commonability.map.app.data.Point.class);
        if (includePoints != null) {
            mapData.includePoints = new IncludePoints();
            mapData.includePoints.points = includePoints;
        }
        // markerCollision, command and setting stay null when their key is missing.
        JSONObject markerCollision = data.getJSONObject("markerCollision");
        if (markerCollision != null) {
            mapData.markerCollision = JSON.toJavaObject(markerCollision, MarkerCollision.class);
        }
        JSONObject command = data.getJSONObject("command");
        if (command != null) {
            mapData.command = JSON.toJavaObject(command, MapCommand.class);
        }
        JSONObject setting = data.getJSONObject(H5MapRenderOptimizer.KEY_SETTING);
        if (setting != null) {
            mapData.setting = JSON.toJavaObject(setting, MapData.Setting.class);
        }
        return mapData;
    }

    private static <T> List<T> readList(JSONObject data, String key, Class<T> clazz) {
        JSONArray array = data.getJSONArray(key);
        // The array is serialised again and parsed with the class, which turns each element into a
        // typed object. A missing key yields null, not an empty list.
        return array != null ? JSON.parseArray(array.toJSONString(), clazz) : null;
    }
}

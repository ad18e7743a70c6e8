/*
 * Plans a walking, driving, cycling or transit route between two points with the AMap route search
 * service. It draws the route on an RVAMap as styled polylines and markers, then reports distance
 * and duration, or an error code, through an H5JsCallback. Callers first supply context, map,
 * input JSON and callback through setEnv; showRoute then starts an asynchronous search. Its
 * listener clears the previous route and passes the result to one of four *RouteSearched methods,
 * which build Polyline descriptions, draw them through the container's polyline controller, add
 * markers and zoom the camera. Drawn objects, their descriptions, transfer points and boarding
 * points live in shared public fields, so clearRoute can remove them and restoreRoute can redraw
 * them. Only the first returned path is ever drawn.
 */
package com.alibaba.ariver.commonability.map.app.core.controller;

import android.content.Context;
import android.text.TextUtils;

import androidx.core.util.Pair;

import com.alibaba.ariver.commonability.map.app.bridge.H5JsCallback;
import com.alibaba.ariver.commonability.map.app.data.Point;
import com.alibaba.ariver.commonability.map.app.data.Polyline;
import com.alibaba.ariver.commonability.map.app.ui.H5MapContainer;
import com.alibaba.ariver.commonability.map.app.utils.H5MapUtils;
import com.alibaba.ariver.commonability.map.app.utils.WGS;
import com.alibaba.ariver.commonability.map.sdk.api.RVAMap;
import com.alibaba.ariver.commonability.map.sdk.api.RVCameraUpdateFactory;
import com.alibaba.ariver.commonability.map.sdk.api.model.RVBitmapDescriptorFactory;
import com.alibaba.ariver.commonability.map.sdk.api.model.RVLatLng;
import com.alibaba.ariver.commonability.map.sdk.api.model.RVLatLngBounds;
import com.alibaba.ariver.commonability.map.sdk.api.model.RVMarker;
import com.alibaba.ariver.commonability.map.sdk.api.model.RVMarkerOptions;
import com.alibaba.ariver.commonability.map.sdk.api.model.RVPolyline;
import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.amap.api.services.busline.BusStationItem;
import com.amap.api.services.core.AMapException;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.route.BusPath;
import com.amap.api.services.route.BusRouteResult;
import com.amap.api.services.route.BusStep;
import com.amap.api.services.route.DrivePath;
import com.amap.api.services.route.DriveRouteResult;
import com.amap.api.services.route.DriveStep;
import com.amap.api.services.route.RailwayStationItem;
import com.amap.api.services.route.RidePath;
import com.amap.api.services.route.RideRouteResult;
import com.amap.api.services.route.RideStep;
import com.amap.api.services.route.RouteBusLineItem;
import com.amap.api.services.route.RouteRailwayItem;
import com.amap.api.services.route.RouteSearch;
import com.amap.api.services.route.TMC;
import com.amap.api.services.route.WalkPath;
import com.amap.api.services.route.WalkRouteResult;
import com.amap.api.services.route.WalkStep;
import com.taobao.etao.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Extends H5MapController; the inherited mMapContainer gives access to the polyline controller
 * that draws routes and to the config controller that switches on stale-result checking and dashed
 * driving connectors.
 */
public class RouteSearchHelper extends H5MapController {

    /**
     * Log tag shared by every debug and error message in this helper.
     */
    private static final String TAG = "RVEmbedMapView";

    /**
     * Default for both the routeWidth and iconWidth inputs when the input JSON omits them.
     */
    public static final float ROUTE_WIDTH = 8f;

    /**
     * Map objects currently drawn for the route. They are added after each successful search or
     * restore, removed from the map by clearRoute, and read by zoomToSpan to fit the camera.
     */
    public List<RVPolyline> mSavedPolylines = new ArrayList<>(1);

    /**
     * Descriptions of the last drawn route's polylines. Each successful search replaces the whole
     * list, and restoreRoute redraws from it without a new search.
     */
    public List<Polyline> mSavedPolylinesData = new ArrayList<>(1);

    /**
     * Transfer points gathered while parsing a transit route. One transition can add two points,
     * and the same point can appear more than once. The first boarding and last alighting points
     * are removed before these get markers.
     */
    public List<WGS.LatLng> mSavedSwitchPointData = new ArrayList<>(1);

    /**
     * Marker title and snippet keyed by station coordinates. Lookups succeed only when a point is
     * equal under WGS.LatLng equals and hashCode to a stored key.
     */
    public Map<WGS.LatLng, Pair<String, String>> mSavedSwitchPointDataMap = new HashMap<>(1);

    /**
     * Route origin, recomputed by setEnv from startLat/startLng. It is used as the query origin
     * and as the first point of walk, ride and drive polylines.
     */
    public WGS.LatLng mStartPoint;

    /**
     * Route destination, recomputed by setEnv from endLat/endLng. It is the query target and the
     * last point of drawn routes.
     */
    public WGS.LatLng mEndPoint;

    /**
     * Input JSON read by almost every method (searchType, mode, city, nightBus, throughPoints,
     * showMarkers and the style keys). It must be set through setEnv before showRoute or
     * initPolyline runs.
     */
    public JSONObject mInputData;

    /**
     * Map that every marker and polyline is added to; supplied by setEnv.
     */
    public RVAMap mAMap;

    /**
     * Start marker; null while no start marker is shown. clearRoute removes it and resets it to
     * null.
     */
    public RVMarker mStartMarker;

    /**
     * End marker; null while none is shown, reset by clearRoute.
     */
    public RVMarker mEndMarker;

    /**
     * Marker for the first boarding point of a transit route; set only by addUpAndDownMarker.
     */
    public RVMarker mUpMarker;

    /**
     * Marker for the last alighting point of a transit route; set only by addUpAndDownMarker.
     */
    public RVMarker mDownMarker;

    /**
     * Callback for the current request. showRoute compares it with the value captured at request
     * time to spot results of superseded requests.
     */
    public H5JsCallback mJsCallback;

    /**
     * Context used to build the RouteSearch client in showRoute.
     */
    public Context mContext;

    /**
     * Boarding point of the first bus or railway step of a transit route. It is set only in
     * busRouteSearched, so walk, ride and drive routes leave it null and get no up and down
     * markers.
     */
    public WGS.LatLng mFirstUpPoint;

    /**
     * Alighting point of the last bus or railway step. busRouteSearched overwrites it on each such
     * step, so the last one wins.
     */
    public WGS.LatLng mLastDownPoint;

    public RouteSearchHelper(H5MapContainer mapContainer) {
        super(mapContainer);
    }

    /**
     * Markers are shown by default: the result is true when there is no input or the showMarkers
     * key is absent, and the flag's boolean value otherwise. Every add*Marker method checks this
     * first.
     */
    public boolean isShowMarkers() {
        if (mInputData != null && mInputData.containsKey("showMarkers")) {
            return mInputData.getBooleanValue("showMarkers");
        }
        return true;
    }

    /**
     * Each argument replaces the stored value only when it is non-null, so a later call can update
     * one piece, such as the callback, and keep the rest.
     */
    public void setEnv(Context context, RVAMap amap,
                       JSONObject inputData, H5JsCallback jsCallback) {
        if (amap != null) {
            mAMap = amap;
        }
        if (inputData != null) {
            mInputData = inputData;
            // Start and end points are rebuilt only when new input arrives; passing null input
            // keeps the previous endpoints.
            mStartPoint = getStartPoint(inputData);
            mEndPoint = getEndPoint(inputData);
        }
        if (context != null) {
            mContext = context;
        }
        if (jsCallback != null) {
            mJsCallback = jsCallback;
        }
    }

    /**
     * Removes every polyline and marker this helper drew from the map and empties all saved route
     * state. The listener runs it before each new result is drawn, even when that result is a
     * failure, so a failed search leaves the map with no route.
     */
    public void clearRoute() {
        RVLogger.d(TAG, "clearRoute size = " + mSavedPolylines.size());
        for (RVPolyline temp : mSavedPolylines) {
            temp.remove();
        }
        mSavedPolylines.clear();
        mSavedSwitchPointData.clear();
        mSavedSwitchPointDataMap.clear();
        // Because the saved descriptions are emptied here, a restoreRoute after clearRoute redraws
        // no polylines until another search succeeds.
        mSavedPolylinesData.clear();
        // Resetting these stops a following walk, ride or drive route from showing the previous
        // transit route's up and down markers.
        mFirstUpPoint = null;
        mLastDownPoint = null;
        if (mStartMarker != null) {
            mStartMarker.remove();
            mStartMarker = null;
        }
        if (mEndMarker != null) {
            mEndMarker.remove();
            mEndMarker = null;
        }
        if (mUpMarker != null) {
            mUpMarker.remove();
            mUpMarker = null;
        }
        if (mDownMarker != null) {
            mDownMarker.remove();
            mDownMarker = null;
        }
        // Through-point and transfer markers are removed from the map before their lists are
        // emptied; clearing the lists alone would leave the markers drawn.
        for (RVMarker temp : mThroughPointMarkerList) {
            temp.remove();
        }
        mThroughPointMarkerList.clear();

        for (RVMarker temp : mSwitchPointMarkerList) {
            temp.remove();
        }
        mSwitchPointMarkerList.clear();
    }

    /**
     * Redraws the last route from the saved descriptions and markers from the saved state, with no
     * network search. It is useful when the map has been rebuilt but the helper's data survived.
     */
    public void restoreRoute() {
        RVLogger.d(TAG, "restoreRoute size = " + mSavedPolylinesData.size());
        if (!mSavedPolylinesData.isEmpty()) {
            // The list is refilled with the newly drawn map objects, so later zoomToSpan and
            // clearRoute calls work on what is actually on screen.
            mSavedPolylines.clear();
            mSavedPolylines.addAll(
                mMapContainer.polylineController.toAdapterPolylines(
                    mMapContainer.polylineController.addPolyline(mAMap, mSavedPolylinesData, true)));
        }
        // Each marker method checks isShowMarkers and its own state. Up and down markers appear
        // only when transit parsing set both boarding points. Through-point markers are re-read
        // from the input whatever the search type was.
        addStartAndEndMarker();
        addUpAndDownMarker();
        addThroughPointMarker();
        addSwitchPointMarker();
    }

    /**
     * Starts an asynchronous search of the type named by searchType; the result comes back through
     * the listener set below. setEnv must already have supplied the input, context and endpoints.
     */
    public void showRoute() {
        // Captured so the listener can tell whether another request has replaced mJsCallback while
        // this search was running.
        final H5JsCallback currentCallback = mJsCallback;
        String searchType = mInputData.getString("searchType");
        if (TextUtils.isEmpty(searchType)) {
            // An empty or missing searchType means walking.
            searchType = "walk";
        }
        RVLogger.d(TAG, "showRoute type = " + searchType);
        // A new RouteSearch and listener are made on each call, so overlapping requests each get
        // their own callback.
        RouteSearch routeSearch = new RouteSearch(mContext);
        RouteSearch.FromAndTo fromAndTo = new RouteSearch.FromAndTo(convertToLatLonPoint(mStartPoint), convertToLatLonPoint(mEndPoint));

        routeSearch.setRouteSearchListener(new RouteSearch.OnRouteSearchListener() {
            @Override
            public void onBusRouteSearched(BusRouteResult busRouteResult, int errCode) {
                // A result is dropped only when the callback has changed and the config enables
                // the check. Otherwise even a stale result replaces the drawn route, and
                // reportResult sends it to the current mJsCallback, not the captured one.
                if (currentCallback != mJsCallback
                    && mMapContainer.configController.isShowRouteWithCheck()) return;
                // The old route is cleared just before the new result is drawn, so the previous
                // route stays visible while the search runs.
                clearRoute();
                busRouteSearched(busRouteResult, errCode);
            }

            @Override
            public void onDriveRouteSearched(DriveRouteResult driveRouteResult, int errCode) {
                if (currentCallback != mJsCallback
                    && mMapContainer.configController.isShowRouteWithCheck()) return;
                clearRoute();
                driveRouteSearched(driveRouteResult, errCode);
            }

            @Override
            public void onWalkRouteSearched(WalkRouteResult walkRouteResult, int errCode) {
                if (currentCallback != mJsCallback
                    && mMapContainer.configController.isShowRouteWithCheck()) return;
                clearRoute();
                walkRouteSearched(walkRouteResult, errCode);
            }

            @Override
            public void onRideRouteSearched(RideRouteResult rideRouteResult, int errCode) {
                if (currentCallback != mJsCallback
                    && mMapContainer.configController.isShowRouteWithCheck()) return;
                clearRoute();
                rideRouteSearched(rideRouteResult, errCode);
            }
        });

        // Any value that is not one of the four known types falls through to a walking search, the
        // same as an empty value.
        switch (searchType) {
            case "walk":
                RouteSearch.WalkRouteQuery walkRouteQuery = new RouteSearch.WalkRouteQuery(fromAndTo);
                routeSearch.calculateWalkRouteAsyn(walkRouteQuery);
                break;
            case "drive":
                // Driving uses the input mode and the through points as waypoints. The last two
                // arguments are left as null and an empty string.
                RouteSearch.DriveRouteQuery driveRouteQuery = new RouteSearch.DriveRouteQuery(fromAndTo, getMode(mInputData), convertToLatLonPoints(getThroughPoints(mInputData)), null, "");
                routeSearch.calculateDriveRouteAsyn(driveRouteQuery);
                break;
            case "ride":
                RouteSearch.RideRouteQuery rideRouteQuery = new RouteSearch.RideRouteQuery(fromAndTo);
                routeSearch.calculateRideRouteAsyn(rideRouteQuery);
                break;
            case "bus":
                // Transit needs the city from the input. The mode and nightBus ints are passed
                // through as they are.
                RouteSearch.BusRouteQuery busRouteQuery = new RouteSearch.BusRouteQuery(
                    fromAndTo, getMode(mInputData), getCityCode(mInputData), getIsIncludeNightBus(mInputData));
                routeSearch.calculateBusRouteAsyn(busRouteQuery);
                break;
            default:
                RouteSearch.WalkRouteQuery defaultWalkRouteQuery = new RouteSearch.WalkRouteQuery(fromAndTo);
                routeSearch.calculateWalkRouteAsyn(defaultWalkRouteQuery);
                break;
        }
    }

    /**
     * Reads startLat and startLng through H5MapUtils, so a missing key yields whatever default
     * that helper returns.
     */
    public WGS.LatLng getStartPoint(JSONObject inputData) {
        double startLat = H5MapUtils.getDoubleValue(inputData, "startLat");
        double startLng = H5MapUtils.getDoubleValue(inputData, "startLng");

        return new WGS.LatLng(startLat, startLng);
    }

    /**
     * Reads endLat and endLng the same way as getStartPoint.
     */
    public WGS.LatLng getEndPoint(JSONObject inputData) {
        double endLat = H5MapUtils.getDoubleValue(inputData, "endLat");
        double endLng = H5MapUtils.getDoubleValue(inputData, "endLng");

        return new WGS.LatLng(endLat, endLng);
    }

    /**
     * Integer mode passed unchanged to both the drive and the bus queries.
     */
    public int getMode(JSONObject inputData) {
        return H5MapUtils.getIntValue(inputData, "mode");
    }

    /**
     * Read with JSONObject.getString, so a missing city key gives null.
     */
    public String getCityCode(JSONObject inputData) {
        return inputData.getString("city");
    }

    /**
     * Integer night-bus flag taken from the nightBus key and passed to the bus query.
     */
    public int getIsIncludeNightBus(JSONObject inputData) {
        return H5MapUtils.getIntValue(inputData, "nightBus");
    }

    /**
     * Builds the through points in input order. A missing or empty throughPoints array gives an
     * empty list, never null. Both the drive query and addThroughPointMarker call this, so markers
     * and waypoints match.
     */
    public List<WGS.LatLng> getThroughPoints(JSONObject inputData) {
        JSONArray throughPoints = inputData.getJSONArray("throughPoints");
        List<WGS.LatLng> list = new ArrayList<>();
        if (throughPoints != null && throughPoints.size() > 0) {
            for (int i = 0; i < throughPoints.size(); i++) {
                JSONObject item = throughPoints.getJSONObject(i);
                double lat = H5MapUtils.getDoubleValue(item, "lat");
                double lng = H5MapUtils.getDoubleValue(item, "lng");
                list.add(new WGS.LatLng(lat, lng));
            }
        }
        return list;
    }

    /**
     * Maps a traffic status label to a segment color. The labels for clear, slow, congested and
     * severely congested traffic get green, yellow, red and a dark red. Any other status, such as
     * one for unknown traffic, falls back to the default blue route color.
     */
    public String getColor(String status) {
        String color;
        if (status.equals("畅通")) {
            color = "#00FF00";
        } else if (status.equals("缓行")) {
            color = "#FFFF00";
        } else if (status.equals("拥堵")) {
            color = "#FF0000";
        } else if (status.equals("严重拥堵")) {
            color = "#990033";
        } else {
            color = getBlueColor();
        }
        return color;
    }

    /**
     * Wraps the search library's LatLonPoint as the Polyline point type.
     */
    public Point convertToPoint(LatLonPoint point) {
        return new Point(point.getLatitude(), point.getLongitude());
    }

    /**
     * Same conversion for the helper's own WGS.LatLng, used for the start and end points.
     */
    public Point convertToPoint(WGS.LatLng latLng) {
        return new Point(latLng.getLatitude(), latLng.getLongitude());
    }

    /**
     * Converts search results into WGS.LatLng so they can be compared with stored points and used
     * as map keys.
     */
    public WGS.LatLng convertToLatLng(LatLonPoint point) {
        return new WGS.LatLng(point.getLatitude(), point.getLongitude());
    }

    /**
     * Converts the stored endpoints and through points into the search library's point type for
     * queries.
     */
    public LatLonPoint convertToLatLonPoint(WGS.LatLng latLng) {
        return new LatLonPoint(latLng.latitude, latLng.longitude);
    }

    /**
     * Null or empty input gives a new empty list, so the drive query always receives a list of
     * waypoints.
     */
    public List<LatLonPoint> convertToLatLonPoints(List<WGS.LatLng> latLngs) {
        List<LatLonPoint> list = new ArrayList<>();
        if (latLngs == null || latLngs.size() == 0) {
            return list;
        }
        for (WGS.LatLng point : latLngs) {
            list.add(convertToLatLonPoint(point));
        }
        return list;
    }

    /**
     * Appends the node points in order to allPoint; a null list adds nothing.
     */
    public void addPointsToPolyline(List<Point> allPoint, List<LatLonPoint> nodePoints) {
        if (nodePoints != null) {
            for (LatLonPoint point : nodePoints) {
                allPoint.add(convertToPoint(point));
            }
        }
    }

    /**
     * Bridges a gap between consecutive walking steps. When the last point of the previous step
     * differs from the first point of the next one, both are appended so the single walk polyline
     * runs straight across the gap. With no previous step, as on the first iteration, nothing is
     * added.
     */
    public void checkDistanceToNextStep(List<Point> allPoint,
                                             WalkStep walkStep, WalkStep nextStep) {
        if (walkStep == null || nextStep == null) {
            return;
        }
        LatLonPoint p1 = getLastWalkPoint(walkStep);
        LatLonPoint p2 = getFirstWalkPoint(nextStep);
        if (p1 != null && p2 != null && !p1.equals(p2)) {
            allPoint.add(convertToPoint(p1));
            allPoint.add(convertToPoint(p2));
        }
    }

    /**
     * Last point of the step's polyline, or null when the polyline is missing or empty.
     */
    public LatLonPoint getLastWalkPoint(WalkStep walkStep) {
        List<LatLonPoint> pointList = walkStep.getPolyline();
        LatLonPoint p1 = null;
        if (pointList != null && pointList.size() > 0) {
            int endIndex = pointList.size() - 1;
            p1 = pointList.get(endIndex);
        }
        return p1;
    }

    /**
     * First point of the step's polyline, or null when the polyline is missing or empty.
     */
    public LatLonPoint getFirstWalkPoint(WalkStep nextStep) {
        List<LatLonPoint> pointList = nextStep.getPolyline();
        LatLonPoint p2 = null;
        if (pointList != null && pointList.size() > 0) {
            p2 = pointList.get(0);
        }
        return p2;
    }

    /**
     * Each call returns a fresh Polyline with its own empty point and color lists, so route pieces
     * never share lists. Styling comes from the input. routeColor falls back to blue; zIndex is -1
     * when the key is absent; widths default to 8, so an input of routeWidth 12 with no iconWidth
     * gives width 12 and iconWidth 8.
     */
    public Polyline initPolyline() {
        Polyline polyline = new Polyline();
        polyline.color = mInputData.getString("routeColor");
        polyline.color = TextUtils.isEmpty(polyline.color) ? getBlueColor() : polyline.color;
        polyline.zIndex = mInputData.containsKey("zIndex") ? H5MapUtils.getIntValue(mInputData, "zIndex") : -1;
        polyline.width = H5MapUtils.getFloatValue(mInputData, "routeWidth", ROUTE_WIDTH);
        polyline.iconWidth = H5MapUtils.getFloatValue(mInputData, "iconWidth", ROUTE_WIDTH);
        polyline.iconPath = mInputData.getString("iconPath");
        polyline.points = new ArrayList<>();
        polyline.colorList = new ArrayList<>();
        return polyline;
    }

    /**
     * Moves the camera to fit the start, the end and every point of the drawn polylines. It does
     * nothing without both endpoints or a map.
     */
    public void zoomToSpan() {
        if (mStartPoint == null || mEndPoint == null) {
            return;
        }

        if (mAMap == null) {
            return;
        }

        try {
            RVLatLngBounds.Builder b = new RVLatLngBounds.Builder(mAMap);
            b.include(new RVLatLng(mAMap, mStartPoint.getLatitude(), mStartPoint.getLongitude()));
            b.include(new RVLatLng(mAMap, mEndPoint.getLatitude(), mEndPoint.getLongitude()));
            for (RVPolyline polyline : mSavedPolylines) {
                // Including the polyline points keeps a route that bends outside the start/end
                // rectangle fully in view.
                for (RVLatLng point: polyline.getPoints()) {
                    b.include(point);
                }
            }

            RVLatLngBounds bounds = b.build();
            // Fixed padding keeps the route away from the edges; the third value is larger than
            // the other three.
            mAMap.animateCamera(RVCameraUpdateFactory.newLatLngBoundsRect(bounds, 50, 50, 150, 50));
        } catch (Throwable e) {
            RVLogger.e(TAG, e);
        }
    }

    /**
     * Adds the start and end markers with the adc and adb drawables. It needs both endpoints and a
     * non-null map.
     */
    public void addStartAndEndMarker() {
        if (!isShowMarkers()) {
            RVLogger.d(TAG, "showMarkers is false for addStartAndEndMarker");
            return;
        }
        RVLogger.d(TAG, "addStartAndEndMarker");
        if (mStartPoint != null && mEndPoint != null) {
            mStartMarker = mAMap.addMarker(new RVMarkerOptions(mAMap)
                    .position(new RVLatLng(mAMap, mStartPoint.getLatitude(), mStartPoint.getLongitude())).icon(RVBitmapDescriptorFactory
                        .fromResource(mAMap, R.drawable.adc)));
            mEndMarker = mAMap.addMarker(new RVMarkerOptions(mAMap)
                    .position(new RVLatLng(mAMap, mEndPoint.getLatitude(), mEndPoint.getLongitude())).icon(RVBitmapDescriptorFactory
                        .fromResource(mAMap, R.drawable.adb)));
        } else {
            RVLogger.d(TAG, "addStartAndEndMarker 起点或终点为null");
        }
    }

    /**
     * Markers for the input through points; clearRoute removes them.
     */
    public List<RVMarker> mThroughPointMarkerList = new ArrayList<>();

    /**
     * Adds one marker with the ade drawable per input through point, re-read from the input. The
     * list is reset only when there is at least one point.
     */
    public void addThroughPointMarker() {
        if (!isShowMarkers()) {
            RVLogger.d(TAG, "showMarkers is false for addThroughPointMarker");
            return;
        }
        List<WGS.LatLng> throughPointList = getThroughPoints(mInputData);
        if (throughPointList != null && throughPointList.size() > 0) {
            mThroughPointMarkerList.clear();
            for (int i = 0; i < throughPointList.size(); i++) {
                WGS.LatLng point = throughPointList.get(i);
                if (point != null) {
                    mThroughPointMarkerList.add(mAMap.addMarker(new RVMarkerOptions(mAMap)
                        .position(new RVLatLng(mAMap, point.getLatitude(), point.getLongitude()))
                        .icon(RVBitmapDescriptorFactory.fromResource(mAMap, R.drawable.ade))));
                }
            }
        }
    }

    /**
     * Transfer markers built from mSavedSwitchPointData; clearRoute removes them.
     */
    public List<RVMarker> mSwitchPointMarkerList = new ArrayList<>();

    /**
     * Adds one add-drawable marker per saved transfer point, titled from mSavedSwitchPointDataMap
     * when the point is a key there. Duplicate points in the list produce duplicate markers.
     */
    public void addSwitchPointMarker() {
        if (!isShowMarkers()) {
            RVLogger.d(TAG, "showMarkers is false for addSwitchPointMarker");
            return;
        }
        List<WGS.LatLng> switchPointList = mSavedSwitchPointData;
        if (switchPointList != null && switchPointList.size() > 0) {
            mSwitchPointMarkerList.clear();
            for (int i = 0; i < switchPointList.size(); i++) {
                WGS.LatLng point = switchPointList.get(i);
                if (point != null) {
                    Pair<String, String> titleAndSnippet = null;
                    if (mSavedSwitchPointDataMap.containsKey(point)) {
                        titleAndSnippet = mSavedSwitchPointDataMap.get(point);
                    } else {
                        // Points with no stored station info get a generic transfer-point title
                        // and an empty snippet.
                        titleAndSnippet = new Pair<>("换乘点", "");
                    }
                    mSwitchPointMarkerList.add(mAMap.addMarker(new RVMarkerOptions(mAMap)
                            .position(new RVLatLng(mAMap, point.getLatitude(), point.getLongitude()))
                            .icon(RVBitmapDescriptorFactory.fromResource(mAMap, R.drawable.add))
                            .title(titleAndSnippet.first).snippet(titleAndSnippet.second)));
                }
            }
        }
    }

    /**
     * Adds the boarding (adf) and alighting (ada) markers for a transit route. It needs both
     * mFirstUpPoint and mLastDownPoint, which only busRouteSearched sets.
     */
    public void addUpAndDownMarker() {
        if (!isShowMarkers()) {
            RVLogger.d(TAG, "showMarkers is false for addUpAndDownMarker");
            return;
        }
        RVLogger.d(TAG, "addUpAndDownMarker");
        if (mFirstUpPoint != null && mLastDownPoint != null) {
            String upTitle = null, upSnippet = null, downTitle = null, downSnippet = null;

            boolean mapUpContains = mSavedSwitchPointDataMap.containsKey(mFirstUpPoint);
            boolean mapDownContains = mSavedSwitchPointDataMap.containsKey(mLastDownPoint);
            // The station title and snippet are used when the point equals a stored station key;
            // otherwise generic boarding and alighting labels with empty snippets are used.
            upTitle = mapUpContains ? mSavedSwitchPointDataMap.get(mFirstUpPoint).first : "上车点";
            upSnippet = mapUpContains ? mSavedSwitchPointDataMap.get(mFirstUpPoint).second : "";
            downTitle = mapDownContains ? mSavedSwitchPointDataMap.get(mLastDownPoint).first : "下车点";
            downSnippet = mapDownContains ? mSavedSwitchPointDataMap.get(mLastDownPoint).second : "";
            mUpMarker = mAMap.addMarker(new RVMarkerOptions(mAMap)
                    .position(new RVLatLng(mAMap, mFirstUpPoint.getLatitude(), mFirstUpPoint.getLongitude()))
                    .icon(RVBitmapDescriptorFactory.fromResource(mAMap, R.drawable.adf))
                    .title(upTitle).snippet(upSnippet));
            mDownMarker = mAMap.addMarker(new RVMarkerOptions(mAMap)
                    .position(new RVLatLng(mAMap, mLastDownPoint.getLatitude(), mLastDownPoint.getLongitude()))
                    .icon(RVBitmapDescriptorFactory.fromResource(mAMap, R.drawable.ada))
                    .title(downTitle).snippet(downSnippet));
        } else {
            RVLogger.d(TAG, "addUpAndDownMarker 上下车位置null");
        }
    }

    /**
     * Last point of the last walking step in this transit step. It expects at least one walk step
     * with a non-empty polyline; the callers check that the step list is non-empty.
     */
    public WGS.LatLng getLastWalkPoint(BusStep busStep) {
        List<WalkStep> walkSteps = busStep.getWalk().getSteps();
        WalkStep last = walkSteps.get(walkSteps.size() - 1);
        List<LatLonPoint> polyline = last.getPolyline();
        LatLonPoint lastPoint = polyline.get(polyline.size() - 1);
        return convertToLatLng(lastPoint);
    }

    /**
     * First point of the step's bus line polyline; expects the bus line and a non-empty polyline.
     */
    public WGS.LatLng getFirstBuslinePoint(BusStep busStep) {
        List<LatLonPoint> polyline = busStep.getBusLine().getPolyline();
        return convertToLatLng(polyline.get(0));
    }

    /**
     * Returns a dotted connector from the end of the walk to the start of the bus line, or null
     * when they already meet. For example, a walk ending at a point and a bus line starting at a
     * different point gives a two-point dashed Polyline between them.
     */
    public Polyline checkWalkToBusline(BusStep busStep) {
        RVLogger.d(TAG, "checkWalkToBusline");
        WGS.LatLng lastWalkPoint = getLastWalkPoint(busStep);
        WGS.LatLng firstBuslinePoint = getFirstBuslinePoint(busStep);
        // 先检测是否已经连上
        if (!lastWalkPoint.equals(firstBuslinePoint)) {
            RVLogger.d(TAG, "checkWalkToBusline connect");
            return addWalkPolyLineByLatLonPoints(lastWalkPoint, firstBuslinePoint);
        }

        return null;
    }

    /**
     * Two-point dotted Polyline styled from the input; used for walking connectors and final legs.
     */
    public Polyline addWalkPolyLineByLatLonPoints(WGS.LatLng pointFrom, WGS.LatLng pointTo) {
        RVLogger.d(TAG, "addWalkPolyLineByLatLonPoints");
        Polyline polyline = initPolyline();
        polyline.points.add(convertToPoint(pointFrom));
        polyline.points.add(convertToPoint(pointTo));
        polyline.dottedLine = true;
        return polyline;
    }

    /**
     * One dotted polyline per walking step, each holding that step's points in order. Gaps between
     * steps are left to the separate connector checks.
     */
    public List<Polyline> addWalkPolyLinesByWalkSteps(final List<WalkStep> walkSteps) {
        RVLogger.d(TAG, "addWalkPolyLinesByWalkSteps");
        List<Polyline> polylist = new ArrayList<>();
        for (WalkStep walkStep : walkSteps) {
            List<LatLonPoint> walkPoint = walkStep.getPolyline();
            Polyline walkPolyline = initPolyline();
            walkPolyline.dottedLine = true;
            for (LatLonPoint point : walkPoint) {
                walkPolyline.points.add(convertToPoint(point));
            }
            polylist.add(walkPolyline);
        }
        return polylist;
    }

    /**
     * Solid two-point Polyline; used for bus-to-bus connectors and taxi legs. It logs both
     * coordinates.
     */
    public Polyline addBusPolyLineByLatLonPoints(WGS.LatLng pointFrom, WGS.LatLng pointTo) {
        RVLogger.d(TAG, "addBusPolyLineByLatLonPoints pointFrom = " + pointFrom.getLatitude() + "," + pointFrom.getLongitude() + " pointTo:" + pointTo.getLatitude() + "," + pointTo.getLongitude());
        Polyline polyline = initPolyline();
        polyline.points.add(convertToPoint(pointFrom));
        polyline.points.add(convertToPoint(pointTo));
        return polyline;
    }

    /**
     * Solid Polyline through the given points in order; a null list gives a polyline with no
     * points.
     */
    public Polyline addBusPolyLineByLatLonPoints(List<LatLonPoint> latLonPoints) {
        RVLogger.d(TAG, "addBusPolyLineByLatLonPoints list");
        Polyline busPolyline = initPolyline();
        if(latLonPoints != null) {
            for (LatLonPoint point : latLonPoints) {
                busPolyline.points.add(convertToPoint(point));
            }
        }
        return busPolyline;
    }

    /**
     * Dotted connector from the end of this step's bus line to the start of the next step's walk,
     * or null when they already meet.
     */
    public Polyline checkBusLineToNextWalk(BusStep busStep, BusStep nextStep) {
        RVLogger.d(TAG, "checkBusLineToNextWalk");
        WGS.LatLng lastBuslinePoint = getLastBuslinePoint(busStep);
        WGS.LatLng firstWalkPoint = getFirstWalkPoint(nextStep);
        // 先检测是否已经连上
        if (!lastBuslinePoint.equals(firstWalkPoint)) {
            RVLogger.d(TAG, "checkBusLineToNextWalk connect");
            return addWalkPolyLineByLatLonPoints(lastBuslinePoint, firstWalkPoint);
        }

        return null;
    }

    /**
     * Last point of the step's bus line polyline; expects a non-empty polyline.
     */
    public WGS.LatLng getLastBuslinePoint(BusStep busStep) {
        List<LatLonPoint> polyline = busStep.getBusLine().getPolyline();
        return convertToLatLng(polyline.get(polyline.size() - 1));
    }

    /**
     * First point of the first walking step; expects at least one step with a non-empty polyline.
     */
    public WGS.LatLng getFirstWalkPoint(BusStep busStep) {
        List<WalkStep> walkSteps = busStep.getWalk().getSteps();
        WalkStep first = walkSteps.get(0);
        List<LatLonPoint> polyline = first.getPolyline();
        LatLonPoint firstPoint = polyline.get(0);
        return convertToLatLng(firstPoint);
    }

    /**
     * Unlike the other connectors, the gap between two consecutive bus lines is drawn as a solid
     * line.
     */
    public Polyline checkBusEndToNextBusStart(BusStep busStep, BusStep nextStep) {
        RVLogger.d(TAG, "checkBusEndToNextBusStart");
        WGS.LatLng lastBuslinePoint = getLastBuslinePoint(busStep);
        WGS.LatLng firstBuslinePoint = getFirstBuslinePoint(nextStep);
        // 先检测是否已经连上
        if (!lastBuslinePoint.equals(firstBuslinePoint)) {
            RVLogger.d(TAG, "checkBusEndToNextBusStart connect");
            return addBusPolyLineByLatLonPoints(lastBuslinePoint, firstBuslinePoint);
        }

        return null;
    }

    /**
     * Dotted connector from the end of the bus line to the departure stop of the next step's
     * railway, or null when they already meet.
     */
    public Polyline checkBusLineToNextRailway(BusStep busStep, BusStep nextStep) {
        RVLogger.d(TAG, "checkBusLineToNextRailway");
        WGS.LatLng lastBuslinePoint = getLastBuslinePoint(busStep);
        WGS.LatLng firstRailwayPoint = convertToLatLng(nextStep.getRailway().getDeparturestop().getLocation());
        // 先检测是否已经连上
        if (!lastBuslinePoint.equals(firstRailwayPoint)) {
            RVLogger.d(TAG, "checkBusLineToNextRailway connect");
            return addWalkPolyLineByLatLonPoints(lastBuslinePoint, firstRailwayPoint);
        }

        return null;
    }

    /**
     * Lets callers pass the connector checks' results straight in; null, meaning already
     * connected, is skipped.
     */
    public void addToPolylinesIfNotNull(List<Polyline> polylines, Polyline polyline) {
        if (polyline != null) {
            polylines.add(polyline);
        }
    }

    /**
     * Dotted connector from the railway arrival stop to the start of the next step's walk.
     */
    public Polyline checkRailwayToNextWalk(BusStep busStep, BusStep nextStep) {
        RVLogger.d(TAG, "checkRailwayToNextWalk");
        WGS.LatLng lastRailwayPoint = convertToLatLng(busStep.getRailway().getArrivalstop().getLocation());
        WGS.LatLng firstWalkPoint = getFirstWalkPoint(nextStep);
        // 先检测是否已经连上
        if (!lastRailwayPoint.equals(firstWalkPoint)) {
            RVLogger.d(TAG, "checkRailwayToNextWalk connect");
            return addWalkPolyLineByLatLonPoints(lastRailwayPoint, firstWalkPoint);
        }

        return null;
    }

    /**
     * Dotted connector from one railway's arrival stop to the next railway's departure stop.
     */
    public Polyline checkRailwayToNextRailway(BusStep busStep, BusStep nextStep) {
        RVLogger.d(TAG, "checkRailwayToNextRailway");
        WGS.LatLng lastRailwayPoint = convertToLatLng(busStep.getRailway().getArrivalstop().getLocation());
        WGS.LatLng firstRailwayPoint = convertToLatLng(nextStep.getRailway().getDeparturestop().getLocation());
        // 先检测是否已经连上
        if (!lastRailwayPoint.equals(firstRailwayPoint)) {
            RVLogger.d(TAG, "checkRailwayToNextRailway connect");
            return addWalkPolyLineByLatLonPoints(lastRailwayPoint, firstRailwayPoint);
        }

        return null;
    }

    /**
     * Dotted connector from the railway arrival stop to the next step's taxi origin.
     */
    public Polyline checkRailwayToNextTaxi(BusStep busStep, BusStep nextStep) {
        RVLogger.d(TAG, "checkRailwayToNextTaxi");
        WGS.LatLng lastRailwayPoint = convertToLatLng(busStep.getRailway().getArrivalstop().getLocation());
        WGS.LatLng firstTaxiPoint = convertToLatLng(nextStep.getTaxi().getOrigin());
        // 先检测是否已经连上
        if (!lastRailwayPoint.equals(firstTaxiPoint)) {
            RVLogger.d(TAG, "checkRailwayToNextTaxi connect");
            return addWalkPolyLineByLatLonPoints(lastRailwayPoint, firstTaxiPoint);
        }

        return null;
    }

    /**
     * Solid line through the departure stop, any via stops in order, and the arrival stop. For
     * example, two via stops give a four-point line; null via stops give a two-point line.
     */
    public Polyline addRailwayStep(RouteRailwayItem railway) {
        List<RailwayStationItem> rSBList = new ArrayList<>();
        rSBList.add(railway.getDeparturestop());
        if (railway.getViastops() != null) {
            rSBList.addAll(railway.getViastops());
        }
        rSBList.add(railway.getArrivalstop());
        List<LatLonPoint> latLonPoints = new ArrayList<>();
        for (RailwayStationItem item : rSBList) {
            latLonPoints.add(item.getLocation());
        }
        return addBusPolyLineByLatLonPoints(latLonPoints);
    }

    /**
     * Sends a result object to the current mJsCallback, if any. Success carries distance and
     * duration; failure carries only the error code, which can be the success code when the search
     * worked but returned no usable path.
     */
    public void reportResult(boolean success, float distance, float duration, int errorCode) {
        JSONObject result = new JSONObject();
        if (success) {
            result.put("success", true);
            result.put("distance", distance);
            result.put("duration", duration);
            RVLogger.d(TAG, "distance = " + distance + " duration" + duration);
        } else {
            result.put("success", false);
            result.put("errorCode", errorCode);
        }

        if (mJsCallback != null) {
            this.mJsCallback.sendBridgeResult(result);
        }
    }

    public String getBusSnippet(RouteBusLineItem busLineItem) {
        // Builds a snippet from the departure and arrival station names and a stop count of passed
        // stations plus one, so 3 passed stations reads as 4 stops.
        return "(" + busLineItem.getDepartureBusStation().getBusStationName() + "-->" + busLineItem.getArrivalBusStation().getBusStationName() + ") 经过" + (busLineItem.getPassStationNum() + 1) + "站";
    }

    /**
     * Draws the first transit path as a chain of polylines, one or more per step. For each step it
     * adds walking-to-line connectors, connectors into the next step chosen by the pair of step
     * kinds, the walk, bus, railway and taxi legs, and a final dotted leg to the destination.
     * Along the way it records transfer points, station titles and the first boarding and last
     * alighting points, then draws everything, adds markers, zooms and reports.
     */
    public void busRouteSearched(BusRouteResult busRouteResult, int errCode) {
        RVLogger.d(TAG, "busRouteSearched errorCode = " + errCode);
        boolean success = false;
        float distance = 0f;
        float duration = 0f;
        try {
            if (errCode == AMapException.CODE_AMAP_SUCCESS) {
                if (busRouteResult != null && busRouteResult.getPaths() != null
                    && busRouteResult.getPaths().size() > 0) {
                    BusPath busPath = busRouteResult.getPaths().get(0);
                    if (null == busPath) {
                        reportResult(false, distance, duration, errCode);
                        // The early return reports failure here, so the report at the end is
                        // skipped on this path.
                        return;
                    }
                    // once a path exists the search counts as successful, even if drawing fails
                    success = true;
                    distance += busPath.getDistance();
                    duration += busPath.getDuration();
                    List<Polyline> allPoints = new ArrayList<>(1);
                    List<BusStep> buslines = busPath.getSteps();
                    // Becomes true once mFirstUpPoint has been set from the first bus or railway
                    // step, so later steps only move mLastDownPoint.
                    boolean firstCount = false;
                    for (int i = 0; i < buslines.size(); i++) {
                        BusStep busStep = buslines.get(i);

                        // walk to busline
                        if (busStep.getWalk() != null && busStep.getWalk().getSteps().size() > 0
                            && busStep.getBusLine() != null) {
                            // A step that has both a walk and a bus line gets a connector from the
                            // walk's end to the line's start, and the line start becomes a
                            // transfer point.
                            addToPolylinesIfNotNull(allPoints, checkWalkToBusline(busStep));
                            mSavedSwitchPointData.add(getFirstBuslinePoint(busStep));
                        }

                        if (i < (buslines.size() - 1)) { // 不是最后一个
                            int nextIndex = i + 1;
                            // Despite its name, this is the step after the current one.
                            BusStep oldBusStep = buslines.get(nextIndex);

                            // busline to walk
                            if (busStep.getBusLine() != null && oldBusStep.getWalk() != null
                                && oldBusStep.getWalk().getSteps().size() > 0) {
                                addToPolylinesIfNotNull(allPoints, checkBusLineToNextWalk(busStep, oldBusStep));
                                mSavedSwitchPointData.add(getLastBuslinePoint(busStep));
                            }

                            // busLine to busline
                            if (busStep.getBusLine() != null && oldBusStep.getWalk() == null
                                && oldBusStep.getBusLine() != null) {
                                addToPolylinesIfNotNull(allPoints, checkBusEndToNextBusStart(busStep, oldBusStep));
                                mSavedSwitchPointData.add(getLastBuslinePoint(busStep));
                                mSavedSwitchPointData.add(getFirstBuslinePoint(oldBusStep));
                            }

                            // busLine to railway
                            if (busStep.getBusLine() != null && oldBusStep.getRailway() != null) {
                                addToPolylinesIfNotNull(allPoints, checkBusLineToNextRailway(busStep, oldBusStep));
                                mSavedSwitchPointData.add(getLastBuslinePoint(busStep));
                                mSavedSwitchPointData.add(convertToLatLng(oldBusStep.getRailway().getDeparturestop().getLocation()));
                            }

                            // railway to next walk
                            if (oldBusStep.getWalk() != null && oldBusStep.getWalk().getSteps().size() > 0
                                && busStep.getRailway() != null) {
                                addToPolylinesIfNotNull(allPoints, checkRailwayToNextWalk(busStep, oldBusStep));
                                mSavedSwitchPointData.add(convertToLatLng(busStep.getRailway().getArrivalstop().getLocation()));
                            }

                            // railway to next railway
                            if (oldBusStep.getRailway() != null && busStep.getRailway() != null) {
                                addToPolylinesIfNotNull(allPoints, checkRailwayToNextRailway(busStep, oldBusStep));
                                mSavedSwitchPointData.add(convertToLatLng(busStep.getRailway().getArrivalstop().getLocation()));
                                mSavedSwitchPointData.add(convertToLatLng(oldBusStep.getRailway().getDeparturestop().getLocation()));
                            }

                            // railway to next taxi
                            if (busStep.getRailway() != null && oldBusStep.getTaxi() != null) {
                                addToPolylinesIfNotNull(allPoints, checkRailwayToNextTaxi(busStep, oldBusStep));
                                mSavedSwitchPointData.add(convertToLatLng(busStep.getRailway().getArrivalstop().getLocation()));
                                mSavedSwitchPointData.add(convertToLatLng(oldBusStep.getTaxi().getOrigin()));
                            }
                        }

                        // walk
                        if (busStep.getWalk() != null && busStep.getWalk().getSteps().size() > 0) {
                            List<WalkStep> walkSteps = busStep.getWalk().getSteps();
                            allPoints.addAll(addWalkPolyLinesByWalkSteps(walkSteps));
                        } else if (busStep.getBusLine() == null && busStep.getRailway() == null && busStep.getTaxi() == null) {
                            RVLogger.d(TAG, "无规划信息，直接连接起点和终点");
                            // A step with no walk, bus line, railway or taxi gets a dotted
                            // straight line from the route start to the route end.
                            addToPolylinesIfNotNull(allPoints, addWalkPolyLineByLatLonPoints(mStartPoint, mEndPoint));
                        }

                        // busline
                        if (busStep.getBusLine() != null) {
                            RouteBusLineItem busline = busStep.getBusLine();
                            // Only a bus line with at least one point can supply the first
                            // boarding point; an empty polyline leaves the flag unset for a later
                            // step.
                            if (!firstCount) {
                                List<LatLonPoint> latLonPoints = busline.getPolyline();
                                if (latLonPoints != null && latLonPoints.size() > 0) {
                                    mFirstUpPoint = convertToLatLng(latLonPoints.get(0));
                                    firstCount = true;
                                }
                            }
                            mLastDownPoint = getLastBuslinePoint(busStep);
                            addToPolylinesIfNotNull(allPoints, addBusPolyLineByLatLonPoints(busline.getPolyline()));
                            if (i == buslines.size() - 1) { // 是最后一个
                                // The last step of the path also gets a dotted leg from the end of
                                // the bus line to the destination.
                                addToPolylinesIfNotNull(allPoints, addWalkPolyLineByLatLonPoints(getLastBuslinePoint(busStep), mEndPoint));
                            }
                            BusStationItem busStationItem = busline.getDepartureBusStation();
                            // The key is the departure station's location, not the first polyline
                            // point, so boarding and transfer markers get this title only when
                            // those coordinates are equal.
                            mSavedSwitchPointDataMap.put(convertToLatLng(busStationItem.getLatLonPoint()), new Pair<String, String>(busline.getBusLineName(), getBusSnippet(busline)));
                        }

                        // railway
                        if (busStep.getRailway() != null) {
                            RouteRailwayItem railway = busStep.getRailway();
                            if (!firstCount) {
                                // A railway step can provide the first boarding point when no bus
                                // line came before it.
                                mFirstUpPoint = convertToLatLng(railway.getDeparturestop().getLocation());
                                firstCount = true;
                            }
                            mLastDownPoint = convertToLatLng(railway.getArrivalstop().getLocation());
                            addToPolylinesIfNotNull(allPoints, addRailwayStep(busStep.getRailway()));
                            if (i == buslines.size() - 1) { // 是最后一个
                                // As with bus lines, a railway in the last step gets a dotted leg
                                // from its arrival stop to the destination.
                                addToPolylinesIfNotNull(allPoints, addWalkPolyLineByLatLonPoints(convertToLatLng(railway.getArrivalstop().getLocation()), mEndPoint));
                            }
                            // Both railway ends get titles, each formed from the station name with
                            // a board or alight suffix and the train name as snippet.
                            mSavedSwitchPointDataMap.put(convertToLatLng(railway.getDeparturestop().getLocation()), new Pair<String, String>(railway.getDeparturestop().getName() + "上车", railway.getName()));
                            mSavedSwitchPointDataMap.put(convertToLatLng(railway.getArrivalstop().getLocation()), new Pair<String, String>(railway.getArrivalstop().getName() + "下车", railway.getName()));
                        }

                        // taxi
                        if (busStep.getTaxi() != null) {
                            // A taxi leg is drawn solid from its origin to its destination, and
                            // the origin gets a title.
                            addToPolylinesIfNotNull(allPoints, addBusPolyLineByLatLonPoints(convertToLatLng(busStep.getTaxi().getOrigin()), convertToLatLng(busStep.getTaxi().getDestination())));
                            mSavedSwitchPointDataMap.put(convertToLatLng(busStep.getTaxi().getOrigin()), new Pair<String, String>(busStep.getTaxi().getmSname() + "打车", "到终点"));
                        }
                    }
                    // Everything is drawn in one call, and the returned map objects are kept for
                    // clearing and zooming.
                    mSavedPolylines.addAll(
                        mMapContainer.polylineController.toAdapterPolylines(
                            mMapContainer.polylineController.addPolyline(mAMap, allPoints, true)));
                    // The descriptions replace any earlier ones so restoreRoute redraws exactly
                    // this route.
                    mSavedPolylinesData.clear();
                    mSavedPolylinesData.addAll(allPoints);
                    addStartAndEndMarker();

                    addUpAndDownMarker();
                    // List.remove(Object) drops only the first equal occurrence, so the boarding
                    // and alighting points do not also get a plain transfer marker unless they
                    // were recorded twice.
                    mSavedSwitchPointData.remove(mFirstUpPoint);
                    mSavedSwitchPointData.remove(mLastDownPoint);
                    // This runs after the removals above, so boarding and alighting points are
                    // shown by their own markers instead.
                    addSwitchPointMarker();

                    zoomToSpan();
                }
            }
        } catch (Throwable t) {
            // Errors while parsing or drawing are logged. success was already set, so the caller
            // still gets distance and duration.
            RVLogger.e(TAG, t);
        }
        reportResult(success, distance, duration, errCode);
    }

    /**
     * Draws the first cycling path as one solid polyline running from the start, through every
     * step's points in order, to the end. It then adds start and end markers, zooms and reports
     * the path's distance and duration.
     */
    public void rideRouteSearched(RideRouteResult rideRouteResult, int errCode) {
        RVLogger.d(TAG, "rideRouteSearched errorCode = " + errCode);
        boolean success = false;
        float distance = 0f;
        float duration = 0f;
        try {
            if (errCode == AMapException.CODE_AMAP_SUCCESS) {
                if (rideRouteResult != null && rideRouteResult.getPaths() != null
                    && rideRouteResult.getPaths().size() > 0) {
                    RidePath ridePath = rideRouteResult.getPaths().get(0);
                    if (null == ridePath) {
                        reportResult(false, distance, duration, errCode);
                        return;
                    }
                    // once a path exists the search counts as successful, even if drawing fails
                    success = true;
                    distance += ridePath.getDistance();
                    duration += ridePath.getDuration();

                    List<Polyline> allPoints = new ArrayList<>(1);
                    // A single polyline holds the whole ride; it is added to the list before being
                    // filled.
                    Polyline polyline = initPolyline();
                    allPoints.add(polyline);

                    List<Point> allPoint = new ArrayList<>();
                    allPoint.add(convertToPoint(mStartPoint));
                    List<RideStep> rideSteps = ridePath.getSteps();
                    if (rideSteps != null) {
                        for (RideStep rideStep : rideSteps) {
                            addPointsToPolyline(allPoint, rideStep.getPolyline());
                        }
                        // The end point and the collected points are applied only when steps
                        // exist; with null steps the polyline stays empty.
                        allPoint.add(convertToPoint(mEndPoint));
                        polyline.points.addAll(allPoint);
                    }

                    // Drawn and saved the same way as the other route types, so clearRoute and
                    // restoreRoute treat them alike.
                    mSavedPolylines.addAll(
                        mMapContainer.polylineController.toAdapterPolylines(
                            mMapContainer.polylineController.addPolyline(mAMap, allPoints, true)));
                    mSavedPolylinesData.clear();
                    mSavedPolylinesData.addAll(allPoints);
                    addStartAndEndMarker();
                    zoomToSpan();
                }
            }
        } catch (Throwable t) {
            RVLogger.e(TAG, t);
        }
        reportResult(success, distance, duration, errCode);
    }

    /**
     * Draws the first driving path. With traffic data, each segment is colored by its status;
     * without it, the path is a plain line. When the dash option is on, the links from the start
     * point and to the end point become separate dotted polylines instead of blue segments of the
     * main line. It then adds start, end and through-point markers, zooms and reports.
     */
    public void driveRouteSearched(DriveRouteResult driveRouteResult, int errCode) {
        RVLogger.d(TAG, "driveRouteSearched errorCode = " + errCode);
        boolean success = false;
        float distance = 0f;
        float duration = 0f;
        try {
            if (errCode == AMapException.CODE_AMAP_SUCCESS) {
                if (driveRouteResult != null && driveRouteResult.getPaths() != null
                    && driveRouteResult.getPaths().size() > 0) {
                    DrivePath drivePath = driveRouteResult.getPaths().get(0);
                    if (null == drivePath) {
                        reportResult(false, distance, duration, errCode);
                        return;
                    }
                    // once a path exists the search counts as successful, even if drawing fails
                    success = true;
                    distance += drivePath.getDistance();
                    duration += drivePath.getDuration();

                    List<Polyline> allPoints = new ArrayList<>(1);

                    // Config switch that decides whether the start and end links are drawn as
                    // separate dotted lines.
                    boolean isShowDash = mMapContainer.configController.isShowRouteWithDash();
                    Polyline polylineStart = isShowDash ? initPolyline() : null;
                    Polyline polylineEnd = isShowDash ? initPolyline() : null;
                    if (polylineStart != null) {
                        polylineStart.dottedLine = true;
                        allPoints.add(polylineStart);
                    }
                    if (polylineEnd != null) {
                        polylineEnd.dottedLine = true;
                        allPoints.add(polylineEnd);
                    }
                    Polyline polyline = initPolyline();
                    allPoints.add(polyline);

                    List<Point> allPoint = new ArrayList<>();
                    List<DriveStep> driveSteps = drivePath.getSteps();
                    List<LatLonPoint> nodePoint = new ArrayList<>();
                    List<TMC> tmcs = new ArrayList<TMC>();
                    if (driveSteps != null) {
                        for (DriveStep driveStep : driveSteps) {
                            // Step polylines and traffic segments are flattened across all steps
                            // in order; traffic data is preferred when any exists.
                            nodePoint.addAll(driveStep.getPolyline());
                            tmcs.addAll(driveStep.getTMCs());
                        }
                        if (!tmcs.isEmpty()) {
                            if (polylineStart != null) {
                                polylineStart.points.add(convertToPoint(mStartPoint));
                                // The dotted start link ends at the first traffic point, which
                                // also starts the colored main line.
                                polylineStart.points.add(convertToPoint(tmcs.get(0).getPolyline().get(0)));
                                allPoint.add(convertToPoint(tmcs.get(0).getPolyline().get(0)));
                            } else {
                                allPoint.add(convertToPoint(mStartPoint));
                                allPoint.add(convertToPoint(tmcs.get(0).getPolyline().get(0)));
                                // Without dashes the main line begins at the start point, and the
                                // segment to the first traffic point is colored blue.
                                polyline.colorList.add(getBlueColor());
                            }

                            // Tracks the last traffic point added, so the dotted end link can
                            // start where the colored line stops.
                            Point lastPoint = null;
                            // There is one color per segment, added with each point after the
                            // first. For example, two traffic pieces of 3 and 2 points without
                            // dashes give the points start, a0, a1, a2, b1, end and colors blue,
                            // A, A, B, blue: 6 points and 5 colors. With dashes the line is a0,
                            // a1, a2, b1 with colors A, A, B.
                            for (int i = 0; i < tmcs.size(); i++) {
                                TMC tmc = tmcs.get(i);
                                String color = getColor(tmc.getStatus());
                                List<LatLonPoint> tmcPoints = tmc.getPolyline();
                                for (int j = 1; j < tmcPoints.size(); j++) { // 从1开始，去除重复的点
                                    Point tmcPoint = convertToPoint(tmcPoints.get(j));
                                    allPoint.add(tmcPoint);
                                    polyline.colorList.add(color);
                                    lastPoint = tmcPoint;
                                }
                            }

                            if (polylineEnd != null) {
                                if (lastPoint != null) {
                                    // lastPoint stays null only when every traffic piece has a
                                    // single point; the end link is then just the destination.
                                    polylineEnd.points.add(lastPoint);
                                }
                                polylineEnd.points.add(convertToPoint(mEndPoint));
                            } else {
                                allPoint.add(convertToPoint(mEndPoint));
                                polyline.colorList.add(getBlueColor());
                            }
                        } else {
                            // Without traffic data no colors are added, so the main line keeps the
                            // single input or default color.
                            if (polylineStart != null) {
                                polylineStart.points.add(convertToPoint(mStartPoint));
                                polylineStart.points.add(convertToPoint(nodePoint.get(0)));
                            } else {
                                allPoint.add(convertToPoint(mStartPoint));
                            }
                            // All step points are appended in order between the start and end
                            // handling.
                            addPointsToPolyline(allPoint, nodePoint);
                            if (polylineEnd != null) {
                                polylineEnd.points.add(convertToPoint(nodePoint.get(nodePoint.size() - 1)));
                                polylineEnd.points.add(convertToPoint(mEndPoint));
                            } else {
                                allPoint.add(convertToPoint(mEndPoint));
                            }
                        }
                        // The collected points go into the main polyline only inside the steps
                        // check; null steps leave every polyline empty.
                        polyline.points.addAll(allPoint);
                    }

                    mSavedPolylines.addAll(
                        mMapContainer.polylineController.toAdapterPolylines(
                            mMapContainer.polylineController.addPolyline(mAMap, allPoints, true)));
                    mSavedPolylinesData.clear();
                    mSavedPolylinesData.addAll(allPoints);
                    addStartAndEndMarker();
                    // Only driving adds through-point markers after a search, matching the
                    // waypoints sent with the drive query.
                    addThroughPointMarker();
                    zoomToSpan();
                }
            }
        } catch (Throwable t) {
            RVLogger.e(TAG, t);
        }
        reportResult(success, distance, duration, errCode);
    }

    /**
     * Draws the first walking path as one solid polyline and reports a richer result than the
     * other types, including the number of paths returned.
     */
    public void walkRouteSearched(WalkRouteResult walkRouteResult, int errCode) {
        RVLogger.d(TAG, "walkRouteSearched errorCode = " + errCode);
        boolean success = false;
        float distance = 0f;
        // Kept as an int, so step durations are summed as whole numbers.
        int duration = 0;
        int pathCount = 0;
        try {
            if (errCode == AMapException.CODE_AMAP_SUCCESS) {
                // Walking also needs the result's start and target positions to be present, or it
                // counts as a failure.
                if (walkRouteResult != null && walkRouteResult.getPaths() != null
                    && walkRouteResult.getPaths().size() > 0
                    && walkRouteResult.getStartPos() != null
                    && walkRouteResult.getTargetPos() != null) {
                    WalkPath walkPath = walkRouteResult.getPaths().get(0);
                    // once a path exists the search counts as successful, even if drawing fails
                    success = true;

                    // pathCount counts every returned path, although only the first is drawn.
                    pathCount = walkRouteResult.getPaths().size();
                    List<WalkStep> stepList = walkPath.getSteps();
                    if (stepList != null && stepList.size() > 0) {
                        for (WalkStep walkStep : stepList) {
                            // Distance and duration are summed from the individual steps, not
                            // taken from the path totals.
                            distance += walkStep.getDistance();
                            duration += walkStep.getDuration();
                        }
                    }
                    List<Polyline> allPoints = new ArrayList<>(1);
                    Polyline polyline = initPolyline();
                    allPoints.add(polyline);

                    // Holds the previous step so gaps between consecutive steps can be bridged; it
                    // is null for the first step.
                    WalkStep oldWalkStep = null;
                    List<Point> allPoint = new ArrayList<>();
                    List<WalkStep> walkStep = walkPath.getSteps();
                    if (walkStep != null && walkStep.size() > 0) {

                        allPoint.add(convertToPoint(mStartPoint));

                        for (int i = 0, size = walkStep.size(); i < size; i++) {
                            WalkStep walkInfo = walkStep.get(i);
                            // Runs before the current step's points are added, so any gap link
                            // lands between the two steps' points.
                            checkDistanceToNextStep(allPoint, oldWalkStep, walkInfo);
                            addPointsToPolyline(allPoint, walkInfo.getPolyline());
                            oldWalkStep = walkInfo;
                        }
                        allPoint.add(convertToPoint(mEndPoint));
                        polyline.points.addAll(allPoint);
                    }

                    mSavedPolylines.addAll(
                        mMapContainer.polylineController.toAdapterPolylines(
                            mMapContainer.polylineController.addPolyline(mAMap, allPoints, true)));
                    mSavedPolylinesData.clear();
                    mSavedPolylinesData.addAll(allPoints);
                    addStartAndEndMarker();
                    zoomToSpan();
                }
            }
        } catch (Throwable t) {
            RVLogger.e(TAG, t);
        }
        // Built here instead of through reportResult because walking also reports pathCount and
        // walk-specific keys. The distance and duration keys carry the same values as walkDistance
        // and walkDuration.
        JSONObject result = new JSONObject();
        if (success) {
            result.put("success", true);
            result.put("pathCount", pathCount);
            result.put("walkDistance", distance);
            result.put("walkDuration", duration);
            result.put("distance", distance);
            result.put("duration", duration);
            RVLogger.d(TAG, "walkDistance = " + distance + " walkDuration" + duration + " pathCount =" + pathCount);
        } else {
            result.put("success", false);
            result.put("errorCode", errCode);
        }

        if (mJsCallback != null) {
            this.mJsCallback.sendBridgeResult(result);
        }
    }

    /**
     * Default color for routes without a routeColor input, for unknown traffic statuses, and for
     * the start and end segments of undashed driving lines.
     */
    public String getBlueColor() {
        return "#537edc";
    }
}

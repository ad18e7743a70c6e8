/*
 * Serves the "calculateRoute" bridge call by turning a request's start and end coordinates and
 * search type into an asynchronous AMap route search, then replying through the bridge callback
 * from the listener. Each listener method forwards to a per-mode handler (bus, ride, drive or
 * walk). That handler takes total distance and duration from the first returned path, optionally
 * builds a per-path, per-step detail tree when "exportDetail" is true, and passes everything to
 * reportResult. Shared helpers turn point lists into "lng,lat;lng,lat" strings and station lists
 * into name arrays. No state survives between calls: each request builds its own RouteSearch,
 * whose listener closes over that request's inputData and callback.
 */
package com.alibaba.ariver.commonability.map.jsapi;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.ariver.commonability.map.app.utils.H5MapUtils;
import com.alibaba.ariver.engine.api.bridge.extension.BridgeCallback;
import com.alibaba.ariver.engine.api.bridge.extension.BridgeResponse;
import com.alibaba.ariver.engine.api.bridge.extension.annotation.BindingApiContext;
import com.alibaba.ariver.engine.api.bridge.extension.annotation.BindingCallback;
import com.alibaba.ariver.engine.api.bridge.extension.annotation.BindingRequest;
import com.alibaba.ariver.engine.api.bridge.model.ApiContext;
import com.alibaba.ariver.kernel.api.annotation.ActionFilter;
import com.alibaba.ariver.kernel.api.extension.bridge.SimpleBridgeExtension;
import com.alibaba.ariver.kernel.common.utils.JSONUtils;
import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.amap.api.services.busline.BusStationItem;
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
import com.amap.api.services.route.TaxiItem;
import com.amap.api.services.route.WalkPath;
import com.amap.api.services.route.WalkRouteResult;
import com.amap.api.services.route.WalkStep;

import java.util.ArrayList;
import java.util.List;

public class CalculateRouteExtension extends SimpleBridgeExtension {

    /**
     * Action name the bridge matches against the ActionFilter on calculateRoute; it is public so
     * other code can refer to the same string.
     */
    public static final String ACTION_CALCULATE_ROUTE = "calculateRoute";
    /**
     * Request flag read by every handler with a default of false; only when it is true does the
     * reply gain "pathCount" and a "pathArray" with per-path, per-step sections.
     */
    private static final String KEY_EXPORT_DETAIL = "exportDetail";
    private static final String TAG = "CalculateRouteExtension";

    /**
     * Returns without a direct reply on the normal path; the answer comes later from whichever
     * listener method the search invokes.
     */
    @ActionFilter(ACTION_CALCULATE_ROUTE)
    public void calculateRoute(@BindingApiContext ApiContext apiContext,
                               @BindingRequest final JSONObject inputData,
                               @BindingCallback final BridgeCallback callback) {

        // RouteSearch needs an Android context, so without one the call fails at once with
        // UNKNOWN_ERROR instead of starting a search.
        Context context = apiContext.getAppContext();
        if (context == null) {
            callback.sendBridgeResponse(BridgeResponse.UNKNOWN_ERROR);
            return;
        }
        // Start and end are built straight from the request with no range or presence check here,
        // so whatever H5MapUtils returns for missing keys becomes the coordinate.
        LatLonPoint start = getStartPoint(inputData);
        LatLonPoint end = getEndPoint(inputData);
        // An absent or empty "searchType" becomes "walk", which also keeps the string switch below
        // from receiving null.
        String searchType = inputData.getString("searchType");
        if (TextUtils.isEmpty(searchType)) {
            searchType = "walk";
        }
        // A fresh RouteSearch per request means concurrent calls cannot deliver one request's
        // result to another request's callback.
        RouteSearch mRouteSearch = new RouteSearch(context);
        RouteSearch.FromAndTo fromAndTo = new RouteSearch.FromAndTo(
                start, end);
        // The listener is attached before any calculate*Asyn call so the asynchronous result
        // always has a receiver; each method hands the result to the handler that matches its
        // route type.
        mRouteSearch.setRouteSearchListener(new RouteSearch.OnRouteSearchListener() {
            @Override
            public void onBusRouteSearched(BusRouteResult busRouteResult, int errorCode) {
                busRouteSearched(inputData, callback, busRouteResult, errorCode);
            }

            @Override
            public void onDriveRouteSearched(DriveRouteResult driveRouteResult, int errorCode) {
                driveRouteSearched(inputData, callback, driveRouteResult, errorCode);
            }

            @Override
            public void onWalkRouteSearched(WalkRouteResult walkRouteResult, int errorCode) {
                walkRouteSearched(inputData, callback, walkRouteResult, errorCode);
            }

            @Override
            public void onRideRouteSearched(RideRouteResult rideRouteResult, int errorCode) {
                rideRouteSearched(inputData, callback, rideRouteResult, errorCode);
            }
        });
        switch (searchType) {
            case "ride":
                RouteSearch.RideRouteQuery rideQuery = new RouteSearch.RideRouteQuery(fromAndTo);
                mRouteSearch.calculateRideRouteAsyn(rideQuery);
                break;
            case "drive":
                // Drive queries take the routing mode from "mode" and the via points from
                // "throughPoints"; the last two arguments are passed as null and an empty string.
                RouteSearch.DriveRouteQuery driveQuery = new RouteSearch.DriveRouteQuery(fromAndTo,
                        getMode(inputData),
                        getThroughPoints(inputData),
                        null, "");
                mRouteSearch.calculateDriveRouteAsyn(driveQuery);
                break;
            case "bus":
                // Bus queries reuse the same "mode" value and add the "city" string and the
                // integer "nightBus" flag, each read without validation.
                RouteSearch.BusRouteQuery busQuery = new RouteSearch.BusRouteQuery(fromAndTo,
                        getMode(inputData),
                        getCityCode(inputData),
                        getIsIncludeNightBus(inputData));
                mRouteSearch.calculateBusRouteAsyn(busQuery);
                break;
            // "walk" and any unrecognized type, for example "train", fall through to a walking
            // search.
            case "walk":
            default:
                RouteSearch.WalkRouteQuery walkQuery = new RouteSearch.WalkRouteQuery(fromAndTo);

                mRouteSearch.calculateWalkRouteAsyn(walkQuery);
        }
    }

    //开始点
    private LatLonPoint getStartPoint(JSONObject inputData) {
        // LatLonPoint takes latitude first, so "startLat" is the first argument and "startLng" the
        // second.
        double startLat = H5MapUtils.getDoubleValue(inputData, "startLat");
        double startLng = H5MapUtils.getDoubleValue(inputData, "startLng");
        return new LatLonPoint(startLat, startLng);
    }

    //结束点
    private LatLonPoint getEndPoint(JSONObject inputData) {
        double endLat = H5MapUtils.getDoubleValue(inputData, "endLat");
        double endLng = H5MapUtils.getDoubleValue(inputData, "endLng");
        return new LatLonPoint(endLat, endLng);
    }

    //模式
    private int getMode(JSONObject inputData) {
        // One integer serves both drive and bus queries; the same request value is passed
        // unchanged to whichever query is built.
        return H5MapUtils.getIntValue(inputData, "mode");
    }

    //城市名称
    private String getCityCode(JSONObject inputData) {
        // fastjson returns null when "city" is absent, and that null goes straight into the bus
        // query.
        return inputData.getString("city");
    }

    //是否包含夜班车
    private int getIsIncludeNightBus(JSONObject inputData) {
        return H5MapUtils.getIntValue(inputData, "nightBus");
    }

    //途经点
    private List<LatLonPoint> getThroughPoints(JSONObject inputData) {
        // A missing or empty "throughPoints" array gives an empty list, not null. Otherwise points
        // keep request order, each read from its own "lat" and "lng" keys.
        JSONArray throughPoints = inputData.getJSONArray("throughPoints");
        List<LatLonPoint> result = new ArrayList<>();
        if (throughPoints != null && throughPoints.size() > 0) {
            for (int i = 0; i < throughPoints.size(); i++) {
                JSONObject jsonPoint = throughPoints.getJSONObject(i);
                LatLonPoint latLonPoint = new LatLonPoint(
                        H5MapUtils.getDoubleValue(jsonPoint, "lat"),
                        H5MapUtils.getDoubleValue(jsonPoint, "lng"));
                result.add(latLonPoint);
            }
        }

        return result;
    }

    //返回结果
    private void reportResult(BridgeCallback callback, boolean success,
                              float distance, float duration, int errorCode) {
        // Overload for replies with no extra payload; it delegates with a null object.
        reportResult(callback, success, distance, duration, errorCode, null);
    }

    //返回结果
    private void reportResult(BridgeCallback callback, boolean success,
                              float distance, float duration, int errorCode, JSONObject object) {

        // Keys from the extra object are copied first, so the status keys written afterwards
        // override any same-named entries in it.
        JSONObject result = new JSONObject();

        if (object != null && object.size() != 0) {
            result.putAll(object);
        }

        // On success only "distance" and "duration" are added; on failure only "errorCode" is. A
        // search that returns code 1000 but no usable path therefore replies with success false
        // and errorCode 1000.
        if (success) {
            result.put("success", true);
            result.put("distance", distance);
            result.put("duration", duration);
            RVLogger.d(TAG, "distance = " + distance + " duration = " + duration);
        } else {
            result.put("success", false);
            result.put("errorCode", errorCode);
        }

        // With a null callback the reply is built and then dropped.
        if (callback != null) {
            callback.sendJSONResponse(result);
        }
    }

    public void busRouteSearched(JSONObject inputData, BridgeCallback callback,
                                 BusRouteResult busRouteResult, int errorCode) {

        RVLogger.d(TAG, "busRouteSearched errorCode = " + errorCode);

        JSONObject result = new JSONObject();
        // Read before the search result is examined, so the flag is known for the detail pass
        // below.
        boolean exportDetail = JSONUtils.getBoolean(inputData, KEY_EXPORT_DETAIL, false);

        float distance = 0;
        float duration = 0;
        boolean success = false;
        // 1000 is the AMap success code
        if (errorCode == 1000 && busRouteResult != null) {
            // Any Throwable while building details is only logged. If it comes after success was
            // set, the reply still reports success with the totals and whatever detail was already
            // written into result.
            try {
                // Success needs a non-null, non-empty path list. Totals come only from path 0; the
                // other paths appear only in the exported detail.
                BusPath busPath = null;
                if (busRouteResult.getPaths() != null) {
                    if (busRouteResult.getPaths().size() > 0) {
                        success = true;
                        busPath = busRouteResult.getPaths().get(0);
                    }
                }
                if (busPath != null) {
                    // The accumulators start at 0, so this just takes the first path's own
                    // distance and duration.
                    distance += busPath.getDistance();
                    duration += busPath.getDuration();
                } else {
                    success = false;
                }
                // Detail covers every returned path, not just the one used for the totals.
                if (success && exportDetail) {
                    JSONArray array = new JSONArray();
                    result.put("pathCount", busRouteResult.getPaths().size());
                    result.put("pathArray", array);
                    for (BusPath path : busRouteResult.getPaths()
                    ) {

                        JSONArray sectionArray = new JSONArray();
                        JSONObject pathJson = new JSONObject();

                        // Each BusStep becomes one section that is added to sectionArray before it
                        // is filled, so a step with no taxi, railway, walk or bus part still
                        // appears with distance 0 and duration 0.
                        for (BusStep busStep : path.getSteps()) {
                            JSONObject tunnelJson = new JSONObject();
                            sectionArray.add(tunnelJson);

                            // These per-part counters reset for every step; the section totals
                            // written at the end of the step are their sums.
                            float taximeterDistance = 0;
                            float taximeterDuration = 0;
                            float railwayDistance = 0;
                            float railwayDuration = 0;
                            float walkDistance = 0;
                            float walkDuration = 0;
                            float busDistance = 0;
                            float busDuration = 0;

                            // A taxi leg's polyline has only two points: its origin and its
                            // destination.
                            TaxiItem taxiItem = busStep.getTaxi();
                            if (taxiItem != null) {
                                taximeterDistance = busStep.getTaxi().getDistance();
                                taximeterDuration = busStep.getTaxi().getDuration();
                                List<LatLonPoint> latLonPoints = new ArrayList<>();
                                latLonPoints.add(busStep.getTaxi().getOrigin());
                                latLonPoints.add(busStep.getTaxi().getDestination());
                                JSONObject taxi = new JSONObject();
                                taxi.put("distance", taximeterDistance);
                                taxi.put("duration", taximeterDuration);
                                taxi.put("polyline", export(latLonPoints));
                                taxi.put("sname", busStep.getTaxi().getmSname());
                                taxi.put("tname", busStep.getTaxi().getmTname());
                                tunnelJson.put("taxi", taxi);
                            }

                            RouteRailwayItem railwayItem = busStep.getRailway();
                            if (railwayItem != null) {
                                railwayDistance = busStep.getRailway().getDistance();
                                // Railway time arrives as a string and goes through parseFloat, so
                                // an unparseable or null time becomes 0 and adds nothing to the
                                // section duration.
                                railwayDuration = parseFloat(busStep.getRailway().getTime());
                                JSONObject railway = new JSONObject();
                                railway.put("distance", railwayDistance);
                                railway.put("duration", railwayDuration);
                                // The railway polyline is made from station locations (departure,
                                // via stops, arrival), not from a road geometry.
                                railway.put("polyline", export(getPolyline(busStep.getRailway())));

                                if (busStep.getRailway().getDeparturestop() != null) {
                                    railway.put("sname", busStep.getRailway().getDeparturestop().getName());
                                }
                                if (busStep.getRailway().getArrivalstop() != null) {
                                    railway.put("tname", busStep.getRailway().getArrivalstop().getName());
                                }
                                railway.put("viaStops", exportRailwayStations(busStep.getRailway().getViastops()));
                                tunnelJson.put("railway", railway);
                            }

                            // The walk part is exported only when it has at least one step. Its
                            // polyline is every walk step's polyline joined in order.
                            if (busStep.getWalk() != null && busStep.getWalk().getSteps() != null && busStep.getWalk().getSteps().size() != 0) {
                                walkDistance = busStep.getWalk().getDistance();
                                walkDuration = busStep.getWalk().getDuration();
                                JSONObject walk = new JSONObject();
                                walk.put("distance", walkDistance);
                                walk.put("duration", walkDuration);
                                walk.put("polyline", export(getPolyline(busStep.getWalk().getSteps())));
                                tunnelJson.put("walk", walk);
                            }

                            // The list of bus lines is preferred. A single busLine is wrapped into
                            // a one-element list as a fallback, and with neither the section gets
                            // no "bus" key.
                            List<RouteBusLineItem> busLines = null;

                            if (busStep.getBusLines() != null && busStep.getBusLines().size() != 0) {
                                busLines = busStep.getBusLines();
                            } else {
                                if (busStep.getBusLine() != null) {
                                    busLines = new ArrayList<>();
                                    busLines.add(busStep.getBusLine());
                                }
                            }

                            if (busLines != null && busLines.size() != 0) {
                                JSONArray busStepsArray = new JSONArray();
                                // Each line becomes one entry in the "bus" array, carrying its
                                // polyline, boarding and alighting station names and passed
                                // stations.
                                for (RouteBusLineItem routeBusLineItem : busLines
                                ) {
                                    JSONObject bus = new JSONObject();
                                    bus.put("distance", routeBusLineItem.getDistance());
                                    bus.put("duration", routeBusLineItem.getDuration());
                                    bus.put("polyline", export(routeBusLineItem.getPolyline()));
                                    if (routeBusLineItem.getDepartureBusStation() != null) {
                                        bus.put("sname", routeBusLineItem.getDepartureBusStation().getBusStationName());
                                    }
                                    if (routeBusLineItem.getArrivalBusStation() != null) {
                                        bus.put("tname", routeBusLineItem.getArrivalBusStation().getBusStationName());
                                    }
                                    bus.put("viaStops", exportBusStations(routeBusLineItem.getPassStations()));


                                    busStepsArray.add(bus);
                                    // Every line in the list is added to the section totals. Two
                                    // lines of 3000 m and 3200 m give busDistance 6200.
                                    busDistance += routeBusLineItem.getDistance();
                                    busDuration += routeBusLineItem.getDuration();
                                }
                                tunnelJson.put("bus", busStepsArray);
                            }

                            // Section totals are the sum of the four parts. For example, a 400 m
                            // walk plus a 6200 m bus part gives 6600.
                            tunnelJson.put("distance", taximeterDistance + railwayDistance + walkDistance + busDistance);
                            tunnelJson.put("duration", taximeterDuration + railwayDuration + walkDuration + busDuration);
                        }

                        // Path-level figures come from the path object itself, not from summing
                        // the sections, so they need not equal the section sums.
                        pathJson.put("distance", path.getDistance());
                        pathJson.put("duration", path.getDuration());
                        pathJson.put("sectionArray", sectionArray);
                        array.add(pathJson);
                    }
                }

            } catch (Throwable t) {
                RVLogger.e(TAG, t);
            }
        }

        // Result is an empty object unless details were exported, and reportResult copies nothing
        // from an empty object.
        reportResult(callback, success, distance, duration, errorCode, result);
    }

    public void rideRouteSearched(JSONObject inputData, BridgeCallback callback,
                                  RideRouteResult rideRouteResult, int errorCode) {

        RVLogger.d(TAG, "rideRouteSearched errorCode = " + errorCode);

        JSONObject result = new JSONObject();
        boolean exportDetail = JSONUtils.getBoolean(inputData, KEY_EXPORT_DETAIL, false);

        float distance = 0;
        float duration = 0;
        boolean success = false;
        // Same success rule as the bus handler: code 1000, a non-null result and at least one
        // path, with totals taken from path 0 only.
        if (errorCode == 1000 && rideRouteResult != null) {
            try {
                RidePath ridePath = null;
                if (rideRouteResult.getPaths() != null) {
                    if (rideRouteResult.getPaths().size() > 0) {
                        success = true;
                        ridePath = rideRouteResult.getPaths().get(0);
                    }
                }

                if (ridePath != null) {
                    distance += ridePath.getDistance();
                    duration += ridePath.getDuration();
                } else {
                    success = false;
                }
                if (success && exportDetail) {
                    JSONArray array = new JSONArray();
                    result.put("pathCount", rideRouteResult.getPaths().size());
                    result.put("pathArray", array);
                    for (RidePath path : rideRouteResult.getPaths()
                    ) {

                        JSONArray sectionArray = new JSONArray();
                        JSONObject pathJson = new JSONObject();

                        // Each RideStep maps to one section holding a single "ride" object; the
                        // section's distance and duration are the step's own values.
                        for (RideStep rideStep : path.getSteps()) {
                            JSONObject tunnelJson = new JSONObject();
                            sectionArray.add(tunnelJson);

                            JSONObject ride = new JSONObject();
                            ride.put("polyline", export(rideStep.getPolyline()));
                            ride.put("distance", rideStep.getDistance());
                            ride.put("duration", rideStep.getDuration());

                            tunnelJson.put("distance", rideStep.getDistance());
                            tunnelJson.put("duration", rideStep.getDuration());
                            tunnelJson.put("ride", ride);
                        }

                        // Path totals are taken from the RidePath rather than summed from its
                        // steps.
                        pathJson.put("distance", path.getDistance());
                        pathJson.put("duration", path.getDuration());
                        pathJson.put("sectionArray", sectionArray);
                        array.add(pathJson);
                    }
                }

            } catch (Throwable t) {
                RVLogger.e(TAG, t);
            }
        }

        reportResult(callback, success, distance, duration, errorCode, result);
    }

    public void driveRouteSearched(JSONObject inputData, BridgeCallback callback,
                                   DriveRouteResult driveRouteResult, int errorCode) {

        RVLogger.d(TAG, "driveRouteSearched errorCode = " + errorCode);

        JSONObject result = new JSONObject();
        boolean exportDetail = JSONUtils.getBoolean(inputData, KEY_EXPORT_DETAIL, false);

        float distance = 0;
        float duration = 0;
        boolean success = false;
        // Same success rule and first-path totals as the other handlers; only the detail shape
        // differs.
        if (errorCode == 1000 && driveRouteResult != null) {
            try {
                DrivePath drivePath = null;
                if (driveRouteResult.getPaths() != null) {
                    if (driveRouteResult.getPaths().size() > 0) {
                        success = true;
                        drivePath = driveRouteResult.getPaths().get(0);
                    }
                }

                if (drivePath != null) {
                    distance += drivePath.getDistance();
                    duration += drivePath.getDuration();
                } else {
                    success = false;
                }
                if (success && exportDetail) {
                    JSONArray array = new JSONArray();
                    result.put("pathCount", driveRouteResult.getPaths().size());
                    result.put("pathArray", array);
                    for (DrivePath path : driveRouteResult.getPaths()
                    ) {

                        JSONArray sectionArray = new JSONArray();
                        JSONObject pathJson = new JSONObject();

                        // Each DriveStep becomes one section with a "drive" object carrying its
                        // polyline, distance and duration; the section repeats the step's distance
                        // and duration.
                        for (DriveStep driveStep : path.getSteps()) {
                            JSONObject tunnelJson = new JSONObject();
                            sectionArray.add(tunnelJson);

                            JSONObject drive = new JSONObject();
                            drive.put("polyline", export(driveStep.getPolyline()));
                            drive.put("distance", driveStep.getDistance());
                            drive.put("duration", driveStep.getDuration());

                            tunnelJson.put("distance", driveStep.getDistance());
                            tunnelJson.put("duration", driveStep.getDuration());
                            tunnelJson.put("drive", drive);
                        }

                        pathJson.put("distance", path.getDistance());
                        pathJson.put("duration", path.getDuration());
                        pathJson.put("sectionArray", sectionArray);
                        array.add(pathJson);
                    }
                }

            } catch (Throwable t) {
                RVLogger.e(TAG, t);
            }
        }

        reportResult(callback, success, distance, duration, errorCode, result);
    }

    public void walkRouteSearched(JSONObject inputData, BridgeCallback callback,
                                  WalkRouteResult walkRouteResult, int errorCode) {

        RVLogger.d(TAG, "walkRouteSearched errorCode = " + errorCode);

        JSONObject result = new JSONObject();

        float distance = 0;
        // Duration is an int, so each compound += with a step duration truncates. Steps of 12.5
        // and 7.8 give 12 and then 19, where the exact sum is 20.3.
        int duration = 0;
        boolean success = false;
        boolean exportDetail = JSONUtils.getBoolean(inputData, KEY_EXPORT_DETAIL, false);

        int pathCount = 0;
        if (errorCode == 1000 && walkRouteResult != null) {
            try {
                WalkPath walkPath = null;
                if (walkRouteResult.getPaths() != null) {
                    if (walkRouteResult.getPaths().size() > 0) {
                        success = true;
                        walkPath = walkRouteResult.getPaths().get(0);
                    }
                }
                // When success is true here, walkPath is the non-null first path, so getSteps can
                // be called on it.
                if (success) {
                    // Walking also needs both a start and a target position in the result; without
                    // either the reply becomes a failure even when paths exist.
                    if (walkRouteResult.getStartPos() != null
                            && walkRouteResult.getTargetPos() != null) {
                        // Unlike the other modes, walking totals are summed over the first path's
                        // steps rather than read from the path, and stay 0 if that path has no
                        // steps.
                        pathCount = walkRouteResult.getPaths().size();

                        List<WalkStep> walkSteps = walkPath.getSteps();
                        if (walkSteps != null && walkSteps.size() > 0) {
                            for (WalkStep walkStep : walkSteps) {
                                distance += walkStep.getDistance();
                                duration += walkStep.getDuration();
                            }
                        }
                    } else {
                        success = false;
                    }
                }

                // Detail here writes "pathCount" as the path list size, the same value assigned to
                // pathCount above, so the later write keeps it unchanged.
                if (success && exportDetail) {
                    JSONArray array = new JSONArray();
                    result.put("pathCount", walkRouteResult.getPaths().size());
                    result.put("pathArray", array);
                    for (WalkPath path : walkRouteResult.getPaths()
                    ) {

                        JSONArray sectionArray = new JSONArray();
                        JSONObject pathJson = new JSONObject();

                        // Each WalkStep yields one section with a "walk" object; the section
                        // repeats the step's own distance and duration.
                        for (WalkStep walkStep : path.getSteps()) {
                            JSONObject tunnelJson = new JSONObject();
                            sectionArray.add(tunnelJson);

                            JSONObject walk = new JSONObject();
                            walk.put("distance", walkStep.getDistance());
                            walk.put("duration", walkStep.getDuration());
                            walk.put("polyline", export(walkStep.getPolyline()));

                            tunnelJson.put("distance", walkStep.getDistance());
                            tunnelJson.put("duration", walkStep.getDuration());
                            tunnelJson.put("walk", walk);
                        }

                        pathJson.put("distance", path.getDistance());
                        pathJson.put("duration", path.getDuration());
                        pathJson.put("sectionArray", sectionArray);
                        array.add(pathJson);
                    }
                }

            } catch (Throwable t) {
                RVLogger.e(TAG, t);
            }
        }

        // Successful walking replies also carry "walkDistance" and "walkDuration", which hold the
        // same values reportResult then writes as "distance" and "duration".
        if (success) {
            result.put("pathCount", pathCount);
            result.put("walkDistance", distance);
            result.put("walkDuration", duration);

            RVLogger.d(TAG, "walkDistance = " + distance + " walkDuration = " + duration + " pathCount =" + pathCount);
        }

        reportResult(callback, success, distance, duration, errorCode, result);
    }

    /**
     * Gives "lng,lat" pairs joined by ';', longitude first, which is the reverse of LatLonPoint's
     * constructor order. For example, points (30.1,120.2) and (30.3,120.4) give
     * "120.2,30.1;120.4,30.3". A null or empty list gives "".
     */
    public String export(List<LatLonPoint> latLonPoints) {

        int size = latLonPoints == null ? 0 : latLonPoints.size();
        StringBuilder builder = new StringBuilder();

        for (int index = 0; index < size; index++) {

            LatLonPoint latLonPoint = latLonPoints.get(index);

            if (index != 0) {
                builder.append(';');
            }
            builder.append(latLonPoint.getLongitude());
            builder.append(',');
            builder.append(latLonPoint.getLatitude());
        }

        return builder.toString();
    }

    /**
     * Station names keep list order; a null or empty list gives an empty array rather than null.
     */
    public JSONArray exportBusStations(List<BusStationItem> busStations) {

        JSONArray busStationArray = new JSONArray();

        if (busStations == null || busStations.size() == 0) {
            return busStationArray;
        }

        for (BusStationItem busStation : busStations) {
            busStationArray.add(busStation.getBusStationName());
        }

        return busStationArray;
    }

    /**
     * Same mapping as exportBusStations but for railway stations, using each station's name.
     */
    public JSONArray exportRailwayStations(List<RailwayStationItem> railwayStations) {

        JSONArray railwayStationArray = new JSONArray();

        if (railwayStations == null || railwayStations.size() == 0) {
            return railwayStationArray;
        }

        for (RailwayStationItem railwayStation : railwayStations) {
            railwayStationArray.add(railwayStation.getName());
        }

        return railwayStationArray;
    }

    /**
     * Float.parseFloat throws on null and on malformed text, and both are caught here and turned
     * into 0. For example, "35" gives 35.0 and "abc" gives 0.
     */
    public float parseFloat(String source) {
        float value = 0;
        try {
            value = Float.parseFloat(source);
        } catch (Throwable t) {
            RVLogger.e(TAG, t);
        }
        return value;
    }

    /**
     * Orders stations departure, via stops, arrival, skipping any that are null, and maps each to
     * its location; the item itself must be non-null.
     */
    public List<LatLonPoint> getPolyline(RouteRailwayItem item) {

        List<RailwayStationItem> list = new ArrayList<>();
        if (item.getDeparturestop() != null) {
            list.add(item.getDeparturestop());
        }
        if (item.getViastops() != null) {
            list.addAll(item.getViastops());
        }
        if (item.getArrivalstop() != null) {
            list.add(item.getArrivalstop());
        }

        List<LatLonPoint> result = new ArrayList<>();

        for (RailwayStationItem railwayStationItem : list) {
            result.add(railwayStationItem.getLocation());
        }

        return result;
    }

    /**
     * Concatenates each step's polyline in step order with no merging at step boundaries; a null
     * or empty step list gives an empty list.
     */
    public List<LatLonPoint> getPolyline(List<WalkStep> steps) {

        List<LatLonPoint> result = new ArrayList<>();

        if (steps == null || steps.size() == 0) {
            return result;
        }

        for (WalkStep step : steps) {
            List<LatLonPoint> walkPolyline = step.getPolyline();
            result.addAll(walkPolyline);
        }

        return result;
    }

}

/*
 * Measures a polyline: its total length and, for each requested target distance, the point at that
 * distance along the line, optionally with the partial polyline leading to it. The request JSON is
 * mapped onto CalculateDistance, and points come either as objects or as a WKT line string. The
 * work runs in a Runnable, on a non-main executor by default or on the calling thread when async
 * is false. It walks the line segment by segment, adding up length, and matches the sorted targets
 * in ascending order; targets at or past the end are placed on the last point. The result or an
 * error goes back through the H5JsCallback.
 */
package com.alibaba.ariver.commonability.map.app.api;

import android.text.TextUtils;

import com.alibaba.ariver.commonability.map.app.bridge.H5JsCallback;
import com.alibaba.ariver.commonability.map.app.core.H5WktPointBuilder;
import com.alibaba.ariver.commonability.map.app.data.CalculateDistance;
import com.alibaba.ariver.commonability.map.app.data.ExportPoint;
import com.alibaba.ariver.commonability.map.app.data.ExportPolyline;
import com.alibaba.ariver.commonability.map.app.data.Point;
import com.alibaba.ariver.commonability.map.app.ui.H5MapContainer;
import com.alibaba.ariver.commonability.map.app.utils.ComparableIndex;
import com.alibaba.ariver.commonability.map.app.utils.H5MapUtils;
import com.alibaba.ariver.commonability.map.app.utils.WKT;
import com.alibaba.ariver.commonability.map.sdk.api.RVAMapUtils;
import com.alibaba.ariver.commonability.map.sdk.api.model.RVLatLng;
import com.alibaba.ariver.commonability.map.sdk.utils.RVMapSDKContext;
import com.alibaba.ariver.commonability.map.sdk.utils.RVMapSDKUtils;
import com.alibaba.ariver.kernel.common.service.executor.ExecutorType;
import com.alibaba.ariver.kernel.common.utils.ExecutorUtils;
import com.alibaba.ariver.kernel.common.utils.JSONUtils;
import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.android.alibaba.ip.runtime.IpChange;

import java.util.ArrayList;
import java.util.List;

/**
 * 计算两点间距离，或者指定您线路上指定距离的点
 *
 * @methodName calculateDistance
 */
public class CalculateDistanceAPI extends H5MapAPI {

    public transient static volatile IpChange $ipChange;

    /**
     * Values of requestType and responseType: 0 means point objects and 1 means a WKT line string.
     */
    private static final int DATA_TYPE_OBJECT = 0;
    private static final int DATA_TYPE_WKT = 1;

    @Override
    public void call(final H5MapContainer mapContainer, final JSONObject data, final H5JsCallback callback) {
        if($ipChange!= null && $ipChange instanceof IpChange ){$ipChange.ipc$dispatch("call.(Lcom/alibaba/ariver/commonability/map/app/ui/H5MapContainer;Lcom/alibaba/fastjson/JSONObject;Lcom/alibaba/ariver/commonability/map/app/bridge/H5JsCallback;)V",new Object[]{this,mapContainer,data,callback});return;}
        // async defaults to true, and only an explicit false runs the calculation on the caller's
        // thread.
        boolean async = JSONUtils.getBoolean(data, "async", true);
        Runnable runnable = new Runnable() {

            public transient static volatile IpChange $ipChange;

            @Override
            public void run() {
                if($ipChange!= null && $ipChange instanceof IpChange ){$ipChange.ipc$dispatch("run.()V",new Object[]{this});return;}
                CalculateDistance params;
                try {
                    RVLogger.d("RVEmbedMapView", "calculateDistance begin");
                    params = JSON.toJavaObject(data, CalculateDistance.class);
                    List<Point> points;
                    // WKT parsing is used when requestType is 1 or when wktPoints is non-empty,
                    // even if requestType says 0.
                    if (params.requestType == DATA_TYPE_WKT || !TextUtils.isEmpty(params.wktPoints)) {
                        points = WKT.fromLineString(params.wktPoints, H5WktPointBuilder.INSTANCE);
                    } else {
                        points = params.points;
                    }
                    JSONObject result = new JSONObject();
                    if (mapContainer.debuggable) {
                        result.put("mapApiStart", System.currentTimeMillis());
                    }
                    result.put("success", true);
                    // A null or empty point list counts as zero points.
                    int pointCountOfLine = points != null ? points.size() : 0;
                    // With no points the call still succeeds: distance 0 is added only if the
                    // total was requested, and no targetPoints key is sent.
                    if (pointCountOfLine == 0) {
                        if(params.exportTotalDistance){
                            result.put("distance", 0);
                        }
                        callback.sendBridgeResult(result);
                        RVLogger.d("RVEmbedMapView", "calculateDistance end");
                        return;
                    }

                    List<ExportPoint> targetPoints = new ArrayList<>();
                    List<ExportPolyline> targetPolylines = new ArrayList<>();
                    List<ComparableIndex<Double>> sortedTargetDistances;
                    if (params.targetDistances != null) {
                        // Targets are sorted, and each keeps its position in the request as index,
                        // so results can be matched back to the caller's order.
                        sortedTargetDistances = ComparableIndex.sort(params.targetDistances);
                    } else {
                        sortedTargetDistances = new ArrayList<>();
                    }
                    double lineDistance = 0;
                    // One SDK context for the current map SDK converts each Point to an RVLatLng
                    // during the walk.
                    RVMapSDKContext context = new RVMapSDKContext(RVMapSDKUtils.getCurrentSDK());
                    for (int pointIndex = 0; pointIndex < pointCountOfLine; pointIndex++) {
                        // When the total length is not requested, the walk stops once every target
                        // has a point; with no targets that happens before the first segment.
                        if (!params.exportTotalDistance) {
                            if(targetPoints.size() == sortedTargetDistances.size()){
                                break;
                            }
                        }
                        // The last point starts no segment, so n points give n-1 segments, indexes
                        // 0 to n-2.
                        if(pointIndex == pointCountOfLine-1){
                            break;
                        }

                        Point startPoint = points.get(pointIndex);
                        Point endPoint = points.get(pointIndex + 1);

                        // The segment length is a float and is summed into a double running total.
                        float deltaDistance = RVAMapUtils.calculateLineDistance(startPoint.getLatLng(context), endPoint.getLatLng(context));
                        lineDistance += deltaDistance;

                        // Matched targets are appended in sorted order, so the size of
                        // targetPoints is the index of the first target still unmatched.
                        for (int i = targetPoints.size(); i < sortedTargetDistances.size(); i++) {
                            ComparableIndex<Double> target = sortedTargetDistances.get(i);
                            double targetDistance = target.value;
                            // Strict comparison: a target equal to the running total is left for a
                            // later segment or for the end-of-line pass. Example: segments of 100
                            // and 50 with targets [120, 30] sort to [30, 120]; after segment 0 the
                            // total is 100, so 30 matches and 100-30=70 is passed; after segment 1
                            // the total is 150, so 120 matches and 30 is passed.
                            if (targetDistance < lineDistance) {
                                RVLatLng targetPoint = H5MapUtils
                                        .getPointOnLine(startPoint.getLatLng(context), endPoint.getLatLng(context), lineDistance - targetDistance);
                                ExportPoint exportPoint = new ExportPoint();
                                exportPoint.targetDistance = targetDistance;
                                exportPoint.index = target.index;
                                // The line index is the segment's start point, which is also the
                                // last original point kept in the partial polyline.
                                exportPoint.targetLineIndex = pointIndex;
                                exportPoint.latitude = targetPoint.getLatitude();
                                exportPoint.longitude = targetPoint.getLongitude();
                                targetPoints.add(exportPoint);
                                if (params.exportPolylines) {
                                    // The points up to and including the segment start are copied
                                    // into a new list, then the target point is appended, so the
                                    // partial polyline ends exactly at the target.
                                    List<Point> polylinPoints = new ArrayList<>(points.subList(0, exportPoint.targetLineIndex + 1));
                                    polylinPoints.add(new Point(exportPoint.latitude, exportPoint.longitude));
                                    ExportPolyline exportPolyline = new ExportPolyline();
                                    exportPolyline.index = target.index;
                                    exportPolyline.targetDistance = target.value;
                                    // A WKT string is returned when responseType is 1 or when the
                                    // input came as WKT; otherwise the Point list is used, and
                                    // both inner branches assign the same list.
                                    if (params.responseType != DATA_TYPE_WKT && TextUtils.isEmpty(params.wktPoints)) {
                                        if (params.responseType == DATA_TYPE_OBJECT) {
                                            exportPolyline.points = polylinPoints;
                                        } else {
                                            exportPolyline.points = polylinPoints;
                                        }
                                    } else {
                                        exportPolyline.wktPoints = WKT.toLineString(polylinPoints);
                                    }
                                    targetPolylines.add(exportPolyline);
                                }
                            }
                        }
                    }
                    // Targets still unmatched are those not below the total length; each is placed
                    // on the last point of the line.
                    if (targetPoints.size() != sortedTargetDistances.size()) {
                        if(pointCountOfLine != 0){
                            for (int i = targetPoints.size(); i < sortedTargetDistances.size(); i++) {
                                ComparableIndex<Double> target = sortedTargetDistances.get(i);
                                double targetDistance = target.value;
                                ExportPoint exportPoint = new ExportPoint();
                                exportPoint.targetDistance = targetDistance;
                                exportPoint.index = target.index;
                                // For a single-point line no segment is walked and the total stays
                                // 0, so every target lands on that one point with line index 0.
                                exportPoint.targetLineIndex = pointCountOfLine - 1;
                                exportPoint.latitude = points.get(exportPoint.targetLineIndex).latitude;
                                exportPoint.longitude = points.get(exportPoint.targetLineIndex).longitude;
                                targetPoints.add(exportPoint);
                                if (params.exportPolylines) {
                                    // Here the partial polyline is the whole line followed by a
                                    // copy of its last point.
                                    List<Point> polylinPoints = new ArrayList<>(points.subList(0, exportPoint.targetLineIndex + 1));
                                    polylinPoints.add(new Point(exportPoint.latitude, exportPoint.longitude));
                                    ExportPolyline exportPolyline = new ExportPolyline();
                                    exportPolyline.index = target.index;
                                    exportPolyline.targetDistance = target.value;
                                    if (params.responseType != DATA_TYPE_WKT && TextUtils.isEmpty(params.wktPoints)) {
                                        if (params.responseType == DATA_TYPE_OBJECT) {
                                            exportPolyline.points = polylinPoints;
                                        } else {
                                            exportPolyline.points = polylinPoints;
                                        }
                                    } else {
                                        exportPolyline.wktPoints = WKT.toLineString(polylinPoints);
                                    }
                                    targetPolylines.add(exportPolyline);
                                }
                            }
                        }
                    }
                    if(params.exportTotalDistance){
                        result.put("distance", lineDistance);
                    }
                    // targetPoints is sent whenever targetDistances was given, as an empty array
                    // if that list was empty; polylines are added only when requested.
                    if (params.targetDistances != null) {
                        result.put("targetPoints", targetPoints);
                        if (params.exportPolylines) {
                            result.put("targetPolylines", targetPolylines);
                        }
                    }
                    // Start and end timestamps are included only when the container is debuggable.
                    if (mapContainer.debuggable) {
                        result.put("mapApiEnd", System.currentTimeMillis());
                    }
                    callback.sendBridgeResult(result);
                    RVLogger.d("RVEmbedMapView", "calculateDistance success");
                } catch (Throwable throwable) {
                    // Any failure, such as a bad request shape or a WKT parse error, is returned
                    // as error 3, logged, and reported with code -1 and the exception message.
                    callback.sendError(3, "unknown");
                    RVLogger.e("RVEmbedMapView", throwable);
                    mapContainer.reportController.reportJsApiError("calculateDistance",-1, throwable.getMessage());
                }
            }
        };
        if (async) {
            // On the async path, the result or error callback fires from the URGENT executor
            // thread and not from the caller's thread.
            ExecutorUtils.runNotOnMain(ExecutorType.URGENT, runnable);
        } else {
            runnable.run();
        }
    }

}

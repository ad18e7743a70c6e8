/*
 * Renders a map widget inside a DinamicX template. List attributes supply annotation and line
 * arrays, and onRenderView turns them into markers and polylines on an AMap map. Each annotation
 * becomes a MapMarkerInfo, which renders its own DinamicX template into a view that is then
 * converted into a marker bitmap. Annotations whose fields carry a start and end coordinate wait
 * in a list shared with RouteSearchListener; when a DriveNavi line's asynchronous drive-route
 * search succeeds, the listener draws the route, writes distance and duration text into the
 * matching annotations and only then renders them. Other lines are drawn directly from their
 * coordinates, after the camera has been fitted to the annotation positions.
 */
package com.taobao.android.order.core.dinamicX.view;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.BitmapDescriptor;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.PolylineOptions;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.route.BusRouteResult;
import com.amap.api.services.route.DrivePath;
import com.amap.api.services.route.DriveRouteResult;
import com.amap.api.services.route.DriveStep;
import com.amap.api.services.route.RideRouteResult;
import com.amap.api.services.route.RouteSearch;
import com.amap.api.services.route.WalkRouteResult;
import com.taobao.android.dinamicx.DXRenderOptions;
import com.taobao.android.dinamicx.DXResult;
import com.taobao.android.dinamicx.DXRootView;
import com.taobao.android.dinamicx.DXUserContext;
import com.taobao.android.dinamicx.DinamicXEngine;
import com.taobao.android.dinamicx.expression.event.DXEvent;
import com.taobao.android.dinamicx.template.download.DXTemplateItem;
import com.taobao.android.dinamicx.widget.DXWidgetNode;
import com.taobao.android.dinamicx.widget.IDXBuilderWidgetNode;
import com.taobao.android.dinamicx.widget.utils.DXScreenTool;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * 地图的 WidgetNode
 *
 */
public class DXAMapViewWidgetNode extends DXWidgetNode {
    //属性
    public static final long DX_A_MAP_VIEW = -8295092662641575934L;
    /**
     * Attribute key that onSetListAttribute routes into the annotations array.
     */
    public static final long DX_A_MAP_VIEW_ANNOTATIONS = -6339320017981908295L;
    /**
     * Attribute key that onSetListAttribute routes into the lines array.
     */
    public static final long DX_A_MAP_VIEW_LINES = 18469371259680L;

    //事件
    /**地图单击事件**/
    public static final long DX_A_MAP_VIEW_ON_CLICK = 18903999933159L;

    /**该组件的数据*/
    private JSONArray annotations;
    /**
     * Line definitions read by onRenderView; each entry holds a lineType, a coordinate array and
     * the stroke settings that buildPolylineOptions reads.
     */
    private JSONArray lines;

    /**
     * Log tag used by every parse helper when a value cannot be parsed.
     */
    private static final String TAG = "DXAMapViewWidgetNode";

    /**
     * Returns a fresh node with no annotations or lines until onSetListAttribute or onClone sets
     * them.
     */
    @Override
    public DXWidgetNode build(Object tag) {
        return new DXAMapViewWidgetNode();
    }

    @Override
    public void onClone(DXWidgetNode dxWidgetNode, boolean recursion) {
        // Any other node type is ignored without calling super, so nothing at all is copied from
        // it.
        if (dxWidgetNode == null || !(dxWidgetNode instanceof DXAMapViewWidgetNode)) {
            return;
        }

        super.onClone(dxWidgetNode, recursion);
        DXAMapViewWidgetNode mapViewWidgetNode2 = (DXAMapViewWidgetNode) dxWidgetNode;

        //业务添加拷贝的数据 list
        this.annotations = mapViewWidgetNode2.annotations;
        // Both arrays are shared by reference, not copied, so the clone and its source point at
        // the same JSON arrays.
        this.lines = mapViewWidgetNode2.lines;
    }

    //创建一个空地图
    @Override
    public View onCreateView(final Context context) {
        //解决手势冲突问题
        final CustomMapView mapView = new CustomMapView(context);
        // The map is created with no saved state; the lifecycle callback below pairs it with
        // onDestroy.
        mapView.onCreate(null);
        ((Application) context.getApplicationContext()).registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            }

            @Override
            public void onActivityStarted(Activity activity) {
            }

            @Override
            public void onActivityResumed(Activity activity) {
            }

            @Override
            public void onActivityPaused(Activity activity) {
            }

            @Override
            public void onActivityStopped(Activity activity) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
                // Only the activity that is this view's own context tears the map down; the
                // callback then unregisters itself, so it acts at most once per view.
                if (context == activity) {
                    mapView.onDestroy();
                    activity.getApplication().unregisterActivityLifecycleCallbacks(this);
                }
            }
        });
        return mapView;
    }


    //渲染模版
    @Override
    public void onRenderView(final Context context, final View view) {
        super.onRenderView(context, view);

        // Only a MapView can be drawn into; any other view leaves the node without map content.
        if (!(view instanceof MapView)) {
            return;
        }

        MapView mapView = (MapView) view;
        AMap aMap = mapView.getMap();

        aMap.getUiSettings().setZoomControlsEnabled(false); //关闭缩放按钮

        //用于在地图上完全显示所有地图标记范围
        LatLngBounds.Builder boundsBuilder = LatLngBounds.builder();

        // Drive-navigation annotations waiting for a route result; this same list object is handed
        // to every RouteSearchListener created below, which look up their annotations in it.
        ArrayList<MapMarkerInfo> myMapMarkerInfos = new ArrayList<MapMarkerInfo>();

        //标注信息
        if (annotations != null && annotations.size() != 0) {
            int size = annotations.size();
            for (int i = 0; i < size; i++) {
                JSONObject annotationJSONObject = annotations.getJSONObject(i);
                if (annotationJSONObject != null) {
                    // An annotation without dxStyle is skipped entirely, adding no bounds and no
                    // marker, because MapMarkerInfo reads its data from dxStyle.
                    if (annotationJSONObject.getJSONObject("dxStyle") == null) {
                        continue;
                    }

                    DinamicXEngine engine = getDXRuntimeContext().getEngineContext().getEngine();

                    MapMarkerInfo mapMarkerInfo = new MapMarkerInfo(context, aMap, annotationJSONObject, engine);
                    // Only annotations with a coordinate widen the camera bounds; one without a
                    // coordinate, such as a marker pinned by lockedInfo in addMarker, does not
                    // affect them.
                    if (mapMarkerInfo.getLatLng() != null) {
                        boundsBuilder.include(mapMarkerInfo.getLatLng());
                    }

                    // Annotations whose fields hold both startCoordinate and endCoordinate are not
                    // rendered now; they wait until a matching drive route supplies distance and
                    // duration text. All others render their template immediately.
                    if (mapMarkerInfo.isDriveNavi()) {
                        mapMarkerInfo.setStartAndEndCoordinate();
                        myMapMarkerInfos.add(mapMarkerInfo);
                    } else {
                        mapMarkerInfo.renderTemplate();
                    }
                }
            }
        }
        // The camera is fitted once, with 100 px padding, to the coordinates gathered above; lines
        // are added afterwards and do not extend these bounds.
        aMap.moveCamera(CameraUpdateFactory.newLatLngBounds(boundsBuilder.build(), 100));

        //线路信息
        if (lines != null && lines.size() != 0) {
            int size = lines.size();
            for (int i = 0; i < size; i++) {
                JSONObject jsonObject = lines.getJSONObject(i);
                if (jsonObject != null) {
                    String lineType = jsonObject.getString("lineType");
                    // A drive-navigation line needs exactly two coordinates, start and end; any
                    // other count draws nothing for this entry. The route is fetched
                    // asynchronously, so its polyline appears later in RouteSearchListener.
                    if ("DriveNavi".equals(lineType)) {
                        RouteSearch routeSearch = new RouteSearch(context);
                        JSONArray coordinate = jsonObject.getJSONArray("coordinate");
                        if (coordinate != null && coordinate.size() == 2) {
                            JSONObject jsonStartPoint = coordinate.getJSONObject(0);
                            String slat = jsonStartPoint.getString("latitude");
                            String slon = jsonStartPoint.getString("longitude");
                            // Missing or malformed values become 0 through parseDouble. These
                            // start and end points are also the keys the listener uses to find
                            // annotations, so they must parse to the same values as an
                            // annotation's startCoordinate and endCoordinate.
                            LatLonPoint startPoint = new LatLonPoint(parseDouble("latitude", slat), parseDouble("longitude", slon));

                            JSONObject jsonEndPoint = coordinate.getJSONObject(1);
                            String elat = jsonEndPoint.getString("latitude");
                            String elon = jsonEndPoint.getString("longitude");
                            LatLonPoint endPoint = new LatLonPoint(parseDouble("latitude", elat), parseDouble("longitude", elon));

                            RouteSearch.FromAndTo fromAndTo = new RouteSearch.FromAndTo(startPoint, endPoint);
                            //设置导航的起始点和终点
                            routeSearch.setRouteSearchListener(new RouteSearchListener(jsonObject, startPoint, endPoint, mapView, myMapMarkerInfos));
                            RouteSearch.DriveRouteQuery driveRouteQuery = new RouteSearch.DriveRouteQuery(fromAndTo, 0, null, null, "");//第一个参数表示路径规划的起点和终点，第二个参数表示驾车模式，第三个参数表示途经点，第四个参数表示避让区域，第五个参数表示避让道
                            routeSearch.calculateDriveRouteAsyn(driveRouteQuery);
                        }
                    } else {
                        //实线
                        PolylineOptions polylineOptions = buildPolylineOptions(context, jsonObject);
                        // Any other lineType, including none, is drawn as a plain polyline joining
                        // the listed coordinates in order.
                        addStraightLats(polylineOptions, jsonObject);
                        aMap.addPolyline(polylineOptions);
                    }
                }
            }
        }
    }

    /**
     * DXAMapView 事件可以继续添加
     *
     * @param context   上下文
     * @param view      MapView
     * @param eventId   事件id
     */
    @Override
    public void onBindEvent(Context context, View view, long eventId) {
        // Events for a view that is not a MapView are dropped without reaching super.
        if (view != null && view instanceof MapView) {
            if (eventId == DX_A_MAP_VIEW_ON_CLICK) {
                MapView mapView = (MapView) view;
                mapView.getMap().setOnMapClickListener(new AMap.OnMapClickListener() {
                    @Override
                    public void onMapClick(LatLng latLng) {
                        // The tapped position is not passed on; the posted event carries only the
                        // event id.
                        postEvent(new DXEvent(DX_A_MAP_VIEW_ON_CLICK));
                    }
                });
            } else {
                super.onBindEvent(context, view, eventId);
            }
        }
    }

    /**
     * Converts a color string; an empty or unparseable value falls back to the fixed default
     * color, and a failure is logged together with the key.
     */
    private static int parseColor(String key, String value) {
        if (TextUtils.isEmpty(value)) {
            return Color.parseColor("#FFFA4B00");
        }
        try {
            return Color.parseColor(value);
        } catch (Throwable e) {
            Log.e(TAG, "key=" + key + ";" + value + "parse Color failed. color miss");
            return Color.parseColor("#FFFA4B00");
        }
    }

    /**
     * null、空串、"false" 和 "0" 视为 false，其余为 true
     */
    private static boolean parseStringBoolean(String stringValue) {
        // The comparison with "false" is case-sensitive, so "False" or "FALSE" counts as true.
        return !(stringValue == null || stringValue.equals("false") || stringValue.equalsIgnoreCase("0") || stringValue.isEmpty());
    }

    /**
     * Returns 0 for empty or non-numeric input; for example "3px" logs an error and yields 0. The
     * line join and cap types are read through here.
     */
    private static int parseInt(String key, String value) {
        if (TextUtils.isEmpty(value)) {
            return 0;
        }
        try {
            return Integer.parseInt(value);
        } catch (Throwable e) {
            Log.e(TAG, "key=" + key + ";" + value + "parseInt error");
        }
        return 0;
    }

    /**
     * Empty or malformed coordinates become 0.0 instead of failing, so a bad latitude still yields
     * a point, placed at 0.
     */
    private static double parseDouble(String key, String value) {
        if (TextUtils.isEmpty(value)) {
            return 0D;
        }
        try {
            return Double.parseDouble(value);
        } catch (Throwable e) {
            Log.e(TAG, "key=" + key + ";" + value + "parseDouble error");
        }
        return 0D;
    }

    /**
     * Same fallback rule as parseDouble; zIndex is read through here, so an invalid value leaves
     * the marker at 0.
     */
    private static float parseFloat(String key, String value) {
        if (TextUtils.isEmpty(value)) {
            return 0F;
        }
        try {
            return Float.parseFloat(value);
        } catch (Throwable e) {
            Log.e(TAG, "key=" + key + ";" + value + "parseFloat error");
            return 0.0F;
        }
    }

    /**
     * Template versions go through here; an empty or non-numeric version becomes 0 and is then
     * compared with the fetched template's version.
     */
    private static long parseLong(String key, String value) {
        if (TextUtils.isEmpty(value)) {
            return 0L;
        }
        try {
            return Long.parseLong(value);
        } catch (Throwable e) {
            Log.e(TAG, "key=" + key + ";" + value + "parseLong error");
        }

        return 0L;
    }

    /**
     * Used by both straight lines and drive routes, so both read stroke settings the same way:
     * strokeColor via parseColor, lineWidth converted to pixels with "2np" when absent, lineDash
     * as a boolean string, and join and cap types as integers passed to the SDK enums, 0 when
     * missing. The caller adds the points.
     */
    private static PolylineOptions buildPolylineOptions(Context context, JSONObject jsonObject) {
        PolylineOptions polylineOptions = new PolylineOptions();

        polylineOptions.color(parseColor("strokeColor", jsonObject.getString("strokeColor")));

        String lineWidth = jsonObject.getString("lineWidth");
        polylineOptions.width(DXScreenTool.getPx(context, TextUtils.isEmpty(lineWidth) ? "2np" : lineWidth, 6));

        polylineOptions.setDottedLine(parseStringBoolean(jsonObject.getString("lineDash")));

        polylineOptions.lineJoinType(PolylineOptions.LineJoinType.valueOf(parseInt("lineJoinType", jsonObject.getString("lineJoinType"))));
        polylineOptions.lineCapType(PolylineOptions.LineCapType.valueOf(parseInt("lineCapType", jsonObject.getString("lineCapType"))));

        return polylineOptions;
    }

    /**
     * Appends every entry of the coordinate array in order; a line without a coordinate array
     * produces options with no points.
     */
    private static void addStraightLats(PolylineOptions polylineOptions, JSONObject jsonObject) {
        JSONArray coordinate = jsonObject.getJSONArray("coordinate");

        if (coordinate != null && coordinate.size() != 0) {
            int size = coordinate.size();

            for (int i = 0; i < size; i++) {
                JSONObject coordinateJSON = coordinate.getJSONObject(i);
                String latitude = coordinateJSON.getString("latitude");
                String longitude = coordinateJSON.getString("longitude");
                polylineOptions.add(new LatLng(parseDouble("latitude", latitude), parseDouble("longitude", longitude)));
            }
        }
    }

    static class CustomMapView extends MapView {
        public CustomMapView(Context context) {
            super(context);
        }

        @Override
        public boolean dispatchTouchEvent(MotionEvent ev) {
            // On each move event the parent chain is told not to intercept, so an enclosing scroll
            // container does not take over a pan on the map; down and up events pass through
            // unchanged.
            if (ev.getAction() == MotionEvent.ACTION_MOVE) {
                requestDisallowInterceptTouchEvent(true);
            }
            return super.dispatchTouchEvent(ev);
        }
    }

    /**
     * Handles the result of one DriveNavi route search. It holds the map weakly, so a pending
     * search does not keep the view reachable, and it shares the annotation list built in
     * onRenderView.
     */
    public static class RouteSearchListener implements RouteSearch.OnRouteSearchListener {
        private JSONObject linesJSONObject;
        private LatLonPoint startPoint;
        private LatLonPoint endPoint;
        private WeakReference<MapView> mapWeakReference;
        private ArrayList<MapMarkerInfo> myMapMarkerInfos;

        public RouteSearchListener(JSONObject linesJSONObject, LatLonPoint startPoint, LatLonPoint endPoint, MapView mapView, ArrayList<MapMarkerInfo> myMapMarkerInfos) {
            this.linesJSONObject = linesJSONObject;
            this.startPoint = startPoint;
            this.endPoint = endPoint;
            this.mapWeakReference = new WeakReference<>(mapView);
            this.myMapMarkerInfos = myMapMarkerInfos;
        }

        /**
         * onRenderView only ever starts drive searches, so the bus, walk and ride callbacks have
         * nothing to do.
         */
        @Override
        public void onBusRouteSearched(BusRouteResult busRouteResult, int i) {
        }

        @Override
        public void onDriveRouteSearched(DriveRouteResult driveRouteResult, int i) {
            if (i != 1000) { //高德返回码 1000 表示成功
                return;
            }
            // Each guard ends the callback silently: if the map view is gone, or the result or its
            // paths are null or empty, nothing is drawn and the waiting annotations stay
            // unrendered.
            if (mapWeakReference == null) {
                return;
            }
            MapView mapView = mapWeakReference.get();
            if (mapView == null) {
                return;
            }
            AMap aMap = mapView.getMap();
            if (driveRouteResult == null) {
                return;
            }
            List<DrivePath> paths = driveRouteResult.getPaths();
            if (paths == null) {
                return;
            }
            if (paths.size() == 0) {
                return;
            }
            // The route is styled from the same line JSON that defined the request, using the map
            // view's context.
            PolylineOptions polylineOptions = buildPolylineOptions(mapView.getContext(), linesJSONObject);

            LatLng startLatLng = convertToLatLng(startPoint);
            LatLng endLatLng = convertToLatLng(endPoint);

            // The polyline runs from the requested start point through the points of every step of
            // the first path only, then to the requested end point; steps with no points are
            // skipped.
            polylineOptions.add(startLatLng);
            DrivePath drivePath = paths.get(0);
            // The formatting below treats these as metres and seconds of the first path.
            float distance = drivePath.getDistance();
            float duration = drivePath.getDuration();
            List<DriveStep> steps = drivePath.getSteps();
            if (steps != null) {
                for (DriveStep driveStep : steps) {
                    List<LatLonPoint> polyline = driveStep.getPolyline();
                    if (polyline == null || polyline.size() == 0) {
                        continue;
                    }
                    for (LatLonPoint latLonPoint : polyline) {
                        polylineOptions.add(convertToLatLng(latLonPoint));
                    }
                }
            }
            polylineOptions.add(endLatLng);
            aMap.addPolyline(polylineOptions);
            // Annotations are matched by equal start and end points; if none match, the route
            // stays drawn and no labels are produced.
            List<MapMarkerInfo> distanceTimeMapMarkerInfos = findMapMarkerInfos(startPoint, endPoint);
            if (distanceTimeMapMarkerInfos.size() == 0) {
                return;
            }
            for (MapMarkerInfo mapMarkerInfo : distanceTimeMapMarkerInfos) {
                String distanceString;
                String durationString;
                // Example: 850 gives "850m" and 1534 gives "1.5km".
                if (distance < 1000) {
                    distanceString = String.format(Locale.CHINA, "%.0fm", distance);
                } else {
                    distanceString = String.format(Locale.CHINA, "%.1fkm", distance / 1000);
                }

                // Duration is split into days, hours, minutes and seconds; for example 3725 gives
                // 0 days, 1 hour, 2 minutes and 5 seconds.
                long day = (long) Math.floor(duration / (24 * 60 * 60));
                long hour = (long) Math.floor((duration % (24 * 60 * 60)) / (60 * 60));
                long minute = (long) Math.floor((duration % (60 * 60)) / 60);
                long second = (long) Math.floor((duration % 60));

                // At most the two largest units are shown, and seconds appear only when under a
                // minute: 3725 becomes "1小时2分钟", 90000 becomes "1天1小时", 3600 becomes "1小时", and 45
                // becomes "45秒".
                if (day > 0) {
                    durationString = String.format(Locale.CHINA, "%d天", day);
                    if (hour > 0) {
                        durationString = String.format(Locale.CHINA, durationString + "%d小时", hour);
                    }
                } else if (hour > 0) {
                    durationString = String.format(Locale.CHINA, "%d小时", hour);
                    if (minute > 0) {
                        durationString = String.format(Locale.CHINA, durationString + "%d分钟", minute);
                    }
                } else if (minute > 0) {
                    durationString = String.format(Locale.CHINA, "%d分钟", minute);
                } else {
                    durationString = String.format(Locale.CHINA, "%d秒", second);
                }

                // The text goes into the annotation's fields before rendering so the template can
                // show it; deferred annotations are rendered only here, after a successful search.
                mapMarkerInfo.updateFields(distanceString, durationString);
                mapMarkerInfo.renderTemplate();
            }
        }

        @Override
        public void onWalkRouteSearched(WalkRouteResult walkRouteResult, int i) {

        }

        @Override
        public void onRideRouteSearched(RideRouteResult rideRouteResult, int i) {

        }

        //根据起止点坐标查找对应的 MapMarkerInfo
        public List<MapMarkerInfo> findMapMarkerInfos(LatLonPoint startPoint, LatLonPoint endPoint) {
            // Returns every waiting annotation whose start and end points both equal the given
            // ones; a null list yields an empty result.
            List<MapMarkerInfo> mapMarkerInfos = new ArrayList<MapMarkerInfo>();
            if (myMapMarkerInfos == null) {
                return mapMarkerInfos;
            }
            for (MapMarkerInfo mapMarkerInfo : myMapMarkerInfos) {
                if (!startPoint.equals(mapMarkerInfo.getStartPoint()) || !endPoint.equals(mapMarkerInfo.getEndPoint())) {
                    continue;
                }

                mapMarkerInfos.add(mapMarkerInfo);
            }

            return mapMarkerInfos;
        }

        /**
         * Copies latitude and longitude from the search-service point type into the map-model type
         * that polylines accept.
         */
        public LatLng convertToLatLng(LatLonPoint latLonPoint) {
            return new LatLng(latLonPoint.getLatitude(), latLonPoint.getLongitude());
        }
    }

    /**
     * 标注信息
     */
    public static class MapMarkerInfo extends DXUserContext {
        /**
         * Used to render the annotation's template and to convert offsets into pixels.
         */
        private Context context;
        private JSONObject annotation;
        /**
         * Engine, root view and map are held weakly; renderTemplate and addMarker return silently
         * once the one they need is gone.
         */
        private WeakReference<DinamicXEngine> engineWeakReference;
        private WeakReference<DXRootView> rootViewWeakReference;
        private WeakReference<AMap> aMapWeakReference;
        private JSONObject data; //真正放到 DX 中的数据
        private JSONObject fields; //data 中的 fields，含 distance duration startCoordinate endCoordinate
        private LatLng latLng; //标注坐标
        private LatLonPoint startPoint;
        private LatLonPoint endPoint;
        /**
         * Marker stacking order; stays 0 unless the annotation gives zIndex.
         */
        private float zIndex;

        /**
         * Reads dxStyle.data and its fields, the first coordinate as the marker position, and the
         * optional zIndex. dxStyle and its data must be present; onRenderView skips annotations
         * without dxStyle. fields may be absent, and isDriveNavi is then false.
         */
        public MapMarkerInfo(Context context, AMap aMap, JSONObject annotation, DinamicXEngine dinamicXEngine) {
            this.context = context;
            this.annotation = annotation;
            this.engineWeakReference = new WeakReference<>(dinamicXEngine);
            this.aMapWeakReference = new WeakReference<>(aMap);

            JSONObject dxStyle = annotation.getJSONObject("dxStyle");
            data = dxStyle.getJSONObject("data");
            fields = data.getJSONObject("fields");

            if (annotation.containsKey("coordinate")) {
                JSONArray coordinate = annotation.getJSONArray("coordinate");
                if (coordinate != null && coordinate.size() != 0) {
                    JSONObject coordinateJSONObject = coordinate.getJSONObject(0);
                    String latitude = coordinateJSONObject.getString("latitude");
                    String longitude = coordinateJSONObject.getString("longitude");
                    // Only the first coordinate entry is used; any later entries are ignored.
                    latLng = new LatLng(parseDouble("latitude", latitude), parseDouble("longitude", longitude));
                }
            }

            if (annotation.containsKey("zIndex")) {
                String zIndexString = annotation.getString("zIndex");
                zIndex = parseFloat("zIndex", zIndexString);
            }
        }

        public LatLng getLatLng() {
            return latLng;
        }

        /**
         * Builds a template item from dxStyle's name, version and url, renders it with the
         * annotation's data and this object as user context, then turns the result into a marker.
         */
        public void renderTemplate() {
            if (engineWeakReference == null) {
                return;
            }
            DinamicXEngine dinamicXEngine = engineWeakReference.get();
            if (dinamicXEngine == null) {
                return;
            }

            JSONObject dxStyle = annotation.getJSONObject("dxStyle");

            String name = dxStyle.getString("name");
            String version = dxStyle.getString("version");
            String url = dxStyle.getString("url");

            DXTemplateItem dxTemplateItem = new DXTemplateItem();
            dxTemplateItem.name = name;
            dxTemplateItem.version = parseLong("version", version);
            dxTemplateItem.templateUrl = url;


            DXTemplateItem fetchDXTemplateItem = dinamicXEngine.fetchTemplate(dxTemplateItem);
            // A download of the requested version starts when the engine has no template or has a
            // different version; rendering still goes ahead with whatever version was fetched and
            // stops only when nothing was fetched.
            if (fetchDXTemplateItem == null || fetchDXTemplateItem.version != dxTemplateItem.version) {
                List<DXTemplateItem> dxTemplateItems = new ArrayList<DXTemplateItem>();
                dxTemplateItems.add(dxTemplateItem);
                dinamicXEngine.downLoadTemplates(dxTemplateItems);
            }
            if (fetchDXTemplateItem == null) {
                return;
            }

            //DX 创建 rootView 对应的 widgetNode
            DXResult<DXRootView> dxResult = dinamicXEngine.createView(context, fetchDXTemplateItem);

            //将自身作为 userContext 传入
            DXRenderOptions.Builder builder = new DXRenderOptions.Builder();
            builder.withUserContext(this);

            //DX 渲染 rootView，将 templateItem 和 widgetNode进行绑定，并将 rootView 直接绑定到 View 上
            DXResult<DXRootView> dxResult2 = dinamicXEngine.renderTemplate(context, dxResult.result, fetchDXTemplateItem, data, 0, builder.build());
            // The root view is stored before the null check, so addMarker always reads the latest
            // render result.
            setRootView(dxResult2.result);

            if (dxResult2.result == null) {
                return;
            }

            // A marker is added here only when the rendered tree has no ImageView anywhere in it;
            // a tree that contains one gets no marker from this method.
            if (!hasImageView(dxResult2.result)) {
                addMarker();
            }
        }

        //设置 rootView
        public void setRootView(DXRootView rootView) {
            rootViewWeakReference = new WeakReference<>(rootView);
        }

        //将 Marker 添加到地图上
        public void addMarker() {
            // Each missing reference ends the call without adding anything.
            if (rootViewWeakReference == null) {
                return;
            }
            DXRootView rootView = rootViewWeakReference.get();
            if (rootView == null) {
                return;
            }
            if (aMapWeakReference == null) {
                return;
            }
            AMap aMap = aMapWeakReference.get();
            if (aMap == null) {
                return;
            }

            // Annotations with a coordinate are placed geographically; otherwise a lockedInfo
            // block pins the marker at screen pixels, and an annotation with neither gets no
            // marker.
            if (latLng != null) {
                //根据 rootView 生成 BitmapDescriptor，然后添加到 MarkerOptionss 中
                BitmapDescriptor bitmapDescriptor = BitmapDescriptorFactory.fromView(rootView);
                MarkerOptions markerOptions = new MarkerOptions();
                markerOptions.icon(bitmapDescriptor);
                markerOptions.position(latLng);
                markerOptions.zIndex(zIndex);

                //viewOffset
                if (bitmapDescriptor != null && annotation.containsKey("viewOffset")) {
                    JSONObject viewOffset = annotation.getJSONObject("viewOffset");
                    if (viewOffset != null) {
                        String x = viewOffset.getString("x");
                        String y = viewOffset.getString("y");
                        int viewOffsetX = DXScreenTool.getPx(context, x, 0);
                        int bitmapDescriptorWidth = bitmapDescriptor.getWidth();
                        int viewOffsetY = DXScreenTool.getPx(context, y, 0);
                        int bitmapDescriptorHeight = bitmapDescriptor.getHeight();
                        // The offset shifts the anchor by a fraction of the icon size, and a zero
                        // width or height would divide by zero, so the offset is then skipped.
                        // Example: x of 20 px on an 80 px wide icon lowers anchor U by 0.25,
                        // drawing the icon 20 px further right of its coordinate; a positive y
                        // likewise moves it down.
                        if (bitmapDescriptorWidth != 0 && bitmapDescriptorHeight != 0) {
                            markerOptions.anchor(markerOptions.getAnchorU() - (float) viewOffsetX / bitmapDescriptorWidth,
                                    markerOptions.getAnchorV() - (float) viewOffsetY / bitmapDescriptorHeight);
                        }
                    }
                }

                //将 Marker 添加到地图上
                aMap.addMarker(markerOptions);
            } else if (annotation.containsKey("lockedInfo")) {
                JSONObject lockedInfoJSONObject = annotation.getJSONObject("lockedInfo");
                if (lockedInfoJSONObject == null) {
                    return;
                }
                JSONObject lockedScreenPoint = lockedInfoJSONObject.getJSONObject("lockedScreenPoint");
                String x = lockedScreenPoint.getString("x");
                String y = lockedScreenPoint.getString("y");

                // Both offsets are converted to pixels with 0 as fallback. The marker is then
                // pinned at that pixel position with its top-left corner as anchor, so it keeps a
                // fixed spot on screen instead of following a map coordinate.
                int px = DXScreenTool.getPx(context, x, 0);
                int py = DXScreenTool.getPx(context, y, 0);
                BitmapDescriptor bitmapDescriptor = BitmapDescriptorFactory.fromView(rootView);
                MarkerOptions markerOptions = new MarkerOptions();
                markerOptions.icon(bitmapDescriptor);
                Marker marker = aMap.addMarker(markerOptions);
                marker.setPositionByPixels(px, py);
                marker.setAnchor(0, 0);
            }
        }

        //获取地图marker渲染的时候从路线开始点坐标
        public LatLonPoint getStartPoint() {
            return startPoint;
        }

        //获取地图marker渲染的时候从路线结束点坐标
        public LatLonPoint getEndPoint() {
            return endPoint;
        }

        public JSONObject getData() {
            return data;
        }

        /**
         * Depth-first search over the whole subtree; it returns as soon as any ImageView is found.
         */
        private boolean hasImageView(ViewGroup viewGroup) {
            int childCount = viewGroup.getChildCount();
            for (int i = 0; i < childCount; i++) {
                View childAt = viewGroup.getChildAt(i);
                if (childAt instanceof ImageView) {
                    return true;
                } else if (childAt instanceof ViewGroup) {
                    if (hasImageView((ViewGroup) childAt)) {
                        return true;
                    }
                }
            }
            return false;
        }

        /**
         * Missing values become 0 through parseDouble; the resulting point is what
         * findMapMarkerInfos compares with a line's start.
         */
        public void setStartCoordinate(JSONObject coordinate) {
            String slat = coordinate.getString("latitude");
            String slon = coordinate.getString("longitude");

            startPoint = new LatLonPoint(parseDouble("latitude", slat), parseDouble("longitude", slon));
        }

        public void setEndCoordinate(JSONObject coordinate) {
            String elat = coordinate.getString("latitude");
            String elon = coordinate.getString("longitude");

            endPoint = new LatLonPoint(parseDouble("latitude", elat), parseDouble("longitude", elon));
        }

        /**
         * True only when fields exists and holds both startCoordinate and endCoordinate keys.
         */
        public boolean isDriveNavi() {
            return !(fields == null || !fields.containsKey("startCoordinate") || !fields.containsKey("endCoordinate"));
        }

        /**
         * Call only after isDriveNavi returns true, since both coordinate objects are read from
         * fields without checks.
         */
        public void setStartAndEndCoordinate() {
            setStartCoordinate(fields.getJSONObject("startCoordinate"));
            setEndCoordinate(fields.getJSONObject("endCoordinate"));
        }

        /**
         * Writes into the fields object read from data in the constructor, so the following
         * renderTemplate binds the new text; without fields nothing is written.
         */
        public void updateFields(String distance, String duration) {
            if (fields == null) {
                return;
            }
            fields.put("distance", distance);
            fields.put("duration", duration);
        }

        /**
         * Replaces the data passed to renderTemplate; fields still points at the object read in
         * the constructor.
         */
        public void setData(JSONObject curData) {
            this.data = curData;
        }

        public JSONObject getFields() {
            return fields;
        }
    }

    //构建 DXAMapViewWidgetNode 的 Builder
    public static class Builder implements IDXBuilderWidgetNode {
        /**
         * Factory for this node type; like build, it returns a node with no attributes set.
         */
        @Override
        public DXWidgetNode build(Object tag) {
            return new DXAMapViewWidgetNode();
        }
    }


    /**
     * 设置 annotations 与 lines 列表属性
     */
    @Override
    public void onSetListAttribute(long key, JSONArray list) {
        // Keys other than the two list attributes are passed to the base class.
        if (key == DX_A_MAP_VIEW_ANNOTATIONS) {
            this.annotations = list;
        } else if (key == DX_A_MAP_VIEW_LINES) {
            this.lines = list;
        } else {
            super.onSetListAttribute(key, list);
        }
    }

}

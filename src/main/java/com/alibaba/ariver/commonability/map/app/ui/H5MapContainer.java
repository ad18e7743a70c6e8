/*
 * Acts as the hub that every controller reaches through mMapContainer: it creates one of each
 * controller when it is constructed and passes itself to each. onCreate stores the activity and
 * page. getView then obtains a map view, either preloaded for the app id or newly made, wires the
 * location source and camera listener, and replays any render data the optimizer already holds.
 * Later lifecycle calls go on to the map view and the controllers. Render data arrives through
 * onReceivedRender and is wrapped by the optimizer before RenderController draws it, while named
 * calls arrive through onReceivedMessage and are sent on to H5MapAPI objects through a static
 * table.
 */
package com.alibaba.ariver.commonability.map.app.ui;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.ariver.app.api.App;
import com.alibaba.ariver.app.api.Page;
import com.alibaba.ariver.commonability.map.app.api.CalculateDistanceAPI;
import com.alibaba.ariver.commonability.map.app.api.ClearRouteAPI;
import com.alibaba.ariver.commonability.map.app.api.GestureEnableAPI;
import com.alibaba.ariver.commonability.map.app.api.GetCenterLocationAPI;
import com.alibaba.ariver.commonability.map.app.api.GetMapPropertiesAPI;
import com.alibaba.ariver.commonability.map.app.api.GetRegionAPI;
import com.alibaba.ariver.commonability.map.app.api.GetRotateAPI;
import com.alibaba.ariver.commonability.map.app.api.GetScaleAPI;
import com.alibaba.ariver.commonability.map.app.api.GetSkewAPI;
import com.alibaba.ariver.commonability.map.app.api.H5MapAPI;
import com.alibaba.ariver.commonability.map.app.api.IncludePointsAPI;
import com.alibaba.ariver.commonability.map.app.api.MapToScreenAPI;
import com.alibaba.ariver.commonability.map.app.api.MoveToLocationAPI;
import com.alibaba.ariver.commonability.map.app.api.ScreenToMapAPI;
import com.alibaba.ariver.commonability.map.app.api.SetCenterOffsetAPI;
import com.alibaba.ariver.commonability.map.app.api.SetMapTypeAPI;
import com.alibaba.ariver.commonability.map.app.api.ShowRouteAPI;
import com.alibaba.ariver.commonability.map.app.api.ShowsCompassAPI;
import com.alibaba.ariver.commonability.map.app.api.ShowsScaleAPI;
import com.alibaba.ariver.commonability.map.app.api.SmoothMoveMarkerAPI;
import com.alibaba.ariver.commonability.map.app.api.SmoothMovePolylineAPI;
import com.alibaba.ariver.commonability.map.app.api.TiltGesturesEnabledAPI;
import com.alibaba.ariver.commonability.map.app.api.TranslateMarkerAPI;
import com.alibaba.ariver.commonability.map.app.api.UpdateComponentsAPI;
import com.alibaba.ariver.commonability.map.app.bridge.H5JsCallback;
import com.alibaba.ariver.commonability.map.app.bridge.RVContextCallback;
import com.alibaba.ariver.commonability.map.app.core.H5MapPreloadManager;
import com.alibaba.ariver.commonability.map.app.core.H5MapRenderOptimizer;
import com.alibaba.ariver.commonability.map.app.core.controller.AndroidLocationController;
import com.alibaba.ariver.commonability.map.app.core.controller.AppInfoController;
import com.alibaba.ariver.commonability.map.app.core.controller.CircleController;
import com.alibaba.ariver.commonability.map.app.core.controller.ConfigController;
import com.alibaba.ariver.commonability.map.app.core.controller.DebugLogger;
import com.alibaba.ariver.commonability.map.app.core.controller.DebugToolsController;
import com.alibaba.ariver.commonability.map.app.core.controller.IncludePointsController;
import com.alibaba.ariver.commonability.map.app.core.controller.LocationController;
import com.alibaba.ariver.commonability.map.app.core.controller.MapSettingController;
import com.alibaba.ariver.commonability.map.app.core.controller.MarkerAnimController;
import com.alibaba.ariver.commonability.map.app.core.controller.MarkerCollisionController;
import com.alibaba.ariver.commonability.map.app.core.controller.MarkerController;
import com.alibaba.ariver.commonability.map.app.core.controller.MetricsController;
import com.alibaba.ariver.commonability.map.app.core.controller.PolylineController;
import com.alibaba.ariver.commonability.map.app.core.controller.RenderController;
import com.alibaba.ariver.commonability.map.app.core.controller.ReportController;
import com.alibaba.ariver.commonability.map.app.core.controller.RouteSearchController;
import com.alibaba.ariver.commonability.map.app.core.controller.SmoothMoveMarkerController;
import com.alibaba.ariver.commonability.map.app.core.controller.SmoothMovePolylineController;
import com.alibaba.ariver.commonability.map.app.core.controller.UpdateComponentsController;
import com.alibaba.ariver.commonability.map.sdk.api.RVAMap;
import com.alibaba.ariver.commonability.map.sdk.api.RVTextureMapView;
import com.alibaba.ariver.commonability.map.sdk.api.model.RVCameraPosition;
import com.alibaba.ariver.engine.api.bridge.extension.BridgeResponse;
import com.alibaba.ariver.kernel.common.utils.ProcessUtils;
import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.alibaba.fastjson.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * The embedded map of a mini-app page: holds the map view and its controllers, draws the page's
 * render data (onReceivedRender) and answers the page's map calls (onReceivedMessage, by the
 * call's name, e.g. "getCenterLocation" or "moveToLocation").
 */
public class H5MapContainer {

    private static final String TAG = "RVEmbedMapView";

    /**
     * 默认缩放级别
     */
    public static float SCALE_DEFAULT = 16.0f;

    /**
     * The table is static and filled once, so every container in the process shares the same API
     * objects. Each call is handed the container it should act on.
     */
    private static final Map<String, H5MapAPI> MAP_APIS = new HashMap<>();

    static {
        // The keys are the exact event names the page sends. onReceivedMessage answers NOT_FOUND
        // for any name not listed here.
        MAP_APIS.put("calculateDistance", new CalculateDistanceAPI());
        MAP_APIS.put("clearRoute", new ClearRouteAPI());
        MAP_APIS.put("gestureEnable", new GestureEnableAPI());
        MAP_APIS.put("getCenterLocation", new GetCenterLocationAPI());
        MAP_APIS.put("getMapProperties", new GetMapPropertiesAPI());
        MAP_APIS.put("getRegion", new GetRegionAPI());
        MAP_APIS.put("getRotate", new GetRotateAPI());
        MAP_APIS.put("getScale", new GetScaleAPI());
        MAP_APIS.put("getSkew", new GetSkewAPI());
        MAP_APIS.put("includePoints", new IncludePointsAPI());
        MAP_APIS.put("mapToScreen", new MapToScreenAPI());
        MAP_APIS.put("moveToLocation", new MoveToLocationAPI());
        MAP_APIS.put("screenToMap", new ScreenToMapAPI());
        MAP_APIS.put("setCenterOffset", new SetCenterOffsetAPI());
        MAP_APIS.put("setMapType", new SetMapTypeAPI());
        MAP_APIS.put("showRoute", new ShowRouteAPI());
        MAP_APIS.put("showsCompass", new ShowsCompassAPI());
        MAP_APIS.put("showsScale", new ShowsScaleAPI());
        MAP_APIS.put("smoothMoveMarker", new SmoothMoveMarkerAPI());
        MAP_APIS.put("smoothMovePolyline", new SmoothMovePolylineAPI());
        MAP_APIS.put("tiltGesturesEnabled", new TiltGesturesEnabledAPI());
        MAP_APIS.put("translateMarker", new TranslateMarkerAPI());
        MAP_APIS.put("updateComponents", new UpdateComponentsAPI());
    }

    /**
     * Set from appInfoController.isDebug() in onCreate and false until then.
     */
    public boolean debuggable;

    /**
     * Bound to the main looper, so work posted through it runs on the UI thread.
     */
    public final Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * Holds the render data between calls. onReceivedRender and updateComponents wrap their input
     * through it, and getView replays what it stores.
     */
    public final H5MapRenderOptimizer renderOptimizer = new H5MapRenderOptimizer();

    /**
     * Field initialisers run in declaration order, and each constructor receives this container
     * while the fields declared after it are still null. A constructor that reached for a later
     * controller would get null.
     */
    public final ConfigController configController = new ConfigController(this);
    public final ReportController reportController = new ReportController(this);
    public final MetricsController metricsController = new MetricsController(this);
    public final AppInfoController appInfoController = new AppInfoController(this);
    public final DebugToolsController debugToolsController = new DebugToolsController(this);
    public final DebugLogger debugLogger = new DebugLogger(this);
    /**
     * Typed as LocationController but built as an AndroidLocationController. getView also sets it
     * as the map's location source.
     */
    public final LocationController locationController = new AndroidLocationController(this);
    public final MapSettingController mapSettingController = new MapSettingController(this);
    public final MarkerController markerController = new MarkerController(this);
    public final MarkerCollisionController markerCollisionController = new MarkerCollisionController(this);
    public final MarkerAnimController markerAnimController = new MarkerAnimController(this);
    public final PolylineController polylineController = new PolylineController(this);
    public final CircleController circleController = new CircleController(this);
    public final IncludePointsController includePointsController = new IncludePointsController(this);
    public final RouteSearchController routeSearchController = new RouteSearchController(this);
    public final SmoothMoveMarkerController smoothMoveMarkerController = new SmoothMoveMarkerController(this);
    public final SmoothMovePolylineController smoothMovePolylineController = new SmoothMovePolylineController(this);
    public final UpdateComponentsController updateComponentsController = new UpdateComponentsController(this);
    /**
     * Declared last, so every controller that render calls already exists when this one is built.
     */
    public final RenderController renderController = new RenderController(this);

    /**
     * Set only in onCreate. getContext falls back to the process context while this is null.
     */
    private Context mContext;
    private Page mPage;
    private String mElementId;
    /**
     * Null until setExtraJsCallback is called, and sendToWeb drops events until then.
     */
    private H5JsCallback mExtraJsCallback;
    private RVTextureMapView mMapView;
    /**
     * Set from the map's screenshot callback, so it stays null until the first triggerPreSnapshot
     * has been answered.
     */
    private Bitmap mPreSnapshot;

    public void setExtraJsCallback(H5JsCallback callback) {
        mExtraJsCallback = callback;
    }

    public void setElementId(String elementId) {
        mElementId = elementId;
    }

    public String getElementId() {
        return mElementId;
    }

    /**
     * Should come before getView: getAppId needs the page to find a preloaded view, and getContext
     * needs the activity to create a new view.
     */
    public void onCreate(Activity activity, Page page) {
        mContext = activity;
        mPage = page;
        debuggable = appInfoController.isDebug();
        debugToolsController.onCreateTools();
        routeSearchController.onCreate();
    }

    /**
     * The page's activity; the process's context before onCreate or without a page.
     */
    public Context getContext() {
        return mContext != null ? mContext : ProcessUtils.getContext();
    }

    public Page getPage() {
        return mPage;
    }

    /**
     * Returns null when there is no page yet or the page has no app.
     */
    public String getAppId() {
        App app = mPage != null ? mPage.getApp() : null;
        return app != null ? app.getAppId() : null;
    }

    public boolean isCubeContainer() {
        return false;
    }

    public RVTextureMapView getMapView() {
        return mMapView;
    }

    /**
     * Null until getView has made the view and whenever the view has no map. Controllers check for
     * this and return early.
     */
    public RVAMap getMap() {
        return mMapView != null ? mMapView.getMap() : null;
    }

    public View getView(int width, int height, Map<String, String> params) {
        RVLogger.d(TAG, "H5MapContainer.getView " + width + "x" + height);
        // The preload manager is asked first for a view made ahead for this app id. onCreate(null)
        // is called only on a view created here.
        mMapView = H5MapPreloadManager.INSTANCE.obtainMapView(getAppId());
        if (mMapView == null) {
            mMapView = new RVTextureMapView(getContext());
            mMapView.onCreate(null);
        }
        RVAMap map = mMapView.getMap();
        // The listeners are wired only when the map exists. With no map, no location source is set
        // and no camera events reach the collision controller.
        if (map != null) {
            map.setLocationSource(locationController);
            map.setOnCameraChangeListener(new RVAMap.OnCameraChangeListener() {
                @Override
                public void onCameraChange(RVCameraPosition cameraPosition) {
                    // Called while the camera moves; the finish callback below passes true once it
                    // stops.
                    markerCollisionController.onCameraChanging(cameraPosition);
                }

                @Override
                public void onCameraChangeFinish(RVCameraPosition cameraPosition) {
                    markerCollisionController.onCameraChanged(cameraPosition, true);
                }
            });
        }
        debugToolsController.getView(width, height, params);
        // A render that came before the view is drawn now.
        JSONObject data = renderOptimizer.getData();
        // An empty object means no render has been stored yet, so there is nothing to replay.
        if (!data.isEmpty()) {
            // Must come after mMapView is set, because render returns early while getMap is null.
            renderController.render(data);
        }
        return mMapView;
    }

    /**
     * The page asked for the view again: the map built first is handed back, off its old parent.
     */
    public View restoreView(int width, int height, Map<String, String> params) {
        // With no view yet it falls through to getView, which creates one.
        if (mMapView == null) {
            return getView(width, height, params);
        }
        // An Android view can have only one parent, and adding a view that still has one throws.
        // Detaching it here lets the caller attach it to a new parent.
        if (mMapView.getParent() instanceof ViewGroup) {
            ((ViewGroup) mMapView.getParent()).removeView(mMapView);
        }
        debugToolsController.restoreView(width, height, params);
        return mMapView;
    }

    public void onAttached() {
        // The showing flag follows both attach/detach and resume/pause, so whichever call came
        // last decides it.
        renderController.setShowing(true);
        debugToolsController.onAttached();
    }

    public void onDetached() {
        renderController.setShowing(false);
        debugToolsController.onDetached();
    }

    public void onResume() {
        // The view may not exist yet if getView has not been called, hence the null check.
        if (mMapView != null) {
            mMapView.onResume();
        }
        renderController.setShowing(true);
        locationController.onWebViewResume();
        debugToolsController.onResume();
    }

    public void onPause() {
        if (mMapView != null) {
            mMapView.onPause();
        }
        renderController.setShowing(false);
        locationController.onWebViewPause();
        debugToolsController.onPause();
    }

    public void onDestroy() {
        // Location is stopped first, then the markers are removed while the map view still exists,
        // before its onDestroy.
        locationController.onDestroy();
        markerController.clear();
        if (mMapView != null) {
            mMapView.onDestroy();
        }
        debugToolsController.onDestroy();
    }

    public Bitmap getPreSnapshot() {
        return mPreSnapshot;
    }

    public void triggerPreSnapshot() {
        RVAMap map = getMap();
        if (map == null) {
            return;
        }
        // The screenshot arrives through a callback. Until it comes, getPreSnapshot returns the
        // previous bitmap or null.
        map.getMapScreenShot(new RVAMap.OnMapScreenShotListener() {
            @Override
            public void onMapScreenShot(Bitmap bitmap) {
                mPreSnapshot = bitmap;
            }
        });
    }

    public void onReceivedRender(JSONObject param, RVContextCallback callback) {
        // The debug tools see the raw param before it is wrapped.
        debugToolsController.onReceivedRender(param);
        // The optimizer turns the page's param into the full render data. A null result is
        // answered with INVALID_PARAM and nothing is drawn.
        JSONObject data = renderOptimizer.wrapData(param);
        if (data == null) {
            callback.sendBridgeResponse(BridgeResponse.INVALID_PARAM);
            return;
        }
        renderController.render(data);
        // Success is sent even when the map is not ready, because render keeps the data and
        // returns without an error.
        callback.sendSuccess();
    }

    public void onReceivedMessage(String event, JSONObject param, RVContextCallback callback) {
        debugToolsController.onReceivedMessage(event, param);
        // A null event is treated as an unknown call, since HashMap.get would accept null but no
        // entry is stored under it.
        H5MapAPI api = event != null ? MAP_APIS.get(event) : null;
        if (api == null) {
            RVLogger.w(TAG, "unknown map call " + event);
            callback.sendBridgeResponse(BridgeResponse.NOT_FOUND);
            return;
        }
        // A missing param is replaced by an empty object, so an API never receives null data.
        api.call(this, param != null ? param : new JSONObject(), callback);
    }

    /**
     * Sends an event (marker tap, region change...) to the page.
     */
    public void sendToWeb(String event, JSONObject data) {
        // Events are dropped without notice when no callback has been set.
        if (mExtraJsCallback != null) {
            mExtraJsCallback.sendToWeb(event, data);
        }
    }
}

/*
 * Tracks the user's location for an embedded map and draws it as a marker. The map drives it
 * through the RVLocationSource calls activate and deactivate once openLocation registers it. Each
 * fix arrives in onLocationChange, which wakes one-shot listeners, skips repeated coordinates, and
 * hands new ones to setLocation. setLocation places or moves the marker, reports timing, caches
 * the fix and may post it once to storage. Page lifecycle calls (render, resume, pause, destroy)
 * start or stop updates. When temporary authorization is enabled, a bridge call on the main thread
 * must succeed first; its result leads to onAuthLocationSuccess or to deactivate.
 */
package com.alibaba.ariver.commonability.map.app.core.controller;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import androidx.core.app.ActivityCompat;

import com.alibaba.ariver.app.api.Page;
import com.alibaba.ariver.commonability.map.app.core.H5MapLocation;
import com.alibaba.ariver.commonability.map.app.core.H5MapMarker;
import com.alibaba.ariver.commonability.map.app.core.SensorEventHelper;
import com.alibaba.ariver.commonability.map.app.core.StorageCache;
import com.alibaba.ariver.commonability.map.app.data.LocationMarker;
import com.alibaba.ariver.commonability.map.app.data.MapData;
import com.alibaba.ariver.commonability.map.app.storage.MapStorageClient;
import com.alibaba.ariver.commonability.map.app.ui.H5MapContainer;
import com.alibaba.ariver.commonability.map.app.utils.H5MapUtils;
import com.alibaba.ariver.commonability.map.sdk.api.RVAMap;
import com.alibaba.ariver.commonability.map.sdk.api.RVLocationSource;
import com.alibaba.ariver.commonability.map.sdk.api.mapcore.RVDPoint;
import com.alibaba.ariver.commonability.map.sdk.api.model.RVBitmapDescriptorFactory;
import com.alibaba.ariver.commonability.map.sdk.api.model.RVLatLng;
import com.alibaba.ariver.commonability.map.sdk.api.model.RVMarker;
import com.alibaba.ariver.commonability.map.sdk.api.model.RVMarkerOptions;
import com.alibaba.ariver.engine.api.bridge.model.NativeCallContext;
import com.alibaba.ariver.engine.api.bridge.model.SendToNativeCallback;
import com.alibaba.ariver.kernel.common.utils.DimensionUtil;
import com.alibaba.ariver.kernel.common.utils.ExecutorUtils;
import com.alibaba.ariver.kernel.common.utils.JSONUtils;
import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.alibaba.fastjson.JSONObject;
import com.taobao.etao.R;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Keeps the listener list, the latest fix, the map marker and the authorization flags as shared
 * state. The do* hooks and hasLocationClient return false in this class, so the paths that depend
 * on a location client are skipped here.
 */
public class LocationController extends H5MapController implements RVLocationSource {

    private static final String TAG = "RVEmbedMapView";

    /**
     * Authorization result code that the bridge callback treats as a refusal, together with 5 and
     * 2001.
     */
    public static final int ERROR_CODE_SILENT_DENY = 2002;

    /**
     * Set by onDestroy; queued authorization work checks it and stops without acting.
     */
    public boolean mDestroyed;
    /**
     * Guards the one-time post in setLocation, so a fix is posted at most once for the life of
     * this controller.
     */
    public boolean mHasPostLocationToServer;
    /**
     * Created lazily under a lock; volatile so the double-checked null test in
     * addLocationChangeLister sees the fully built list.
     */
    public volatile List<OnLocationChangedListener> mLocationChangeListeners;
    public H5MapLocation mLocation;
    /**
     * Set by openLocation and reset to 0 after the first fix is drawn, so only the time to the
     * first fix is reported.
     */
    public long mOpenLocationTime;
    public RVMarker mLocationMarker;
    public H5MapMarker mH5LocationMarker;
    /**
     * Non-null only between activate and deactivate; onLocationChange ignores every fix while it
     * is null.
     */
    public OnLocationChangedListener mListener;
    public SensorEventHelper mSensorEventHelper;
    public boolean mShowLocation;

    // 临时授权逻辑
    public AtomicBoolean mAuthMapLocationRunning = new AtomicBoolean();
    /**
     * Once true, authLocation returns false at once until onWebViewPause clears it.
     */
    public boolean mAuthMapLocationSuccess;
    public boolean mNeedStartLocationOnceAfterAuth = false;
    public boolean mShowLocationAuthEnable = false;

    public LocationController(H5MapContainer mapContainer) {
        super(mapContainer);
    }

    /**
     * 添加定位信息获取的监听
     *
     * @param listener
     */
    public void addLocationChangeLister(OnLocationChangedListener listener) {
        // A null listener is ignored, so the notify loop never meets a null entry.
        if (listener == null) {
            return;
        }
        if (mLocationChangeListeners == null) {
            synchronized (this) {
                if (mLocationChangeListeners == null) {
                    mLocationChangeListeners = new CopyOnWriteArrayList<OnLocationChangedListener>();
                }
            }
        }
        // The list is copy-on-write, so adding while another thread iterates in
        // notifyAllLocationChangeListeners does not throw.
        mLocationChangeListeners.add(listener);
    }

    /**
     * 移除一个定位信息获取的监听
     *
     * @param listener
     */
    public void removeLocationChangeLister(OnLocationChangedListener listener) {
        if (listener == null) {
            return;
        }
        if (mLocationChangeListeners != null) {
            // Does nothing when no listener was ever added.
            mLocationChangeListeners.remove(listener);
        }
    }

    /**
     * 通知所有定位信息监听器
     * @param location
     */
    public void notifyAllLocationChangeListeners(H5MapLocation location) {
        if (mLocationChangeListeners != null) {
            // Listeners are one-shot: each is called once with the location, which may hold an
            // error code or be null when called from onDestroy, and then the whole list is
            // emptied.
            for (OnLocationChangedListener listener : mLocationChangeListeners) {
                listener.onLocationChanged(location);
            }
            // A listener added while this loop runs may be cleared without being called, because
            // it is not part of the snapshot being iterated.
            mLocationChangeListeners.clear();
        }
    }

    /**
     * 开始定位
     */
    @Override
    public void activate(OnLocationChangedListener listener) {
        RVLogger.d(TAG, "activate");

        // Stored before the context and permission checks, so onLocationChange accepts fixes even
        // when activation stops early below.
        mListener = listener;
        Context context = mMapContainer.getContext();
        if (context == null) {
            return;
        }

        // check permission
        if (mMapContainer.configController.isShowLocationByCheck()) {
            // Location counts as allowed when either the coarse or the fine permission is granted;
            // only when both are denied does activation stop.
            boolean permissionAllow = !(ActivityCompat.checkSelfPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED
                    && ActivityCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED);
            if (!permissionAllow) {
                RVLogger.w(TAG, "activate with no location permission");
                return;
            }
        }

        doActive();

        // The sensor helper is built only on first activation and registered on every activation.
        // deactivate unregisters it but keeps the instance.
        if (mSensorEventHelper == null) {
            mSensorEventHelper = new SensorEventHelper(context, mMapContainer.configController.isMapMultiSensorsEnabled());
        }
        mSensorEventHelper.registerSensorListener();
    }

    /**
     * Hook run after the permission check in activate; here it does nothing and returns false.
     */
    public boolean doActive() {
        return false;
    }

    /**
     * 停止定位
     */
    @Override
    public void deactivate() {
        RVLogger.d(TAG, "deactivate");

        mListener = null;
        if (mSensorEventHelper != null) {
            mSensorEventHelper.unRegisterSensorListener();
        }

        // Runs after the sensor listener is removed and before the marker is dropped.
        doDeactivate();

        if (mLocationMarker != null) {
            // Removes the marker from the map as well as dropping the references, unlike clear,
            // which only drops them.
            mLocationMarker.remove();
            mLocationMarker = null;
            mH5LocationMarker = null;
        }

        // Forgetting the last fix means the next fix, even at the same spot, is drawn again.
        mLocation = null;
    }

    public boolean doDeactivate() {
        return false;
    }

    /**
     * 定位时回调
     */
    public void onLocationChange(H5MapLocation location) {
        if (mListener == null || location == null) {
            return;
        }
        // Listeners are told before the context and error checks, so they also receive failed
        // fixes.
        notifyAllLocationChangeListeners(location);
        if (mMapContainer.getContext() == null) {
            return;
        }
        if (location.getErrorCode() == 0) {
            // A fix with exactly the same latitude and longitude as the last one is dropped, with
            // no redraw and no success report.
            if (mLocation != null && mLocation.getLatitude() == location.getLatitude() && mLocation.getLongitude() == location.getLongitude()) {
                return;
            }
            mLocation = location;
            setLocation();

            mMapContainer.reportController.reportLocation(true);
        } else {
            RVLogger.e(TAG, "location failed," + location.getErrorCode() + ": " + location.getErrorInfo());
            mMapContainer.reportController.reportLocation(false);
        }
    }

    /**
     * 定位
     */
    public void setLocation() {
        if (mLocation == null) {
            return;
        }

        // Reported only for the first fix after openLocation, because the timestamp is zeroed here
        // before the map check.
        if (mOpenLocationTime != 0) {
            long duration = System.currentTimeMillis() - mOpenLocationTime;
            mOpenLocationTime = 0;
            mMapContainer.reportController.reportLocationTime(duration);
        }

        RVLogger.d(TAG, "setLocation");

        RVAMap amap = mMapContainer.getMap();
        if (amap == null) {
            return;
        }

        if (mLocationMarker == null) {
            Context context = mMapContainer.getContext();
            if (context == null) {
                return;
            }
            // The default marker icon is decoded and scaled to a 30 dp square; the 0.5 anchor
            // centres it on the fix.
            Bitmap bitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.afs);
            int scaleWidth = DimensionUtil.dip2px(context, 30);
            int scaleHeight = DimensionUtil.dip2px(context, 30);
            Bitmap newBitmap = H5MapUtils.resizeBitmap(bitmap, scaleWidth, scaleHeight);
            RVMarkerOptions options = new RVMarkerOptions(amap)
                    .icon(RVBitmapDescriptorFactory.fromBitmap(amap, newBitmap))
                    .anchor(0.5f, 0.5f)
                    .setFlat(true)
                    .position(new RVLatLng(amap, mLocation.getLatitude(), mLocation.getLongitude()));

            mLocationMarker = amap.addMarker(options);
            mH5LocationMarker = new H5MapMarker(null, mLocationMarker);

            // 更换locationMarker
            MapData mapData = mMapContainer.renderController.getMapData();
            // A custom location marker from the map settings replaces the default icon right after
            // the marker is created.
            if (mapData != null && mapData.setting != null && mapData.setting.locationMarker != null) {
                updateLocationMarker(mapData.setting.locationMarker);
            }

            RVLogger.d(TAG, "add locationMarker");
        } else {
            // Later fixes only move the existing marker; its icon is kept.
            mLocationMarker.setPosition(new RVLatLng(amap, mLocation.getLatitude(), mLocation.getLongitude()));
        }

        if (mSensorEventHelper != null && mLocationMarker != null) {
            // The sensor helper gets the marker wrapper, which is non-null whenever
            // mLocationMarker is.
            mSensorEventHelper.setCurrentMarker(mH5LocationMarker);
        }

        // Every drawn fix is cached, whether or not it is posted below.
        StorageCache.INSTANCE.putLocation(mLocation);
        if (!mHasPostLocationToServer) {
            if (mMapContainer.configController.isRenderSavedLocation()) {
                mHasPostLocationToServer = true;
                // The point takes longitude as x and latitude as y.
                final RVDPoint location = new RVDPoint();
                location.x = mLocation.getLongitude();
                location.y = mLocation.getLatitude();
                MapStorageClient.INSTANCE.postLocation(mMapContainer.getPage(), location);
            }
        }
    }

    /**
     * Forgets the marker without removing it from the map, so the next setLocation creates a new
     * one.
     */
    public void clear() {
        mLocationMarker = null;
        mH5LocationMarker = null;
    }

    public void openLocation() {
        RVAMap amap = mMapContainer.getMap();
        if (amap == null) {
            return;
        }

        // Marks the start of the interval that setLocation reports on the first fix.
        mOpenLocationTime = System.currentTimeMillis();
        RVLogger.d(TAG, "openLocation");
        // Registers this controller as the map's location source, whose activate and deactivate
        // start and stop updates.
        amap.setLocationSource(this);
        amap.setMyLocationEnabled(true);
        amap.setMyLocationType(RVAMap.LOCATION_TYPE_LOCATE(amap));
    }

    public void onWebViewResume() {
        // Runs only when location display is on and a location client exists. If authLocation
        // returns false, because it is off or done, updates restart directly; if true,
        // authorization is pending.
        if (mShowLocation && hasLocationClient()) {
            // 临时授权
            if (!authLocation()) {
                RVLogger.d(TAG, "onWebViewResume startLocation");
                doStartLocation();
            }
        }
    }

    /**
     * Hook for restarting location updates; here it does nothing and returns false.
     */
    public boolean doStartLocation() {
        return false;
    }

    public void onWebViewPause() {
        if (hasLocationClient()) {
            RVLogger.d(TAG, "onWebViewPause stopLocation");
            doStopLocation();
        }

        // 临时授权需重新进行，授权后再启动一次定位
        if (mMapContainer.configController.isMapAuthLocationEnabled()) {
            mNeedStartLocationOnceAfterAuth = true;
            mAuthMapLocationSuccess = false;
        }
    }

    public boolean doStopLocation() {
        return false;
    }

    /**
     * Pending one-shot listeners get the last fix, which is null after deactivate or before any
     * fix.
     */
    public void onDestroy() {
        mDestroyed = true;
        // 通知剩余的定位监听器
        notifyAllLocationChangeListeners(mLocation);
    }

    public void setShowLocation(boolean showLocation) {
        mShowLocation = showLocation;
    }

    public boolean isShowLocation() {
        return mShowLocation;
    }

    public void onRender() {
        // With no location client but a known fix, the marker is just redrawn. Otherwise
        // authorization is tried first, and the map location source is opened only when
        // authLocation returns false.
        if (mShowLocation) {
            if (!hasLocationClient() && mLocation != null) {
                setLocation();
            } else {
                // 临时授权
                if (!authLocation()) {
                    openLocation();
                }
            }
        } else {
            RVLogger.d(TAG, "closeLocation");
            deactivate();
        }
    }

    public H5MapLocation getLocation() {
        return mLocation;
    }

    /**
     * 设置定位点 marker
     *
     * @param locationMarker
     */
    public void updateLocationMarker(LocationMarker locationMarker) {
        Context context = mMapContainer.getContext();
        if (context == null) {
            return;
        }
        if (mH5LocationMarker == null || mLocationMarker == null) {
            return;
        }
        // A null argument resets the marker to the default icon and clears its title, snippet,
        // object and info window.
        mH5LocationMarker.marker = locationMarker;
        if (mH5LocationMarker.marker == null) {
            Bitmap bitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.afs);
            int scaleWidth = DimensionUtil.dip2px(context, 30);
            int scaleHeight = DimensionUtil.dip2px(context, 30);
            Bitmap newBitmap = H5MapUtils.resizeBitmap(bitmap, scaleWidth, scaleHeight);
            mLocationMarker.setFlat(true);
            mLocationMarker.setIcon(RVBitmapDescriptorFactory.fromBitmap(mLocationMarker, newBitmap));

            mLocationMarker.setTitle(null);
            mLocationMarker.setSnippet(null);
            mLocationMarker.setObject(null);
            mLocationMarker.hideInfoWindow();
        } else {
            // The passed LocationMarker is changed in place: its coordinates become -1 and its
            // fixed point is cleared before it goes to the marker controller.
            mH5LocationMarker.marker.latitude = -1;
            mH5LocationMarker.marker.longitude = -1;
            mH5LocationMarker.marker.fixedPoint = null;
            // A rotate setting makes the marker non-flat and resets its angle to 0; without one it
            // stays flat like the default.
            if (mH5LocationMarker.marker.rotate != null) {
                mLocationMarker.setFlat(false);
                mH5LocationMarker.setRotateAngle(0.0f);
            } else {
                mLocationMarker.setFlat(true);
            }
            mMapContainer.markerController.updateMarker(mH5LocationMarker);
        }
    }

    /**
     * 临时允许定位
     *
     * @return
     */
    public boolean authLocation() {
        // Returns true when an authorization request is pending or has just been scheduled, so
        // callers must not start location. Returns false when authorization is off, already
        // granted, or scheduling failed.
        if (!mShowLocationAuthEnable) {
            return false;
        }

        if (!mMapContainer.configController.isMapAuthLocationEnabled()) {
            return false;
        }
        if (mAuthMapLocationSuccess) {
            return false;
        }
        if (mAuthMapLocationRunning.get()) {
            RVLogger.d(TAG, "authLocation is running");
            return true;
        }

        if (mMapContainer.debuggable) {
            RVLogger.d(TAG, "start authLocation");
        }
        try {
            // Set before scheduling, and cleared in the callback, when the map is hidden at run
            // time, or when scheduling or sending throws.
            mAuthMapLocationRunning.set(true);
            ExecutorUtils.runOnMain(new Runnable() {
                @Override
                public void run() {
                    if (mDestroyed) {
                        RVLogger.d(TAG, "run authLocation when destroyed");
                        return;
                    }
                    if (!mMapContainer.renderController.isShowing()) {
                        RVLogger.d(TAG, "run authLocation when hidden");
                        mAuthMapLocationRunning.set(false);
                        return;
                    }
                    try {
                        // The bridge API depends on the LBS setting: getCurrentLocation, or
                        // authMapLocation otherwise. Both are sent with empty params.
                        String api = mMapContainer.configController.isMapAuthLocationByLbs() ? "getCurrentLocation" : "authMapLocation";
                        Page page = mMapContainer.getPage();
                        NativeCallContext callContext = new NativeCallContext.Builder()
                                .node(page)
                                .name(api)
                                .params(new JSONObject())
                                .id(String.valueOf(NativeCallContext.generateUniqueId()))
                                .build();
                        SendToNativeCallback callback = new SendToNativeCallback() {
                            @Override
                            public void onCallback(JSONObject result, boolean keepCallback) {
                                // Cleared first, so a new request can start even when the result
                                // is ignored below.
                                mAuthMapLocationRunning.set(false);
                                if (mMapContainer.debuggable) {
                                    RVLogger.d(TAG, "authLocation: " + result);
                                }
                                if (mDestroyed) {
                                    RVLogger.d(TAG, "onAuthLocationSuccess when destroyed");
                                    return;
                                }
                                if (!mMapContainer.renderController.isShowing()) {
                                    RVLogger.d(TAG, "onAuthLocationSuccess when hidden");
                                    return;
                                }
                                // A result without an error field reads as 0 and counts as
                                // success.
                                int error = JSONUtils.getInt(result, "error", 0);
                                // 5、2001 及静默拒绝均视为授权失败
                                if (error == 5 || error == 2001
                                        || error == ERROR_CODE_SILENT_DENY) {
                                    RVLogger.d(TAG, "authLocation failed");
                                    // Both outcomes are posted to the main thread, so deactivate
                                    // and marker work run there.
                                    ExecutorUtils.runOnMain(new Runnable() {
                                        @Override
                                        public void run() {
                                            onAuthLocationFailed();
                                        }
                                    });
                                    return;
                                }
                                ExecutorUtils.runOnMain(new Runnable() {
                                    @Override
                                    public void run() {
                                        onAuthLocationSuccess();
                                    }
                                });
                            }
                        };
                        // The page's bridge sends the call to native code, which answers through
                        // the callback above.
                        page.getApp().getEngineProxy().getBridge().sendToNative(callContext, callback, true);
                    } catch (Throwable e) {
                        RVLogger.e(TAG, e);
                        mAuthMapLocationRunning.set(false);
                    }
                }
            }, 16);
            // True here means only that the request was queued; the outcome comes later through
            // the callback.
            return true;
        } catch (Throwable e) {
            RVLogger.e(TAG, e);
            mAuthMapLocationRunning.set(false);
        }
        return false;
    }

    public void onAuthLocationFailed() {
        if (mMapContainer.debuggable) {
            RVLogger.d(TAG, "onAuthLocationFailed");
        }
        try {
            // A refusal stops location entirely; errors from deactivate are logged, not thrown.
            deactivate();
        } catch (Throwable e) {
            RVLogger.e(TAG, e);
        }
    }

    public void onAuthLocationSuccess() {
        if (mMapContainer.debuggable) {
            RVLogger.d(TAG, "onAuthLocationSuccess");
        }
        // Recorded first, so authLocation lets later render and resume calls go straight to
        // locating.
        mAuthMapLocationSuccess = true;

        // With no client but a known fix, the one-shot restart flag is consumed and the marker is
        // redrawn from mLocation. In every other case the map location source is opened.
        if (!hasLocationClient() && mLocation != null) {
            // 授权后需要时再启动一次定位
            if (mNeedStartLocationOnceAfterAuth) {
                mNeedStartLocationOnceAfterAuth = false;
                if (hasLocationClient()) {
                    doStartLocation();
                } else {
                    setLocation();
                }
            } else {
                setLocation();
            }
        } else {
            openLocation();
        }
    }

    /**
     * Returns false in this class, which sends resume, pause, render and authorization success
     * down their no-client paths.
     */
    public boolean hasLocationClient() {
        return false;
    }

}

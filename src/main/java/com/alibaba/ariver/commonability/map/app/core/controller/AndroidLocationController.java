/*
 * Gets fixes from the Android LocationManager, converts them from WGS-84 to GCJ-02 coordinates and
 * reports each to the inherited onLocationChange. doActive picks a coarse, low-power provider
 * through initLocationManager and requests updates; doDeactivate removes them. mActiveState guards
 * both calls and the listener. Repeated activation or deactivation therefore has no effect, and
 * fixes arriving after deactivation are dropped.
 */
package com.alibaba.ariver.commonability.map.app.core.controller;

import android.annotation.SuppressLint;
import android.content.Context;
import android.location.Criteria;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;

import com.alibaba.ariver.commonability.map.app.core.H5MapLocation;
import com.alibaba.ariver.commonability.map.app.ui.H5MapContainer;
import com.alibaba.ariver.commonability.map.app.utils.WGS;
import com.alibaba.ariver.kernel.common.utils.RVLogger;

public class AndroidLocationController extends LocationController {

    public LocationManager mLocationManager;
    public String mLocationProvider;
    /**
     * True between doActive and doDeactivate; it is set before the provider lookup, so it stays
     * true even when no provider is found.
     */
    public boolean mActiveState;
    // 系统定位监听者
    public LocationListener mLocationListener = new LocationListener() {
        @Override
        public void onLocationChanged(Location location) {
            // Callbacks that arrive after doDeactivate are ignored.
            if (!mActiveState) {
                return;
            }
            RVLogger.d("RVEmbedMapView", "AndroidLocationController.onLocationChanged: " + location);
            H5MapLocation mapLocation = null;
            if (location != null) {
                // Platform fixes carry no error, so code 0 and a null message are used.
                mapLocation = new H5MapLocation(location, 0, null);
            }

            if (mapLocation != null) {
                WGS.LatLng latLng = new WGS.LatLng(mapLocation.getLatitude(), mapLocation.getLongitude());
                // Coordinates are replaced only when wgs84ToGcj02 returns a point; otherwise the
                // WGS-84 values are reported unchanged.
                WGS.LatLng gcjLatLng = WGS.wgs84ToGcj02(latLng);
                if (gcjLatLng != null) {
                    RVLogger.d("RVEmbedMapView", "wgs84ToGcj02: " + latLng.latitude + "," + latLng.longitude + " -> " + gcjLatLng.latitude + "," + gcjLatLng.longitude);
                    mapLocation.setLatitude(gcjLatLng.latitude);
                    mapLocation.setLongitude(gcjLatLng.longitude);
                }
            }
            // A null location is still forwarded to onLocationChange.
            onLocationChange(mapLocation);
        }

        @Override
        public void onStatusChanged(String provider, int status, Bundle extras) {
            RVLogger.d("RVEmbedMapView", "AndroidLocationController.onStatusChanged: " + provider + " " + status);
        }

        @Override
        public void onProviderEnabled(String provider) {
            RVLogger.d("RVEmbedMapView", "AndroidLocationController.onProviderEnabled: " + provider);
        }

        @Override
        public void onProviderDisabled(String provider) {
            RVLogger.d("RVEmbedMapView", "AndroidLocationController.onProviderDisabled: " + provider);
        }
    };

    public AndroidLocationController(H5MapContainer container) {
        super(container);
    }

    /**
     * Chooses the best enabled provider for coarse, low-power, cost-allowed criteria without
     * bearing or altitude. mLocationProvider stays null when none is enabled, and any exception is
     * only logged.
     */
    public void initLocationManager() {
        try {
            Context context = mMapContainer.getContext();
            if (context != null) {
                mLocationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
                // 获取定位提供者
                Criteria crite = new Criteria();
                // 设置定位精确度 Criteria.ACCURACY_COARSE比较粗略，Criteria.ACCURACY_FINE则比较精细
                crite.setAccuracy(Criteria.ACCURACY_COARSE);
                // 设置是否允许运营商收费
                crite.setCostAllowed(true);
                // 设置是否需要方位信息
                crite.setBearingRequired(false);
                // 设置是否需要海拔信息
                crite.setAltitudeRequired(false);
                // 设置对电源的需求
                crite.setPowerRequirement(Criteria.POWER_LOW);

                // 为查询标准获取最佳提供者。(此处若第二个参数为false, 则查询到的并不一定可用)
                mLocationProvider = mLocationManager.getBestProvider(crite, true);
            }
        } catch (Throwable e) {
            RVLogger.e("RVEmbedMapView", e);
        }
    }

    @Override
    @SuppressLint("MissingPermission")
    public boolean doActive() {
        if (!mActiveState) {
            mActiveState = true;

            // The manager and provider are looked up once and reused on every later activation,
            // unless no provider was found the last time.
            if (mLocationManager == null || mLocationProvider == null) {
                initLocationManager();
            }

            if (mLocationManager != null && mLocationProvider != null) {
                // Asks for updates at most every 3000 ms and every 3 m of movement; with no
                // manager or provider nothing is requested, yet the method still returns true.
                mLocationManager.requestLocationUpdates(mLocationProvider, 3000, 3, mLocationListener);
            }
            // True means the state changed to active; false means it was already active.
            return true;
        }
        return false;
    }

    @Override
    @SuppressLint("MissingPermission")
    public boolean doDeactivate() {
        if (mActiveState) {
            mActiveState = false;

            if (mLocationManager != null) {
                // Removes the same listener object that doActive registered, so no further
                // callbacks reach it.
                mLocationManager.removeUpdates(mLocationListener);
            }
            return true;
        }
        return false;
    }
}

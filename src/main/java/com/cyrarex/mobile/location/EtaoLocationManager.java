/*
 * Wraps the AMap location service in a single shared instance. startLocation registers this object
 * for network-based updates and schedules stopLocation 15 seconds later on the main thread. Each
 * reported fix is stored in a static field that getLocation returns. getLocation falls back to the
 * proxy's last known position while nothing has been reported yet.
 */
package com.cyrarex.mobile.location;

import android.location.Location;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.location.LocationManagerProxy;
import com.taobao.tao.TaoApplication;

public class EtaoLocationManager implements AMapLocationListener {

    private LocationManagerProxy mAMapLocManager = null;
    private static EtaoLocationManager instance;
    static AMapLocation aMapLocation;
    public static final int MSG_LOCATION = 700000;


    /**
     * The JVM builds the holder class, and with it the instance, only on the first getInstance
     * call, and it does this without explicit locking.
     */
    private static class SinletonHolder {
        public static EtaoLocationManager manager = new EtaoLocationManager();
    }

    public static EtaoLocationManager getInstance() {
        instance = SinletonHolder.manager;
        return instance;
    }

    /**
     * Returns null when no update has arrived and startLocation has not yet created the proxy. The
     * last-known lookup runs only while the cached value is still null.
     */
    public AMapLocation getLocation() {
        if (aMapLocation == null) {
            if (mAMapLocManager != null) {
                aMapLocation = mAMapLocManager.getLastKnownLocation("lbs");
            }
        }
        return aMapLocation;
    }


    /**
     * 开始高德定位
     */
    public void startLocation() {
        mAMapLocManager = LocationManagerProxy.getInstance(TaoApplication.context);
        if (mAMapLocManager != null) {
            // The two numbers are the minimum time in milliseconds and the minimum distance
            // between updates, following the Android location API convention this listener uses.
            mAMapLocManager.requestLocationUpdates("lbs", 50000, 100, this);
        }
        // stop requesting updates after 15 seconds
        Handler handler = new Handler(Looper.getMainLooper());
        // Each call posts its own delayed stop, so calling this twice schedules two stops.
        handler.postDelayed(stop, 15000);
    }

    private Runnable stop = new Runnable() {

        @Override
        public void run() {
            stopLocation();
        }

    };

    public void stopLocation() {
        if (mAMapLocManager != null) {
            mAMapLocManager.removeUpdates(this);
            // Updates are removed before the proxy is destroyed, so no callback reaches a
            // torn-down proxy.
            mAMapLocManager.destory();
        }
    }


    @Override
    public void onLocationChanged(Location location) {
    }

    @Override
    public void onLocationChanged(AMapLocation aMapLocation) {
        // Written to the static field so that getLocation returns this fix from any caller.
        EtaoLocationManager.aMapLocation = aMapLocation;
        Message msg = Message.obtain();
        msg.what = MSG_LOCATION;
        msg.obj = aMapLocation;
    }

    @Override
    public void onStatusChanged(String provider, int status, Bundle extras) {
    }


    @Override
    public void onProviderEnabled(String provider) {

    }

    @Override
    public void onProviderDisabled(String provider) {
    }
}

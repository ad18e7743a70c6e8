/*
 * Gets locations from the AMap location client and forwards each result, or null, to the inherited
 * onLocationChange. doActive builds the client in battery-saving mode and starts it on first use.
 * doDeactivate stops and destroys it and clears the reference, while doStartLocation and
 * doStopLocation restart or pause the existing client.
 */
package com.alibaba.ariver.commonability.map.app.core.controller;

import com.alibaba.ariver.commonability.map.app.core.H5MapLocation;
import com.alibaba.ariver.commonability.map.app.ui.H5MapContainer;
import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;

public class AMapLocationController extends LocationController {

    public AMapLocationClient mLocationClient;
    public AMapLocationClientOption mLocationOption;
    // 高德定位监听者
    public AMapLocationListener mAMapLocationListener = new AMapLocationListener() {
        @Override
        public void onLocationChanged(AMapLocation amapLocation) {
            if (amapLocation != null) {
                // The client's error code and message go into the H5MapLocation, so failed fixes
                // are still reported rather than dropped.
                onLocationChange(new H5MapLocation(amapLocation, amapLocation.getErrorCode(), amapLocation.getErrorInfo()));
            } else {
                onLocationChange(null);
            }
        }
    };

    public AMapLocationController(H5MapContainer container) {
        super(container);
    }

    @Override
    public boolean doActive() {
        // Returns whether a client already existed, so the first activation returns false and
        // later ones return true without creating a second client.
        boolean hasActivced = mLocationClient != null;
        if (!hasActivced) {
            mLocationClient = new AMapLocationClient(mMapContainer.getContext());
            mLocationOption = new AMapLocationClientOption();
            mLocationClient.setLocationListener(mAMapLocationListener);

            mLocationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Battery_Saving);
            mLocationClient.setLocationOption(mLocationOption);
            mLocationClient.startLocation();
        }
        return hasActivced;
    }

    @Override
    public boolean doDeactivate() {
        if (mLocationClient != null) {
            mLocationClient.stopLocation();
            mLocationClient.onDestroy();
        }
        // Clearing the reference lets the next doActive build a fresh client; mLocationOption is
        // left as it was.
        mLocationClient = null;
        return false;
    }

    @Override
    public boolean hasLocationClient() {
        return mLocationClient != null;
    }

    @Override
    public boolean doStartLocation() {
        if (mLocationClient != null) {
            mLocationClient.startLocation();
            return true;
        }
        return false;
    }

    @Override
    public boolean doStopLocation() {
        if (mLocationClient != null) {
            mLocationClient.stopLocation();
        }
        // Returns false whether or not a client was there to stop.
        return false;
    }
}

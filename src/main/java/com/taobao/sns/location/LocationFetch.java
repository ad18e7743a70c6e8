/*
 * Keeps one lazily created instance that stores the latitude and longitude from its location
 * listener and marks them ready. It then sends one API request and unregisters that listener from
 * the location manager.
 */
package com.taobao.sns.location;

import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;

import com.taobao.sns.app.feedback.SimpleRequestDataModel;
import com.taobao.sns.request.ApiInfo;

public class LocationFetch {
    private LocationManager mLocationManager;
    public Double mLatitude;
    public Double mLongitude;
    public boolean isReady = false;
    
    private static LocationFetch sLocationFetch;
    
    
    /**
     * Creates the instance on the first call and returns that same instance on every later call.
     */
    public static LocationFetch getInstance() {
        if(sLocationFetch == null)
        {
            sLocationFetch = new LocationFetch();
        }
        return sLocationFetch;
    }
    private LocationFetch() {
    }
    
    /**
     * Only onLocationChanged does anything. It stores the fix and sets isReady before calling
     * sendRequest, so the coordinates can be read by the time the request goes out.
     */
    private LocationListener mLocationListener = new LocationListener() {
        public void onLocationChanged(Location location) {
            mLatitude= location.getLatitude();
            mLongitude = location.getLongitude();
            isReady = true;
            sendRequest();
        }
        public void onStatusChanged(String provider, int status, Bundle extras) {
        }
        public void onProviderEnabled(String provider) {
        }
        public void onProviderDisabled(String provider) {
        }
    };
    
    public void startFetch() {
    }
    
    /**
     * Sends the request with a null second argument and then removes this listener's updates, so
     * later location changes no longer reach it.
     */
    private void sendRequest() {
        ApiInfo apiInfo = ApiInfo.factory("mtop.com.taobao.washai.login.init", "1.0", true, true);
        SimpleRequestDataModel.getInstance().mtopInfo(apiInfo, null).sendRequest();
        
        mLocationManager.removeUpdates(mLocationListener);
    }
}

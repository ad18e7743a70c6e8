/*
 * Stand-in for the web container's location bridge plugin (outside SDK): the page's "getLocation" call answers
 * with the last position that android.location knows (GPS, then network), as coords.latitude/longitude/accuracy.
 */
package android.taobao.windvane.jsbridge.api;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.taobao.windvane.jsbridge.WVApiPlugin;
import android.taobao.windvane.jsbridge.WVCallBackContext;
import android.taobao.windvane.jsbridge.WVResult;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Handles only the getLocation action: it reads the last known GPS and network fixes, keeps the
 * newer one by timestamp, and answers with coords or with error "no location" when there is no
 * context, no manager, no permission or no fix.
 */
public class WVLocation extends WVApiPlugin {

    @Override
    public boolean execute(String action, String params, WVCallBackContext callback) {
        if ("getLocation".equals(action)) {
            getLocation(callback, params);
            return true;
        }
        return false;
    }

    public synchronized void getLocation(WVCallBackContext callback, String param) {
        requestLocation(callback, param);
    }

    /** Answers the page with the freshest last known position; an error when there is none. */
    public void requestLocation(WVCallBackContext callback, String param) {
        Location location = null;
        try {
            LocationManager manager = mContext == null ? null
                    : (LocationManager) mContext.getSystemService(Context.LOCATION_SERVICE);
            if (manager != null) {
                for (String provider : new String[]{LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER}) {
                    Location l = manager.getLastKnownLocation(provider);
                    if (l != null && (location == null || l.getTime() > location.getTime())) {
                        location = l;
                    }
                }
            }
        } catch (SecurityException e) {
            location = null;
        }
        WVResult result = new WVResult();
        if (location == null) {
            result.addData("msg", "no location");
            callback.error(result);
            return;
        }
        try {
            JSONObject coords = new JSONObject();
            coords.put("latitude", location.getLatitude());
            coords.put("longitude", location.getLongitude());
            coords.put("accuracy", location.getAccuracy());
            result.addData("coords", coords);
        } catch (JSONException e) {
            // numbers always fit
        }
        callback.success(result);
    }
}

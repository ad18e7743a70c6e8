/* Stand-in for the map SDK's location manager (outside SDK, a location device): no positioning here;
 * it knows no fix and sends no updates. */
package com.amap.api.location;

import android.content.Context;

public class LocationManagerProxy {

	private static LocationManagerProxy instance;

	public static synchronized LocationManagerProxy getInstance(Context context) {
		if (instance == null) {
			instance = new LocationManagerProxy();
		}
		return instance;
	}

	public AMapLocation getLastKnownLocation(String provider) {
		return null;
	}

	public void requestLocationUpdates(String provider, long minTime, float minDistance, AMapLocationListener listener) {
	}

	public void removeUpdates(AMapLocationListener listener) {
	}

	public void destory() {
		synchronized (LocationManagerProxy.class) {
			instance = null;
		}
	}
}

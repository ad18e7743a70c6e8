/* Stand-in for the map SDK's location listener (outside SDK, a location device). */
package com.amap.api.location;

import android.location.LocationListener;

public interface AMapLocationListener extends LocationListener {

	void onLocationChanged(AMapLocation location);
}

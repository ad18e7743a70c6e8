/* Stand-in for the map SDK's location listener (outside SDK, a location device). */
package com.amap.api.location;

import android.location.Location;
import android.location.LocationListener;

public interface AMapLocationListener extends LocationListener {

	void onLocationChanged(AMapLocation location);

	/** The newer SDK's listeners take only the AMapLocation callback; a plain fix is passed on to it. */
	@Override
	default void onLocationChanged(Location location) {
		if (location instanceof AMapLocation) {
			onLocationChanged((AMapLocation) location);
		}
	}
}

/* Stand-in for the map SDK's location client (outside SDK, a location device): no positioning here;
 * it keeps the option and listener it is given, knows no fix and sends no updates. */
package com.amap.api.location;

import android.content.Context;

public class AMapLocationClient {

	private AMapLocationClientOption option = new AMapLocationClientOption();
	private AMapLocationListener listener;
	private boolean started;

	public AMapLocationClient(Context context) {
	}

	public void setLocationOption(AMapLocationClientOption option) {
		this.option = option;
	}

	public AMapLocationClientOption getLocationOption() {
		return option;
	}

	public void setLocationListener(AMapLocationListener listener) {
		this.listener = listener;
	}

	public void unRegisterLocationListener(AMapLocationListener listener) {
		if (this.listener == listener) {
			this.listener = null;
		}
	}

	public void startLocation() {
		started = true;
	}

	public void stopLocation() {
		started = false;
	}

	public boolean isStarted() {
		return started;
	}

	public AMapLocation getLastKnownLocation() {
		return null;
	}

	public void onDestroy() {
		started = false;
		listener = null;
	}
}

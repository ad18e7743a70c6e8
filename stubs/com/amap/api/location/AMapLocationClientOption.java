/* Stand-in for the map SDK's location client option (outside SDK, a location device): holds the
 * settings the caller gives. */
package com.amap.api.location;

/**
 * Holds location settings through chained setters that each return the same object; the protocol
 * is static, so setting it applies to every option, and the stub client only stores these
 * settings.
 */
public class AMapLocationClientOption {

	public enum AMapLocationMode {
		Battery_Saving, Device_Sensors, Hight_Accuracy
	}

	public enum AMapLocationProtocol {
		HTTP, HTTPS
	}

	private static AMapLocationProtocol locationProtocol = AMapLocationProtocol.HTTP;

	private AMapLocationMode locationMode = AMapLocationMode.Hight_Accuracy;
	private boolean gpsFirst;
	private boolean needAddress = true;
	private boolean onceLocation;
	private long interval = 2000;
	private boolean locationCacheEnable = true;
	private long httpTimeOut = 30000;

	public static void setLocationProtocol(AMapLocationProtocol protocol) {
		locationProtocol = protocol;
	}

	public static AMapLocationProtocol getLocationProtocol() {
		return locationProtocol;
	}

	public AMapLocationClientOption setLocationMode(AMapLocationMode mode) {
		this.locationMode = mode;
		return this;
	}

	public AMapLocationMode getLocationMode() {
		return locationMode;
	}

	public AMapLocationClientOption setGpsFirst(boolean gpsFirst) {
		this.gpsFirst = gpsFirst;
		return this;
	}

	public boolean isGpsFirst() {
		return gpsFirst;
	}

	public AMapLocationClientOption setNeedAddress(boolean needAddress) {
		this.needAddress = needAddress;
		return this;
	}

	public boolean isNeedAddress() {
		return needAddress;
	}

	public AMapLocationClientOption setOnceLocation(boolean onceLocation) {
		this.onceLocation = onceLocation;
		return this;
	}

	public boolean isOnceLocation() {
		return onceLocation;
	}

	public AMapLocationClientOption setInterval(long interval) {
		this.interval = interval;
		return this;
	}

	public long getInterval() {
		return interval;
	}

	public AMapLocationClientOption setLocationCacheEnable(boolean enable) {
		this.locationCacheEnable = enable;
		return this;
	}

	public boolean isLocationCacheEnable() {
		return locationCacheEnable;
	}

	public AMapLocationClientOption setHttpTimeOut(long timeOut) {
		this.httpTimeOut = timeOut;
		return this;
	}

	public long getHttpTimeOut() {
		return httpTimeOut;
	}
}

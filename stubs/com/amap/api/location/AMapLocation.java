/* Stand-in for the map SDK's location fix (outside SDK, a location device): an android.location.Location
 * with the address fields the callers read. */
package com.amap.api.location;

import android.location.Location;

public class AMapLocation extends Location {

	private String city;
	private int errorCode;
	private String errorInfo;

	public AMapLocation(String provider) {
		super(provider);
	}

	public String getCity() {
		return city;
	}

	public void setCity(String city) {
		this.city = city;
	}

	/** 0 for a good fix; the newer SDK's clients tell a failed fix by a code here. */
	public int getErrorCode() {
		return errorCode;
	}

	public void setErrorCode(int errorCode) {
		this.errorCode = errorCode;
	}

	/** What went wrong with a failed fix. */
	public String getErrorInfo() {
		return errorInfo;
	}

	public void setErrorInfo(String errorInfo) {
		this.errorInfo = errorInfo;
	}
}

/*
 * A Location subclass that carries an error code and message alongside a position, storing both in
 * the extras Bundle under fixed keys. The copying constructor duplicates a source location, and
 * the three-argument constructor then stamps the error fields; static helpers read those fields
 * from any Location, returning success defaults for other types.
 */
package com.alibaba.ariver.commonability.map.app.core;

import android.location.Location;
import android.os.Build;
import android.os.Bundle;

import com.alibaba.ariver.kernel.common.utils.BundleUtils;

/**
 * 位置的定义，包含 H5 定位的结果
 */
public class H5MapLocation extends Location {
    public static final String KEY_ERROR_CODE = "ERROR_CODE";
    public static final String KEY_ERROR_INFO = "ERROR_INFO";

    /**
     * Error code reported when none has been stored, or for a plain Location.
     */
    public static final int ERROR_OK = 0;

    public H5MapLocation(Location location) {
        this();
        // A null source leaves this a blank location.
        if (location != null) {
            set(location);
            if (location.hasAccuracy()) {
                setAccuracy(location.getAccuracy());
            }
            if (location.hasAltitude()) {
                setAltitude(location.getAltitude());
            }
            if (location.hasBearing()) {
                setBearing(location.getBearing());
            }
            setExtras(location.getExtras());
            setLatitude(location.getLatitude());
            setLongitude(location.getLongitude());
            setProvider(location.getProvider());
            setSpeed(location.getSpeed());
            setTime(location.getTime());
            // Newer fields are copied only on API levels that define their accessors, avoiding
            // missing-method errors on older devices.
            if (Build.VERSION.SDK_INT >= 17) {
                setElapsedRealtimeNanos(location.getElapsedRealtimeNanos());
            }
            if (Build.VERSION.SDK_INT >= 26) {
                setBearingAccuracyDegrees(location.getBearingAccuracyDegrees());
                setSpeedAccuracyMetersPerSecond(location.getSpeedAccuracyMetersPerSecond());
                setVerticalAccuracyMeters(location.getVerticalAccuracyMeters());
            }
            if (Build.VERSION.SDK_INT >= 29) {
                setElapsedRealtimeUncertaintyNanos(location.getElapsedRealtimeUncertaintyNanos());
            }
        }
    }

    public H5MapLocation() {
        super("");
    }

    /**
     * Position fields are copied first, then the error fields are written into the resulting
     * extras.
     */
    public H5MapLocation(Location location, int errorCode, String errorInfo) {
        this(location);
        setErrorCode(errorCode);
        setErrorInfo(errorInfo);
    }

    /**
     * Creates and attaches the extras Bundle on first use so the setters always have somewhere to
     * write.
     */
    public Bundle obtainExtras() {
        Bundle result = getExtras();
        if (result == null) {
            result = new Bundle();
            setExtras(result);
        }
        return result;
    }

    public int getErrorCode() {
        return BundleUtils.getInt(getExtras(), KEY_ERROR_CODE, ERROR_OK);
    }

    public void setErrorCode(int code) {
        obtainExtras().putInt(KEY_ERROR_CODE, code);
    }

    public String getErrorInfo() {
        return BundleUtils.getString(getExtras(), KEY_ERROR_INFO, null);
    }

    public void setErrorInfo(String errorInfo) {
        obtainExtras().putString(KEY_ERROR_INFO, errorInfo);
    }

    /**
     * Any other Location, including null, yields ERROR_OK because instanceof is false for null.
     */
    public static int getErrorCode(Location location) {
        if (location instanceof H5MapLocation) {
            return ((H5MapLocation) location).getErrorCode();
        }
        return ERROR_OK;
    }

    public static String getErrorInfo(Location location) {
        if (location instanceof H5MapLocation) {
            return ((H5MapLocation) location).getErrorInfo();
        }
        return null;
    }
}

package com.alibaba.ariver.commonability.map.sdk.utils;

/**
 * Brings coordinates into the range the 2D map SDK takes: latitude within [-90, 90], longitude
 * wrapped into [-180, 180].
 */
public class MapCompat {

    public static double wrapCompatLatitude(double latitude) {
        if (latitude > 90) {
            return 90;
        }
        if (latitude < -90) {
            return -90;
        }
        return latitude;
    }

    public static double wrapCompatLongitude(double longitude) {
        if (longitude >= -180 && longitude <= 180) {
            return longitude;
        }
        double wrapped = ((longitude + 180) % 360 + 360) % 360 - 180;
        return wrapped;
    }
}

/*
 * Shifts WGS-84 coordinates into GCJ-02 when they fall inside a latitude/longitude box. Inside the
 * box, the offsets are polynomial-plus-sine functions of the point's distance from 105 E, 35 N.
 * They are then scaled into degrees using latitude-dependent terms built from A and EE, and added
 * to the input. The class is stateless, and LatLng is an immutable value pair.
 */
package com.alibaba.ariver.commonability.map.app.utils;

/**
 * Coordinates of the world geodetic system (WGS-84, what GPS gives) and their conversion to the
 * offset system the maps of China use (GCJ-02). Points outside China are left as they are.
 */
public class WGS {

    /**
     * A and EE enter only the scaling that turns the raw offsets into degrees.
     */
    private static final double A = 6378245.0;

    private static final double EE = 0.00669342162296594323;

    public static class LatLng {

        public final double latitude;

        public final double longitude;

        public LatLng(double latitude, double longitude) {
            this.latitude = latitude;
            this.longitude = longitude;
        }

        public double getLatitude() {
            return latitude;
        }

        public double getLongitude() {
            return longitude;
        }
    }

    /**
     * A plain rectangle test; a point exactly on an edge counts as inside.
     */
    public static boolean outOfChina(double latitude, double longitude) {
        return longitude < 72.004 || longitude > 137.8347 || latitude < 0.8293 || latitude > 55.8271;
    }

    public static LatLng wgs84ToGcj02(LatLng latLng) {
        // Null or out-of-box input returns the same instance unchanged, not a copy.
        if (latLng == null || outOfChina(latLng.latitude, latLng.longitude)) {
            return latLng;
        }
        // Offsets are computed relative to longitude 105 and latitude 35: x comes from longitude
        // and y from latitude.
        double x = latLng.longitude - 105.0;
        double y = latLng.latitude - 35.0;
        double dLat = transformLat(x, y);
        double dLng = transformLng(x, y);
        double radLat = latLng.latitude / 180.0 * Math.PI;
        double magic = Math.sin(radLat);
        // magic is 1 - EE·sin²(latitude), and its square root feeds both the latitude and the
        // longitude scaling.
        magic = 1 - EE * magic * magic;
        double sqrtMagic = Math.sqrt(magic);
        dLat = (dLat * 180.0) / ((A * (1 - EE)) / (magic * sqrtMagic) * Math.PI);
        dLng = (dLng * 180.0) / (A / sqrtMagic * Math.cos(radLat) * Math.PI);
        return new LatLng(latLng.latitude + dLat, latLng.longitude + dLng);
    }

    /**
     * Raw latitude offset before scaling. Both transform functions are called only from
     * wgs84ToGcj02 with the same x and y.
     */
    private static double transformLat(double x, double y) {
        double ret = -100.0 + 2.0 * x + 3.0 * y + 0.2 * y * y + 0.1 * x * y + 0.2 * Math.sqrt(Math.abs(x));
        ret += (20.0 * Math.sin(6.0 * x * Math.PI) + 20.0 * Math.sin(2.0 * x * Math.PI)) * 2.0 / 3.0;
        ret += (20.0 * Math.sin(y * Math.PI) + 40.0 * Math.sin(y / 3.0 * Math.PI)) * 2.0 / 3.0;
        ret += (160.0 * Math.sin(y / 12.0 * Math.PI) + 320 * Math.sin(y * Math.PI / 30.0)) * 2.0 / 3.0;
        return ret;
    }

    private static double transformLng(double x, double y) {
        double ret = 300.0 + x + 2.0 * y + 0.1 * x * x + 0.1 * x * y + 0.1 * Math.sqrt(Math.abs(x));
        ret += (20.0 * Math.sin(6.0 * x * Math.PI) + 20.0 * Math.sin(2.0 * x * Math.PI)) * 2.0 / 3.0;
        ret += (20.0 * Math.sin(x * Math.PI) + 40.0 * Math.sin(x / 3.0 * Math.PI)) * 2.0 / 3.0;
        ret += (150.0 * Math.sin(x / 12.0 * Math.PI) + 300.0 * Math.sin(x / 30.0 * Math.PI)) * 2.0 / 3.0;
        return ret;
    }
}

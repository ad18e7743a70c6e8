/* Stand-in for the map engine's MapProjection (outside SDK, a map renderer): longitude/latitude
 * to the engine's world pixels (Web Mercator at zoom 20, 256 pixels a tile) and back. */
package com.autonavi.amap.mapcore;

public class MapProjection {
    private static final double WORLD = 256 * Math.pow(2, 20);

    public static void lonlat2Geo(double longitude, double latitude, IPoint point) {
        double sin = Math.sin(Math.toRadians(Math.max(-85.05112878, Math.min(85.05112878, latitude))));
        point.x = (int) ((longitude + 180) / 360 * WORLD);
        point.y = (int) ((0.5 - Math.log((1 + sin) / (1 - sin)) / (4 * Math.PI)) * WORLD);
    }

    public static void geo2LonLat(int x, int y, DPoint point) {
        point.x = x / WORLD * 360 - 180;
        point.y = Math.toDegrees(Math.atan(Math.sinh(Math.PI - 2 * Math.PI * y / WORLD)));
    }
}

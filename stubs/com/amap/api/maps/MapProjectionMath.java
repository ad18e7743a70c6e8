/* Stand-in for the map SDK's map projection (outside SDK, a map renderer): Web Mercator pixels at a zoom level,
 * 256 pixels a tile. */
package com.amap.api.maps;

final class MapProjectionMath {
    private MapProjectionMath() {
    }

    static double worldSize(double zoom) {
        return 256 * Math.pow(2, zoom);
    }

    static double x(double longitude, double zoom) {
        return (longitude + 180) / 360 * worldSize(zoom);
    }

    static double y(double latitude, double zoom) {
        double sin = Math.sin(Math.toRadians(Math.max(-85.05112878, Math.min(85.05112878, latitude))));
        return (0.5 - Math.log((1 + sin) / (1 - sin)) / (4 * Math.PI)) * worldSize(zoom);
    }

    static double longitude(double x, double zoom) {
        return x / worldSize(zoom) * 360 - 180;
    }

    static double latitude(double y, double zoom) {
        double n = Math.PI - 2 * Math.PI * y / worldSize(zoom);
        return Math.toDegrees(Math.atan(Math.sinh(n)));
    }
}

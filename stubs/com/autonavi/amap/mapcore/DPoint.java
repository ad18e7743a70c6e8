/* Stand-in for the map engine's DPoint (outside SDK, a map renderer): a point in doubles. */
package com.autonavi.amap.mapcore;

public class DPoint {
    public double x;
    public double y;

    public DPoint() {
    }

    public DPoint(double x, double y) {
        this.x = x;
        this.y = y;
    }
}

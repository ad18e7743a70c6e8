/* Stand-in for the map engine's IPoint (outside SDK, a map renderer): an integer point. */
package com.autonavi.amap.mapcore;

public class IPoint {
    public int x;
    public int y;

    public IPoint() {
    }

    public IPoint(int x, int y) {
        this.x = x;
        this.y = y;
    }
}

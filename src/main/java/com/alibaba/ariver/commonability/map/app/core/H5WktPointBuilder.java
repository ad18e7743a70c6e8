package com.alibaba.ariver.commonability.map.app.core;

import com.alibaba.ariver.commonability.map.app.data.Point;
import com.alibaba.ariver.commonability.map.app.utils.WKT;

/**
 * Makes the map component's points out of the coordinates of a WKT line.
 */
public class H5WktPointBuilder implements WKT.PointBuilder<Point> {

    public static final H5WktPointBuilder INSTANCE = new H5WktPointBuilder();

    @Override
    public Point build(double latitude, double longitude) {
        return new Point(latitude, longitude);
    }
}

/*
 * Adapts the SDK's static projection helpers to IMapProjection, converting longitude/latitude into
 * integer geo coordinates and back through output objects supplied by the caller.
 */
package com.alibaba.ariver.commonability.map.sdk.impl.amap3d.mapcore;

import android.graphics.Point;

import com.alibaba.ariver.commonability.map.sdk.api.mapcore.IMapProjection;
import com.alibaba.ariver.commonability.map.sdk.api.mapcore.RVDPoint;
import com.alibaba.ariver.commonability.map.sdk.impl.amap3d.AMap3DSDKNode;
import com.autonavi.amap.mapcore.DPoint;
import com.autonavi.amap.mapcore.IPoint;
import com.autonavi.amap.mapcore.MapProjection;

public class MapProjectionImpl extends AMap3DSDKNode<MapProjection> implements IMapProjection<MapProjection> {

    public MapProjectionImpl(MapProjection mapProjection) {
        super(mapProjection);
    }

    @Override
    public boolean lonLat2Geo(double d, double d2, Point point) {
        IPoint iPoint = new IPoint();
        // The static SDK call fills a temporary IPoint, and the wrapped instance is not used. The
        // caller's Point must be non-null, and true is returned whatever the outcome.
        MapProjection.lonlat2Geo(d, d2, iPoint);
        point.x = iPoint.x;
        point.y = iPoint.y;
        return true;
    }

    @Override
    public boolean geo2LonLat(int x, int y, RVDPoint floatPoint) {
        DPoint dPoint = new DPoint();
        // This is the reverse path: the SDK writes into a fresh DPoint, and its x and y are copied
        // into floatPoint.
        MapProjection.geo2LonLat(x, y, dPoint);
        floatPoint.x = dPoint.x;
        floatPoint.y = dPoint.y;
        return true;
    }
}

/*
 * Wraps an AMap SDK Projection to convert between ILatLng coordinates and screen Points and to
 * report the visible region, with SDK results wrapped in LatLngImpl and VisibleRegionImpl. Every
 * method returns null instead of throwing when the projection, the argument or the SDK result is
 * missing.
 */
package com.alibaba.ariver.commonability.map.sdk.impl.amap3d;

import android.graphics.Point;

import com.alibaba.ariver.commonability.map.sdk.api.IProjection;
import com.alibaba.ariver.commonability.map.sdk.api.model.ILatLng;
import com.alibaba.ariver.commonability.map.sdk.api.model.IVisibleRegion;
import com.alibaba.ariver.commonability.map.sdk.impl.amap3d.model.LatLngImpl;
import com.alibaba.ariver.commonability.map.sdk.impl.amap3d.model.VisibleRegionImpl;
import com.amap.api.maps.Projection;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.VisibleRegion;

/**
 * 3d地图垂直空间投影
 */
public class ProjectionImpl extends AMap3DSDKNode<Projection> implements IProjection<Projection> {

    /**
     * sdkNode may be null; every method checks for that and returns null.
     */
    public ProjectionImpl(Projection sdkNode) {
        super(sdkNode);
    }

    @Override
    public Point toScreenLocation(ILatLng latLng) {
        // Only an ILatLng whose SDK node is an AMap LatLng can be projected; a wrapper holding any
        // other node type gives null rather than a ClassCastException.
        if (mSDKNode != null && latLng != null) {
            Object sdkNode = latLng.getSDKNode();
            if (sdkNode instanceof LatLng) {
                return mSDKNode.toScreenLocation((LatLng) sdkNode);
            }
        }
        return null;
    }

    @Override
    public ILatLng fromScreenLocation(Point point) {
        if (mSDKNode != null && point != null) {
            LatLng latLng = mSDKNode.fromScreenLocation(point);
            if (latLng != null) {
                return new LatLngImpl(latLng);
            }
        }
        return null;
    }

    @Override
    public IVisibleRegion getVisibleRegion() {
        if (mSDKNode != null) {
            VisibleRegion visibleRegion = mSDKNode.getVisibleRegion();
            if (visibleRegion != null) {
                return new VisibleRegionImpl(visibleRegion);
            }
        }
        return null;
    }
}

/*
 * Wraps an SDK projection to convert between geographic coordinates and screen pixel points. RV
 * models are unwrapped into SDK nodes on the way in, and SDK results are wrapped back into RV
 * models on the way out. Each method returns null when the wrapped projection, its argument or the
 * SDK result is null.
 */
package com.alibaba.ariver.commonability.map.sdk.api;

import android.graphics.Point;

import com.alibaba.ariver.commonability.map.sdk.api.model.ILatLng;
import com.alibaba.ariver.commonability.map.sdk.api.model.IVisibleRegion;
import com.alibaba.ariver.commonability.map.sdk.api.model.RVLatLng;
import com.alibaba.ariver.commonability.map.sdk.api.model.RVVisibleRegion;
import com.alibaba.ariver.kernel.common.utils.RVLogger;

public class RVProjection extends RVMapSDKNode<IProjection> {
    
    private static final String TAG = "RVProjection";
    
    /**
     * A null projection is accepted and only logged; every later call then returns null.
     */
    public RVProjection(IProjection projection) {
        super(projection, projection);
        if (mSDKNode == null) {
            RVLogger.w(TAG, "sdk node is null");
        }
    }
    
    public Point toScreenLocation(RVLatLng latLng) {
        if (mSDKNode == null || latLng == null) {
            return null;
        }
        // The SDK node inside latLng is passed, not the RV wrapper itself.
        return mSDKNode.toScreenLocation(latLng.getSDKNode());
    }
    
    public RVLatLng fromScreenLocation(Point point) {
        if (mSDKNode == null || point == null) {
            return null;
        }
        final ILatLng latLng = mSDKNode.fromScreenLocation(point);
        return latLng != null ? new RVLatLng(latLng) : null;
    }
    
    public RVVisibleRegion getVisibleRegion() {
        if (mSDKNode != null) {
            final IVisibleRegion visibleRegion = mSDKNode.getVisibleRegion();
            if (visibleRegion != null) {
                return new RVVisibleRegion(visibleRegion);
            }
        }
        return null;
    }
}

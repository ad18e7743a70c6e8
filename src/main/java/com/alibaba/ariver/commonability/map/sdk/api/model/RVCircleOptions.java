package com.alibaba.ariver.commonability.map.sdk.api.model;

import com.alibaba.ariver.commonability.map.api.sdk.MapSDKManager;
import com.alibaba.ariver.commonability.map.sdk.api.IMapSDKFactory;
import com.alibaba.ariver.commonability.map.sdk.api.RVMapSDKNode;
import com.alibaba.ariver.commonability.map.sdk.utils.MapSDKContext;
import com.alibaba.ariver.kernel.common.utils.RVLogger;

/**
 * Options for configuring the appearance of a circle.
 */

public class RVCircleOptions extends RVMapSDKNode<ICircleOptions> {
    private static final String TAG = "RVCircleOptions";

    /**
     * Without a context or a factory the SDK node stays null. Every setter below then changes
     * nothing but still returns this, so a chain of calls runs to the end.
     */
    public RVCircleOptions(MapSDKContext mapSDKContext) {
        super(mapSDKContext);
        if (mapSDKContext == null) {
            RVLogger.w(TAG, "sdk context is null for default");
            return;
        }
        IMapSDKFactory factory = MapSDKManager.INSTANCE.getFactoryByContext(mapSDKContext);
        mSDKNode = factory != null ? factory.newCircleOptions() : null;
    }

    /**
     * Sets the center for this circle.
     *
     * @param center the latitude/longitude coordinates of the center of the circle.
     * @return This circle options object.
     */
    public RVCircleOptions center(RVLatLng center) {
        // A null center is skipped and does not clear a center set earlier.
        if (mSDKNode != null && center != null) {
            mSDKNode.center(center.getSDKNode());
        }

        return this;
    }

    /**
     * Sets the radius, in meters, for this circle.
     *
     * @param radius the radius in meters.
     * @return This circle options object.
     */
    public RVCircleOptions radius(double radius) {
        // The radius is passed through without a range check, so zero or negative values reach the
        // SDK node as given.
        if (mSDKNode != null) {
            mSDKNode.radius(radius);
        }

        return this;
    }

    /**
     * Sets the width of the circle's outline in screen pixels.
     *
     * @param width of the circle in screen pixels.
     * @return This circle options object.
     */
    public RVCircleOptions strokeWidth(float width) {
        if (mSDKNode != null) {
            mSDKNode.strokeWidth(width);
        }

        return this;
    }

    /**
     * Sets the stroke color. This is the color of the circle outline.
     *
     * @param color the stroke color.
     * @return This circle options object.
     */
    public RVCircleOptions strokeColor(int color) {
        if (mSDKNode != null) {
            mSDKNode.strokeColor(color);
        }

        return this;
    }

    /**
     * Sets the fill color inside the circle.
     *
     * @param color the fill color.
     * @return This circle options object.
     */
    public RVCircleOptions fillColor(int color) {
        if (mSDKNode != null) {
            mSDKNode.fillColor(color);
        }

        return this;
    }
}

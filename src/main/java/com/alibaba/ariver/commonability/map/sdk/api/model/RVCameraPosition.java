/*
 * Wraps a map SDK camera position and copies its target, zoom, tilt, bearing and abroad flag into
 * public fields. One constructor adopts an existing SDK node, and the other builds one through the
 * factory found from the target's context. Both constructors then fill the fields through init.
 */
package com.alibaba.ariver.commonability.map.sdk.api.model;

import com.alibaba.ariver.commonability.map.api.sdk.MapSDKManager;
import com.alibaba.ariver.commonability.map.sdk.api.IMapSDKFactory;
import com.alibaba.ariver.commonability.map.sdk.api.RVMapSDKNode;
import com.alibaba.ariver.kernel.common.utils.RVLogger;

/**
 * An immutable class that aggregates all camera position parameters.
 */
public class RVCameraPosition extends RVMapSDKNode<ICameraPosition> {
    private static final String TAG = "RVCameraPosition";

    public RVLatLng target;
    public float zoom;
    public float tilt;
    public float bearing;
    public boolean isAbroad;

    public RVCameraPosition(ICameraPosition sdkNode) {
        super(sdkNode, sdkNode);
        init();
    }

    /**
     * Constructor for RVCameraPosition.
     */
    public RVCameraPosition(RVLatLng target, float zoom, float tilt, float bearing) {
        // If target is null, no node is built and every field keeps its Java default: a null
        // target, zero floats and false.
        super(target);
        if (target == null) {
            RVLogger.w(TAG, "latLng is null for default");
            return;
        }
        IMapSDKFactory factory = MapSDKManager.INSTANCE.getFactoryByContext(target);
        try {
            // A throwing factory is logged rather than rethrown, so construction still completes.
            mSDKNode = factory != null
                ? factory.newCameraPosition(target.getSDKNode(), zoom, tilt, bearing) : null;
        } catch (Throwable throwable) {
            RVLogger.e(TAG, throwable);
        }

        init();
    }

    private void init() {
        if (mSDKNode != null) {
            // Wraps the SDK target in a new RVLatLng, or leaves it null when the SDK reports none.
            target = mSDKNode.target() != null ? new RVLatLng(mSDKNode.target()) : null;
            zoom = mSDKNode.zoom();
            tilt = mSDKNode.tilt();
            bearing = mSDKNode.bearing();
            isAbroad = mSDKNode.isAbroad();
        }
    }
}

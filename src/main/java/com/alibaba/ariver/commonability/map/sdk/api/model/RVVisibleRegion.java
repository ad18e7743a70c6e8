/*
 * Wraps an SDK visible region and hands back its bounds wrapped as RVLatLngBounds.
 */
package com.alibaba.ariver.commonability.map.sdk.api.model;

import com.alibaba.ariver.commonability.map.sdk.api.RVMapSDKNode;

public class RVVisibleRegion extends RVMapSDKNode<IVisibleRegion> {

    public RVVisibleRegion(IVisibleRegion node) {
        super(node, node);
    }

    /**
     * Returns null when the region or its bounds are missing; otherwise it wraps the SDK bounds in
     * a new object on each call.
     */
    public RVLatLngBounds latLngBounds() {
        RVLatLngBounds latLngBounds = null;
        if (mSDKNode != null) {
            ILatLngBounds sdkBounds = mSDKNode.latLngBounds();
            if (sdkBounds != null) {
                latLngBounds = new RVLatLngBounds(sdkBounds);
            }
        }
        return latLngBounds;
    }
}

/*
 * Wraps a circle drawn by the SDK so that it can be removed from the map through ICircle.
 */
package com.alibaba.ariver.commonability.map.sdk.impl.amap3d.model;

import com.alibaba.ariver.commonability.map.sdk.api.model.ICircle;
import com.alibaba.ariver.commonability.map.sdk.impl.amap3d.AMap3DSDKNode;
import com.amap.api.maps.model.Circle;

public class CircleImpl extends AMap3DSDKNode<Circle> implements ICircle<Circle> {

    public CircleImpl(Circle circle) {
        super(circle);
    }

    @Override
    public void remove() {
        // Does nothing when no SDK circle is wrapped.
        if (mSDKNode != null) {
            mSDKNode.remove();
        }
    }
}

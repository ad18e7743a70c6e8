/*
 * A builder over a newly created SDK CircleOptions. Each setter forwards its value to the SDK and
 * returns this, so calls can be chained before the options are handed to the map.
 */
package com.alibaba.ariver.commonability.map.sdk.impl.amap3d.model;

import com.alibaba.ariver.commonability.map.sdk.api.model.ICircleOptions;
import com.alibaba.ariver.commonability.map.sdk.api.model.ILatLng;
import com.alibaba.ariver.commonability.map.sdk.impl.amap3d.AMap3DSDKNode;
import com.amap.api.maps.model.CircleOptions;
import com.amap.api.maps.model.LatLng;

public class CircleOptionsImpl extends AMap3DSDKNode<CircleOptions> implements ICircleOptions<CircleOptions> {

    public CircleOptionsImpl() {
        super(new CircleOptions());
    }


    @Override
    public ICircleOptions<CircleOptions> center(ILatLng iLatLng) {
        if (iLatLng != null) {
            Object sdkNode = iLatLng.getSDKNode();
            // A null point, or one not backed by an SDK LatLng, is silently ignored, and the
            // previous center stays unchanged.
            if (sdkNode instanceof LatLng) {
                mSDKNode.center((LatLng)sdkNode);
            }
        }
        return this;
    }

    @Override
    public ICircleOptions<CircleOptions> radius(double d) {
        // Unlike center, the numeric and color setters pass their values through unchecked to the
        // options created in the constructor.
        mSDKNode.radius(d);
        return this;
    }

    @Override
    public ICircleOptions<CircleOptions> strokeWidth(float f) {
        mSDKNode.strokeWidth(f);
        return this;
    }

    @Override
    public ICircleOptions strokeColor(int color) {
        mSDKNode.strokeColor(color);
        return this;
    }

    @Override
    public ICircleOptions fillColor(int color) {
        mSDKNode.fillColor(color);
        return this;
    }
}

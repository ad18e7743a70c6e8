/*
 * Wraps an AMap MyLocationStyle, either a new one or one supplied by the caller, behind
 * IMyLocationStyle. The LOCATION_TYPE_* methods return fixed integers 0 to 7 that callers hand
 * back to myLocationType, which forwards them to the SDK without translation. Appearance setters
 * forward colors and widths directly, skipping the call when no style is wrapped, while
 * myLocationIcon unwraps a descriptor wrapper first.
 */
package com.alibaba.ariver.commonability.map.sdk.impl.amap3d.model;

import com.alibaba.ariver.commonability.map.sdk.api.model.IBitmapDescriptor;
import com.alibaba.ariver.commonability.map.sdk.api.model.IMyLocationStyle;
import com.alibaba.ariver.commonability.map.sdk.impl.amap3d.AMap3DSDKNode;
import com.amap.api.maps.model.BitmapDescriptor;
import com.amap.api.maps.model.MyLocationStyle;

/**
 * MyLocationStyle 实现
 */

public class MyLocationStyleImpl extends AMap3DSDKNode<MyLocationStyle> implements IMyLocationStyle<MyLocationStyle> {

    public MyLocationStyleImpl() {
        super(new MyLocationStyle());
    }

    public MyLocationStyleImpl(MyLocationStyle myLocationStyle) {
        super(myLocationStyle);
    }

    @Override
    public int LOCATION_TYPE_SHOW() {
        // No mapping table exists: each integer returned by these methods reaches the SDK
        // unchanged through myLocationType.
        return 0;
    }

    @Override
    public int LOCATION_TYPE_LOCATE() {
        return 1;
    }

    @Override
    public int LOCATION_TYPE_FOLLOW() {
        return 2;
    }

    @Override
    public int LOCATION_TYPE_MAP_ROTATE() {
        return 3;
    }

    @Override
    public int LOCATION_TYPE_LOCATION_ROTATE() {
        return 4;
    }

    @Override
    public int LOCATION_TYPE_LOCATION_ROTATE_NO_CENTER() {
        return 5;
    }

    @Override
    public int LOCATION_TYPE_FOLLOW_NO_CENTER() {
        return 6;
    }

    @Override
    public int LOCATION_TYPE_MAP_ROTATE_NO_CENTER() {
        return 7;
    }

    @Override
    public void myLocationIcon(IBitmapDescriptor iBitmapDescriptor) {
        if (iBitmapDescriptor != null) {
            Object sdkNode = iBitmapDescriptor.getSDKNode();
            if (sdkNode instanceof BitmapDescriptor) {
                // A descriptor whose inner object is not an AMap BitmapDescriptor, or a null
                // descriptor, leaves the current icon as it was.
                mSDKNode.myLocationIcon((BitmapDescriptor) sdkNode);
            }
        }
    }

    @Override
    public void strokeColor(int color) {
        if (mSDKNode != null) {
            mSDKNode.strokeColor(color);
        }
    }

    @Override
    public void strokeWidth(float width) {
        if (mSDKNode != null) {
            mSDKNode.strokeWidth(width);
        }
    }

    @Override
    public void radiusFillColor(int color) {
        if (mSDKNode != null) {
            mSDKNode.radiusFillColor(color);
        }
    }

    @Override
    public void myLocationType(int type) {
        if (mSDKNode != null) {
            // The type goes through as-is, e.g. LOCATION_TYPE_FOLLOW() returns 2 and the SDK
            // receives 2; any other integer is passed on just the same.
            mSDKNode.myLocationType(type);
        }
    }
}

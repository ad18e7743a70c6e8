/* Stand-in for the map SDK's Circle (outside SDK, a map renderer): a circle on the map; it draws nothing. */
package com.amap.api.maps.model;

import java.util.List;

public class Circle {
    private final List<Circle> mOwner;
    private final CircleOptions mOptions;

    public Circle(CircleOptions options, List<Circle> owner) {
        mOptions = options;
        mOwner = owner;
    }

    public LatLng getCenter() {
        return mOptions.mCenter;
    }

    public double getRadius() {
        return mOptions.mRadius;
    }

    public void remove() {
        if (mOwner != null) {
            mOwner.remove(this);
        }
    }
}

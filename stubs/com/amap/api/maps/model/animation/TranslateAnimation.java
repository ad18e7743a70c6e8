/* Stand-in for the map SDK's TranslateAnimation (outside SDK, a map renderer): moves the marker
 * to the target. */
package com.amap.api.maps.model.animation;

import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;

public class TranslateAnimation extends Animation {
    private final LatLng mTarget;

    public TranslateAnimation(LatLng target) {
        mTarget = target;
    }

    @Override
    protected void apply(Marker marker) {
        if (marker != null && mTarget != null) {
            marker.setPosition(mTarget);
        }
    }
}

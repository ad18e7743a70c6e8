/* Stand-in for the map SDK's GroundOverlay (outside SDK, a map renderer): an image laid on the map; it draws
 * nothing. */
package com.amap.api.maps.model;

import java.util.List;

public class GroundOverlay {
    private final List<GroundOverlay> mOwner;
    private BitmapDescriptor mImage;
    private boolean mVisible;

    public GroundOverlay(GroundOverlayOptions options, List<GroundOverlay> owner) {
        mOwner = owner;
        mImage = options.mImage;
        mVisible = options.mVisible;
    }

    public void setImage(BitmapDescriptor image) {
        mImage = image;
    }

    public void setVisible(boolean visible) {
        mVisible = visible;
    }

    public boolean isVisible() {
        return mVisible;
    }

    public void remove() {
        if (mOwner != null) {
            mOwner.remove(this);
        }
    }
}

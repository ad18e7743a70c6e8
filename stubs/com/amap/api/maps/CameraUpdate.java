/* Stand-in for the map SDK's CameraUpdate (outside SDK, a map renderer): a change of the camera, worked out
 * from the camera before it and the map's size. */
package com.amap.api.maps;

import com.amap.api.maps.model.CameraPosition;

public final class CameraUpdate {
    interface Change {
        CameraPosition apply(CameraPosition from, int width, int height);
    }

    private final Change mChange;

    CameraUpdate(Change change) {
        mChange = change;
    }

    CameraPosition apply(CameraPosition from, int width, int height) {
        return mChange.apply(from, width, height);
    }
}

/* Stand-in for the map SDK's TileOverlay (outside SDK, a map renderer): a tile layer on the map; it fetches and
 * draws nothing. */
package com.amap.api.maps.model;

import java.util.List;

public class TileOverlay {
    private final List<TileOverlay> mOwner;
    private final TileOverlayOptions mOptions;

    public TileOverlay(TileOverlayOptions options, List<TileOverlay> owner) {
        mOptions = options;
        mOwner = owner;
    }

    public TileProvider getTileProvider() {
        return mOptions.mTileProvider;
    }

    public void remove() {
        if (mOwner != null) {
            mOwner.remove(this);
        }
    }
}

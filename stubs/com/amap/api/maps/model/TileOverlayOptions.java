/* Stand-in for the map SDK's TileOverlayOptions (outside SDK, a map renderer): the tile source and caches of a
 * new tile overlay. */
package com.amap.api.maps.model;

public final class TileOverlayOptions {
    TileProvider mTileProvider;
    boolean mDiskCacheEnabled = true;
    String mDiskCacheDir;
    int mDiskCacheSize;
    boolean mMemoryCacheEnabled = true;
    int mMemCacheSize;
    float mZIndex;

    public TileOverlayOptions tileProvider(TileProvider tileProvider) {
        mTileProvider = tileProvider;
        return this;
    }

    public TileOverlayOptions diskCacheEnabled(boolean enabled) {
        mDiskCacheEnabled = enabled;
        return this;
    }

    public TileOverlayOptions diskCacheDir(String dir) {
        mDiskCacheDir = dir;
        return this;
    }

    public TileOverlayOptions diskCacheSize(int size) {
        mDiskCacheSize = size;
        return this;
    }

    public TileOverlayOptions memoryCacheEnabled(boolean enabled) {
        mMemoryCacheEnabled = enabled;
        return this;
    }

    public TileOverlayOptions memCacheSize(int size) {
        mMemCacheSize = size;
        return this;
    }

    public TileOverlayOptions zIndex(float zIndex) {
        mZIndex = zIndex;
        return this;
    }

    public TileProvider getTileProvider() {
        return mTileProvider;
    }
}

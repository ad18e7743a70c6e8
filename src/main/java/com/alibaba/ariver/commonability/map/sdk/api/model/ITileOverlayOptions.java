/*
 * Describes a tile layer: disk and memory caching, z-order, and one of two tile sources. One
 * source names each tile by URL, and the other returns the tile's bytes.
 */
package com.alibaba.ariver.commonability.map.sdk.api.model;

import com.alibaba.ariver.commonability.map.sdk.api.IMapSDKNode;

import java.net.URL;

public interface ITileOverlayOptions<T> extends IMapSDKNode<T> {

    ITileOverlayOptions<T> diskCacheEnabled(boolean enabled);

    ITileOverlayOptions<T> diskCacheDir(String dir);

    ITileOverlayOptions<T> diskCacheSize(int i);

    ITileOverlayOptions<T> memoryCacheEnabled(boolean enabled);

    ITileOverlayOptions<T> memCacheSize(int i);

    ITileOverlayOptions<T> zIndex(float f);

    ITileOverlayOptions<T> tileProvider(ITileOverlayOptions.IUrlTileProvider iUrlTileProvider);

    ITileOverlayOptions<T> tileProvider(ITileOverlayOptions.IBinaryTileProvider iBinaryTileProvider);

    /**
     * Both providers give tiles by x, y and zoom and report a tile width and height.
     */
    interface IUrlTileProvider {
        int getTileWidth();

        int getTileHeight();

        URL getTileUrl(int x, int y, int zoom);
    }

    interface IBinaryTileProvider {
        int getTileWidth();

        int getTileHeight();

        byte[] getTileData(int x, int y, int zoom);
    }

}

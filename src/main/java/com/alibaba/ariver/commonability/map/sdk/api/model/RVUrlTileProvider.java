/*
 * An abstract provider that carries a tile size and is passed straight to the SDK as its URL tile
 * provider.
 */
package com.alibaba.ariver.commonability.map.sdk.api.model;

public abstract class RVUrlTileProvider
        extends RVTileProvider
        implements ITileOverlayOptions.IUrlTileProvider {

    public RVUrlTileProvider(int width, int height) {
        super(width, height);
    }

}

package com.alibaba.ariver.commonability.map.sdk.impl.amap3d.model;

import com.amap.api.maps.model.TileProvider;

/**
 * A tile source of the 3D map that hands each tile's bytes over itself.
 */
public abstract class BaseBinaryTileProvider implements TileProvider {

    public abstract byte[] getTileData(int x, int y, int zoom);
}

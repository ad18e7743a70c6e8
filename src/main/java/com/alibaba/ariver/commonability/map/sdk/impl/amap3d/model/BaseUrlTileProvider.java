package com.alibaba.ariver.commonability.map.sdk.impl.amap3d.model;

import com.amap.api.maps.model.TileProvider;

import java.net.URL;

/**
 * A tile source of the 3D map that names each tile by its URL.
 */
public abstract class BaseUrlTileProvider implements TileProvider {

    public abstract URL getTileUrl(int x, int y, int zoom);
}

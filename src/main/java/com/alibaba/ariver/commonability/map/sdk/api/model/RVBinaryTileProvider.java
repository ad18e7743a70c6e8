/*
 * Abstract base for binary tile providers; it only forwards tile width and height to
 * RVTileProvider.
 */
package com.alibaba.ariver.commonability.map.sdk.api.model;

/**
 * Tile 图层 二进制类型 定义类.
 */

public abstract class RVBinaryTileProvider extends RVTileProvider implements ITileOverlayOptions.IBinaryTileProvider {

    public RVBinaryTileProvider(int width, int height) {
        super(width, height);
    }
}

/*
 * Holds a tile width and height that are fixed when the object is made and not checked for range;
 * the tile options code dispatches on its subclasses.
 */
package com.alibaba.ariver.commonability.map.sdk.api.model;

public class RVTileProvider {

    private final int mWidth;

    private final int mHeight;

    public RVTileProvider(int width, int height) {
        this.mWidth = width;
        this.mHeight = height;
    }

    public int getTileWidth() {
        return mWidth;
    }

    public int getTileHeight() {
        return mHeight;
    }

}

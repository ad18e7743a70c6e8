/* Stand-in for the map SDK's TileProvider (outside SDK, a map renderer): where the tiles of a tile overlay come
 * from. */
package com.amap.api.maps.model;

public interface TileProvider {
    int getTileWidth();

    int getTileHeight();
}

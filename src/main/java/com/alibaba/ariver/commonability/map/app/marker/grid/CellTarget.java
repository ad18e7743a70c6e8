package com.alibaba.ariver.commonability.map.app.marker.grid;

import android.graphics.Point;

/**
 * What a cell of the grid clustering stands for: its place on the screen, or null when that is
 * not known.
 */
public interface CellTarget {
    Point toPoint();
}

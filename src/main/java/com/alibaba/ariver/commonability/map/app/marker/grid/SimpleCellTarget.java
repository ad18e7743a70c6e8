/*
 * A minimal CellTarget that is itself an android Point, so toPoint returns this same mutable
 * instance.
 */
package com.alibaba.ariver.commonability.map.app.marker.grid;

import android.graphics.Point;

public class SimpleCellTarget extends Point implements CellTarget {

    public SimpleCellTarget() {
        super();
    }

    public SimpleCellTarget(int x, int y) {
        super(x, y);
    }

    @Override
    public Point toPoint() {
        return this;
    }
}

package com.alibaba.ariver.commonability.map.app.data;

import java.io.Serializable;

/**
 * 地图缩放至包含坐标点所表示的合适级别，padding 为缩放时四边的留边宽度
 * The (left, top, right, bottom) dimensions of the bounding box
 * will be obtained by expanding (or contracting) the reported
 * bounds by these padding values.
 */
public class IncludePadding implements Serializable {

    /**
     * Padding in pixels from the left of the map when
     * animating to a bounding box.
     */
    public double left;
    /**
     * Padding in pixels from the right of the map when
     * animating to a bounding box.
     */
    public double right;
    /**
     * Padding in pixels from the top of the map when
     * animating to a bounding box.
     */
    public double top;
    /**
     * Padding in pixels from the bottom of the map when
     * animating to a bounding box.
     */
    public double bottom;

}

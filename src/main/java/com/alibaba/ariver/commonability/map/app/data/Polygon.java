/*
 * Serializable polygon style and geometry with display ranges; a reset passes the point list to a
 * shared helper.
 */
package com.alibaba.ariver.commonability.map.app.data;

import com.alibaba.ariver.commonability.map.app.utils.H5MapUtils;
import com.alibaba.ariver.commonability.map.app.utils.Resettable;

import java.io.Serializable;
import java.util.List;

public class Polygon implements Resettable, Serializable {

    public String id;

    /**
     * 多边形的边界线颜色
     */
    public String color;

    /**
     * 边界宽度
     */
    public double width;

    /**
     * 设置多边形覆盖物填充色
     */
    public String fillColor;

    public List<Point> points;

    /**
     * 在这些区域我展示
     */
    public List<Range> displayRanges;

    /**
     * Hands only points to H5MapUtils.reset and leaves every other field unchanged.
     */
    @Override
    public void reset() {
        H5MapUtils.reset(points);
    }
}

package com.alibaba.ariver.commonability.map.app.data;

import java.io.Serializable;

/**
 * 圆
 */
public class Circle implements Serializable {

    public double latitude;

    public double longitude;

    /**
     * 描边的颜色, "#RRGGBBAA"
     */
    public String color;

    /**
     * 填充颜色
     */
    public String fillColor;

    /**
     * 半径, in metres
     */
    public double radius;

    /**
     * 描边的宽度; -1 leaves the map's own
     */
    public double strokeWidth = -1;
}

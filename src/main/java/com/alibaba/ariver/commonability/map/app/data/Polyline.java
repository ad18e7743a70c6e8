package com.alibaba.ariver.commonability.map.app.data;

import java.io.Serializable;
import java.util.List;

/**
 * 路线
 */
public class Polyline implements Serializable {

    public List<Point> points;

    /**
     * 线的颜色, "#RRGGBBAA"
     */
    public String color;

    /**
     * 每一段的颜色, one for each stretch between two points; color when null
     */
    public List<String> colorList;

    /**
     * 线的宽度
     */
    public float width;

    /**
     * 是否虚线
     */
    public boolean dottedLine;

    /**
     * 纹理图片, drawn along the line instead of the colour
     */
    public String iconPath;

    public float iconWidth;

    /**
     * -1 leaves the layer to the map
     */
    public int zIndex = -1;
}

/*
 * Serializable polyline that carries both a wktPoints string and a Point list, plus a distance and
 * an index.
 */
package com.alibaba.ariver.commonability.map.app.data;

import java.io.Serializable;
import java.util.List;

public class ExportPolyline implements Serializable{

    public String wktPoints;
    public List<Point> points;
    /**
     * 到targetLine中起始点的距离
     * 为0，即为targetLine的起点
     * targetDistance == getLine(targetLineIndex).getLength,即为targetLine的终点
     */
    public double targetDistance;

    public int index;

}

package com.alibaba.ariver.commonability.map.app.data;

import java.io.Serializable;
import java.util.List;

/**
 * The request of calculateDistance: a line, as points or as WKT, and the distances along it to
 * mark.
 */
public class CalculateDistance implements Serializable {

    public List<Point> points;

    /**
     * The line as a WKT LINESTRING; wins over points when set.
     */
    public String wktPoints;

    /**
     * 0: points, 1: WKT
     */
    public int requestType;

    /**
     * 0: points, 1: WKT
     */
    public int responseType;

    public List<Double> targetDistances;

    public boolean exportTotalDistance;

    public boolean exportPolylines;
}

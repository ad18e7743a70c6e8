/*
 * Serializable pair of a point list and a list of padding values.
 */
package com.alibaba.ariver.commonability.map.app.data;

import java.io.Serializable;
import java.util.List;

public class IncludePoints implements Serializable{

    public List<Point> points;
    public List<Double> padding;

}

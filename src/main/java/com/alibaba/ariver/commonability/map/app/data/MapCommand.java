/*
 * Serializable command that carries an include-points request and a list of marker animations.
 */
package com.alibaba.ariver.commonability.map.app.data;

import java.io.Serializable;
import java.util.List;

/**
 * 用于控制地图
 */
public class MapCommand implements Serializable{

    /**
     * 地图缩放至包含坐标点所表示的合适级别
     */
    public IncludePointsCMD includePoints;
    public List<MarkerAnim> markerAnim;

}

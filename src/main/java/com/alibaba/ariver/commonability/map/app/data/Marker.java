package com.alibaba.ariver.commonability.map.app.data;

import java.io.Serializable;

/**
 * 标记点
 */
public class Marker implements Serializable {

    public String id;

    public double latitude;

    public double longitude;

    /**
     * 旋转角度; null leaves the angle to the map (or the compass for the location marker).
     */
    public Integer rotate;

    /**
     * 碰撞时的优先级, the higher rank stays.
     */
    public Integer rank;

    /**
     * 悬浮点: pinned to the screen instead of the map.
     */
    public FixedPoint fixedPoint;
}

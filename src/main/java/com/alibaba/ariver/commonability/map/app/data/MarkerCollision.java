/*
 * Serializable marker collision settings: a pixel distance and a list of ranges.
 */
package com.alibaba.ariver.commonability.map.app.data;

import java.io.Serializable;
import java.util.List;

public class MarkerCollision implements Serializable {

    /**
     * 标记碰撞体积，单位px
     */
    public int collisionDistance = 50;
    public List<Range> collisionRanges;

}

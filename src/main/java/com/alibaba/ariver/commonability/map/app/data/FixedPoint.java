package com.alibaba.ariver.commonability.map.app.data;

import java.io.Serializable;

/**
 * 悬浮点
 */
public class FixedPoint implements Serializable {

    /**
     * 相对与y轴的偏移
     */
    public int originX;

    /**
     * 相对与x轴的偏移
     */
    public int originY;

}

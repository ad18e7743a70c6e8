/*
 * Serializable logo position given as horizontal and vertical center offsets.
 */
package com.alibaba.ariver.commonability.map.app.data;

import java.io.Serializable;

public class LogoPos implements Serializable {

    /**
     * 左右中轴线
     */
    public int centerX = Integer.MIN_VALUE;

    /**
     * 上下中轴线
     */
    public int centerY = Integer.MIN_VALUE;

}

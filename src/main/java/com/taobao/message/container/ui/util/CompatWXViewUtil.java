/*
 * Scales a length given on a 750-unit design width to device pixels for the current screen width,
 * and passes NaN through unchanged.
 */
package com.taobao.message.container.ui.util;

import com.taobao.message.container.dynamic.util.SizeUtil;

/**
 * view 转换
 */

public class CompatWXViewUtil {

  public static float getRealPxByWidth(float pxValue) {
    if (Float.isNaN(pxValue)) {
      return pxValue;
    }
    pxValue *= SizeUtil.getScreenWidth();
    pxValue /= 750;
    // Results strictly between 0.005 and 1 become 1, and the rest are rounded to the nearest
    // integer. So 0.6 becomes 1, 0.004 becomes 0 and 1.44 becomes 1.
    return pxValue > 0.005 && pxValue < 1 ? 1 : (float) Math.rint(pxValue);
  }

}

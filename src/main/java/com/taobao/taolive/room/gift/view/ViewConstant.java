/*
 * Text colors for gift views, parsed once from hex strings into opaque ARGB ints when the class
 * loads.
 */
package com.taobao.taolive.room.gift.view;

import android.graphics.Color;

import com.android.alibaba.ip.runtime.IpChange;

/**
 * 描述：用于控件text颜色常量
 */
public class ViewConstant {

  /*$jc$*/public static transient volatile /*$jc$*/IpChange $ipChange;

  public static final int COLOR_GRAY = Color.parseColor("#333333");

  public static final int COLOR_RED = Color.parseColor("#ff2851");

  public static final int COLOR_PINK = Color.parseColor("#ffccd6");

  public static final int COLOR_ENABLE_GRAY = Color.parseColor("#aaaaaa");

}

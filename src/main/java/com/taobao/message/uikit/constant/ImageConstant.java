/*
 * Holds image sizing values as compile-time static final constants that callers read directly; the
 * class has no methods.
 */
package com.taobao.message.uikit.constant;

import com.android.alibaba.ip.runtime.IpChange;

public class ImageConstant {

    public static transient volatile IpChange $ipChange;

    public static final float IMAGE_RATIO = 2.5f;

    public static final int IMAGE_HEIGHT_WIDEST = 60;

    public static final int IMAGE_WIDTH_LONGEST = 60;

    public static final int IMAGE_MIN_SIZE = 60;

    public static final int IMAGE_MAX_SIZE = 150;

    public static final int NET_IMAGE_DEFAULT = 100;
}

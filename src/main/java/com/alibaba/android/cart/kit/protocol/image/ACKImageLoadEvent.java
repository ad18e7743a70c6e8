/*
 * Data carrier handed to IACKImageLoadListener callbacks: the image url, the resulting
 * BitmapDrawable and the fromMCache flag.
 */
package com.alibaba.android.cart.kit.protocol.image;

import android.graphics.drawable.BitmapDrawable;

import com.android.alibaba.ip.runtime.IpChange;

public class ACKImageLoadEvent {
    public static transient volatile IpChange $ipChange;

    /**
     * 图片地址
     */
    public String url;

    public BitmapDrawable drawable;

    public boolean fromMCache;
}

/*
 * Stand-in for the trade protocol's ImageLoadEvent (outside SDK): the url that was loaded and the
 * drawable it gave (null on failure).
 */
package com.taobao.android.trade.protocol;

import android.graphics.drawable.BitmapDrawable;

public class ImageLoadEvent {
    public String url;
    public BitmapDrawable drawable;

    public ImageLoadEvent() {
    }

    public ImageLoadEvent(String url, BitmapDrawable drawable) {
        this.url = url;
        this.drawable = drawable;
    }
}

/*
 * Stand-in for the trade protocol's ImageLoadListener (outside SDK): result of one image load.
 */
package com.taobao.android.trade.protocol;

public interface ImageLoadListener {

    void onSuccess(ImageLoadEvent event);

    void onFailure(ImageLoadEvent event);
}

/*
 * Callback pair for image loads; each method receives an ACKImageLoadEvent.
 */
package com.alibaba.android.cart.kit.protocol.image;

public interface IACKImageLoadListener {

    /**
     * 图片加载成功
     */
    void onSuccess(ACKImageLoadEvent event);

    /**
     * 图片加载失败
     */
    void onFailure(ACKImageLoadEvent event);

}

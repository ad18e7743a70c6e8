package com.taobao.tao.sku.control.message;

/** A receiver registered with the sku message hub. */
public interface ISkuMessageSpoke extends ISkuMessageConsumer {

    void attachToHub(ISkuMessageHub hub);

    void detachFromHub();
}

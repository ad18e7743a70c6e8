package com.taobao.tao.sku.control.message;

/** Passes the messages of the H5 sku page to the panel (its preprocessor first) and to the registered spokes. */
public interface ISkuMessageHub {

    void postMessage(int messageId, Object messageData);

    void addPreprocessor(ISkuMessageConsumer consumer);

    void registerSpoke(ISkuMessageSpoke spoke);

    void removeSpoke(ISkuMessageSpoke spoke);

    void destroy();
}

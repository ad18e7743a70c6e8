package com.taobao.tao.sku.control.message;

/** Takes the messages of the sku message hub; true stops the message there. */
public interface ISkuMessageConsumer {

    boolean onEvent(int type, Object event);
}

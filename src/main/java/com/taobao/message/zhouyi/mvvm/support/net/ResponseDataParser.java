package com.taobao.message.zhouyi.mvvm.support.net;

/**
 * Turns the bytes of a response into an object of the given class.
 */
public interface ResponseDataParser {

    Object syncPaser(byte[] data, Class clazz);
}

package com.alibaba.ariver.commonability.map.app.bridge;

/**
 * Receives the data a map request produced, once.
 */
public interface H5DataCallback<T> {
    void callback(T data);
}

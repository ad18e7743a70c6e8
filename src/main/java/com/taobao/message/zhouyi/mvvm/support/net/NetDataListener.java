package com.taobao.message.zhouyi.mvvm.support.net;

/**
 * Told of an asynchronous request's progress and result.
 */
public interface NetDataListener {

    void onProgress(String message, int current, int total);

    void onDataArrive(NetResult result);
}

/*
 * Sends a request either blocking, returning its NetResult, or in the background, reporting to a
 * listener. Each form can take a parser for the response bytes.
 */
package com.taobao.message.zhouyi.mvvm.support.net;

import android.content.Context;

/**
 * Sends the page framework's requests, waiting or in the background.
 */
public interface NetService {

    void init(Context context);

    NetResult syncConnect(NetRequest request);

    NetResult syncConnect(NetRequest request, ResponseDataParser parser);

    void asynConnect(NetRequest request, NetDataListener listener);

    void asynConnect(NetRequest request, NetDataListener listener, ResponseDataParser parser);

    void resume();

    void stop();

    void destory();
}

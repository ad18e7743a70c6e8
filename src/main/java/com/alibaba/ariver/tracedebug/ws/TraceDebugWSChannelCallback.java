package com.alibaba.ariver.tracedebug.ws;

/**
 * Told what happens on a trace-debug channel.
 */
public interface TraceDebugWSChannelCallback {
    void onChannelConnected(String channelId);

    void onConnectClosed(String channelId);

    void onConnectError(String channelId, int error, String errorMessage);

    void onMessage(String data);

    void onMessage(byte[] data);
}

package com.taobao.weaver.broadcast;

/**
 * Receives the messages posted on a MessageChannel.
 */
public interface MessageCallback {
    void onMessage(Object message);
}

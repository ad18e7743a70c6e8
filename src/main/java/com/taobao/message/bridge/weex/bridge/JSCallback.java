package com.taobao.message.bridge.weex.bridge;

/**
 * Answers a script call of the message container: invoke hands the result back once.
 */
public interface JSCallback {

    void invoke(Object data);

    /** Hands a result back and keeps the callback usable for further results. */
    void invokeAndKeepAlive(Object data);
}

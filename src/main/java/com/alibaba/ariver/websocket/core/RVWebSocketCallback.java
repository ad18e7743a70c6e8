package com.alibaba.ariver.websocket.core;

/**
 * Events of one WebSocket session: opened, closed, failed, and each message as text or bytes.
 */
public interface RVWebSocketCallback {
    void onSocketOpen();

    void onSocketClose();

    void onSocketError(int code, String reason);

    void onSocketMessage(String message);

    void onSocketMessage(byte[] bytes);
}

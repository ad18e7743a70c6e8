package com.alibaba.ariver.tools.connect;

/**
 * Handles the messages of one type that come in over the tools' web socket. A handler whose needKeep is false is
 * removed after its first message; all are told when the socket closes.
 */
public interface ResponseHandler {

    void onWebSocketResponse(WebSocketWrapper webSocketWrapper, String message);

    boolean needKeep();

    void onWebSocketClose();
}

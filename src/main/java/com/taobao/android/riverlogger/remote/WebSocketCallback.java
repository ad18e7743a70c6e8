/*
 * Events a WebSocket client reports to its owner: open, message, error, close.
 */
package com.taobao.android.riverlogger.remote;

public interface WebSocketCallback {

    void onSocketOpen();

    void onSocketMessage(String message);

    void onSocketError(String message);

    void onSocketClose(int code, String reason);
}

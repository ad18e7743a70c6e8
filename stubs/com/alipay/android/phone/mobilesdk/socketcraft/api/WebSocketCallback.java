/* Stand-in for the socket SDK's WebSocketCallback (outside SDK): what happens on a WebSocket connection. */
package com.alipay.android.phone.mobilesdk.socketcraft.api;

import java.nio.ByteBuffer;

public interface WebSocketCallback {
    void onSocketOpen();

    void onSocketClose();

    void onSocketMessage(String message);

    void onSocketMessage(ByteBuffer message);

    void onSocketError(String errorInfo);
}

/* Stand-in for the socket SDK's DefaultWebSocketClient (outside SDK): no WebSocket library is on board, so a
 * connection never opens; connecting reports an error through the callback once, and nothing is sent. */
package com.alipay.android.phone.mobilesdk.socketcraft.api;

import java.net.URI;
import java.util.Map;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

public class DefaultWebSocketClient {
    private static final Executor sExecutor = Executors.newSingleThreadExecutor();

    private final URI mUri;
    private final WebSocketCallback mCallback;

    public DefaultWebSocketClient(URI uri, Map<String, String> headers, WebSocketCallback callback) {
        mUri = uri;
        mCallback = callback;
    }

    public void connectWithSSL() {
        connect();
    }

    public void connect() {
        if (mCallback == null) {
            return;
        }
        sExecutor.execute(new Runnable() {
            @Override
            public void run() {
                mCallback.onSocketError("WebSocket is not available: " + mUri);
            }
        });
    }

    public boolean isOpen() {
        return false;
    }

    public void send(String message) {
        throw new IllegalStateException("socket is not open: " + mUri);
    }

    public void close() {
    }
}

package com.taobao.android.riverlogger.remote;

import com.taobao.android.riverlogger.inspector.MessagePriority;

import java.net.URI;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

/**
 * WebSocket to the debugging server (remote debugging stand-in: no socket library is on board, so the socket
 * never opens; it reports that once through its callback and drops what is sent).
 */
public class RVLWebSocketClient {
    private static final Executor sExecutor = Executors.newSingleThreadExecutor();
    private final URI uri;
    private final WebSocketCallback callback;
    private volatile boolean closed;

    public RVLWebSocketClient(URI uri, WebSocketCallback callback) {
        this.uri = uri;
        this.callback = callback;
        sExecutor.execute(new Runnable() {
            @Override
            public void run() {
                if (!closed) {
                    closed = true;
                    RVLWebSocketClient.this.callback.onSocketError("Remote debugging is not available: " + RVLWebSocketClient.this.uri);
                }
            }
        });
    }

    public void send(String message, MessagePriority priority) {
    }

    public void close() {
        closed = true;
    }
}

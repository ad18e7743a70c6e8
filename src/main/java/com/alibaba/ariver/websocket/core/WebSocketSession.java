package com.alibaba.ariver.websocket.core;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

/**
 * The WebSocket connections of one owner (an app id), each under its own session id. No WebSocket
 * library is on board (the served okhttp 2 has none), so a connection never opens: it reports an
 * error through its callback once, and sending on it fails as on a closed socket.
 */
public class WebSocketSession {
    public static final int ERROR_NOT_AVAILABLE = 1;

    private static final Executor sExecutor = Executors.newSingleThreadExecutor();

    private final String mOwnerId;
    private final Map<String, RVWebSocketCallback> mCallbacks = new ConcurrentHashMap<>();

    public WebSocketSession(String ownerId) {
        mOwnerId = ownerId;
    }

    public String getOwnerId() {
        return mOwnerId;
    }

    public void startSocketConnect(final String url, final String sessionId, Map<String, String> headers,
                                   final RVWebSocketCallback callback) {
        if (callback == null) {
            return;
        }
        mCallbacks.put(sessionId, callback);
        sExecutor.execute(new Runnable() {
            @Override
            public void run() {
                if (mCallbacks.remove(sessionId) != null) {
                    callback.onSocketError(ERROR_NOT_AVAILABLE, "WebSocket is not available: " + url);
                }
            }
        });
    }

    public boolean isOpen(String sessionId) {
        return false;
    }

    public void sendMessage(String sessionId, String message) {
        throw new IllegalStateException("socket " + sessionId + " is not open");
    }

    public void sendMessage(String sessionId, byte[] data) {
        throw new IllegalStateException("socket " + sessionId + " is not open");
    }

    public void closeSocketConnect(String sessionId) {
        RVWebSocketCallback callback = mCallbacks.remove(sessionId);
        if (callback != null) {
            callback.onSocketClose();
        }
    }
}

/*
 * A process-wide registry that hands out one WebSocketSession per owner id. A null owner id maps
 * to the empty-string key, so null and "" share one session.
 */
package com.alibaba.ariver.websocket.core;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Hands out one WebSocketSession per owner id.
 */
public class RVWebSocketManager {
    private static final RVWebSocketManager sInstance = new RVWebSocketManager();

    private final Map<String, WebSocketSession> mSessions = new ConcurrentHashMap<>();

    public static RVWebSocketManager getInstance() {
        return sInstance;
    }

    /**
     * synchronized so that two callers with the same id cannot each create and put their own
     * session. A second call returns the first session.
     */
    public synchronized WebSocketSession createSocketSession(String ownerId) {
        String key = ownerId == null ? "" : ownerId;
        WebSocketSession session = mSessions.get(key);
        if (session == null) {
            session = new WebSocketSession(key);
            mSessions.put(key, session);
        }
        return session;
    }

    public void removeSocketSession(String ownerId) {
        // Only drops the registry's reference; the session's connections are not closed here.
        mSessions.remove(ownerId == null ? "" : ownerId);
    }
}

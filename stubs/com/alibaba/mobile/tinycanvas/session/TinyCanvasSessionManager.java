/* Stand-in for the mini-app canvas engine's session registry (outside SDK; plain stand-in): the canvas sessions by id; none is opened without the canvas
 * engine, so a lookup finds nothing. */
package com.alibaba.mobile.tinycanvas.session;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class TinyCanvasSessionManager {
    private static final TinyCanvasSessionManager INSTANCE = new TinyCanvasSessionManager();
    private final Map<String, TinyCanvasSession> mSessions = new ConcurrentHashMap<>();

    public static TinyCanvasSessionManager getInstance() {
        return INSTANCE;
    }

    public TinyCanvasSession getCanvasSession(String sessionId) {
        return sessionId == null ? null : mSessions.get(sessionId);
    }
}

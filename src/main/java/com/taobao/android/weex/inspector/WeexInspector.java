package com.taobao.android.weex.inspector;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Which debugger session belongs to which page: a page attached to the debugger has a session id.
 */
public class WeexInspector {
    private static final Map<Integer, String> sSessionIds = new ConcurrentHashMap<>();
    private static final Map<String, Integer> sInstanceIds = new ConcurrentHashMap<>();

    public static void attach(int instanceId, String sessionId) {
        sSessionIds.put(instanceId, sessionId);
        sInstanceIds.put(sessionId, instanceId);
    }

    public static void detach(int instanceId) {
        String sessionId = sSessionIds.remove(instanceId);
        if (sessionId != null) {
            sInstanceIds.remove(sessionId);
        }
    }

    public static String getSessionId(int instanceId) {
        return sSessionIds.get(instanceId);
    }

    /**
     * The page of a session, or -1.
     */
    public static int getInstanceId(String sessionId) {
        Integer id = sessionId == null ? null : sInstanceIds.get(sessionId);
        return id == null ? -1 : id;
    }
}

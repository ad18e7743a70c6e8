/*
 * Keeps, per host key, the latest connected SPDY session with its port and wall-clock connect
 * time, in a concurrent map.
 */
package anetwork.channel.statist;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import mtopsdk.common.util.TBSdkLog;

import org.android.spdy.SpdySession;

/**
 * 长连接会话的统计：记下每个主机（SSL 主机带 -ssl 后缀）最近一次建立的会话及其端口和时间。
 */
public class SessionStatistic {

    private static final String TAG = "ANet.SessionStatistic";

    public static class SessionInfo {
        public SpdySession session;
        public int port;
        public long connectTime;
    }

    private static final Map<String, SessionInfo> sessions = new ConcurrentHashMap<String, SessionInfo>();

    public static void onSessionConnect(SpdySession session, String host, int port) {
        if (host == null) {
            return;
        }
        SessionInfo info = new SessionInfo();
        info.session = session;
        info.port = port;
        info.connectTime = System.currentTimeMillis();
        // Replaces any earlier entry for the host; a null host is ignored, since ConcurrentHashMap
        // rejects null keys.
        sessions.put(host, info);
        TBSdkLog.d(TAG, "[onSessionConnect] host=" + host + ",port=" + port);
    }

    public static SessionInfo getSessionInfo(String host) {
        // Null for a null host or for a host that has not connected.
        return host == null ? null : sessions.get(host);
    }
}

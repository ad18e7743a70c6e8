/* Stand-in for the SPDY library's SpdyAgent (outside SDK, a native protocol engine): there is no SPDY node to reach, so every session it is asked
   for fails at once with SESSION_FAILED, and callers take their HTTP path. */
package org.android.spdy;

public class SpdyAgent {

    /** The error a session reports when it cannot be opened. */
    public static final int SESSION_FAILED = -1104;

    private final SpdyVersion version;

    private final SpdySessionKind kind;

    public SpdyAgent(SpdyVersion version, SpdySessionKind kind) {
        this.version = version;
        this.kind = kind;
    }

    /** Opens a session to host:port: none can be opened, so the callback is told of the failure. */
    public SpdySession createSession(String host, int port, Object customData, SessionCb callback) {
        SpdySession session = new SpdySession(host + ":" + port);
        if (callback != null) {
            callback.spdySessionFailedError(session, SESSION_FAILED, customData);
        }
        return null;
    }
}

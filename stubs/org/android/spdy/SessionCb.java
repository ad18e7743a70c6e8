/* Stand-in for the SPDY library's session callback (outside SDK): told when a session connects or fails. */
package org.android.spdy;

public interface SessionCb {

    void spdySessionConnectCB(SpdySession session, SuperviseConnectInfo connectInfo);

    void spdySessionFailedError(SpdySession session, int errorId, Object customData);
}

/*
 * Gives empty connect and failure callbacks for SessionCb; being abstract, it leaves any other
 * SessionCb methods to subclasses.
 */
package anetwork.channel.anet;

import org.android.spdy.SessionCb;
import org.android.spdy.SpdySession;
import org.android.spdy.SuperviseConnectInfo;

/**
 * 会话回调的基类：子类只需重写关心的回调。
 */
public abstract class ASessionCallbackDispatcher implements SessionCb {

    @Override
    public void spdySessionConnectCB(SpdySession session, SuperviseConnectInfo connectInfo) {
    }

    @Override
    public void spdySessionFailedError(SpdySession session, int errorId, Object customData) {
    }
}

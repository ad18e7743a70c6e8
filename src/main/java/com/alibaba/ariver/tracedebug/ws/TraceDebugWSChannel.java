/*
 * Wraps one WebSocket session for trace debugging and tracks it in mStatus. connect creates a
 * session keyed by mSocketId and sets CONNECTING, the open callback sets CONNECTED, and close or
 * the close callback sets DISCONNECT. sendMessage forwards text only while CONNECTED, and each
 * socket event is passed to the optional TraceDebugWSChannelCallback with the socket id. Every
 * method first checks the static $ipChange; when it is set, the call and its arguments go to
 * ipc$dispatch instead of the method body.
 */
package com.alibaba.ariver.tracedebug.ws;

import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.alibaba.ariver.websocket.core.RVWebSocketCallback;
import com.alibaba.ariver.websocket.core.RVWebSocketManager;
import com.alibaba.ariver.websocket.core.WebSocketSession;
import com.android.alibaba.ip.runtime.IpChange;

import java.io.IOException;
import java.security.InvalidParameterException;
import java.util.Map;

public class TraceDebugWSChannel implements RVWebSocketCallback {
    public static transient volatile IpChange $ipChange;
    private static final String TAG = ("AriverTraceDebug:" + TraceDebugWSChannel.class.getSimpleName());
    private final TraceDebugWSChannelCallback mCallback;
    private WebSocketSession mSession;
    /**
     * Volatile so writes from connect, close and the socket callbacks are visible to readers on
     * any thread without locking; only sendMessage also holds the object lock.
     */
    public volatile TraceDebugWSChannelStatus mStatus = TraceDebugWSChannelStatus.DISCONNECT;
    /**
     * Built once from the uuid, so uuid "abc" gives "ws-trace-debug-abc". The same id names the
     * session in the manager, is passed to every session call and is reported back to the
     * callback.
     */
    private String mSocketId;

    public TraceDebugWSChannel(String uuid, TraceDebugWSChannelCallback callback) {
        this.mSocketId = "ws-trace-debug-" + uuid;
        this.mCallback = callback;
    }

    public TraceDebugWSChannelStatus getStatus() {
        IpChange ipChange = $ipChange;
        return (ipChange == null || !(ipChange instanceof IpChange)) ? this.mStatus : (TraceDebugWSChannelStatus) ipChange.ipc$dispatch("getStatus.()Lcom/alibaba/ariver/tracedebug/ws/TraceDebugWSChannelStatus;", new Object[]{this});
    }

    public boolean isConnected() {
        IpChange ipChange = $ipChange;
        return (ipChange == null || !(ipChange instanceof IpChange)) ? this.mStatus == TraceDebugWSChannelStatus.CONNECTED : ((Boolean) ipChange.ipc$dispatch("isConnected.()Z", new Object[]{this})).booleanValue();
    }

    /**
     * The status is set only after startSocketConnect returns, so if creating or starting the
     * session throws, mStatus keeps its previous value while mSession may already hold the new
     * session. The channel registers itself as the socket callback, which is how the status later
     * moves on.
     */
    public void connect(String wsURL, Map<String, String> headers) throws IOException, InvalidParameterException {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            this.mSession = RVWebSocketManager.getInstance().createSocketSession(this.mSocketId);
            this.mSession.startSocketConnect(wsURL, this.mSocketId, headers, this);
            this.mStatus = TraceDebugWSChannelStatus.CONNECTING;
            return;
        }
        ipChange.ipc$dispatch("connect.(Ljava/lang/String;Ljava/util/Map;)V", new Object[]{this, wsURL, headers});
    }

    /**
     * Synchronized so concurrent sends reach the session one at a time. It returns false without
     * sending in any status other than CONNECTED, including CONNECTING, or when there is no
     * session. It returns true once the session's sendMessage returns.
     */
    public synchronized boolean sendMessage(String msg) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && (ipChange instanceof IpChange)) {
            return ((Boolean) ipChange.ipc$dispatch("sendMessage.(Ljava/lang/String;)Z", new Object[]{this, msg})).booleanValue();
        } else if (this.mStatus != TraceDebugWSChannelStatus.CONNECTED) {
            RVLogger.e(TAG, "send... not connecting!");
            return false;
        } else if (this.mSession != null) {
            RVLogger.d(TAG, "message: " + msg);
            this.mSession.sendMessage(this.mSocketId, msg);
            return true;
        } else {
            RVLogger.e(TAG, "Oops!! Something wrong to send... msg:" + msg);
            return false;
        }
    }

    /**
     * mStatus becomes DISCONNECT before the session is asked to close, so sendMessage rejects
     * messages at once. With no session, for example before connect, close only resets the status.
     */
    public void close() {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            this.mStatus = TraceDebugWSChannelStatus.DISCONNECT;
            WebSocketSession webSocketSession = this.mSession;
            if (webSocketSession != null) {
                webSocketSession.closeSocketConnect(this.mSocketId);
                return;
            }
            return;
        }
        ipChange.ipc$dispatch("close.()V", new Object[]{this});
    }

    @Override // com.alibaba.ariver.websocket.core.RVWebSocketCallback
    public void onSocketOpen() {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            this.mStatus = TraceDebugWSChannelStatus.CONNECTED;
            if (this.mCallback != null) {
                this.mCallback.onChannelConnected(this.mSocketId);
            }
        } else {
            ipChange.ipc$dispatch("onSocketOpen.()V", new Object[]{this});
        }
    }

    @Override // com.alibaba.ariver.websocket.core.RVWebSocketCallback
    public void onSocketClose() {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            this.mStatus = TraceDebugWSChannelStatus.DISCONNECT;
            if (this.mCallback != null) {
                this.mCallback.onConnectClosed(this.mSocketId);
            }
        } else {
            ipChange.ipc$dispatch("onSocketClose.()V", new Object[]{this});
        }
    }

    /**
     * Binary messages go to the callback's byte-array onMessage and text messages to its String
     * overload. Both are dropped when no callback was given.
     */
    @Override // com.alibaba.ariver.websocket.core.RVWebSocketCallback
    public void onSocketMessage(byte[] bytes) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            TraceDebugWSChannelCallback traceDebugWSChannelCallback = this.mCallback;
            if (traceDebugWSChannelCallback != null) {
                traceDebugWSChannelCallback.onMessage(bytes);
                return;
            }
            return;
        }
        ipChange.ipc$dispatch("onSocketMessage.([B)V", new Object[]{this, bytes});
    }

    @Override // com.alibaba.ariver.websocket.core.RVWebSocketCallback
    public void onSocketMessage(String msg) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            TraceDebugWSChannelCallback traceDebugWSChannelCallback = this.mCallback;
            if (traceDebugWSChannelCallback != null) {
                traceDebugWSChannelCallback.onMessage(msg);
                return;
            }
            return;
        }
        ipChange.ipc$dispatch("onSocketMessage.(Ljava/lang/String;)V", new Object[]{this, msg});
    }

    /**
     * Leaves mStatus unchanged, so after an error the channel can still report CONNECTING or
     * CONNECTED until a close event or close() resets it.
     */
    @Override // com.alibaba.ariver.websocket.core.RVWebSocketCallback
    public void onSocketError(int code, String desc) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            TraceDebugWSChannelCallback traceDebugWSChannelCallback = this.mCallback;
            if (traceDebugWSChannelCallback != null) {
                traceDebugWSChannelCallback.onConnectError(this.mSocketId, code, desc);
                return;
            }
            return;
        }
        ipChange.ipc$dispatch("onSocketError.(ILjava/lang/String;)V", new Object[]{this, Integer.valueOf(code), desc});
    }
}

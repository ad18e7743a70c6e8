/*
 * Carries one received command to its handler and sends the answer back with the stored message id
 * and session, so the debugger can match it to its request. Replies go through whichever channel
 * is current at the moment of the reply; when none is current the answer is dropped.
 */
package com.taobao.android.riverlogger.inspector;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.taobao.android.riverlogger.channel.Channel;

import org.json.JSONObject;

/**
 * One received debugger command: its name, id, session and params; the handler answers through it once.
 */
public class InspectorCommandContext {
    public final String name;
    private final int _messageId;
    private final String _sessionId;
    private final JSONObject _params;

    public InspectorCommandContext(@NonNull String name, int messageId, @Nullable String sessionId, @NonNull JSONObject params) {
        this.name = name;
        _messageId = messageId;
        _sessionId = sessionId;
        _params = params;
    }

    @Nullable
    public String getSessionId() {
        return _sessionId;
    }

    @NonNull
    public JSONObject getParams() {
        return _params;
    }

    public void callbackSuccess(@Nullable JSONObject result) {
        callbackSuccess(result, MessagePriority.Normal);
    }

    public void callbackSuccess(@Nullable JSONObject result, @NonNull MessagePriority priority) {
        // The channel is looked up when the reply is sent, not when the command arrived, so a
        // reply made after a reconnect goes to the new channel.
        Channel channel = Channel.current();
        if (channel != null) {
            channel.sendResponse(_messageId, _sessionId, result, 0, null, priority);
        }
    }

    public void callbackFailed(int code, @Nullable String message) {
        callbackFailed(code, message, MessagePriority.Normal);
    }

    public void callbackFailed(int code, @Nullable String message, @NonNull MessagePriority priority) {
        Channel channel = Channel.current();
        if (channel != null) {
            // A code of 0 is turned into -1 so a failure is never sent as a success. For example
            // callbackFailed(0, "x") sends {"error":{"code":-1,"message":"x"}} with this command's
            // id.
            channel.sendResponse(_messageId, _sessionId, null, code == 0 ? -1 : code, message, priority);
        }
    }
}

/*
 * Bridges a JSON message API to the inspector's command system in both directions. postMessage
 * either sends a new command out over the current Channel, or, when the message carries a
 * responseId, answers a command that was forwarded earlier. subscribeMessage registers a handler
 * for a method; each incoming command gets a fresh numeric responseId, its context is parked in
 * _responseDict, and the command is pushed to the subscriber's callback. A later postMessage with
 * that responseId removes the context and completes it. Errors come back through the same callback
 * as ChannelProtocol error objects with codes -1 to -4.
 */
package com.taobao.android.riverlogger.inspector;

import androidx.annotation.NonNull;

import com.taobao.android.riverlogger.channel.Channel;
import com.taobao.android.riverlogger.channel.ChannelProtocol;

import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

import org.json.JSONException;
import org.json.JSONObject;

public class InspectorAPI {
    /**
     * Starts at 0 and only increases, so ids stay distinct until the int wraps around.
     */
    public static final AtomicInteger _globalResponseId = new AtomicInteger();
    /**
     * Entries are added by subscribed handlers and removed by postMessage; a command that is never
     * answered stays here.
     */
    public static final ConcurrentHashMap<String, InspectorCommandContext> _responseDict = new ConcurrentHashMap<>();

    public static void postMessage(@NonNull JSONObject message, @NonNull String sessionId, @NonNull InspectorAPICallback callback) {
        // The annotation is not enforced at runtime, so a null session still reaches this check
        // and yields error -1.
        if (sessionId == null) {
            callback.invoke(ChannelProtocol.getError(-1, "associated page not found"));
            return;
        }

        // Any value other than exactly "low", including a missing field, gives Normal priority.
        MessagePriority priority = "low".equals(message.optString("priority")) ? MessagePriority.Low : MessagePriority.Normal;
        String responseId = message.optString("responseId");
        // optString returns "" for an absent key, so a message without responseId is treated as a
        // new outgoing command.
        if (responseId.isEmpty()) {
            String method = message.optString("method");
            if (method.isEmpty()) {
                callback.invoke(ChannelProtocol.getError(-2, "method is not valid string"));
                return;
            }
            Channel channel = Channel.current();
            if (channel == null) {
                callback.invoke(ChannelProtocol.getError(-3, "connected channel not found"));
                return;
            }
            JSONObject params = message.optJSONObject("params");
            // Code 0 means success: the result is wrapped as {"result": ...}; any other code
            // becomes an error object.
            channel.sendMessage(method, sessionId, params == null ? null : params.toString(), priority, new Channel.CommandCallback() {
                @Override
                public void finish(JSONObject result, int code, String errorMessage) {
                    if (code == 0) {
                        JSONObject response = new JSONObject();
                        try { response.put("result", result); } catch (JSONException ignore) { }
                        callback.invoke(response);
                    } else {
                        callback.invoke(ChannelProtocol.getError(code, errorMessage));
                    }
                }
            });
        } else {
            // Removing rather than reading means a responseId can be answered only once; a second
            // reply gets error -4.
            InspectorCommandContext context = _responseDict.remove(responseId);
            if (context == null) {
                callback.invoke(ChannelProtocol.getError(-4, "responseId not found"));
            } else {
                JSONObject params = message.optJSONObject("params");
                // A params object marks the reply as failed, using its code and message; without
                // it, the top-level result is reported as success.
                if (params == null) {
                    context.callbackSuccess(message.optJSONObject("result"), priority);
                } else {
                    context.callbackFailed(params.optInt("code"), params.optString("message"), priority);
                }
            }
        }
    }

    public static InspectorHandlerToken subscribeMessage(@NonNull JSONObject message, @NonNull String sessionId, @NonNull InspectorAPICallback callback) {
        // Invalid input returns the shared empty token, whose unregister does nothing.
        if (sessionId == null) { return InspectorHandlerToken.instance; }
        String method = message.optString("method");
        if (method.isEmpty()) { return InspectorHandlerToken.instance; }
        return Inspector.registerHandler(new InspectorCommandHandler() {
            @Override
            public void handle(@NonNull JSONObject params, @NonNull final InspectorCommandContext context) {
                // Parks the context under a new id so the subscriber's reply via postMessage can
                // find it.
                String responseId = Integer.toString(_globalResponseId.getAndIncrement());
                _responseDict.put(responseId, context);

                JSONObject response = new JSONObject();
                try {
                    response.put("method", method);
                    response.put("responseId", responseId);
                    response.put("params", params);
                    response.put("sessionId", sessionId);
                } catch (JSONException ignore) { }
                callback.invoke(response);
            }
        }, method, sessionId);
    }
}

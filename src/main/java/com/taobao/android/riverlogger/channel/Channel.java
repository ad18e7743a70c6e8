/*
 * Base class for a debugger connection; a subclass supplies the transport by implementing
 * sendMessage(String, priority). The static _current holds the active channel. addChannel swaps a
 * new one in, closes the one it replaced, sends client info and tells the Inspector. close clears
 * _current only while this channel still holds it. Outgoing requests take ids from a counter kept
 * by each channel; a request with a callback waits in _pending until receiveMessage matches a
 * response id or receiveError fails it. Incoming messages that name a method are commands: they
 * are checked against the optional filter and passed to Inspector.handleCommand.
 */
package com.taobao.android.riverlogger.channel;

import android.os.Build;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.taobao.android.riverlogger.RVLRemoteInfo;
import com.taobao.android.riverlogger.inspector.Inspector;
import com.taobao.android.riverlogger.inspector.MessagePriority;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * A connection to a debugger. One channel is current at a time; messages sent through it get their response
 * by id; commands that the debugger sends go to the Inspector (when the channel's filter lets them through).
 */
public abstract class Channel {
    private static volatile Channel _current;

    private final RVLRemoteInfo.CommandFilter _commandFilter;
    /**
     * Ids start at 1. sendClientInfo takes the first one when the channel is added, so the first
     * request a caller sends afterwards gets id 2.
     */
    private final AtomicInteger _messageId = new AtomicInteger(1);
    /**
     * Entries are removed by id as responses arrive, so a response for an unknown id, or a second
     * response for the same id, finds nothing and is ignored.
     */
    private final Map<Integer, CommandCallback> _pending = new ConcurrentHashMap<>();
    protected volatile boolean _isAdded;

    /**
     * Gets the answer to a message: either split (finish: result, or non-zero code and message) or whole
     * (invoke: {"result"} or {"error"}). A callback implements one of the two; each default hands on to the other.
     */
    public interface CommandCallback {
        default void finish(JSONObject result, int code, String errorMessage) {
            JSONObject response;
            if (code == 0) {
                response = new JSONObject();
                try {
                    response.put("result", result == null ? new JSONObject() : result);
                } catch (JSONException ignore) {
                }
            } else {
                response = ChannelProtocol.getError(code, errorMessage);
            }
            invoke(response);
        }

        default void invoke(JSONObject response) {
            // A response with no "error" counts as a success even without a "result", which passes
            // null on; an error without a code becomes -1.
            JSONObject error = response.optJSONObject("error");
            if (error == null) {
                finish(response.optJSONObject("result"), 0, null);
            } else {
                finish(null, error.optInt("code", -1), error.optString("message"));
            }
        }
    }

    protected Channel(@Nullable RVLRemoteInfo.CommandFilter commandFilter) {
        _commandFilter = commandFilter;
    }

    @Nullable
    public static Channel current() {
        return _current;
    }

    /**
     * Makes the channel the current one; the previous one is closed.
     */
    public static void addChannel(@NonNull Channel channel) {
        Channel previous;
        // Only the read and the swap of _current are locked. Because _current no longer points at
        // the old channel, its close neither clears the new one nor reports a disconnect.
        synchronized (Channel.class) {
            previous = _current;
            _current = channel;
        }
        // Adding the channel that is already current closes nothing, but it still runs added again
        // and sends client info a second time.
        if (previous != null && previous != channel) {
            previous.close("Replaced by a new channel");
        }
        channel.added();
        Inspector.connectionChanged(true);
    }

    public void added() {
        _isAdded = true;
        sendClientInfo();
    }

    public void removed() {
        _isAdded = false;
    }

    public void close(String message) {
        boolean wasCurrent;
        synchronized (Channel.class) {
            // Only the current channel clears _current and reports the disconnect, so closing a
            // channel that was already replaced leaves the new connection standing.
            wasCurrent = _current == this;
            if (wasCurrent) {
                _current = null;
            }
        }
        // Every callback still waiting fails with code -1 and the close message.
        receiveError(-1, message);
        if (_isAdded) {
            removed();
        }
        if (wasCurrent) {
            Inspector.connectionChanged(false);
        }
    }

    protected void sendClientInfo() {
        JSONObject params = new JSONObject();
        try {
            params.put("platform", "Android");
            params.put("osVersion", Build.VERSION.RELEASE);
            params.put("model", Build.MODEL);
            params.put("brand", Build.BRAND);
        } catch (JSONException ignore) {
        }
        // Sent with no callback, so its response finds no _pending entry and is dropped in
        // receiveMessage.
        sendMessage(ChannelProtocol.buildRequest(_messageId.getAndIncrement(), "Dev.clientInfo", null, params.toString()),
                MessagePriority.High);
    }

    /**
     * Fails every message that waits for its response.
     */
    public void receiveError(int code, String message) {
        // Each entry is removed before its callback runs, so a response for the same id that
        // arrives meanwhile finds nothing. A code of 0 is turned into -1 so the failure is never
        // read as a success.
        for (Integer id : _pending.keySet()) {
            CommandCallback callback = _pending.remove(id);
            if (callback != null) {
                callback.finish(null, code == 0 ? -1 : code, message);
            }
        }
    }

    public void receiveMessage(String message) {
        JSONObject json;
        try {
            json = new JSONObject(message);
        } catch (JSONException e) {
            return;
        }
        // A message without an id gets -1, which matches no pending entry because ids start at 1.
        int id = json.optInt("id", -1);
        String method = json.optString("method");
        // A message without a method is a response to one of this channel's own requests.
        if (method.isEmpty()) {
            CommandCallback callback = _pending.remove(id);
            if (callback != null) {
                JSONObject error = json.optJSONObject("error");
                if (error == null) {
                    callback.finish(json.optJSONObject("result"), 0, null);
                } else {
                    callback.finish(null, error.optInt("code", -1), error.optString("message"));
                }
            }
            return;
        }
        // The session stays null when the command has none, so the reply leaves it out as well.
        String sessionId = json.has("sessionId") ? json.optString("sessionId") : null;
        if (_commandFilter != null && !_commandFilter.allows(method)) {
            // -32601 is the JSON-RPC "method not found" code, returned here for commands the
            // filter blocks.
            sendResponse(id, sessionId, null, -32601, "'" + method + "' is not allowed", MessagePriority.Normal);
            return;
        }
        JSONObject params = json.optJSONObject("params");
        // Missing params become an empty object, because handlers receive params as non-null.
        Inspector.handleCommand(id, method, sessionId, params == null ? new JSONObject() : params);
    }

    public void sendMessage(@NonNull String method, @Nullable String sessionId, @Nullable String params,
                            @NonNull MessagePriority priority, @Nullable CommandCallback callback) {
        int id = _messageId.getAndIncrement();
        if (callback != null) {
            // The callback is stored before the request is written, so even an immediate response
            // finds it.
            _pending.put(id, callback);
        }
        sendMessage(ChannelProtocol.buildRequest(id, method, sessionId, params), priority);
    }

    public void sendMessage(@NonNull String method, @Nullable String sessionId, @Nullable JSONObject params,
                            @NonNull MessagePriority priority, @Nullable CommandCallback callback) {
        // The params are turned into text here and parsed again in ChannelProtocol.buildRequest.
        sendMessage(method, sessionId, params == null ? null : params.toString(), priority, callback);
    }

    public void sendResponse(int messageId, @Nullable String sessionId, @Nullable JSONObject result, int code,
                             @Nullable String message, @NonNull MessagePriority priority) {
        sendMessage(ChannelProtocol.buildResponse(messageId, sessionId, result, code, message), priority);
    }

    public abstract void sendMessage(@NonNull String message, @NonNull MessagePriority priority);
}

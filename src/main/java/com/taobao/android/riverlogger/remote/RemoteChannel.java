/*
 * Binds a logging channel to a remote WebSocket server: the socket opens when the channel is
 * constructed, outgoing messages go through it, and it is rebuilt lazily on the next send after an
 * error or close. openChannel checks the scheme, then either adds the channel at once (trusted
 * server) or first sends a Dev.verify command with a random token and adds the channel only if the
 * server's signature verifies. The static _remoteChannel tracks the added channel so closeChannel
 * can reach it. _sharedPref keeps a persisted server URL so setSharedPref can restore the channel
 * later, which requires setSharedPref to run before added.
 */
package com.taobao.android.riverlogger.remote;

import android.content.SharedPreferences;
import android.text.TextUtils;
import android.util.Base64;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RestrictTo;

import com.taobao.android.riverlogger.RVLLevel;
import com.taobao.android.riverlogger.RVLLog;
import com.taobao.android.riverlogger.RVLRemoteConnectCallback;
import com.taobao.android.riverlogger.RVLRemoteInfo;
import com.taobao.android.riverlogger.channel.Channel;
import com.taobao.android.riverlogger.channel.CommandCallback;
import com.taobao.android.riverlogger.inspector.MessagePriority;

import java.net.URI;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.Random;
import java.util.TimeZone;

import org.json.JSONException;
import org.json.JSONObject;

@RestrictTo(RestrictTo.Scope.LIBRARY)
public class RemoteChannel extends Channel {

    /**
     * Preference key for the persisted server URL, written in added, cleared in removed and read
     * in setSharedPref.
     */
    private static final String SERVER_KEY = "server";

    /**
     * Set when a channel is added and cleared when it is removed; closeChannel closes only this
     * one.
     */
    private static RemoteChannel _remoteChannel;

    private static SharedPreferences _sharedPref;

    private final String _server;

    private final boolean _persisted;

    /**
     * One-shot result callback for trusted connections, consumed by whichever comes first, socket
     * open or an error.
     */
    private RVLRemoteConnectCallback _connectCallback;

    /**
     * Reset to null by the socket's error and close handlers so the next getSocket builds a new
     * connection.
     */
    private RVLWebSocketClient _socket;

    public RemoteChannel(@NonNull String server, @Nullable RVLRemoteInfo.CommandFilter commandFilter, boolean persisted) {
        super(commandFilter);
        _server = server;
        _persisted = persisted;
        // The socket is opened here, so an untrusted channel is already connecting before
        // Dev.verify is sent.
        getSocket();
    }

    public static void setSharedPref(SharedPreferences sharedPref) {
        if (sharedPref == null) {
            return;
        }
        _sharedPref = sharedPref;
        // A stored URL is restored only when no channel is current, as a persisted channel without
        // a command filter.
        String server = _sharedPref.getString(SERVER_KEY, null);
        if (server == null) {
            return;
        }
        if (Channel.current() == null) {
            RemoteChannel channel = new RemoteChannel(server, null, true);
            Channel.addChannel(channel);
        }
    }

    public static void openChannel(RVLRemoteInfo remoteInfo, RVLRemoteConnectCallback callback) {
        if (remoteInfo == null) {
            if (callback != null) {
                callback.finish(false, "Invalid parameter");
            }
            return;
        }
        RVLLog.build(RVLLevel.Info, "RiverLogger")
                .event("open", remoteInfo.getConnectId())
                .append("server", remoteInfo.getServer())
                .append("trust", remoteInfo.getTrustServer())
                .append("filter", remoteInfo.getFilter() != null)
                .done();
        // Other schemes are rejected before any channel or socket is created.
        if (!remoteInfo.getServer().startsWith("ws://") && !remoteInfo.getServer().startsWith("wss://")) {
            if (callback != null) {
                callback.finish(false, "WebSocket can only be created with ws or wss schemes.");
            }
            return;
        }
        final RemoteChannel channel = new RemoteChannel(remoteInfo.getServer(), remoteInfo.getFilter(), remoteInfo.getPersisted());
        if (remoteInfo.getTrustServer()) {
            Channel.addChannel(channel);
            // The callback is stored after adding, and socketConnected or receiveError later
            // delivers the result.
            channel._connectCallback = callback;
            return;
        }
        Random random = new SecureRandom();
        StringBuilder token = new StringBuilder();
        // printable ASCII characters from ' ' to '~'
        for (int i = 0; i < 32; i++) {
            // nextInt(95) yields 0 to 94, so each character falls between ' ' (32) and '~' (126).
            token.append((char)(' ' + random.nextInt('~' - ' ' + 1)));
        }
        final String clientToken = token.toString();
        JSONObject params = new JSONObject();
        try {
            params.put("clientToken", clientToken);
        }
        catch (JSONException e) {

        }
        final String connectId = remoteInfo.getConnectId();
        // An untrusted server must sign the token. The channel is added only if that signature
        // verifies, so a failed check closes its socket and never adds it.
        channel.sendMessage("Dev.verify", null, params, MessagePriority.Normal, new CommandCallback() {
            @Override
            public void invoke(JSONObject response) {
                String message = null;
                int code = 0;
                JSONObject error = response.optJSONObject("error");
                if (error == null) {
                    JSONObject result = response.optJSONObject("result");
                    // A missing result or token gives no valid signature, which takes the code
                    // 1001 branch.
                    byte[] sign = result == null ? null : Base64.decode(result.optString("token").getBytes(), Base64.DEFAULT);
                    boolean valid = sign != null && verifySign(sign, clientToken, connectId);
                    if (valid) {
                        Channel.addChannel(channel);
                    }
                    else {
                        message = "Server connect failed, try again";
                        code = 1001;
                    }
                }
                else {
                    code = error.optInt("code");
                    message = error.optString("message");
                }
                RVLLog.build(RVLLevel.Info, "RiverLogger")
                        .event("verify", remoteInfo.getConnectId())
                        .error(code, message)
                        .done();
                // Any nonzero code closes the socket of a channel that was never added.
                if (code != 0) {
                    RVLWebSocketClient socket = channel._socket;
                    if (socket != null) {
                        socket.close();
                    }
                }
                if (callback != null) {
                    // Success is reported only for code 0, with a null message.
                    callback.finish(code == 0, message);
                }
            }
        });
    }

    public static void closeChannel(String message) {
        if (_remoteChannel != null) {
            _remoteChannel.close(message);
        }
    }

    private static boolean verifySign(byte[] sign, String clientToken, String connectId) {
        // The signed content is the current GMT minute, a space, the token, "-" and the connect
        // id, for example "<minute> T-c1" for token "T" and id "c1". The server must therefore
        // sign for the same minute in which this check runs. Locale.UK keeps the digits ASCII.
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.UK);
        dateFormat.setTimeZone(TimeZone.getTimeZone("GMT"));
        String date = dateFormat.format(new Date());
        byte[] content = (date + " " + clientToken + "-" + connectId).getBytes();
        return RSAUtil.verifySign(content, sign);
    }

    @Override
    public void added() {
        super.added();
        // Only persisted channels store their server, but removed clears the key for any channel.
        if (_persisted && _sharedPref != null) {
            _sharedPref.edit().putString(SERVER_KEY, _server).apply();
        }
        _remoteChannel = this;
    }

    @Override
    public void removed() {
        super.removed();
        // Clearing the key stops a later setSharedPref from restoring this server.
        if (_sharedPref != null) {
            _sharedPref.edit().remove(SERVER_KEY).apply();
        }
        _remoteChannel = null;
    }

    @Override
    public void close(String message) {
        super.close(message);
        RVLWebSocketClient socket = _socket;
        if (socket != null) {
            socket.close();
        }
    }

    /**
     * Double-checked creation so that concurrent senders build only one socket.
     */
    private RVLWebSocketClient getSocket() {
        if (_socket == null) {
            synchronized (this) {
                if (_socket == null) {
                    createSocket();
                }
            }
        }
        return _socket;
    }

    private void socketConnected() {
        if (_connectCallback != null) {
            // Clearing the field before invoking means the callback runs at most once.
            RVLRemoteConnectCallback callback = _connectCallback;
            _connectCallback = null;
            callback.finish(true, null);
        }
    }

    @Override
    public void receiveError(int code, String message) {
        super.receiveError(code, message);
        if (_connectCallback != null) {
            // An error before the socket opens reports failure to the pending connect callback.
            RVLRemoteConnectCallback callback = _connectCallback;
            _connectCallback = null;
            callback.finish(false, message);
        }
    }

    private void createSocket() {
        _socket = new RVLWebSocketClient(URI.create(_server), new WebSocketCallback() {
            @Override
            public void onSocketOpen() {
                socketConnected();
            }

            @Override
            public void onSocketMessage(String message) {
                receiveMessage(message);
            }

            @Override
            public void onSocketError(String message) {
                if (TextUtils.isEmpty(message)) {
                    message = "WebSocket error";
                }
                receiveError(-1, message);
                // Dropping the socket lets the next sendMessage reconnect through getSocket.
                _socket = null;
            }

            @Override
            public void onSocketClose(int code, String reason) {
                // 4040: the debug page was closed
                if (code == 4040) {
                    reason = "Debug page is closed";
                }
                else if (TextUtils.isEmpty(reason)) {
                    reason = "WebSocket closed";
                }
                receiveError(code, reason);
                // Only code 4040 closes the channel itself; other close codes report an error and
                // leave reconnecting to the next send.
                if (code == 4040) {
                    close(reason);
                }
                _socket = null;
            }
        });
        // When a socket is rebuilt for a channel that is already added, client info is sent again
        // on the new connection.
        if (_isAdded) {
            sendClientInfo();
        }
    }

    @Override
    public void sendMessage(@NonNull String message, @NonNull MessagePriority priority) {
        RVLWebSocketClient socket = getSocket();
        // With no socket available the message is dropped.
        if (socket != null) {
            socket.send(message, priority);
        }
    }
}

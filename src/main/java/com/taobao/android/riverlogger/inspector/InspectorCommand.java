/*
 * Describes one registered inspector command, run either by a Java handler or by a native handler
 * referenced by a long value. canHandle decides whether the command applies to a caller's scenes
 * and session. handle dispatches it, building an InspectorCommandContext only for the Java path.
 */
package com.taobao.android.riverlogger.inspector;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.Set;

import org.json.JSONObject;

public class InspectorCommand {
    private final InspectorCommandHandler _handler;
    private final long _nativeHandler;

    public final String name;

    private final String _scene;
    private final String _sessionId;

    public InspectorCommand(@NonNull InspectorCommandHandler handler, @NonNull String name, @Nullable String scene, @Nullable String sessionId) {
        _handler = handler;
        _nativeHandler = 0;
        this.name = name;
        _scene = scene;
        _sessionId = sessionId;
    }

    public InspectorCommand(@NonNull Long handler, @NonNull String name, @Nullable String scene, @Nullable String sessionId) {
        _handler = null;
        _nativeHandler = handler;
        this.name = name;
        _scene = scene;
        _sessionId = sessionId;
    }

    public boolean canHandle(@Nullable Set<String> scenes, @Nullable String sessionId) {
        // A session-bound command ignores scenes and matches only the same session; a null
        // sessionId never matches.
        if (_sessionId != null) { return _sessionId.equals(sessionId); }
        // With no scene filter on either side it matches; otherwise the set must contain the
        // scene, e.g. scene "a" against {"b"} fails.
        return !(scenes != null && _scene != null) || scenes.contains(_scene);
    }

    public void handle(int messageId, @Nullable String scene, @NonNull JSONObject params) {
        // A null handler marks the native form, so params go across as a JSON string with the
        // stored native value.
        if (_handler == null) {
            InspectorNativeAgent.handleCommandNative(_nativeHandler, messageId, scene, params.toString());
            return;
        }
        InspectorCommandContext context = new InspectorCommandContext(name, messageId, scene, params);
        _handler.handle(params, context);
    }
}

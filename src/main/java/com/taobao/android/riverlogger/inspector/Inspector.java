/*
 * Keeps two static lists, commands and agents. Commands come from registerHandler, tied to a
 * session id, or from an agent's getCommands when addAgent runs, tied to a scene. handleCommand,
 * called from Channel.receiveMessage, walks the commands in the order they were added and runs the
 * first one whose name matches and whose canHandle accepts the session; when none does, it answers
 * "not found" on the current channel. connectionChanged and sessionClosed pass the news to every
 * agent, and sessionClosed also drops commands tied to the closed session.
 */
package com.taobao.android.riverlogger.inspector;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.taobao.android.riverlogger.channel.Channel;

import org.json.JSONObject;

import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Registry of the debugger commands: handlers registered by name (for a session or for all), agents with
 * their domains; a received command goes to the first command that can handle it.
 */
public class Inspector {
    /**
     * Copy-on-write lists: each loop walks a snapshot, so sessionClosed can remove entries while
     * it iterates, and commands can be registered from other threads.
     */
    private static final List<InspectorCommand> _commands = new CopyOnWriteArrayList<>();
    private static final List<InspectorAgent> _agents = new CopyOnWriteArrayList<>();

    public static InspectorHandlerToken registerHandler(@NonNull InspectorCommandHandler handler, @NonNull String method,
                                                        @Nullable String sessionId) {
        InspectorCommand command = new InspectorCommand(handler, method, null, sessionId);
        _commands.add(command);
        return new InspectorHandlerToken(command);
    }

    public static void unregisterCommand(@NonNull InspectorCommand command) {
        _commands.remove(command);
    }

    public static void addAgent(@NonNull InspectorAgent agent, @Nullable String scene) {
        _agents.add(agent);
        Map<String, InspectorCommandHandler> commands = agent.getCommands();
        if (commands != null) {
            for (Map.Entry<String, InspectorCommandHandler> entry : commands.entrySet()) {
                _commands.add(new InspectorCommand(entry.getValue(), entry.getKey(), scene, null));
            }
        }
    }

    public static void handleCommand(int messageId, @NonNull String method, @Nullable String sessionId,
                                     @NonNull JSONObject params) {
        for (InspectorCommand command : _commands) {
            // The first match wins, so a command added earlier under the same name hides those
            // added later.
            if (command.name.equals(method) && command.canHandle(null, sessionId)) {
                command.handle(messageId, sessionId, params);
                return;
            }
        }
        Channel channel = Channel.current();
        if (channel != null) {
            // When no channel is current, the unknown command gets no answer at all.
            channel.sendResponse(messageId, sessionId, null, -32601, "'" + method + "' wasn't found", MessagePriority.Normal);
        }
    }

    public static void connectionChanged(boolean connected) {
        for (InspectorAgent agent : _agents) {
            agent.connectionChanged(connected);
        }
    }

    public static void sessionClosed(String sessionId) {
        for (InspectorAgent agent : _agents) {
            agent.sessionClosed(sessionId);
        }
        for (InspectorCommand command : _commands) {
            // Removes a command that canHandle rejects when no session is given but accepts for
            // the closed session; commands that accept the call without a session stay registered.
            if (!command.canHandle(null, null) && command.canHandle(null, sessionId)) {
                _commands.remove(command);
            }
        }
    }
}

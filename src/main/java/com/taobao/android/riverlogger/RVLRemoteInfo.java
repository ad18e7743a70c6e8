package com.taobao.android.riverlogger;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.HashSet;
import java.util.Set;

/**
 * Where a remote debugging channel connects: the server (ws or wss), the connect id, whether the server is
 * trusted without verification, whether it is kept for later starts, and which commands pass.
 */
public class RVLRemoteInfo {
    private final String server;
    private final String connectId;
    private final boolean trustServer;
    private final boolean persisted;
    private final CommandFilter filter;

    public RVLRemoteInfo(String server, String connectId, boolean trustServer, boolean persisted, CommandFilter filter) {
        this.server = server;
        this.connectId = connectId;
        this.trustServer = trustServer;
        this.persisted = persisted;
        this.filter = filter;
    }

    /**
     * Reads {"server", "connectId", "trustServer", "persisted", "commands": [...]}; null when there is no server.
     */
    public static RVLRemoteInfo parse(String config) {
        JSONObject json = RVLUtils.parseJSON(config);
        if (json == null) {
            return null;
        }
        String server = json.optString("server");
        if (server.isEmpty()) {
            return null;
        }
        CommandFilter filter = null;
        JSONArray commands = json.optJSONArray("commands");
        if (commands != null) {
            Set<String> names = new HashSet<>();
            for (int i = 0; i < commands.length(); i++) {
                names.add(commands.optString(i));
            }
            filter = new CommandFilter(names);
        }
        return new RVLRemoteInfo(server, json.optString("connectId"), json.optBoolean("trustServer"),
                json.optBoolean("persisted"), filter);
    }

    public String getServer() {
        return server;
    }

    public String getConnectId() {
        return connectId;
    }

    public boolean getTrustServer() {
        return trustServer;
    }

    public boolean getPersisted() {
        return persisted;
    }

    public CommandFilter getFilter() {
        return filter;
    }

    /**
     * The commands a channel lets through (a method name, or a domain such as "Weex.*").
     */
    public static class CommandFilter {
        private final Set<String> commands;

        public CommandFilter(Set<String> commands) {
            this.commands = commands;
        }

        public boolean allows(String method) {
            if (method == null) {
                return false;
            }
            if (commands.contains(method)) {
                return true;
            }
            int dot = method.indexOf('.');
            return dot > 0 && commands.contains(method.substring(0, dot) + ".*");
        }
    }
}

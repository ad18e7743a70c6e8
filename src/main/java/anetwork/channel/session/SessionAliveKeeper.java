/*
 * Tracks host keys in a concurrent set; adding a host already present or removing an absent one
 * changes nothing, and null is ignored.
 */
package anetwork.channel.session;

import java.util.Collections;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 记下当前保持着长连接的主机（SSL 主机带 -ssl 后缀）：连上时加入，断开时移除；预连时跳过这些主机。
 */
public class SessionAliveKeeper {

    private static final Set<String> currHostSet = Collections.newSetFromMap(new ConcurrentHashMap<String, Boolean>());

    public static Set<String> getCurrHostSet() {
        // Returns the live set, so callers see later changes and can modify it.
        return currHostSet;
    }

    public static void onSessionAlive(String host) {
        if (host != null) {
            currHostSet.add(host);
        }
    }

    public static void onSessionClosed(String host) {
        if (host != null) {
            currHostSet.remove(host);
        }
    }
}

/*
 * Reads session settings from system properties and from the global SPDY switch.
 */
package anetwork.channel.session;

import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.Set;

import mtopsdk.mtop.global.SwitchConfig;

/**
 * 长连接会话的设置：预连的主机（SSL 主机带 -ssl 后缀，由系统属性 anet.preconnect.hosts 以逗号分隔给出）、心跳间隔、SPDY 开关。
 */
public class SessionUtil {

    /**
     * Parsed once when the class loads, so later changes to the property have no effect.
     */
    public static final Set<String> PRE_DEFINED_HOST_SET = Collections.unmodifiableSet(parseHosts(
            System.getProperty("anet.preconnect.hosts", "")));

    /** 默认心跳间隔（毫秒） */
    public static final long DEFAULT_HEARTBEAT_INTERVAL = 45000;

    /**
     * Splits on commas, trims, and drops blanks and duplicates while keeping order, e.g. "h1,
     * ,h2-ssl,h1" gives [h1, h2-ssl].
     */
    static Set<String> parseHosts(String hosts) {
        Set<String> set = new LinkedHashSet<String>();
        for (String host : hosts.split(",")) {
            if (host.trim().length() > 0) {
                set.add(host.trim());
            }
        }
        return set;
    }

    public static long getHeartbeatInterval() {
        // Read on every call; a missing or non-numeric property gives 45000.
        return Long.getLong("anet.heartbeat.interval", DEFAULT_HEARTBEAT_INTERVAL);
    }

    public static boolean getIsSpdyEnable() {
        return SwitchConfig.getInstance().isGlobalSpdySwitchOpen();
    }
}

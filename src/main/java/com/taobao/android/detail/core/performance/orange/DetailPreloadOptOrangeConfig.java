package com.taobao.android.detail.core.performance.orange;

import java.util.Arrays;
import java.util.List;

/**
 * Remote switches of the detail preload. The remote config is not consulted here: the preload takes its
 * defaults, under which the protocol versions "2.0" and "final" may be preloaded.
 */
public class DetailPreloadOptOrangeConfig {
    private static final List<String> DEFAULT_PROTOCOL_VERSIONS = Arrays.asList("2.0", "final");

    public static boolean isContainsProtocolVersion(String protocolVersion) {
        return DEFAULT_PROTOCOL_VERSIONS.contains(protocolVersion);
    }
}

package com.taobao.sns.util;

/**
 * Older name of the network state helper; it hands out the one of package utils.
 */
public class NetworkStatusManager {

    private NetworkStatusManager() {
    }

    public static com.taobao.sns.utils.NetworkStatusManager getInstance() {
        return com.taobao.sns.utils.NetworkStatusManager.getInstance();
    }
}

/*
 * Immutable holder of one WebSocket URL; fetchers put "" here when they have no address.
 */
package com.alibaba.ariver.tools.connect;

public class RVToolsWebSocketInfo {
    private final String mWebSocketUrl;

    public RVToolsWebSocketInfo(String webSocketUrl) {
        mWebSocketUrl = webSocketUrl;
    }

    public String getWebSocketUrl() {
        return mWebSocketUrl;
    }
}

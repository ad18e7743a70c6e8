/*
 * Mutable holder for the device id and WebSocket URL of a remote session, read back through
 * RVToolsContext.
 */
package com.alibaba.ariver.tools.core;

public class RVToolsNetWorkConfig {
    private String mDeviceId;
    private String webSocketUrl;

    public String getDeviceId() {
        return mDeviceId;
    }

    public void setDeviceId(String deviceId) {
        this.mDeviceId = deviceId;
    }

    public String getWebSocketUrl() {
        return webSocketUrl;
    }

    public void setWebSocketUrl(String webSocketUrl) {
        this.webSocketUrl = webSocketUrl;
    }
}

/*
 * Gets the WebSocket address through the blocking HTTP lookup, which waits up to three seconds and
 * yields "" on failure.
 */
package com.alibaba.ariver.tools.connect;

public class PcSideWebSocketInfoFetcher implements WebSocketInfoFetcher {

    @Override
    public RVToolsWebSocketInfo fetchWebSocketInfo() {
        String webSocketServerUrl = ConnectHelper.requestWebSocketServerUrlSync();
        return new RVToolsWebSocketInfo(webSocketServerUrl);
    }

}

package com.alibaba.ariver.tools.connect;

/**
 * Finds the address and channel of the debugging side's web socket.
 */
public interface WebSocketInfoFetcher {

    RVToolsWebSocketInfo fetchWebSocketInfo();
}

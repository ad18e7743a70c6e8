/*
 * Creates a WebSocket session for a URL by delegating to the shared RVWebSocketManager instance.
 */
package com.alibaba.ariver.tools.connect;

import com.alibaba.ariver.websocket.core.RVWebSocketManager;
import com.alibaba.ariver.websocket.core.WebSocketSession;

public class WebSocketClientFactory {

    public static WebSocketSession createWebSocketSession(String url) {
        return RVWebSocketManager.getInstance().createSocketSession(url);
    }
}

/* Stand-in for the mini-app canvas engine's session (outside SDK; plain stand-in): what a canvas session carries (the page it draws in, say). */
package com.alibaba.mobile.tinycanvas.session;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class TinyCanvasSession {
    private final Map<String, Object> mSessionData = new ConcurrentHashMap<>();

    public Map<String, Object> getSessionData() {
        return mSessionData;
    }
}

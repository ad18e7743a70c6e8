/* Stand-in for the mini-app canvas engine's image request (outside SDK; plain stand-in): the image's path, the canvas session and the caller's extras. */
package com.alibaba.mobile.tinycanvas.plugin;

import java.util.Map;

public class TinyImageLoadParams {
    public String path;
    public String sessionId;
    public Map<String, Object> extParams;
}

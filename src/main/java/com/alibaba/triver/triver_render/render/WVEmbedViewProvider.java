package com.alibaba.triver.triver_render.render;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The embed views a page's web view can host, by the element type the page names (camera,
 * ar-camera, ...), each with the class that makes it.
 */
public class WVEmbedViewProvider {
    private static final Map<String, String> sEmbedViews = new ConcurrentHashMap<>();

    public static void registerEmebedView(String type, String className) {
        if (type != null && className != null) {
            sEmbedViews.put(type, className);
        }
    }
}

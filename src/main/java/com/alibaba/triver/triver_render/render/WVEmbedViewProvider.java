package com.alibaba.triver.triver_render.render;

import android.os.Bundle;

import com.alibaba.ariver.engine.api.embedview.EmbedViewProvider;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The embed views a page's web view can host, by the element type the page names (camera,
 * ar-camera, ...), each with the class that makes it.
 */
public class WVEmbedViewProvider implements EmbedViewProvider {
    private static final Map<String, String> sEmbedViews = new ConcurrentHashMap<>();

    public static void registerEmebedView(String type, String className) {
        if (type != null && className != null) {
            sEmbedViews.put(type, className);
        }
    }

    private Bundle mStartParams;

    public WVEmbedViewProvider() {
    }

    /** The provider of a render, made with the start parameters of its page. */
    public WVEmbedViewProvider(Bundle startParams) {
        mStartParams = startParams;
    }

    @Override
    public String getEmbedViewClassName(String type) {
        return type == null ? null : sEmbedViews.get(type);
    }
}

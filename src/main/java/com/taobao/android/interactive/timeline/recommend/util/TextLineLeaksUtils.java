package com.taobao.android.interactive.timeline.recommend.util;

import java.lang.reflect.Field;

/**
 * Empties the platform's cache of text lines, which keeps the last laid-out texts (and through
 * their spans, the page) alive after the page is gone.
 */
public class TextLineLeaksUtils {

    public static void clearTextLineCache() {
        try {
            Class<?> textLine = Class.forName("android.text.TextLine");
            Field cached = textLine.getDeclaredField("sCached");
            cached.setAccessible(true);
            Object cache = cached.get(null);
            if (cache instanceof Object[]) {
                Object[] lines = (Object[]) cache;
                synchronized (cache) {
                    for (int i = 0; i < lines.length; i++) {
                        lines[i] = null;
                    }
                }
            }
        } catch (Throwable ignored) {
            // a platform without the cache has nothing to clear
        }
    }
}

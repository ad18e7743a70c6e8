/* Stand-in for the mini-app canvas engine's image cache (outside SDK; plain stand-in): the images canvases loaded, grouped by canvas session, dropped a
 * group at a time. */
package com.alibaba.mobile.tinycanvas.misc;

import android.graphics.Bitmap;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class TinyImageCache {
    private static final TinyImageCache INSTANCE = new TinyImageCache();
    private final Map<String, Map<String, Bitmap>> mGroups = new ConcurrentHashMap<>();

    public static TinyImageCache getInstance() {
        return INSTANCE;
    }

    public void removeGroup(String group) {
        if (group != null) {
            mGroups.remove(group);
        }
    }
}

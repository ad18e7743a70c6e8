package com.taobao.unit.center.util;

/**
 * Checks on what the running app carries for drawing unit-center cards.
 */
public class DXJSUtil {
    public static final DXJSUtil INSTANCE = new DXJSUtil();

    private Boolean hasWeex;

    private DXJSUtil() {
    }

    /**
     * Whether the weex engine is part of the app; looked up once.
     */
    public boolean hasWeex() {
        if (hasWeex == null) {
            boolean found;
            try {
                Class.forName("com.taobao.weex.WXSDKEngine");
                found = true;
            } catch (Throwable e) {
                found = false;
            }
            hasWeex = found;
        }
        return hasWeex;
    }
}

/*
 * Looks up resource IDs by name and type in the calling app's package, and falls back to a
 * caller-given ID when the name is not found. Each public method is the same lookup with a fixed
 * resource type.
 */
package com.cyrarex.kakalib.util;

import android.content.Context;

/**
 * 按名字取资源 ID（扫码库以库的形式打包，不直接引用 R），找不到时用调用方给的 ID
 */
public class KakaLibResourceUtil {

    private static int get(Context context, String name, String type, int defaultId) {
        // The search runs in the context's own package, so a name must exist there to be found.
        int id = context.getResources().getIdentifier(name, type, context.getPackageName());
        // getIdentifier returns 0 on a miss, so an unknown layout name, for example, yields
        // defaultId unchanged.
        return id != 0 ? id : defaultId;
    }

    public static int getIdByName(Context context, String name, int defaultId) {
        return get(context, name, "id", defaultId);
    }

    public static int getLayoutIdByName(Context context, String name, int defaultId) {
        return get(context, name, "layout", defaultId);
    }

    public static int getStringIdByName(Context context, String name, int defaultId) {
        return get(context, name, "string", defaultId);
    }

    public static int getDrawableIdByName(Context context, String name, int defaultId) {
        return get(context, name, "drawable", defaultId);
    }

    /**
     * Returns the color resource ID, not a resolved color value.
     */
    public static int getColorByName(Context context, String name, int defaultId) {
        return get(context, name, "color", defaultId);
    }

    public static int getAnimByName(Context context, String name, int defaultId) {
        return get(context, name, "anim", defaultId);
    }

    public static int getRawIdByName(Context context, String name, int defaultId) {
        return get(context, name, "raw", defaultId);
    }

    public static int getStyleIdByName(Context context, String name, int defaultId) {
        return get(context, name, "style", defaultId);
    }
}

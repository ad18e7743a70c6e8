package com.tmall.stylekit.util;

import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.LruCache;

import com.tmall.stylekit.manager.HackResourceManager;
import com.tmall.stylekit.manager.StyleManager;

import java.util.HashMap;

/**
 * 资源解析
 * Turns the values of a style json into colors, sizes, drawables and strings. A value is either
 * written out ("#FF5000", "12dp") or names a resource ("@color/name", "@dimen/name",
 * "@drawable/name", "@string/name"). Named resources are taken from the loaded skin package first
 * and from the app's own resources when the skin lacks them.
 */
public class HackResourceUtils {

    /** Returned for a color that cannot be resolved; the selectors and text colors treat it as "not set". */
    public static final int NO_COLOR = 0x00000001;

    public static int getColor(String value) {
        if (TextUtils.isEmpty(value)) {
            return NO_COLOR;
        }
        value = value.trim();
        LruCache<String, Integer> cache = StyleManager.getInstance().getColorCaches();
        Integer cached = cache.get(value);
        if (cached != null) {
            return cached;
        }
        int color = NO_COLOR;
        try {
            if (value.startsWith("#")) {
                color = Color.parseColor(value);
            } else if (value.startsWith("@")) {
                Resources res = findResources(value, "color");
                int id = getIdentifier(res, value, "color");
                if (id != 0) {
                    color = res.getColor(id);
                } else {
                    return NO_COLOR;
                }
            } else {
                HashMap<String, Integer> colors = StyleManager.getInstance().getColorsMap();
                if (colors.containsKey(value)) {
                    color = colors.get(value);
                } else {
                    // A color written as its int value, e.g. "-16777216" for black.
                    color = (int) Long.parseLong(value);
                }
            }
        } catch (Throwable e) {
            LogUtils.printStackTrace(e);
            return NO_COLOR;
        }
        cache.put(value, color);
        return color;
    }

    /**
     * A size in pixels. The units px, dp (dip), sp and ap are read; a number without a unit counts
     * as dp. Negative numbers are the layout constants MATCH_PARENT (-1) and WRAP_CONTENT (-2) and
     * are given back as they are.
     */
    public static float getDimension(String value) {
        if (TextUtils.isEmpty(value)) {
            return 0;
        }
        value = value.trim();
        try {
            if (value.startsWith("@")) {
                Resources res = findResources(value, "dimen");
                int id = getIdentifier(res, value, "dimen");
                return id != 0 ? res.getDimension(id) : 0;
            }
            String lower = value.toLowerCase();
            if (lower.endsWith("px")) {
                return Float.parseFloat(lower.substring(0, lower.length() - 2));
            }
            if (lower.endsWith("dip")) {
                return StyleKitDimenUtils.dp2px(Float.parseFloat(lower.substring(0, lower.length() - 3)));
            }
            if (lower.endsWith("dp")) {
                return StyleKitDimenUtils.dp2px(Float.parseFloat(lower.substring(0, lower.length() - 2)));
            }
            if (lower.endsWith("sp")) {
                return StyleKitDimenUtils.sp2px(Float.parseFloat(lower.substring(0, lower.length() - 2)));
            }
            if (lower.endsWith("ap")) {
                return StyleKitDimenUtils.ap2px(Float.parseFloat(lower.substring(0, lower.length() - 2)));
            }
            float number = Float.parseFloat(lower);
            return number < 0 ? number : StyleKitDimenUtils.dp2px(number);
        } catch (Throwable e) {
            LogUtils.printStackTrace(e);
            return 0;
        }
    }

    public static int getDimensionPixelSize(String value) {
        float size = getDimension(value);
        if (size < 0) {
            return (int) size;
        }
        int pixels = (int) (size + 0.5f);
        // As Android does, a non-zero size never rounds down to nothing.
        if (pixels == 0 && size > 0) {
            pixels = 1;
        }
        return pixels;
    }

    /**
     * "@drawable/name" (or "@mipmap/name") gives that drawable, a color value gives a plain color
     * drawable. Null when nothing is found.
     */
    public static Drawable getDrawable(String value) {
        if (TextUtils.isEmpty(value)) {
            return null;
        }
        value = value.trim();
        try {
            if (value.startsWith("#")) {
                return new ColorDrawable(Color.parseColor(value));
            }
            Resources res = findResources(value, "drawable");
            int id = getIdentifier(res, value, "drawable");
            return id != 0 ? res.getDrawable(id) : null;
        } catch (Throwable e) {
            LogUtils.printStackTrace(e);
            return null;
        }
    }

    /**
     * The id of a drawable of the app itself (a skin package's ids are not valid in the app's
     * resources); 0 when there is none.
     */
    public static int getDrawableResourceId(String value) {
        if (TextUtils.isEmpty(value)) {
            return 0;
        }
        Resources res = HackResourceManager.getInstance().getmDefaultResource();
        return getIdentifier(res, value.trim(), "drawable");
    }

    /**
     * "@string/name" gives that string; any other value is the text itself.
     */
    public static String getString(String value) {
        if (TextUtils.isEmpty(value) || !value.startsWith("@")) {
            return value;
        }
        try {
            Resources res = findResources(value, "string");
            int id = getIdentifier(res, value, "string");
            return id != 0 ? res.getString(id) : value;
        } catch (Throwable e) {
            LogUtils.printStackTrace(e);
            return value;
        }
    }

    /**
     * The skin's resources when a skin is loaded and holds the value, else the app's.
     */
    private static Resources findResources(String value, String defaultType) {
        HackResourceManager manager = HackResourceManager.getInstance();
        if (manager.isExternalSkin()) {
            Resources skin = manager.getmResources();
            if (getIdentifier(skin, value, defaultType) != 0) {
                return skin;
            }
        }
        return manager.getmDefaultResource();
    }

    private static int getIdentifier(Resources res, String value, String defaultType) {
        if (res == null) {
            return 0;
        }
        HackResourceManager manager = HackResourceManager.getInstance();
        String packageName = res == manager.getmResources() ? manager.getSkinPackageName() : manager.getDefaultPackageName();
        String type = defaultType;
        String name = value;
        if (name.startsWith("@")) {
            name = name.substring(1);
        }
        int slash = name.indexOf('/');
        if (slash >= 0) {
            type = name.substring(0, slash);
            name = name.substring(slash + 1);
        }
        String key = packageName + ":" + type + "/" + name;
        int id = manager.getIdentifierCache(key);
        if (id == 0) {
            id = res.getIdentifier(name, type, packageName);
            if (id != 0) {
                manager.putIdentifierCache(key, id);
            }
        }
        return id;
    }
}

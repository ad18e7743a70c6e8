/*
 * Process-wide singleton whose lookups give values only while the festival switch is on. getText
 * searches the loaded festival config for the module and key and returns the first entry that is
 * valid now and has non-empty content; failing that, it asks the current skin storage. getColor
 * and getFloat parse that text and return the given default when the text is empty or cannot be
 * parsed.
 */
package com.taobao.android.festival;

import android.graphics.Color;
import android.text.TextUtils;

import com.taobao.android.festival.business.data.FestivalValueData;
import com.taobao.android.festival.core.SkinStorager;
import com.taobao.android.festival.festival.FestivalConfigLoader;

import java.util.Map;

/**
 * Answers the festival look of a module's key: the festival config's value that holds now, else the current skin's value.
 */
public class FestivalMgr {
    public static final String PRELOAD_MODULE_NAME = "common";
    private static final FestivalMgr sInstance = new FestivalMgr();

    public static FestivalMgr getInstance() {
        return sInstance;
    }

    public String getPreloadModuleName() {
        return PRELOAD_MODULE_NAME;
    }

    public boolean isFestivalEnable() {
        if (!FestivalSwitch.isFestivalEnable()) {
            return false;
        }
        Map<String, Map<String, FestivalValueData[]>> config = FestivalConfigLoader.getInstance().getConfig();
        // Enabled when either source can supply values: a non-empty festival config or a valid
        // current skin.
        return (config != null && !config.isEmpty()) || SkinStorager.getInstance().checkCurrentSkinValid();
    }

    public String getText(String moduleName, String key) {
        if (!FestivalSwitch.isFestivalEnable() || TextUtils.isEmpty(moduleName) || TextUtils.isEmpty(key)) {
            return null;
        }
        Map<String, Map<String, FestivalValueData[]>> config = FestivalConfigLoader.getInstance().getConfig();
        if (config != null) {
            Map<String, FestivalValueData[]> module = config.get(moduleName);
            FestivalValueData[] values = module != null ? module.get(key) : null;
            if (values != null) {
                long now = System.currentTimeMillis();
                // Entries are tried in array order, so an earlier valid entry wins over later
                // ones; null entries and those that are not valid now or have empty content are
                // skipped.
                for (FestivalValueData value : values) {
                    if (value != null && value.isValid(now) && !TextUtils.isEmpty(value.content)) {
                        return value.content;
                    }
                }
            }
        }
        // Also reached when the config lacks the module or the key, or when no entry is valid now.
        return SkinStorager.getInstance().getConfigValue(moduleName, key);
    }

    public int getColor(String moduleName, String key, int defaultColor) {
        String text = getText(moduleName, key);
        if (!TextUtils.isEmpty(text)) {
            try {
                // Accepts the forms Color.parseColor knows, such as "#RRGGBB" or "#AARRGGBB"; any
                // other text throws and gives the default.
                return Color.parseColor(text);
            } catch (IllegalArgumentException e) {
                return defaultColor;
            }
        }
        return defaultColor;
    }

    public float getFloat(String moduleName, String key, Integer defaultValue) {
        String text = getText(moduleName, key);
        if (!TextUtils.isEmpty(text)) {
            try {
                return Float.parseFloat(text);
            } catch (NumberFormatException e) {
                // falls through to the default
            }
        }
        // A null default gives 0; for example, the text "abc" with a default of 12 yields 12.0.
        return defaultValue == null ? 0f : defaultValue.floatValue();
    }
}

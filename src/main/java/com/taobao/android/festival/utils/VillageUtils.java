package com.taobao.android.festival.utils;

import com.taobao.android.festival.skin.SkinConfig;

/**
 * The built-in village skin, used when the switches name none. No skin is built in: the config is empty (not valid).
 */
public class VillageUtils {
    public static SkinConfig getDefaultVillageConfig() {
        return new SkinConfig();
    }
}

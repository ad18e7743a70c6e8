/*
 * Holds the fixed names and limits of the cache system: group names, type and size constants for
 * each group, and the storage prefix that Cache uses. When the class loads, a static block fills
 * four maps keyed by group name, holding the group type, group size, default content type and
 * default content size, so all four maps hold the same set of groups. Several sizes depend on
 * Env.isDebug, which is read once when the class initializes, so debug mode gets smaller limits.
 */
package com.taobao.message.kit.cache;

import androidx.annotation.NonNull;

import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.message.kit.util.Env;
import com.taobao.message.kit.util.FileUtil;

import java.util.HashMap;
import java.util.Map;

public final class CacheConfig {
    public static transient volatile IpChange $ipChange;

    /**
     * Computed when the class is first used, so Env's application must already be available at
     * that point.
     */
    public static final String DISK_BASE = FileUtil.getDiskCacheDir(Env.getApplication(), "msg_platform");
    public static final String SHARED_PREFERENCES_MANAGER = "msg_platform_cache_manager";
    public static final String PERSISTENT_PREFIX = "msg_platform";
    /**
     * Evaluates to "msg_platform_sys".
     */
    public static final String PERSISTENT_SYSTEM_PREFIX = PERSISTENT_PREFIX + "_sys";

    /**
     * NULL_GROUP_DIR and COMMON_KEY both hold "common".
     */
    public static final String NULL_GROUP_DIR = "common";

    public static final String COMMON_KEY = "common";

    public static final String AUDIO_GROUP = "audio";
    public static final String PHOTO_GROUP = "photo";
    public static final String VIDEO_GROUP = "video";
    public static final String WW_AUDIO_GROUP = "ww_audio";
    public static final String WW_PHOTO_GROUP = "ww_photo";
    public static final String WW_VIDEO_GROUP = "ww_video";
    public static final String CARD_GROUP = "card";
    public static final String WEEX_TEMPLATE_GROUP = "weex_tpl";
    public static final String TEMPLATE_GROUP = "template";
    public static final String OFFICIAL_MSG_GROUP = "official_msg";
    public static final String DECORATE_TEMPLATE_GROUP = "decorate_template";
    public static final String OTHER_GROUP = "other";
    public static final String IMAGE_GROUP = "image";
    public static final String EXPRESSION_GROUP = "expression";
    public static final String SYSTEM_GROUP = "system";

    /**
     * Only 0 and 2 occur: 0 for the audio, video, template, official message and other groups, and
     * 2 for the photo, card, Weex template and decorate template groups; each ww_ variant matches
     * its plain group.
     */
    public static final int AUDIO_GROUP_TYPE = 0;
    public static final int PHOTO_GROUP_TYPE = 2;
    public static final int VIDEO_GROUP_TYPE = 0;
    public static final int WW_AUDIO_GROUP_TYPE = 0;
    public static final int WW_PHOTO_GROUP_TYPE = 2;
    public static final int WW_VIDEO_GROUP_TYPE = 0;
    public static final int CARD_GROUP_TYPE = 2;
    public static final int WEEX_TEMPLATE_GROUP_TYPE = 2;
    public static final int TEMPLATE_GROUP_TYPE = 0;
    public static final int OFFICIAL_MSG_GROUP_TYPE = 0;
    public static final int OTHER_GROUP_TYPE = 0;
    public static final int DECORATE_TEMPLATE_GROUP_TYPE = 2;

    public static final int PHOTO_GROUP_MAXSIZE = 1;
    public static final int DECORATE_TEMPLATE_GROUP_MAXSIZE = Integer.MAX_VALUE;
    public static final int VIDEO_GROUP_MAXSIZE = 1;
    /**
     * 3 in debug mode and 20 otherwise; the next line states the same rule with the condition
     * inverted.
     */
    public static final int AUDIO_GROUP_MAXSIZE = Env.isDebug() ? 3 : 20;
    public static final int WW_AUDIO_GROUP_MAXSIZE = !Env.isDebug() ?  20 : 3;
    public static final int WW_PHOTO_GROUP_MAXSIZE = 1;
    public static final int WW_VIDEO_GROUP_MAXSIZE = 1;
    public static final int CARD_GROUP_MAXSIZE = Integer.MAX_VALUE;
    public static final int WEEX_TEMPLATE_GROUP_MAXSIZE = Integer.MAX_VALUE;
    public static final int TEMPLATE_GROUP_MAXSIZE = 20;
    public static final int OTHER_GROUP_MAXSIZE = 20;
    public static final int OFFICIAL_MSG_GROUP_MAXSIZE = 20;


    /**
     * The static block below fills these four maps. It must stay after these declarations, because
     * static initializers run in text order and addConfig would otherwise find the maps null.
     */
    public static Map<String, Integer> mGroupTypeMap = new HashMap<>();
    public static Map<String, Integer> mGroupMaxSize = new HashMap<>();

    public static Map<String, Integer> mGroupContentDefaultTypeMap = new HashMap<>();
    public static Map<String, Integer> mGroupContentDefaultMaxSizeMap = new HashMap<>();
    static {
        // Arguments are group, group type, group size, default content type and default content
        // size; audio content defaults to type 0 and size 128, or 10 in debug mode.
        addConfig(AUDIO_GROUP, AUDIO_GROUP_TYPE, AUDIO_GROUP_MAXSIZE, 0, Env.isDebug() ? 10 : 128);
        addConfig(PHOTO_GROUP, PHOTO_GROUP_TYPE, PHOTO_GROUP_MAXSIZE, 1, Env.isDebug() ? 10 : 500);
        addConfig(VIDEO_GROUP, VIDEO_GROUP_TYPE, VIDEO_GROUP_MAXSIZE, 0, Env.isDebug() ? 2 : 20);
        addConfig(WW_AUDIO_GROUP, WW_AUDIO_GROUP_TYPE, WW_AUDIO_GROUP_MAXSIZE, 0, Env.isDebug() ? 10 : 128);
        addConfig(WW_PHOTO_GROUP, WW_PHOTO_GROUP_TYPE, WW_PHOTO_GROUP_MAXSIZE, 1, Env.isDebug() ? 10 : 500);

        // Card and Weex template reuse their own group type and size as their content defaults.
        addConfig(CARD_GROUP, CARD_GROUP_TYPE, CARD_GROUP_MAXSIZE, CARD_GROUP_TYPE, CARD_GROUP_MAXSIZE);
        addConfig(WEEX_TEMPLATE_GROUP, WEEX_TEMPLATE_GROUP_TYPE, WEEX_TEMPLATE_GROUP_MAXSIZE, WEEX_TEMPLATE_GROUP_TYPE, WEEX_TEMPLATE_GROUP_MAXSIZE);
        // Template content defaults to type 0 and size 4, well below the template group size of
        // 20.
        addConfig(TEMPLATE_GROUP, TEMPLATE_GROUP_TYPE, TEMPLATE_GROUP_MAXSIZE, TEMPLATE_GROUP_TYPE, 4);
        // The content type comes from TEMPLATE_GROUP_TYPE, so decorate templates get content type
        // 0 even though their group type is 2.
        addConfig(DECORATE_TEMPLATE_GROUP, DECORATE_TEMPLATE_GROUP_TYPE, DECORATE_TEMPLATE_GROUP_MAXSIZE, TEMPLATE_GROUP_TYPE, Env.isDebug() ? 30 : 500);
        addConfig(OTHER_GROUP, OTHER_GROUP_TYPE, OTHER_GROUP_MAXSIZE, 1, 10);
        // Only these eleven groups have map entries; a lookup for any other name, ww_video
        // included, returns null.
        addConfig(OFFICIAL_MSG_GROUP, OFFICIAL_MSG_GROUP_TYPE, OFFICIAL_MSG_GROUP_MAXSIZE, 0, 50);
    }

    private static void addConfig(@NonNull String group, int groupType, int groupMaxSize, int contentType, int contentMaxSize) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            // Calling again for the same group replaces all four of its entries, because
            // HashMap.put overwrites existing values.
            mGroupTypeMap.put(group, groupType);
            mGroupMaxSize.put(group, groupMaxSize);

            mGroupContentDefaultTypeMap.put(group, contentType);
            mGroupContentDefaultMaxSizeMap.put(group, contentMaxSize);
        } else {
            ipChange.ipc$dispatch("addConfig.(Ljava/lang/String;IIII)V", new Object[]{group, new Integer(groupType), new Integer(groupMaxSize), new Integer(contentType), new Integer(contentMaxSize)});
        }
    }
}

/*
 * Reads short video feature switches from the remote Orange configuration, all of them from the
 * hiv_android group. Each method fetches its key at call time with the default "true" and passes
 * the text to StringUtils.parseBoolean. Nothing is cached here, so a remote change is seen on the
 * next call.
 */
package com.taobao.android.interactive.shortvideo;

import com.taobao.android.interactive.utils.StringUtils;
import com.taobao.orange.OrangeConfig;

public class ShortVideoOrange {

    public static final String SHORT_VIDEO_SHOW_DANMAKU = "ShowSVDanMu";
    public static final String SHORT_VIDEO_ENABLE_SV_SWITCH = "EnableSVSwitch";

    public static final String SHORT_VIDEO_ENABLE_GRAVITY_DETECT = "ShortVideoGravityDetect";

    private static final String SHORT_VIDEO_NEW_SHARE_ENABLED = "NewShare";

    private static final String TBLIVE_ORANGE_GROUP = "tblive";
    private static final String HIV_ANDROID_ORANGE_GROUP = "hiv_android";

    /**
     * With no remote value the text "true" is what gets parsed, so this switch is on by default;
     * the three methods below follow the same pattern.
     */
    public static boolean isGravityDetectEnable(){
        String config = OrangeConfig.getInstance().getConfig(HIV_ANDROID_ORANGE_GROUP, SHORT_VIDEO_ENABLE_GRAVITY_DETECT, "true");
        return StringUtils.parseBoolean(config);
    }

    public static boolean isDanmakuEnable(){
        String config = OrangeConfig.getInstance().getConfig(HIV_ANDROID_ORANGE_GROUP, SHORT_VIDEO_SHOW_DANMAKU, "true");
        return StringUtils.parseBoolean(config);
    }

    public static boolean isSVSwitchEnable() {
        String config = OrangeConfig.getInstance().getConfig(HIV_ANDROID_ORANGE_GROUP, SHORT_VIDEO_ENABLE_SV_SWITCH, "true");
        return StringUtils.parseBoolean(config);
    }

    /**
     * The key is private, so callers can only read this switch through this method.
     */
    public static boolean isNewShareEnabled() {
        String config = OrangeConfig.getInstance().getConfig(HIV_ANDROID_ORANGE_GROUP, SHORT_VIDEO_NEW_SHARE_ENABLED, "true");
        return StringUtils.parseBoolean(config);
    }
}

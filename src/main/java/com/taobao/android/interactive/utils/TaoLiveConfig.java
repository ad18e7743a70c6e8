/*
 * Reads feature switches and values from the "tblive" group of the OrangeConfig remote
 * configuration. Each getter supplies its own default string and converts the result with
 * StringUtils. Every getter except useNewPlayer calls OrangeConfig each time it runs, and nothing
 * is cached here. isHostInWhiteList accepts a domain only when it appears in the whitelist text as
 * a whole host token.
 */
package com.taobao.android.interactive.utils;

import android.text.TextUtils;

import com.taobao.orange.OrangeConfig;

public class TaoLiveConfig {

    private static final String TBLIVE_ORANGE_GROUP = "tblive";

    private static final String TAOLIVE_ROOM_BACK_CLOSE_PLAYER = "BackgroundClosePlayer";

    private static final String TBLIVE_SWITCHSTREAM_RANDOM_INTERVAL = "SwitchStreamRandomInterval";

    private static final String TBLIVE_ORANGE_SMALL_WINDOW = "small_window_switch";

    private static final String TBLIVE_ORANGE_USE_NEW_PLAYER = "UseNewPlayer";

    private static final String TBLIVE_ORANGE_USE_REPLAY_MESSAGE = "UseReplayMessage2";

    private static final String TBLIVE_ORANGE_ENABLE_AUDIO_ONLY = "EnableAudioOnly";

    private static final String TBLIVE_ORANGE_HOST_WHITELIST = "HostWhiteList";



    public static boolean isSmallWindow() {
        String isSmallWindow = OrangeConfig.getInstance().getConfig(TBLIVE_ORANGE_GROUP, TBLIVE_ORANGE_SMALL_WINDOW, "true");
        return StringUtils.parseBoolean(isSmallWindow);

    }

    public static boolean useNewPlayer() {
        // Returns false without reading the UseNewPlayer key.
        return false;
    }

    public static boolean useReplayMessage() {
        String isReplayMessage = OrangeConfig.getInstance().getConfig(TBLIVE_ORANGE_GROUP, TBLIVE_ORANGE_USE_REPLAY_MESSAGE, "false");
        return StringUtils.parseBoolean(isReplayMessage);
    }

    public static boolean isHostInWhiteList(String domain) {
        if (TextUtils.isEmpty(domain)) {
            return false;
        }
        // The whitelist is free text with no required separator. containsHostEntry only checks
        // that the match is not embedded in a longer host name.
        String whiteList = OrangeConfig.getInstance().getConfig(TBLIVE_ORANGE_GROUP, TBLIVE_ORANGE_HOST_WHITELIST, "");
        if (!TextUtils.isEmpty(whiteList) && containsHostEntry(whiteList, domain)) {
            return true;
        }
        return false;
    }

    private static boolean containsHostEntry(String list, String host) {
        // Scans every occurrence, and a match counts only when the characters on both sides are
        // not host characters. For host "a.com" in "xa.com,a.com", the hit at index 1 follows 'x'
        // and is rejected; the hit at 7 follows ',' and ends the string, so it is accepted.
        // Matching is case-sensitive.
        int index = list.indexOf(host);
        while (index >= 0) {
            int end = index + host.length();
            boolean startBounded = index == 0 || !isHostChar(list.charAt(index - 1));
            boolean endBounded = end == list.length() || !isHostChar(list.charAt(end));
            if (startBounded && endBounded) {
                return true;
            }
            index = list.indexOf(host, index + 1);
        }
        return false;
    }

    private static boolean isHostChar(char c) {
        return Character.isLetterOrDigit(c) || c == '.' || c == '-' || c == '_';
    }

    public static boolean isAudioOnly() {
        String orangeEnableAudioOnly = OrangeConfig.getInstance().getConfig(TBLIVE_ORANGE_GROUP, TBLIVE_ORANGE_ENABLE_AUDIO_ONLY, "false");
        return StringUtils.parseBoolean(orangeEnableAudioOnly);
    }

    public static int getSwitchStreamRandomInterval() {
        String intervalString = OrangeConfig.getInstance().getConfig(TBLIVE_ORANGE_GROUP, TBLIVE_SWITCHSTREAM_RANDOM_INTERVAL, "5");
        // An unparseable remote value makes parserTypeInt return -1 instead of the default of 5.
        return StringUtils.parserTypeInt(intervalString);
    }

    public static final boolean isRealsePlayer() {
        String isRealsePlayerStr = OrangeConfig.getInstance().getConfig(TBLIVE_ORANGE_GROUP, TAOLIVE_ROOM_BACK_CLOSE_PLAYER, "true");
        return StringUtils.parseBoolean(isRealsePlayerStr);
    }
}

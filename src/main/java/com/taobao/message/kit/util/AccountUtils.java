package com.taobao.message.kit.util;

import android.text.TextUtils;

/**
 * Helpers for account ids. A long id is an 8-letter domain prefix followed by the nick, e.g.
 * PREFIX_HUPAN + "shop:service"; the part after ':' names a sub-account of the main account before
 * it.
 */
public class AccountUtils {

    public static final String PREFIX_TAOBAO = "cntaobao";
    public static final String PREFIX_HUPAN = "cnhhupan";
    public static final String PREFIX_ALICHN = "cnalichn";

    private static final int PREFIX_LENGTH = 8;

    /** The domain prefixes an id may start with. */
    private static final String[] PREFIXES = {
            PREFIX_TAOBAO, PREFIX_HUPAN, PREFIX_ALICHN, "enaliint", "cnnotify", "cnbotbot"
    };

    /**
     * The main account of an id: everything before the first ':' ("shop:a" gives "shop"). Ids
     * without a sub-account come back unchanged.
     */
    public static String getMainAccountId(String id) {
        if (TextUtils.isEmpty(id)) {
            return id;
        }
        int index = id.indexOf(':');
        if (index > 0) {
            return id.substring(0, index);
        }
        return id;
    }

    /**
     * The id without its domain prefix (PREFIX_HUPAN + "shop" gives "shop"). Ids without a known
     * prefix come back unchanged.
     */
    public static String getShortNick(String longNick) {
        if (hasPrefix(longNick)) {
            return longNick.substring(PREFIX_LENGTH);
        }
        return longNick;
    }

    /**
     * Same as getShortNick, for a seller nick.
     */
    public static String getShortSnick(String longNick) {
        return getShortNick(longNick);
    }

    /**
     * The domain prefix of a long id, or null when the id carries none.
     */
    public static String getPrefixFromUserLongNick(String longNick) {
        if (hasPrefix(longNick)) {
            return longNick.substring(0, PREFIX_LENGTH);
        }
        return null;
    }

    /**
     * Whether the id already carries one of the domain prefixes.
     */
    public static boolean isAliGroupAccount(String id) {
        return hasPrefix(id);
    }

    public static boolean isCnAliChnUserId(String id) {
        return id != null && id.length() > PREFIX_LENGTH && id.startsWith(PREFIX_ALICHN);
    }

    /**
     * A target id that is a nick rather than a numeric user id.
     */
    public static boolean isNickTargetId(String targetId) {
        if (TextUtils.isEmpty(targetId)) {
            return false;
        }
        return !TextUtils.isDigitsOnly(targetId);
    }

    /**
     * PREFIX_HUPAN + "shop" gives PREFIX_TAOBAO + "shop"; an id without prefix gets PREFIX_TAOBAO.
     */
    public static String hupanIdToTbId(String hupanId) {
        if (hupanId == null) {
            return null;
        }
        if (hupanId.startsWith(PREFIX_HUPAN) && hupanId.length() > PREFIX_LENGTH) {
            return PREFIX_TAOBAO + hupanId.substring(PREFIX_LENGTH);
        }
        if (hasPrefix(hupanId)) {
            return hupanId;
        }
        return PREFIX_TAOBAO + hupanId;
    }

    /**
     * PREFIX_TAOBAO + "shop" gives PREFIX_HUPAN + "shop"; an id without prefix gets PREFIX_HUPAN.
     */
    public static String tbIdToHupanId(String tbId) {
        if (tbId == null) {
            return null;
        }
        if (tbId.startsWith(PREFIX_TAOBAO) && tbId.length() > PREFIX_LENGTH) {
            return PREFIX_HUPAN + tbId.substring(PREFIX_LENGTH);
        }
        if (hasPrefix(tbId)) {
            return tbId;
        }
        return PREFIX_HUPAN + tbId;
    }

    /**
     * Puts PREFIX_HUPAN in front of an id that does not start with it yet.
     */
    public static String addCnhHupanPrefix(String id) {
        if (id == null) {
            return null;
        }
        if (id.startsWith(PREFIX_HUPAN)) {
            return id;
        }
        return PREFIX_HUPAN + id;
    }

    /**
     * The text put after "_ANDROID_" in the IM version string for an app id.
     */
    public static String getVersionSuffixFromAppId(int appId) {
        return String.valueOf(appId);
    }

    private static boolean hasPrefix(String id) {
        if (id == null || id.length() <= PREFIX_LENGTH) {
            return false;
        }
        for (String prefix : PREFIXES) {
            if (id.startsWith(prefix)) {
                return true;
            }
        }
        return false;
    }
}

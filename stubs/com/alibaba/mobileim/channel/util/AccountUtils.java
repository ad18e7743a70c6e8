/* Stand-in for the IM SDK's account id helper (outside SDK): an IM long id is an eight-letter
 * site prefix ("cntaobao", "cnhhupan", ...) before the nick; a sub-account nick is "main:sub". */
package com.alibaba.mobileim.channel.util;

import android.text.TextUtils;

public class AccountUtils {

    public static final String SITE_CNTAOBAO = "cntaobao";
    public static final String SITE_CNHHUPAN = "cnhhupan";
    private static final int PREFIX_LENGTH = 8;

    public static boolean isCnTaobaoUserId(String userId) {
        return userId != null && userId.startsWith(SITE_CNTAOBAO);
    }

    public static boolean isCnhHupanUserId(String userId) {
        return userId != null && userId.startsWith(SITE_CNHHUPAN);
    }

    /** The site prefix of a long id, "" when it has none. */
    public static String getPrefixFromUserId(String userId) {
        if (userId == null || userId.length() < PREFIX_LENGTH) {
            return "";
        }
        return userId.substring(0, PREFIX_LENGTH);
    }

    /** The nick without its site prefix; a short id is given back as it is. */
    public static String getShortUserID(String userId) {
        if (isCnTaobaoUserId(userId) || isCnhHupanUserId(userId)) {
            return userId.substring(PREFIX_LENGTH);
        }
        return userId;
    }

    public static String getShortSnick(String userId) {
        return getShortUserID(userId);
    }

    /** The main account of a sub-account id ("cntaobaoshop:staff" gives "cntaobaoshop"). */
    public static String getMainAccouintId(String userId) {
        if (TextUtils.isEmpty(userId)) {
            return userId;
        }
        int index = userId.indexOf(':');
        return index > 0 ? userId.substring(0, index) : userId;
    }

    /** "cntaobao" ids become "cnhhupan" ids; others stay as they are. */
    public static String tbIdToHupanId(String userId) {
        if (isCnTaobaoUserId(userId)) {
            return SITE_CNHHUPAN + userId.substring(PREFIX_LENGTH);
        }
        return userId;
    }

    /** "cnhhupan" ids become "cntaobao" ids; others stay as they are. */
    public static String hupanIdToTbId(String userId) {
        if (isCnhHupanUserId(userId)) {
            return SITE_CNTAOBAO + userId.substring(PREFIX_LENGTH);
        }
        return userId;
    }
}

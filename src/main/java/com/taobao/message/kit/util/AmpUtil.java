package com.taobao.message.kit.util;

import android.os.Build;
import android.text.TextUtils;

/**
 * Conversation codes of the old message channel, and the Android version check of the media code.
 * An old private code is "0_U_" + the owner's user id + "_" + the contact's user id + "_" +
 * bizType; an old group code is "0_G_" + the group id + "#" + the group's target type (3). A new
 * code is the old one without its "0_U_"/"0_G_" head.
 */
public class AmpUtil {

    private static final String PRIVATE_PREFIX = "0_U_";
    private static final String GROUP_PREFIX = "0_G_";
    private static final String GROUP_TARGET_TYPE = "3";

    public static boolean isAndroidQ() {
        return Build.VERSION.SDK_INT >= 29;
    }

    public static String createPrivateCcode(long userId, Long contactId, int bizType) {
        return PRIVATE_PREFIX + userId + "_" + contactId + "_" + bizType;
    }

    public static boolean isPrivateCcode(String ccode) {
        return ccode != null && ccode.startsWith(PRIVATE_PREFIX);
    }

    public static boolean isGroupCcode(String ccode) {
        return ccode != null && ccode.startsWith(GROUP_PREFIX);
    }

    public static String getContactIdFromOldPrivateCcode(String ccode) {
        if (!isPrivateCcode(ccode)) {
            return null;
        }
        String[] parts = ccode.substring(PRIVATE_PREFIX.length()).split("_");
        return parts.length > 1 ? parts[1] : null;
    }

    public static String getGroupIdFromOldGroupCcode(String ccode, String targetType) {
        if (TextUtils.isEmpty(ccode)) {
            return ccode;
        }
        String groupId = ccode.startsWith(GROUP_PREFIX) ? ccode.substring(GROUP_PREFIX.length()) : ccode;
        String suffix = "#" + targetType;
        if (groupId.endsWith(suffix)) {
            groupId = groupId.substring(0, groupId.length() - suffix.length());
        }
        return groupId;
    }

    public static String getOldGroupCcodeFromGroupId(String groupId) {
        if (TextUtils.isEmpty(groupId) || isGroupCcode(groupId)) {
            return groupId;
        }
        return GROUP_PREFIX + groupId + "#" + GROUP_TARGET_TYPE;
    }

    public static String new2OldPrivateCcode(String ccode) {
        if (TextUtils.isEmpty(ccode) || isPrivateCcode(ccode)) {
            return ccode;
        }
        return PRIVATE_PREFIX + ccode;
    }

    public static String new2OldGroupCcode(String ccode) {
        return getOldGroupCcodeFromGroupId(ccode);
    }
}

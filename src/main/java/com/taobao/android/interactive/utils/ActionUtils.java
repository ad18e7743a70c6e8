package com.taobao.android.interactive.utils;

/**
 * Links of the interactive pages that are built from ids.
 */
public class ActionUtils {

    /** The avatar picture of a user, by user id. */
    public static String getHeadImageUrl(long userId) {
        return "https://avatar.example/getAvatar.do?userId=" + userId + "&width=80&height=80&type=sns";
    }
}

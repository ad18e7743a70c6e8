package com.taobao.message.uikit.util;

/**
 * UI settings given at start: the suffix of the file provider authority (after the package name)
 * and whether new messages raise notifications.
 */
public class UIEnv {

    private static String sFileProviderAuthority;
    private static boolean sIsOpenNotification;

    public static String getFileProviderAuthority() {
        return sFileProviderAuthority;
    }

    public static void setFileProviderAuthority(String authority) {
        sFileProviderAuthority = authority;
    }

    public static boolean isOpenNotification() {
        return sIsOpenNotification;
    }

    public static void setIsOpenNotification(boolean isOpenNotification) {
        sIsOpenNotification = isOpenNotification;
    }
}

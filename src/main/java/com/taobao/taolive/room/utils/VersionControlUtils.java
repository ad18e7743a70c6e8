package com.taobao.taolive.room.utils;

/**
 * Which version of the live room the viewer has chosen. The app offers only the current version,
 * so the elder (old) version is never selected.
 */
public class VersionControlUtils {

    public static boolean isOldSelected() {
        return false;
    }
}

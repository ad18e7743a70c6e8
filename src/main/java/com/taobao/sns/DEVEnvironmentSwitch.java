package com.taobao.sns;

/**
 * Tells which kind of build this is. Only a build that supports the pre-release environment turns
 * on the debug tools, test switches and extra error toasts; this is a release build.
 */
public class DEVEnvironmentSwitch {
    public static final String BUILD_MODE_RELEASE = "release";
    public static final String BUILD_MODE_DEBUG = "debug";

    private static final String BUILD_MODE = BUILD_MODE_RELEASE;

    public static String getBuildMode() {
        return BUILD_MODE;
    }

    public static boolean isSupportPre() {
        return !BUILD_MODE_RELEASE.equals(BUILD_MODE);
    }
}

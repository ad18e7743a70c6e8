/* Stand-in for the app framework's Versions (outside SDK): the build type; this build counts as a release build. */
package com.taobao.android.base;

public class Versions {

    public static boolean isDebug() {
        return false;
    }
}

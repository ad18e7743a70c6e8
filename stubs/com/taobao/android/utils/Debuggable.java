/* Stand-in for the app framework's Debuggable (outside SDK): the build type; this build counts as a release
 * build, as com.taobao.android.base.Versions does. */
package com.taobao.android.utils;

public class Debuggable {

    public static boolean isDebug() {
        return false;
    }
}

/* Stand-in for the launcher SDK's runtime facts (outside SDK): the name of the app's channel (push) process. */
package com.taobao.android.launcher.common;

public class LauncherRuntime {
    public static String processChannel = "com.taobao.etao:channel";
}

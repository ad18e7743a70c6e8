/* Stand-in for the template engine's log upload thread (outside SDK): logging upload, so init only marks it
   started for the given app name. */
package com.taobao.android.dinamic.log;

public class DinamicLogThread {
    private static volatile String sAppName;

    public static boolean checkInit() {
        return sAppName != null;
    }

    public static void init(String appName) {
        sAppName = appName;
    }
}

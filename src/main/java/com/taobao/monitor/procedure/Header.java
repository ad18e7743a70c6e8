package com.taobao.monitor.procedure;

/**
 * Values that head every procedure the APM reports.
 */
public class Header {

    /**
     * How the app was launched this time ("normal" unless the launcher says otherwise).
     */
    public static String launcherMode = "normal";
}

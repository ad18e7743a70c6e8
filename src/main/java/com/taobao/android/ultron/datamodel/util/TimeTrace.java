package com.taobao.android.ultron.datamodel.util;

import android.os.Trace;

/**
 * Named sections of the page build (data parse, render ...) for the system trace.
 */
public class TimeTrace {
    /** Whether page-speed timings are also reported to the performance monitor. */
    public static boolean perfApm = false;

    public static void beginSection(String name) {
        Trace.beginSection(name);
    }

    public static void endSection(String name) {
        Trace.endSection();
    }
}

/*
 * Times named code sections while debug mode is on. begin opens a platform Trace section and
 * records the start time under its name in a shared map. end closes the newest Trace section,
 * looks up the start time and logs the elapsed milliseconds through DeepLog.error. With debug off
 * both calls do nothing, so an end whose begin ran before setDebug(true) finds no start time and
 * logs nothing.
 */
package com.telnenor.union.util;

import android.os.Build;
import android.os.Trace;

import com.android.alibaba.ip.runtime.IpChange;

import java.util.HashMap;

public class TraceLog {
    public static transient volatile IpChange $ipChange;
    /**
     * Entries are never removed, so ending a name twice logs twice from the same start, and a
     * repeated begin overwrites the earlier start.
     */
    private static HashMap<String, Long> map = new HashMap<>();
    private static boolean debuggable;

    public static void setDebug(boolean debuggable) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("setDebug.(Z)V", new Object[]{new Boolean(debuggable)});
            return;
        }
        TraceLog.debuggable = debuggable;
    }

    public static void begin(String sectionName) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("begin.(Ljava/lang/String;)V", new Object[]{sectionName});
        } else if (debuggable) {
            // Trace needs API level 18, so on older devices only the timing is kept.
            if (Build.VERSION.SDK_INT >= 18) {
                Trace.beginSection(sectionName);
            }
            synchronized (map) {
                map.put(sectionName, Long.valueOf(System.currentTimeMillis()));
            }
        }
    }

    public static void end(String sectionName) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("end.(Ljava/lang/String;)V", new Object[]{sectionName});
        } else if (debuggable) {
            if (Build.VERSION.SDK_INT >= 18) {
                // Closes the latest open section on this thread whatever sectionName is, so begin and end
                // must nest on one thread.
                Trace.endSection();
            }
            Long start;
            synchronized (map) {
                start = map.get(sectionName);
            }
            if (start != null) {
                long longValue = start.longValue();
                DeepLog.error(sectionName + "[cost time]:" + (System.currentTimeMillis() - longValue) + " ms");
            }
        }
    }
}

package com.taobao.monitor.impl.util;

import android.os.Process;

import java.io.File;

public class ProcessUtils {

    private ProcessUtils() {

    }

    /**
     * Estimates the process start time from the last-modified time of /proc/&lt;pid&gt;/comm.
     *
     * @return the start time in milliseconds, or -1 if the file does not exist
     */
    public static long getProcessStartSystemTime() {
        File processFile = new File("/proc/" + Process.myPid() + "/comm");
        if (processFile.exists()) {
            // File.lastModified() gives epoch milliseconds, and returns 0 rather than -1 when the
            // time cannot be read.
            return processFile.lastModified();
        }
        return -1;
    }
}

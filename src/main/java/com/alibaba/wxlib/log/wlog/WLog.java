/*
 * Writes log lines for WLogWrapper to a UTF-8 file, and to logcat while the console flag is on.
 * All state is static, so every instance shares one level, one console flag and one writer. Lines
 * reach the file only after appenderOpen succeeds, and stop reaching it after a write or flush
 * error closes the writer. Each logX method forwards to write with its level, a letter mark and
 * the matching logcat priority; the file name, function, line and main thread id are not used.
 */
package com.alibaba.wxlib.log.wlog;

import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * File appender behind WLogWrapper: lines at or above the log level go to "<logDir>.wlog" (opened
 * by appenderOpen), and to logcat too while the console log is open.
 */
public class WLog implements WLogWrapper.LogImp {

    /**
     * SimpleDateFormat is not thread-safe; it is used only inside the synchronized write, which
     * serializes access.
     */
    private static final SimpleDateFormat TIME = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.US);

    /**
     * A line whose level is lower than this is dropped from both logcat and the file. The value
     * starts at info until appenderOpen or setLogLevel changes it.
     */
    private static int sLevel = WLogWrapper.LEVEL_INFO;
    private static boolean sConsoleOpen = true;
    private static Writer sWriter;

    public static synchronized void appenderOpen(int level, int mode, String cacheDir, String logDir, String namePrefix, String pubKey) {
        sLevel = level;
        // Closing any earlier writer first means a second call switches files without leaving the
        // old stream open.
        closeWriter();
        try {
            // The path is logDir with ".wlog" appended, so "/data/x/im" gives "/data/x/im.wlog".
            // The stream opens in append mode, which keeps lines from earlier runs.
            File file = new File(logDir + ".wlog");
            File parent = file.getParentFile();
            if (parent != null && !parent.exists()) {
                parent.mkdirs();
            }
            sWriter = new OutputStreamWriter(new FileOutputStream(file, true), "UTF-8");
        } catch (IOException e) {
            Log.w("WLog", "cannot open log file", e);
            // With the writer null, later lines skip the file until another appenderOpen succeeds.
            sWriter = null;
        }
    }

    public static void setConsoleLogOpen(boolean open) {
        sConsoleOpen = open;
    }

    public static void setLogLevel(int level) {
        sLevel = level;
    }

    private static synchronized void closeWriter() {
        if (sWriter != null) {
            try {
                sWriter.close();
            } catch (IOException ignored) {
            }
            sWriter = null;
        }
    }

    private static synchronized void write(int level, char mark, int priority, String tag, int pid, long tid, String log) {
        // Levels are compared as plain ints against sLevel, so the filter holds only while the
        // LEVEL constants rise with severity.
        if (level < sLevel) {
            return;
        }
        if (sConsoleOpen) {
            Log.println(priority, tag, log);
        }
        if (sWriter != null) {
            try {
                sWriter.write("[" + mark + "][" + TIME.format(new Date()) + "][" + pid + ", " + tid + "][" + tag + "] " + log + "\n");
            } catch (IOException e) {
                // A failed write closes and clears the writer, so all later lines go only to
                // logcat.
                closeWriter();
            }
        }
    }

    @Override
    public void logV(String tag, String fullFileName, String func, int line, int pid, long tid, long maintid, String log) {
        write(WLogWrapper.LEVEL_VERBOSE, 'V', Log.VERBOSE, tag, pid, tid, log);
    }

    @Override
    public void logI(String tag, String fullFileName, String func, int line, int pid, long tid, long maintid, String log) {
        write(WLogWrapper.LEVEL_INFO, 'I', Log.INFO, tag, pid, tid, log);
    }

    @Override
    public void logD(String tag, String fullFileName, String func, int line, int pid, long tid, long maintid, String log) {
        write(WLogWrapper.LEVEL_DEBUG, 'D', Log.DEBUG, tag, pid, tid, log);
    }

    @Override
    public void logW(String tag, String fullFileName, String func, int line, int pid, long tid, long maintid, String log) {
        write(WLogWrapper.LEVEL_WARNING, 'W', Log.WARN, tag, pid, tid, log);
    }

    @Override
    public void logE(String tag, String fullFileName, String func, int line, int pid, long tid, long maintid, String log) {
        write(WLogWrapper.LEVEL_ERROR, 'E', Log.ERROR, tag, pid, tid, log);
    }

    @Override
    public void logF(String tag, String fullFileName, String func, int line, int pid, long tid, long maintid, String log) {
        write(WLogWrapper.LEVEL_FATAL, 'F', Log.ASSERT, tag, pid, tid, log);
    }

    @Override
    public int getLogLevel() {
        return sLevel;
    }

    @Override
    public void appenderClose() {
        closeWriter();
    }

    @Override
    public void appenderFlush(boolean isSync) {
        // Locks the same class monitor as write and closeWriter, so a flush cannot interleave with
        // a write or a close.
        synchronized (WLog.class) {
            if (sWriter != null) {
                try {
                    sWriter.flush();
                } catch (IOException e) {
                    closeWriter();
                }
            }
        }
    }
}

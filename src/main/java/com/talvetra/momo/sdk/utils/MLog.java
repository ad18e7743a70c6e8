/*
 * Debug logger that, while switched on, both forwards messages to android.util.Log and keeps each
 * one as an in-memory LogEntry, so the history can later be rendered as text, written to a stream
 * or shared through an email chooser. All state is static: logOn gates recording, logEntries grows
 * until reset(), and timers holds start times for simple stopwatch measurements. The level
 * wrappers d, i, v, w and e pass the matching Log level numbers to print, the only place entries
 * are added. Logging is off by default, so setLogOn(true) must be called before anything is
 * recorded or timed.
 */
package com.talvetra.momo.sdk.utils;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.text.format.DateFormat;
import android.util.Log;
import android.widget.Toast;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.Iterator;

public class MLog {
    /**
     * Recorded entries in call order; appended by print, read by the getText variants, emptied
     * only by reset.
     */
    private static ArrayList<LogEntry> logEntries;
    public static final String DEFAULT_TAG = "MOMO_SDK_LOG";
    public static final String FILE_LOG = "mlog.txt";
    private static boolean logOn = false;
    /**
     * Start times in milliseconds keyed by caller-chosen names; a later recordTime with the same
     * key overwrites the earlier start.
     */
    private static Hashtable<String, Long> timers;
    public static final String TAG = "Debug";

    static {
        MLog.timers = new Hashtable<String, Long>();
        MLog.logEntries = new ArrayList<LogEntry>();
    }

    public MLog() {
        super();
    }

    /**
     * Concatenates each entry's formatted form in list order; an empty list gives an empty string.
     */
    private static final String buildText(final ArrayList<LogEntry> entries, final boolean showTime, final boolean showTag) {
        StringBuffer text = new StringBuffer();
        Iterator<LogEntry> iter = entries.iterator();
        while (iter.hasNext()) {
            text.append(iter.next().format(showTime, showTag));
        }
        return text.toString();
    }

    public static final void d(final String message) {
        // 3 is Log.DEBUG; the other wrappers use 2 VERBOSE, 4 INFO, 5 WARN and 6 ERROR, matching
        // the cases handled in print.
        MLog.print(MLog.DEFAULT_TAG, 3, message);
    }

    public static final void d(final String tag, final String message) {
        MLog.print(tag, 3, message);
    }

    public static final void e(final String message) {
        MLog.print(MLog.DEFAULT_TAG, 6, message);
    }

    public static final void e(final String tag, final String message) {
        MLog.print(tag, 6, message);
    }

    public static final void e(final String tag, final String message, final Exception throwable) {
        MLog.print(tag, 6, message, throwable);
    }

    public static final void email(final Context context, final String title) {
        // Shares the full history with both time and tag shown.
        MLog.email(context, title, MLog.getText());
    }

    public static final void email(final Context context, final String title, final String text) {
        try {
            // With external storage mounted the text goes into mlog.txt at the storage root and is
            // attached as a file; otherwise it is placed in the message body.
            boolean mounted = "mounted".equals(Environment.getExternalStorageState());
            Intent intent = new Intent("android.intent.action.SEND");
            intent.putExtra("android.intent.extra.SUBJECT", title);
            String type;
            if(mounted) {
                File sdcard = Environment.getExternalStorageDirectory();
                if((!sdcard.exists()) && !(sdcard.mkdir())) {
                    // A failed directory creation only shows a toast; the write below is still
                    // attempted, and if it fails the catch at the end handles it.
                    Toast.makeText(context, "Create directory on sd-card failed!", Toast.LENGTH_LONG).show();
                }
                File logFile = new File(sdcard.toString() + "/" + FILE_LOG);
                FileOutputStream os = new FileOutputStream(logFile);
                try {
                    os.write(text.getBytes("utf-8"));
                }
                finally {
                    os.close();
                }
                intent.putExtra("android.intent.extra.TEXT", "");
                intent.putExtra("android.intent.extra.STREAM", Uri.fromFile(logFile));
                // Because FILE_LOG ends in .txt this chain picks text/plain; the other branches
                // apply only if the file name changes.
                if(logFile.getName().endsWith(".gz")) {
                    type = "application/x-gzip";
                }
                else if(logFile.getName().endsWith(".txt")) {
                    type = "text/plain";
                }
                else {
                    type = "application/octet-stream";
                }
                intent.setType(type);
            }
            else {
                intent.setType("plain/text");
                intent.putExtra("android.intent.extra.TEXT", text);
            }
            // The chooser lets the user pick the sending app; any failure from storage, the write
            // or startActivity is logged under TAG regardless of logOn.
            context.startActivity(Intent.createChooser(intent, title));
        }
        catch(Exception e) {
            Log.e(TAG, "send email failed", e);
        }
    }

    public static final String getText() {
        return MLog.buildText(MLog.logEntries, true, true);
    }

    public static final String getText(final int level, final boolean showTime, final boolean showTag) {
        ArrayList<LogEntry> entriesNeedOutput = new ArrayList<LogEntry>();
        Iterator<LogEntry> iter = MLog.logEntries.iterator();
        while(iter.hasNext()) {
            LogEntry entry = iter.next();
            // Exact level match, not a threshold: level 5 returns only warnings, not errors.
            if(entry.level == level) {
                entriesNeedOutput.add(entry);
            }
        }
        return MLog.buildText(entriesNeedOutput, showTime, showTag);
    }

    public static final String getText(final String tag, final boolean showTime, final boolean showTag) {
        ArrayList<LogEntry> entriesNeedOutput = new ArrayList<LogEntry>();
        Iterator<LogEntry> iter = MLog.logEntries.iterator();
        while(iter.hasNext()) {
            LogEntry entry = iter.next();
            // Tag comparison is exact and case-sensitive.
            if(entry.tag.equals(tag)) {
                entriesNeedOutput.add(entry);
            }
        }
        return MLog.buildText(entriesNeedOutput, showTime, showTag);
    }

    public static final String getText(final boolean showTime, final boolean showTag) {
        return MLog.buildText(MLog.logEntries, showTime, showTag);
    }

    public static final void i(final String tag, final String message) {
        MLog.print(tag, 4, message);
    }

    public static final boolean isLogOn() {
        return MLog.logOn;
    }

    public static final void print(final String tag, final int level, final String message) {
        // With logging off nothing is stored or printed.
        if(MLog.logOn) {
            LogEntry entry = LogEntry.create(tag, level, message, null);
            MLog.logEntries.add(entry);
            // A level outside 2 to 6 is still stored but not forwarded to logcat.
            switch(level) {
                case Log.DEBUG: {
                    Log.d(tag, message);
                    return;
                }
                case Log.ERROR: {
                    Log.e(tag, message);
                    return;
                }
                case Log.INFO: {
                    Log.i(tag, message);
                    return;
                }
                case Log.VERBOSE: {
                    Log.v(tag, message);
                    return;
                }
                case Log.WARN: {
                    Log.w(tag, message);
                    return;
                }
            }
        }
    }

    /**
     * Same as the three-argument print, but the exception is kept on the entry for its stack trace
     * and handed on to Log.
     */
    public static final void print(final String tag, final int level, final String message, final Exception throwable) {
        if(MLog.logOn) {
            LogEntry entry = LogEntry.create(tag, level, message, throwable);
            MLog.logEntries.add(entry);
            switch(level) {
                case Log.DEBUG: {
                    Log.d(tag, message, throwable);
                    return;
                }
                case Log.ERROR: {
                    Log.e(tag, message, throwable);
                    return;
                }
                case Log.INFO: {
                    Log.i(tag, message, throwable);
                    return;
                }
                case Log.VERBOSE: {
                    Log.v(tag, message, throwable);
                    return;
                }
                case Log.WARN: {
                    Log.w(tag, message, throwable);
                    return;
                }
            }
        }
    }

    public static final void recordTime(final String key) {
        // Timing is also gated by logOn, so with logging off timeElapse finds no key and returns
        // -1.
        if(MLog.logOn) {
            MLog.timers.put(key, System.currentTimeMillis());
        }
    }

    public static final void reset() {
        MLog.timers.clear();
        MLog.logEntries.clear();
    }

    public static final void saveTo(final OutputStream output) {
        MLog.saveTo(output, MLog.getText());
    }

    public static final void saveTo(final OutputStream output, final String text) {
        // The writer uses the platform default charset and is flushed but not closed, so the
        // caller keeps ownership of output.
        PrintWriter pWriter = new PrintWriter(output);
        pWriter.print(text);
        pWriter.flush();
    }

    public static final void setLogOn(final boolean on) {
        MLog.logOn = on;
    }

    public static final long timeElapse(final String key) {
        return MLog.timeElapse(key, true);
    }

    /**
     * Returns milliseconds since recordTime for key, or -1 when none was recorded; a start at 1000
     * and a call at 1250 give 250, and with reset true the key is removed so the next call returns
     * -1.
     */
    public static final long timeElapse(final String key, final boolean reset) {
        Long startTime = MLog.timers.get(key);
        if(startTime == null) {
            return -1L;
        }
        long timeElapse = System.currentTimeMillis() - startTime.longValue();
        if(reset) {
            MLog.timers.remove(key);
        }
        return timeElapse;
    }

    public static final void v(final String message) {
        MLog.print(MLog.DEFAULT_TAG, 2, message);
    }

    public static final void v(final String tag, final String message) {
        MLog.print(tag, 2, message);
    }

    public static final void w(final String message) {
        MLog.print(MLog.DEFAULT_TAG, 5, message);
    }

    public static final void w(final String tag, final String message) {
        MLog.print(tag, 5, message);
    }

    public static final void w(final String tag, final String message, final Exception throwable) {
        MLog.print(tag, 5, message, throwable);
    }

    /**
     * One recorded log call: creation time in milliseconds, tag, numeric level, message and
     * optional exception.
     */
    public static final class LogEntry {
        long timestamp;
        String message;
        int level;
        String tag;
        Exception throwable;

        public LogEntry() {
            super();
        }

        public static final LogEntry create(final String tag, final int level, final String message, final Exception throwable) {
            LogEntry entry = new LogEntry();
            entry.timestamp = System.currentTimeMillis();
            entry.level = level;
            entry.tag = tag;
            entry.message = message;
            entry.throwable = throwable;
            return entry;
        }

        /**
         * Renders a newline, the optional [time] and [tag], a newline, the message, a blank line,
         * then any stack trace; with showTime false, showTag true, tag T and message m the result
         * is \n[T]\nm\n\n.
         */
        public final String format(final boolean showTime, final boolean showTag) {
            StringBuffer line = new StringBuffer();
            line.append('\n');
            if(showTime) {
                line.append('[');
                line.append(DateFormat.format("yyyy-MM-dd HH:mm:ss", this.timestamp));
                line.append(']');
            }
            if(showTag) {
                line.append('[');
                line.append(this.tag);
                line.append(']');
            }
            line.append('\n');
            line.append(this.message);
            line.append('\n');
            line.append('\n');
            if(this.throwable != null) {
                ByteArrayOutputStream output = new ByteArrayOutputStream();
                PrintWriter pWriter = new PrintWriter(output);
                this.throwable.printStackTrace(pWriter);
                pWriter.flush();
                try {
                    // A decoding failure here only drops the stack trace text; the rest of the
                    // entry is still returned.
                    line.append(new String(output.toByteArray(), "utf-8"));
                }
                catch(Exception e) {
                }
            }
            return line.toString();
        }
    }
}

/*
 * Does nothing before the application is set. Each call opens the file, writes one entry and
 * closes the file again; the synchronized method keeps concurrent entries from interleaving.
 */
package com.alibaba.wxlib.thread.threadpool.monitor;

import com.alibaba.wxlib.util.SysUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.util.Date;

/**
 * 保存阻塞日志: appends a block or dead-loop trace to "threadpool_monitor.log" in the IM log folder.
 * A file past 1 MB is started anew.
 */
public class LogWriter {

    private static final String FILE_NAME = "threadpool_monitor.log";
    private static final long MAX_SIZE = 1024 * 1024;

    public static synchronized void saveFile(String log) {
        if (SysUtil.getApplication() == null) {
            return;
        }
        File file = new File(SysUtil.getLogPath(), FILE_NAME);
        // A missing file, or one under 1,048,576 bytes, is appended to. Once the file reaches that
        // size, the next entry truncates it, so the file never grows much past 1 MB plus one
        // entry.
        boolean append = !file.exists() || file.length() < MAX_SIZE;
        Writer writer = null;
        try {
            writer = new OutputStreamWriter(new FileOutputStream(file, append), "UTF-8");
            writer.write(AbstractSampler.TIME_FORMATTER.format(new Date()));
            writer.write(AbstractSampler.SEPARATOR);
            writer.write(log);
            writer.write(AbstractSampler.SEPARATOR);
        } catch (IOException e) {
            // On a write failure the stack trace is only printed and the entry is lost; the
            // finally block still closes the writer.
            e.printStackTrace();
        } finally {
            if (writer != null) {
                try {
                    writer.close();
                } catch (IOException ignored) {
                }
            }
        }
    }
}

/*
 * Stand-in for the log SDK's TLogUtils (outside SDK): file names and files of the local log. A log file is
 * <file dir>/<prefix>_<yyyyMMdd>.tlog; each prefix keeps its files of the last KEEP_DAYS days.
 */
package com.taobao.tao.log;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Process;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class TLogUtils {
    private static final String SUFFIX = ".tlog";
    private static final int KEEP_DAYS = 7;
    private static final long FILE_LENGTH = 2 * 1024 * 1024;

    public static String getDate() {
        return new SimpleDateFormat("yyyyMMdd", Locale.US).format(new Date());
    }

    /** The longest a log file may grow. */
    public static long getLogFileLength(Context context) {
        return FILE_LENGTH;
    }

    public static String getProcessName(Context context) {
        if (context == null) {
            return "";
        }
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> processes = manager == null ? null : manager.getRunningAppProcesses();
        if (processes != null) {
            for (ActivityManager.RunningAppProcessInfo info : processes) {
                if (info.pid == Process.myPid()) {
                    return info.processName;
                }
            }
        }
        return context.getPackageName();
    }

    public static boolean isMainProcess() {
        Context context = TLogInitializer.getContext();
        return context != null && context.getPackageName().equals(getProcessName(context));
    }

    /** The name a log of this type starts with: the type and the process. */
    public static String createFileName(String type) {
        String process = getProcessName(TLogInitializer.getContext()).replace(':', '_');
        return type + "_" + process;
    }

    /** Where today's file of the prefix lies, null before the log has a folder. */
    public static String getAbsoluteFileName(Context context, String prefix) {
        String dir = TLogInitializer.getInstance().getFileDir();
        if (dir == null) {
            return null;
        }
        new File(dir).mkdirs();
        return dir + File.separator + prefix + "_" + getDate() + SUFFIX;
    }

    /** The prefix of a log file's name: what stands before its last "_". */
    public static String getPrefixName(String fileName) {
        int end = fileName.lastIndexOf('_');
        return end > 0 ? fileName.substring(0, end) : fileName;
    }

    /** Deletes the files of the prefix that are older than KEEP_DAYS days. */
    public static void checkFile(String prefix) {
        Calendar oldest = Calendar.getInstance();
        oldest.add(Calendar.DAY_OF_YEAR, -KEEP_DAYS);
        String limit = new SimpleDateFormat("yyyyMMdd", Locale.US).format(oldest.getTime());
        for (File file : files()) {
            String name = file.getName();
            if (getPrefixName(name).equals(prefix) && date(name).compareTo(limit) < 0) {
                file.delete();
            }
        }
    }

    /**
     * The files whose name starts with fileName (every file for an empty one), of the given days ("yyyyMMdd")
     * or else of the last numberOfDay days.
     */
    public static List<String> getFilePath(String fileName, int numberOfDay, String[] times) {
        List<String> days = new ArrayList<>();
        if (times != null && times.length > 0) {
            days.addAll(Arrays.asList(times));
        } else {
            Calendar day = Calendar.getInstance();
            SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd", Locale.US);
            for (int i = 0; i < Math.max(1, numberOfDay); i++) {
                days.add(format.format(day.getTime()));
                day.add(Calendar.DAY_OF_YEAR, -1);
            }
        }
        List<String> paths = new ArrayList<>();
        for (File file : files()) {
            String name = file.getName();
            if ((fileName == null || name.startsWith(fileName)) && days.contains(date(name))) {
                paths.add(file.getAbsolutePath());
            }
        }
        return paths;
    }

    /** Copies from to to and gives to. */
    public static File copyFile(File from, File to) throws IOException {
        try (InputStream in = new FileInputStream(from); OutputStream out = new FileOutputStream(to)) {
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) > 0) {
                out.write(buffer, 0, n);
            }
            return to;
        }
    }

    private static File[] files() {
        String dir = TLogInitializer.getInstance().getFileDir();
        File[] files = dir == null ? null : new File(dir).listFiles();
        return files == null ? new File[0] : files;
    }

    private static String date(String fileName) {
        int start = fileName.lastIndexOf('_') + 1;
        int end = fileName.endsWith(SUFFIX) ? fileName.length() - SUFFIX.length() : fileName.length();
        return start > 0 && start <= end ? fileName.substring(start, end) : "";
    }
}

package com.taobao.message.kit.util;

import android.content.Context;
import android.os.Environment;
import android.os.StatFs;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

/**
 * File paths and small file reads of the message kit.
 */
public class FileUtil {

    private static final String TAG = "FileUtil";

    /**
     * Path of name inside the app's cache folder, on external storage when it is mounted.
     */
    public static String getDiskCacheDir(Context context, String name) {
        File dir = null;
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            dir = context.getExternalCacheDir();
        }
        if (dir == null) {
            dir = context.getCacheDir();
        }
        return dir.getAbsolutePath() + File.separator + name;
    }

    /**
     * Path of name inside the app's files folder, on external storage when it is mounted.
     */
    public static String getDiskFileDir(Context context, String name) {
        File dir = null;
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            dir = context.getExternalFilesDir(null);
        }
        if (dir == null) {
            dir = context.getFilesDir();
        }
        return dir.getAbsolutePath() + File.separator + name;
    }

    /**
     * Like getDiskCacheDir with the application, but from Android 11 on the app's internal cache
     * folder is used.
     */
    public static String getDiskCacheDirCompatR(String name) {
        Context context = Env.getApplication();
        if (android.os.Build.VERSION.SDK_INT > 29) {
            return context.getCacheDir().getAbsolutePath() + File.separator + name;
        }
        return getDiskCacheDir(context, name);
    }

    /**
     * Free space of the volume holding the file, in megabytes.
     */
    public static float getFreeMSpace(File file) {
        StatFs statFs = new StatFs(file.getAbsolutePath());
        return statFs.getAvailableBytes() / (1024f * 1024f);
    }

    /**
     * The whole text of a file (UTF-8), lines joined with '\n'; null when it cannot be read.
     */
    public static String readTextFile(String path) {
        File file = new File(path);
        if (!file.exists()) {
            return null;
        }
        StringBuilder builder = new StringBuilder();
        try (BufferedReader reader = new BufferedReader(new InputStreamReader(new FileInputStream(file), "UTF-8"))) {
            String line;
            boolean first = true;
            while ((line = reader.readLine()) != null) {
                if (!first) {
                    builder.append('\n');
                }
                builder.append(line);
                first = false;
            }
        } catch (IOException e) {
            MessageLog.e(TAG, e.toString());
            return null;
        }
        return builder.toString();
    }

    /**
     * The whole content of a file, or null when it cannot be read.
     */
    public static byte[] readFile(String path) {
        if (path == null) {
            return null;
        }
        File file = new File(path);
        if (!file.isFile()) {
            return null;
        }
        byte[] data = new byte[(int) file.length()];
        try (InputStream in = new FileInputStream(file)) {
            int offset = 0;
            while (offset < data.length) {
                int read = in.read(data, offset, data.length - offset);
                if (read < 0) {
                    break;
                }
                offset += read;
            }
        } catch (IOException e) {
            MessageLog.e(TAG, e.toString());
            return null;
        }
        return data;
    }

    /**
     * The image format read from the file's first bytes: "jpg", "png", "gif", "bmp" or "webp";
     * otherwise the extension of the path.
     */
    public static String getImageType(String path) {
        byte[] head = new byte[12];
        int read = 0;
        try (InputStream in = new FileInputStream(path)) {
            read = in.read(head);
        } catch (IOException e) {
            MessageLog.e(TAG, e.toString());
        }
        if (read >= 3 && (head[0] & 0xff) == 0xFF && (head[1] & 0xff) == 0xD8 && (head[2] & 0xff) == 0xFF) {
            return "jpg";
        }
        if (read >= 8 && (head[0] & 0xff) == 0x89 && head[1] == 'P' && head[2] == 'N' && head[3] == 'G') {
            return "png";
        }
        if (read >= 6 && head[0] == 'G' && head[1] == 'I' && head[2] == 'F' && head[3] == '8') {
            return "gif";
        }
        if (read >= 2 && head[0] == 'B' && head[1] == 'M') {
            return "bmp";
        }
        if (read >= 12 && head[0] == 'R' && head[1] == 'I' && head[2] == 'F' && head[3] == 'F'
                && head[8] == 'W' && head[9] == 'E' && head[10] == 'B' && head[11] == 'P') {
            return "webp";
        }
        int dot = path == null ? -1 : path.lastIndexOf('.');
        if (dot >= 0 && dot < path.length() - 1) {
            return path.substring(dot + 1).toLowerCase();
        }
        return "";
    }
}

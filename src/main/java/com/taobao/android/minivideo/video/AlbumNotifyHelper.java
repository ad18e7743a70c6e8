/*
 * Registers finished video files with the device media library. insertVideoToMediaStore branches
 * on the platform. From API 29, or on a Q preview build, it delegates to
 * FileUtil.createVideoInMediaStore. Otherwise it copies the file into a per-package folder under
 * the public Pictures directory through writeToFile and copyFile, builds a row with
 * initCommonContentValues plus video columns, inserts the row and broadcasts a scan of the copied
 * path. getTimeWrap turns a non-positive time into the current time, and checkFile gates both the
 * older path and scanFile on the file existing. A set $ipChange takes over each call, as in
 * FileUtil.
 */
package com.taobao.android.minivideo.video;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;

import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.android.minivideo.utils.FileUtil;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class AlbumNotifyHelper {
    public static transient volatile IpChange $ipChange;
    public static final String TAG;

    public static void insertVideoToMediaStore(Context context, String filePath, long dateMills, long duration) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && (ipChange instanceof IpChange)) {
            ipChange.ipc$dispatch("insertVideoToMediaStore.(Landroid/content/Context;Ljava/lang/String;JJ)V", new Object[]{context, filePath, new Long(dateMills), new Long(duration)});
        } else {
            // Passes 0 for both size arguments, so no width or height columns are written.
            insertVideoToMediaStore(context, filePath, dateMills, 0, 0, duration);
        }
    }

    public static void scanFile(Context context, String filepath) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && (ipChange instanceof IpChange)) {
            ipChange.ipc$dispatch("scanFile.(Landroid/content/Context;Ljava/lang/String;)V", new Object[]{context, filepath});
        } else if (checkFile(filepath)) {
            Intent intent = new Intent("android.intent.action.MEDIA_SCANNER_SCAN_FILE");
            intent.setData(Uri.fromFile(new File(filepath)));
            context.sendBroadcast(intent);
        }
    }

    /**
     * Fills the columns every row needs from the file at unifyPath: its name as both title and
     * display name, its absolute path, and its current length in bytes. dateWrap is converted from
     * milliseconds to seconds for the added and modified dates, e.g. 5000 becomes 5, after a
     * non-positive value is replaced with the current time.
     */
    private static ContentValues initCommonContentValues(String unifyPath, long dateWrap) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && (ipChange instanceof IpChange)) {
            return (ContentValues) ipChange.ipc$dispatch("initCommonContentValues.(Ljava/lang/String;J)Landroid/content/ContentValues;", new Object[]{unifyPath, new Long(dateWrap)});
        }
        ContentValues values = new ContentValues();
        File file = new File(unifyPath);
        long timeWrap = getTimeWrap(dateWrap);
        values.put("title", file.getName());
        values.put("_display_name", file.getName());
        values.put("date_modified", Long.valueOf(timeWrap / 1000));
        values.put("date_added", Long.valueOf(timeWrap / 1000));
        values.put("_data", file.getAbsolutePath());
        values.put("_size", Long.valueOf(file.length()));
        return values;
    }

    public static void insertVideoToMediaStore(Context context, String filePath, long datewrap, int videoSize, int bitRate, long duration) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && (ipChange instanceof IpChange)) {
            ipChange.ipc$dispatch("insertVideoToMediaStore.(Landroid/content/Context;Ljava/lang/String;JIIJ)V", new Object[]{context, filePath, new Long(datewrap), new Integer(videoSize), new Integer(bitRate), new Long(duration)});
        } else if (TextUtils.equals("Q", Build.VERSION.CODENAME) || Build.VERSION.SDK_INT >= 29) {
            try {
                FileUtil.createVideoInMediaStore(context, new File(filePath));
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (checkFile(filePath)) {
            // datewrap is resolved once here, so the copied file name, datetaken and the dates set
            // in initCommonContentValues all share one value. For example, a datewrap of 0 becomes
            // the same current millis for each of them.
            long datewrap2 = getTimeWrap(datewrap);
            String unifyPath = writeToFile(context, filePath, datewrap2);
            // When the copy into Pictures fails, the row points at the original file instead.
            if (TextUtils.isEmpty(unifyPath)) {
                unifyPath = filePath;
            }
            ContentValues values = initCommonContentValues(unifyPath, datewrap2);
            values.put("datetaken", Long.valueOf(datewrap2));
            // Duration is stored only when positive.
            if (duration > 0) {
                values.put("duration", Long.valueOf(duration));
            }
            // Both size columns are written only above API 16, and each only for a positive value.
            if (Build.VERSION.SDK_INT > 16) {
                if (videoSize > 0) {
                    values.put("width", Integer.valueOf(videoSize));
                }
                if (bitRate > 0) {
                    values.put("height", Integer.valueOf(bitRate));
                }
            }
            // The MIME type comes from how unifyPath ends. After a successful copy that ending is
            // always the .mp4 or .3gp that getFileType chose.
            values.put("mime_type", getVideoMimeType(unifyPath));
            context.getContentResolver().insert(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, values);
            // The scan broadcast names the same path that was stored in _data.
            context.sendBroadcast(new Intent("android.intent.action.MEDIA_SCANNER_SCAN_FILE", Uri.fromFile(new File(unifyPath))));
        }
    }

    /**
     * Returns "" when the folder cannot be created or the copy fails. A datewrap of 12345 with
     * "a.MP4" gives "12345.mp4", and an equal datewrap overwrites an earlier copy.
     */
    private static String writeToFile(Context context, String srcPath, long datewrap) {
        IpChange ipChange = $ipChange;
        boolean dirReady = true;
        if (ipChange != null && (ipChange instanceof IpChange)) {
            return (String) ipChange.ipc$dispatch("writeToFile.(Landroid/content/Context;Ljava/lang/String;J)Ljava/lang/String;", new Object[]{context, srcPath, new Long(datewrap)});
        }
        // The folder sits directly under the shared Pictures directory and is named after the
        // package. An existing folder is reused, and mkdir creates only that last level.
        File dir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), context.getPackageName());
        if (!dir.exists()) {
            dirReady = dir.mkdir();
        }
        if (!dirReady) {
            return "";
        }
        // The file name is the already-resolved datewrap followed by the extension getFileType
        // picks from the source path.
        File destFile = new File(dir, datewrap + getFileType(srcPath));
        try {
            copyFile(srcPath, destFile.getPath());
        } catch (IOException e) {
            e.printStackTrace();
            return "";
        }
        return destFile.getAbsolutePath();
    }

    /**
     * A missing source returns without creating the destination. Read and write errors are
     * printed and rethrown, and both streams are closed in every case.
     */
    private static void copyFile(String oldPath, String newPath) throws IOException {
        IpChange ipChange = $ipChange;
        if (ipChange != null && (ipChange instanceof IpChange)) {
            ipChange.ipc$dispatch("copyFile.(Ljava/lang/String;Ljava/lang/String;)V", new Object[]{oldPath, newPath});
        } else if (new File(oldPath).exists()) {
            InputStream inStream = new FileInputStream(oldPath);
            FileOutputStream fs;
            try {
                // Opening the destination this way replaces any existing file at newPath rather
                // than appending to it.
                fs = new FileOutputStream(newPath);
            } catch (IOException e) {
                inStream.close();
                throw e;
            }
            try {
                // Copies in 1024-byte chunks. The return inside the loop still runs the finally
                // block that closes both streams.
                byte[] buf = new byte[1024];
                while (true) {
                    int read = inStream.read(buf);
                    int byteread = read;
                    if (read != -1) {
                        fs.write(buf, 0, byteread);
                    } else {
                        return;
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
                throw new IOException(e);
            } finally {
                inStream.close();
                fs.close();
            }
        }
    }

    private static boolean isSystemDcim(String path) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && (ipChange instanceof IpChange)) {
            return ((Boolean) ipChange.ipc$dispatch("isSystemDcim.(Ljava/lang/String;)Z", new Object[]{path})).booleanValue();
        }
        // Case-insensitive substring test, so a path containing dcim or camera anywhere matches;
        // for example, /sdcard/MyCameraClips/a.mp4 returns true.
        return path.toLowerCase().contains("dcim") || path.toLowerCase().contains("camera");
    }

    private static String getPhotoMimeType(String path) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && (ipChange instanceof IpChange)) {
            return (String) ipChange.ipc$dispatch("getPhotoMimeType.(Ljava/lang/String;)Ljava/lang/String;", new Object[]{path});
        }
        // After lower-casing, a name ending in png gets image/png and one ending in gif gets
        // image/gif. Any other ending, including jpg, jpeg or none, gets image/jpeg.
        String temp = path.toLowerCase();
        if ((temp.endsWith("jpg") || temp.endsWith("jpeg")) || !temp.endsWith("png")) {
            if (temp.endsWith("gif")) {
                return "image/gif";
            }
            return "image/jpeg";
        }
        return "image/png";
    }

    private static String getVideoMimeType(String path) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && (ipChange instanceof IpChange)) {
            return (String) ipChange.ipc$dispatch("getVideoMimeType.(Ljava/lang/String;)Ljava/lang/String;", new Object[]{path});
        }
        String temp = path.toLowerCase();
        // Only names ending in "3gp", in any case, get video/3gpp; everything else, even a name
        // with no extension, is treated as mp4.
        if ((temp.endsWith("mp4") || temp.endsWith("mpeg4")) || !temp.endsWith("3gp")) {
            return "video/mp4";
        }
        return "video/3gpp";
    }

    private static String getFileType(String path) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && (ipChange instanceof IpChange)) {
            return (String) ipChange.ipc$dispatch("getFileType.(Ljava/lang/String;)Ljava/lang/String;", new Object[]{path});
        }
        String temp = path.toLowerCase();
        // Uses the same test as getVideoMimeType, so a copied file's extension and the MIME type
        // later derived from its name agree: .3gp pairs with video/3gpp, and .mp4 with video/mp4.
        if ((temp.endsWith("mp4") || temp.endsWith("mpeg4")) || !temp.endsWith("3gp")) {
            return ".mp4";
        }
        return ".3gp";
    }

    private static long getTimeWrap(long time) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && (ipChange instanceof IpChange)) {
            return ((Number) ipChange.ipc$dispatch("getTimeWrap.(J)J", new Object[]{new Long(time)})).longValue();
        } else if (time <= 0) {
            return System.currentTimeMillis();
        } else {
            return time;
        }
    }

    private static boolean checkFile(String path) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && (ipChange instanceof IpChange)) {
            return ((Boolean) ipChange.ipc$dispatch("checkFile.(Ljava/lang/String;)Z", new Object[]{path})).booleanValue();
        }
        // Only existence is tested, so a directory path also passes.
        boolean exists = new File(path).exists();
        if (!exists) {
            Log.e(TAG, "\u6587\u4ef6\u4e0d\u5b58\u5728 path = " + path);
        }
        return exists;
    }

    static {
        // Used as the log tag when checkFile reports a missing file.
        TAG = "AlbumNotifyHelper";
    }
}

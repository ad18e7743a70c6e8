/*
 * Helpers for saving recorded media: getSDPath returns a fixed subfolder on external storage,
 * getRandomFileName builds time-stamped names, and createVideoInMediaStore publishes a video
 * through MediaStore. Publishing inserts a row with insertVideoIntoMediaStore, opens that row's
 * content read-write, streams the file into it with the two copy overloads, and requests a media
 * scan only after the copy succeeds. Every method first reads $ipChange; when it is set, the
 * call's arguments go to ipc$dispatch and that result is returned instead of running the method
 * body.
 */
package com.taobao.android.minivideo.utils;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;
import android.widget.Toast;

import com.android.alibaba.ip.runtime.IpChange;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;

public class FileUtil {

    /**
     * When non-null, each method passes a signature string and its boxed arguments to this object.
     */
    public static transient volatile IpChange $ipChange;
    public static String AUDIO_FILE_SUFFIX = ".aac";
    public static final String ALI_TAOBAO_MEDIA_FILE_NAME = "/Taobao/";
    public static String MP4_FILE_SUFFIX = ".mp4";

    public static String getSDPath(Context context) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && (ipChange instanceof IpChange)) {
            return (String) ipChange.ipc$dispatch("getSDPath.(Landroid/content/Context;)Ljava/lang/String;", new Object[]{context});
        }
        // Any storage state other than "mounted" shows a short toast and returns null, so callers
        // must handle a null path.
        if (!"mounted".equals(Environment.getExternalStorageState())) {
            Toast.makeText(context, "\u8bf7\u67e5\u770b\u60a8\u7684SD\u5361\u662f\u5426\u5b58\u5728\uff01", Toast.LENGTH_SHORT).show();
            return null;
        }
        File file = Environment.getExternalStorageDirectory();
        File file2 = new File(file.toString() + ALI_TAOBAO_MEDIA_FILE_NAME);
        // mkdir creates only the last folder level. The returned string ends in a slash, so a file
        // name can be appended directly.
        if (!file2.exists()) {
            file2.mkdir();
        }
        return file.toString() + ALI_TAOBAO_MEDIA_FILE_NAME;
    }

    public static String getRandomFileName(String suffix) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && (ipChange instanceof IpChange)) {
            return (String) ipChange.ipc$dispatch("getRandomFileName.(Ljava/lang/String;)Ljava/lang/String;", new Object[]{suffix});
        }
        // The timestamp has one-second resolution: TB_ plus a 15-character yyyyMMdd_HHmmss stamp
        // plus the suffix. Two calls with the same suffix in the same second therefore return the
        // same name.
        return "TB_" + new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date()) + suffix;
    }

    public static void copy(InputStream input, OutputStream output) throws IOException {
        IpChange ipChange = $ipChange;
        if (ipChange != null && (ipChange instanceof IpChange)) {
            ipChange.ipc$dispatch("copy.(Ljava/io/InputStream;Ljava/io/OutputStream;)V", new Object[]{input, output});
            return;
        }
        // Reads 4096-byte chunks until read returns -1. Neither stream is closed here, so closing
        // stays with the caller.
        byte[] buffer = new byte[4096];
        while (true) {
            int length = input.read(buffer);
            if (length != -1) {
                output.write(buffer, 0, length);
            } else {
                return;
            }
        }
    }

    public static void copy(File source, ParcelFileDescriptor destination) throws IOException {
        IpChange ipChange = $ipChange;
        if (ipChange != null && (ipChange instanceof IpChange)) {
            ipChange.ipc$dispatch("copy.(Ljava/io/File;Landroid/os/ParcelFileDescriptor;)V", new Object[]{source, destination});
            return;
        }
        // The nested finally blocks close the output before the input. They still close the input
        // if opening the output fails.
        InputStream in = new FileInputStream(source);
        try {
            FileOutputStream out = new FileOutputStream(destination.getFileDescriptor());
            try {
                copy(in, out);
            } finally {
                out.close();
            }
        } finally {
            in.close();
        }
    }

    public static void createVideoInMediaStore(Context ctx, File videoFile) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && (ipChange instanceof IpChange)) {
            ipChange.ipc$dispatch("createVideoInMediaStore.(Landroid/content/Context;Ljava/io/File;)V", new Object[]{ctx, videoFile});
            return;
        }
        // The row is named after the file's name only. A null Uri means the insert failed, and
        // nothing is copied.
        Uri uri = insertVideoIntoMediaStore(ctx, videoFile.getName());
        if (uri == null) {
            return;
        }
        ParcelFileDescriptor pfd = null;
        try {
            // A descriptor that cannot be opened leaves pfd null, which skips both the copy and
            // the scan broadcast.
            pfd = ctx.getContentResolver().openFileDescriptor(uri, "rw");
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
        boolean success = false;
        if (pfd != null) {
            try {
                copy(videoFile, pfd);
                success = true;
            } catch (IOException e2) {
                e2.printStackTrace();
            } finally {
                try {
                    pfd.close();
                } catch (IOException e3) {
                    e3.printStackTrace();
                }
            }
        }
        // The scan is requested for the content Uri, not a file path. It is sent only when the
        // whole copy finished without an IOException.
        if (success) {
            Intent mediaScanIntent = new Intent("android.intent.action.MEDIA_SCANNER_SCAN_FILE");
            mediaScanIntent.setData(uri);
            ctx.sendBroadcast(mediaScanIntent);
        }
    }

    public static Uri insertVideoIntoMediaStore(Context ctx, String displayName) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && (ipChange instanceof IpChange)) {
            return (Uri) ipChange.ipc$dispatch("insertVideoIntoMediaStore.(Landroid/content/Context;Ljava/lang/String;)Landroid/net/Uri;", new Object[]{ctx, displayName});
        }
        ContentValues values = new ContentValues();
        // Only the name, the capture time in milliseconds and an mp4 MIME type are set; the
        // resolver picks the storage location. The returned Uri, possibly null, is what
        // createVideoInMediaStore writes into.
        values.put("_display_name", displayName);
        values.put("datetaken", Long.valueOf(System.currentTimeMillis()));
        values.put("mime_type", "video/mp4");
        return ctx.getContentResolver().insert(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, values);
    }
}

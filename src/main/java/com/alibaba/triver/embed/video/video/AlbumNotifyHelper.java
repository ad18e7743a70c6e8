package com.alibaba.triver.embed.video.video;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;

import com.alibaba.ariver.kernel.common.utils.RVLogger;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

/*
 * Photo/Video
 * Insert a new photo/video to system gallery.
 */
public class AlbumNotifyHelper {

    /**
     * Constants
     */
    public static final String TAG = "AlbumNotifyHelper";


    /**
     * Insert a video file to system gallery.
     *
     * @param context  context.
     * @param path     the absolute path.
     * @param time     the time when the file creation. (milliseconds)
     * @param duration the video duration
     * @param cb       insertVideoToMediaStore callback
     */
    public static void insertVideoToMediaStore(Context context, String path,
                                               long time, long duration,
                                               final InsertVideoCallBack cb) {
        // Width and height of 0 mean those columns are not stored.
        insertVideoToMediaStore(context, path, time, 0, 0, duration, cb);
    }

    /**
     * failed callback
     *
     * @param resultCode resultCode
     * @param resultMsg  resultMsg
     * @param cb         cb
     */
    private static void callbackFailedResult(int resultCode, String resultMsg, final InsertVideoCallBack cb) {
        if (cb == null) {
            return;
        }
        cb.insertFailed(resultCode, resultMsg);
    }


    /**
     * scan file.
     */
    public static void scanFile(Context context, String path) {
        // A missing file is logged by checkFile and no broadcast is sent.
        if(!checkFile(path)) {
            return;
        }
        Intent intent_scan = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
        File f = new File(path);
        Uri contentUri = Uri.fromFile(f);
        intent_scan.setData(contentUri);
        context.sendBroadcast(intent_scan);
    }

    private static ContentValues initCommonContentValues(final String path, long time){
        ContentValues values = new ContentValues();
        File fileInfo = new File(path);
        // Callers may pass an already wrapped time. A positive value passes through unchanged.
        time = getTimeWrap(time);

        values.put(MediaStore.MediaColumns.TITLE, fileInfo.getName());
        values.put(MediaStore.MediaColumns.DISPLAY_NAME, fileInfo.getName());
        values.put(MediaStore.Video.VideoColumns.DATE_MODIFIED, time / 1000);
        values.put(MediaStore.Video.VideoColumns.DATE_ADDED, time / 1000);
        values.put(MediaStore.MediaColumns.DATA, fileInfo.getAbsolutePath());
        values.put(MediaStore.MediaColumns.SIZE, fileInfo.length());
        return values;
    }

    /**
     * Insert a video file to system gallery.
     *
     * @param context context.
     * @param path    the absolute path.
     * @param time    the time when the file creation. (milliseconds)
     */
    public static void insertVideoToMediaStore(
            Context context, String path, long time, int width,
            int height, long duration, final InsertVideoCallBack cb) {
        // final file may have already been deleted
        if(!checkFile(path)) {
            // Code 12 is the only failure this method reports, and only when the source file is
            // missing.
            callbackFailedResult(12, "资源不存在", cb);
            return;
        }

        // copy the file
        long realTime = getTimeWrap(time);
        // The copy's path replaces the original whenever writeToFile returns a non-empty string,
        // so the gallery row, MIME type and scan all describe the copy. An empty result keeps the
        // source path.
        String filePath = writeToFile(context, path, realTime);
        if(!TextUtils.isEmpty(filePath)) {
            path = filePath;
        }

        // insert
        ContentValues values = initCommonContentValues(path, realTime);
        values.put(MediaStore.Video.VideoColumns.DATE_TAKEN, realTime);
        // A non-positive duration leaves the column unset.
        if (duration > 0) {
            values.put(MediaStore.Video.VideoColumns.DURATION, duration);
        }
        // Width and height are only written on API levels above JELLY_BEAN.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.JELLY_BEAN) {
            if (width > 0) {
                values.put(MediaStore.Video.VideoColumns.WIDTH, width);
            }
            if (height > 0) {
                values.put(MediaStore.Video.VideoColumns.HEIGHT, height);
            }
        }
        // The MIME type is taken from the final path's extension, so it matches the copy's
        // extension from getFileType.
        values.put(MediaStore.Images.ImageColumns.MIME_TYPE, getVideoMimeType(path));


        ContentResolver cr = context.getContentResolver();
        cr.insert(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, values);

        Uri uriFile = Uri.fromFile(new File(path));
        Intent scanFileIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, uriFile);
        context.sendBroadcast(scanFileIntent);

        // A null cb is allowed. Success is reported once the insert and broadcast calls return.
        if(cb != null) {
            cb.insertSuccess();
        }

    }

    /**
     * Copies the file into the app's folder under the public pictures directory.
     *
     * @return the destination path, or an empty string if the folder can't be created or the copy fails
     */
    private static String writeToFile(Context context,String path, long realTime){
        File dirRootPath = new File(Environment.getExternalStoragePublicDirectory(
                Environment.DIRECTORY_PICTURES), context.getPackageName());
        if(dirRootPath.exists() == false) {
            // mkdir creates only the last folder level, so the public pictures directory must
            // already exist.
            if(dirRootPath.mkdir() == false) {
                return "";
            }
        }
        // The file name is the timestamp plus an extension, e.g. realTime 1700000000000 and
        // "clip.3GP" give "1700000000000.3gp". Two saves with the same time target the same file,
        // and the later copy overwrites it.
        File destFile = new File(dirRootPath, realTime + getFileType(path));
        try {
            copyFile(path, destFile.getPath());
        } catch (IOException e) {
            RVLogger.w(Log.getStackTraceString(e));
            return "";
        }
        return destFile.getAbsolutePath();
    }


    private static void copyFile(String fromFilePath, String toFilePath) throws IOException {
        // A missing source returns before the destination stream is opened, so no empty file is
        // created.
        if(new File(fromFilePath).exists() == false) {
            return;
        }

        InputStream fis = new FileInputStream(fromFilePath);
        FileOutputStream fos;
        try {
            fos = new FileOutputStream(toFilePath);
        } catch (IOException e) {
            fis.close();
            throw e;
        }

        try {
            // The file is copied in 1024-byte chunks. Read and write errors are logged and rethrown,
            // and both streams are closed in finally.
            byte[] buf = new byte[1024];
            int len;
            while ((len = fis.read(buf)) != -1) {
                fos.write(buf, 0, len);
            }
        } catch (Exception e) {
            RVLogger.w(Log.getStackTraceString(e));
            throw new IOException(e);
        } finally {
            fis.close();
            fos.close();
        }
    }


    /**
     * Whether the path points into the system DCIM or camera folder
     */
    private static boolean isSystemDcim(String path) {
        boolean result = false;

        // This is a case-insensitive substring match, so "/sdcard/MyCameraApp/a.mp4" also counts.
        if (path.toLowerCase().contains("dcim") ||
                path.toLowerCase().contains("camera")) {
            result = true;
        }

        return result;
    }

    /**
     * Get the mime type string of a photo by file extension
     */
    private static String getPhotoMimeType(String path) {
        String mimeType = "image/jpeg";

        path = path.toLowerCase();
        // The suffix is matched without the dot, so "xjpg" counts as jpeg. Unknown extensions fall
        // back to image/jpeg.
        if (path.endsWith("jpg") || path.endsWith("jpeg")) {
            mimeType = "image/jpeg";
        } else if (path.endsWith("png")) {
            mimeType = "image/png";
        } else if (path.endsWith("gif")) {
            mimeType = "image/gif";
        }

        return mimeType;
    }

    /**
     * Get the mime type string of a video by file extension
     */
    private static String getVideoMimeType(String path) {
        String mimeType = "video/mp4";

        path = path.toLowerCase();
        // Unknown extensions such as ".mkv" fall back to video/mp4.
        if (path.endsWith("mp4") || path.endsWith("mpeg4")) {
            mimeType = "video/mp4";
        } else if (path.endsWith("3gp")) {
            mimeType = "video/3gpp";
        }

        return mimeType;
    }

    /**
     * get file type by path
     */
    private static String getFileType(String path) {
        String fileType = ".mp4";

        path = path.toLowerCase();
        // These rules mirror getVideoMimeType so the extension and MIME type of a copy agree.
        if (path.endsWith("mp4") || path.endsWith("mpeg4")) {
            fileType = ".mp4";
        } else if (path.endsWith("3gp")) {
            fileType = ".3gp";
        }

        return fileType;
    }



    private static long getTimeWrap(long time){
        //  if time <= 0, use current time instead.
        if (time <= 0) {
            time = System.currentTimeMillis();
        }
        return time;
    }

    private static boolean checkFile(String filePath){
        File media = new File(filePath);
        boolean isExist = media.exists();
        if (!isExist) {
            RVLogger.e(TAG, "文件不存在 path = "+filePath);
        }
        return isExist;
    }

    public interface InsertVideoCallBack {
        void insertSuccess();
        void insertFailed(int errorCode, String errorMsg);
    }
}

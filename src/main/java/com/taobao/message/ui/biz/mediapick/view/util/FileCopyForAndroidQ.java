/*
 * Copies media from a content URI into a given local file, reading through a read-only file
 * descriptor from the application's content resolver and moving data through the caller's buffer.
 * If the target file already exists and is non-empty, no copy is made and that file's path is used
 * directly. The image variant writes the local path into both the image and thumbnail paths of the
 * item. The video variant returns the path, or an empty string on failure, and its item overload
 * updates the item only on success. On failure the partial file is deleted, and all streams are
 * closed through closeSliently.
 */
package com.taobao.message.ui.biz.mediapick.view.util;

import android.annotation.SuppressLint;
import android.net.Uri;
import android.os.Build;
import android.os.ParcelFileDescriptor;
import android.text.TextUtils;

import androidx.annotation.RequiresApi;

import com.taobao.message.kit.util.Env;
import com.taobao.message.kit.util.MessageLog;
import com.taobao.message.uikit.media.query.bean.ImageItem;
import com.taobao.message.uikit.media.query.bean.VideoItem;

import java.io.Closeable;
import java.io.File;
import java.io.FileDescriptor;
import java.io.FileInputStream;
import java.io.FileOutputStream;

/**
 * Copies media referenced by content:// URIs into local files so they can be
 * accessed through regular file paths.
 */
public class FileCopyForAndroidQ {
    private static final String TAG = "FileCopyForAndroidQ";

    @SuppressLint("NewApi")
    public static void copyImage(ImageItem imageItem, File file, byte[] buf) {
        // A non-empty file counts as an earlier finished copy; a zero-length file is opened again
        // and overwritten.
        if (file.exists() && file.length() > 0){
            imageItem.setThumbnailPath(file.getAbsolutePath());
            imageItem.setImagePath(file.getAbsolutePath());
            return;
        }
        ParcelFileDescriptor parcelFileDescriptor = null;
        FileInputStream inputStream = null;
        FileOutputStream outputStream = null;
        try {
            // uri 固定写法
            parcelFileDescriptor = Env.getApplication().getContentResolver().openFileDescriptor(Uri.parse(imageItem.getImagePath()), "r");
            FileDescriptor fileDescriptor = parcelFileDescriptor.getFileDescriptor();
            inputStream = new FileInputStream(fileDescriptor);
            int len = 0;
            outputStream = new FileOutputStream(file);
            // The buffer must be non-empty; read may fill fewer bytes than its length, so only len
            // bytes are written and stale bytes from the previous chunk are never copied.
            while ((len = inputStream.read(buf)) != -1)
                outputStream.write(buf, 0, len);

            MessageLog.e(TAG, "image写入完成");
            // Paths are replaced only after the whole copy succeeds, so after an exception the
            // item still points at its content URI.
            imageItem.setImagePath(file.getAbsolutePath());
            imageItem.setThumbnailPath(file.getAbsolutePath());
        } catch (Exception e) {
            MessageLog.e(TAG, e);
            // A non-null output stream means the target file was opened, so the partial copy is
            // closed and deleted; if the source could not be opened, the target is left as it was.
            if (outputStream != null) {
                closeSliently(outputStream);
                file.delete();
            }
        } finally {
            closeSliently(parcelFileDescriptor);
            closeSliently(inputStream);
            closeSliently(outputStream);
        }
    }

    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
    public static void copyVideo(VideoItem videoItem, File file, byte[] buf) {
        // An empty result means the copy failed, and the item keeps its original URI.
        String dst = copyVideo(videoItem.getVideoPath(), file, buf);
        if (!TextUtils.isEmpty(dst)){
            videoItem.setVideoPath(dst);
        }
    }

    /**
     * 当copy出问题时，一律返回空字符串，所以使用此方法后，一定要判空处理。
     */
    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
    public static String copyVideo(String srcUri, File file, byte[] buf) {
        if (file.exists() && file.length() > 0){
            return file.getAbsolutePath();
        }
        ParcelFileDescriptor parcelFileDescriptor = null;
        FileInputStream inputStream = null;
        FileOutputStream outputStream = null;
        try {
            // uri 固定写法
            parcelFileDescriptor = Env.getApplication().getContentResolver().openFileDescriptor(Uri.parse(srcUri), "r");
            FileDescriptor fileDescriptor = parcelFileDescriptor.getFileDescriptor();
            inputStream = new FileInputStream(fileDescriptor);
            int len = 0;
            outputStream = new FileOutputStream(file);
            while ((len = inputStream.read(buf)) != -1)
                outputStream.write(buf, 0, len);
            MessageLog.e(TAG, "video写入完成");
            return file.getAbsolutePath();
        } catch (Exception e) {
            MessageLog.e(TAG, e);
            if (outputStream != null) {
                closeSliently(outputStream);
                file.delete();
            }
            // Every exception ends here, so callers must treat an empty string as failure.
            return "";
        } finally {
            closeSliently(parcelFileDescriptor);
            closeSliently(inputStream);
            closeSliently(outputStream);
        }
    }

    /**
     * Accepts null, and logs and swallows any Throwable from close, so cleanup in a finally block
     * never replaces the method's result or exception.
     */
    public static void closeSliently(Closeable io) {
        if (io != null) {
            try {
                io.close();
            } catch (Throwable e) {
                MessageLog.e(TAG, e);
            }
        }
    }
}

/*
 * Helpers for bitmap work: scaling a bitmap, copying EXIF tags from one image file to another,
 * turning decode options into a short format name, re-encoding a file as JPEG, and deriving a
 * cache path for a converted file. Each public method except saveExif first reads the shared
 * static $ipChange. When it holds an IpChange, the call goes to ipc$dispatch with the method's
 * signature string and boxed arguments, and that result is returned in place of the method's own
 * body. writeExif wraps saveExif and needs both files to exist already, since saveExif reads the
 * source and rewrites tags in the target.
 */
package com.taobao.message.kit.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.ExifInterface;
import android.text.TextUtils;
import android.util.Log;

import com.android.alibaba.ip.runtime.IpChange;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Field;

/**
 * some tool for image transaction
 */
public class ImageUtil {
    /**
     * Shared by every dispatching method; while it is null the instanceof checks fail and each
     * method runs its own body.
     */
    public static transient volatile IpChange $ipChange;
    private static String TAG = "ImageUtil";

    public static Bitmap getScaledBitmap(Bitmap bitmap, int width, int height) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            return (Bitmap) ipChange.ipc$dispatch("getScaledBitmap.(Landroid/graphics/Bitmap;II)Landroid/graphics/Bitmap;", new Object[]{bitmap, new Integer(width), new Integer(height)});
        } else if (bitmap == null || width == 0 || height == 0) {
            // A zero width or height returns null here; negative sizes go on to
            // createScaledBitmap, which throws, and the catch also returns null.
            return null;
        } else {
            try {
                if (bitmap.getHeight() == height && bitmap.getWidth() == width) {
                    // The same instance comes back when the size already matches, so the result
                    // and the input may be one bitmap, and recycling either affects both.
                    return bitmap;
                }
                return Bitmap.createScaledBitmap(bitmap, width, height, true);
            } catch (Exception e) {
                // Any failure is logged and reported as null, the same value that bad input gives.
                MessageLog.w(TAG, e, new Object[0]);
                return null;
            }
        }
    }

    public static boolean writeExif(String sourceFilePath, String targetFilePath) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            return ((Boolean) ipChange.ipc$dispatch("writeExif.(Ljava/lang/String;Ljava/lang/String;)Z", new Object[]{sourceFilePath, targetFilePath})).booleanValue();
        } else if (!new File(sourceFilePath).exists() || !new File(targetFilePath).exists()) {
            // Both paths must already exist, because saveExif only edits the attributes of an
            // existing target.
            return false;
        } else {
            try {
                saveExif(sourceFilePath, targetFilePath);
                return true;
            } catch (Throwable th) {
                // Failures from reading, reflection or saving all end here as false.
                th.printStackTrace();
                return false;
            }
        }
    }

    public static void saveExif(String sourceFilePath, String targetFilePath) throws Exception {
        ExifInterface exif = new ExifInterface(sourceFilePath);
        ExifInterface exifTarget = new ExifInterface(targetFilePath);
        // getFields returns the public fields, including the TAG-prefixed constants that name EXIF
        // attributes, so every tag the platform class defines is copied without listing them.
        Field[] fields = ExifInterface.class.getFields();
        for (int i = 0; i < fields.length; i++) {
            String name = fields[i].getName();
            if (!TextUtils.isEmpty(name) && name.startsWith("TAG")) {
                // get on a static field ignores its object argument; the constant's string value
                // is the attribute key.
                String fieldName = fields[i].get(ExifInterface.class).toString();
                String attribute = exif.getAttribute(fieldName);
                // Tags absent in the source are skipped, so the target keeps its own values for
                // them.
                if (attribute != null) {
                    exifTarget.setAttribute(fieldName, attribute);
                }
            }
        }
        // Nothing reaches the target file until saveAttributes writes all the set tags.
        exifTarget.saveAttributes();
    }

    public static String getMimeType(BitmapFactory.Options bitmapOptions) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            return (String) ipChange.ipc$dispatch("getMimeType.(Landroid/graphics/BitmapFactory$Options;)Ljava/lang/String;", new Object[]{bitmapOptions});
        } else if (bitmapOptions == null) {
            return "jpg";
        } else {
            if (TextUtils.isEmpty(bitmapOptions.outMimeType)) {
                return "jpg";
            }
            // The test matches a substring in all lower or all upper case only: "image/gif" gives
            // gif and "image/png" gives png, while a mixed-case "Gif" falls through to jpg.
            if (bitmapOptions.outMimeType.contains("gif") || bitmapOptions.outMimeType.contains("GIF")) {
                return "gif";
            }
            return (bitmapOptions.outMimeType.contains("png") || bitmapOptions.outMimeType.contains("PNG")) ? "png" : "jpg";
        }
    }

    public static boolean convertToJpg(String sourceFilePath, String jpgFilePath, boolean deleteSource) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            return ((Boolean) ipChange.ipc$dispatch("convertToJpg.(Ljava/lang/String;Ljava/lang/String;Z)Z", new Object[]{sourceFilePath, jpgFilePath, new Boolean(deleteSource)})).booleanValue();
        } else {
            try {
                if (TextUtils.isEmpty(sourceFilePath) || TextUtils.isEmpty(jpgFilePath)) {
                    MessageLog.e(TAG, "sourceFilePath or targetFilePath is empty, sourceFilePath is " + sourceFilePath + ", jpgFilePath is " + jpgFilePath);
                    return false;
                }
                // If decoding fails and returns null, compress throws, the finally block throws
                // again, and the outer catch turns this into false.
                Bitmap sourceBitmap = BitmapFactory.decodeFile(sourceFilePath);
                try (BufferedOutputStream bufferedOutputStream = new BufferedOutputStream(new FileOutputStream(jpgFilePath))) {
                    // Quality 100 keeps the most detail; when compress returns false, the stream
                    // is still closed and the bitmap still recycled.
                    if (!sourceBitmap.compress(Bitmap.CompressFormat.JPEG, 100, bufferedOutputStream)) {
                        return false;
                    }
                    bufferedOutputStream.flush();
                } catch (IOException e) {
                    MessageLog.e(TAG, Log.getStackTraceString(e));
                    return false;
                } finally {
                    sourceBitmap.recycle();
                }
                // The source is removed only after a finished write, and never when it is the
                // output path itself.
                if (deleteSource && !sourceFilePath.equals(jpgFilePath)) {
                    new File(sourceFilePath).delete();
                }
                // The output must exist and be non-empty; the source may already be deleted when
                // this returns false.
                if (TextUtils.isEmpty(jpgFilePath) || !new File(jpgFilePath).exists() || new File(jpgFilePath).length() == 0) {
                    return false;
                }
                return true;
            } catch (Throwable th) {
                MessageLog.e(TAG, Log.getStackTraceString(th));
                return false;
            }
        }
    }

    public static String ofConvertJpgPath(String origPath) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            return (String) ipChange.ipc$dispatch("ofConvertJpgPath.(Ljava/lang/String;)Ljava/lang/String;", new Object[]{origPath});
        } else if (TextUtils.isEmpty(origPath)) {
            return null;
        } else {
            // The path's MD5 names the cache entry, so the same input always maps to the same
            // output location.
            return FileUtil.getDiskCacheDirCompatR(MD5Util.getInstance().getMD5String(origPath));
        }
    }
}

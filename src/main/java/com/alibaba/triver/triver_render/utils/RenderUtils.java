/*
 * Captures screenshots of an activity window or a single view from the drawing cache. saveBitmap
 * is the entry point for storing them: it rejects a null bitmap, optionally downscales it with
 * zoomBitmap, then either inserts it into the system media store or compresses it into a file in
 * the app cache directory. It returns a content URI string or an absolute file path. Small helpers
 * also read the app's debuggable flag, decide whether a page is the first page via TRiverUtils,
 * and delegate render id creation.
 */
package com.alibaba.triver.triver_render.utils;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.net.Uri;
import android.os.Build;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;
import android.util.Log;
import android.view.View;

import com.alibaba.ariver.app.api.Page;
import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.alibaba.triver.kit.api.utils.TRiverUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class RenderUtils {
    private static final String TAG = "RenderUtils";

    public static Bitmap captureBitmapByActivity(Activity activity) {
        // The returned bitmap is the decor view's drawing cache. Unlike getBitmapFromView, this
        // path does not destroy the cache first.
        activity.getWindow().getDecorView().setDrawingCacheEnabled(true);
        return activity.getWindow().getDecorView().getDrawingCache();
    }

    public static Bitmap captureBitmapByView(View view) {
        return getBitmapFromView(view);
    }

    public static String saveBitmap(Bitmap bitmap, Context context, boolean allowToAlbum, int quality,
                                    long maxWidth, long maxHeight, String type, boolean needZoom) throws IOException {
        // A null bitmap raises an unchecked RuntimeException rather than an IOException.
        if (bitmap == null) {
            throw new RuntimeException("bitmap is null");
        }

        // Scaling runs before the branch, so both destinations get the reduced image. quality and
        // type matter only for the cache branch.
        if (needZoom) {
            bitmap = zoomBitmap(bitmap, maxWidth, maxHeight);
        }

        if (allowToAlbum) {
            return writeToDefaultPathAndShowInAlbum(bitmap, context);
        } else {
            String ret = saveBitmapToCache(context, bitmap, type, quality);
            RVLogger.d(TAG, "saveBitmapToCache to " + ret);
            return ret;
        }
    }

    /**
     * 获取指定View的截图
     * @param view 指定的View
     * @return Bitmap
     */
    public static Bitmap getBitmapFromView(View view) {
        view.setDrawingCacheEnabled(true);
        // Destroying before rebuilding forces the view to redraw its current content instead of
        // reusing an earlier cache.
        view.destroyDrawingCache();
        view.buildDrawingCache();
        return view.getDrawingCache();
    }

    public static Bitmap zoomBitmap(Bitmap bitmap, long maxWidth, long maxHeight) {
        if (bitmap == null) {
            return null;
        }
        int w = bitmap.getWidth();
        int h = bitmap.getHeight();
        int max, min;
        // A square bitmap takes the else branch, which gives the same max and min.
        if (w > h) {
            max = w;
            min = h;
        } else {
            max = h;
            min = w;
        }
        if (max <= maxWidth && min <= maxHeight) {
            // The same bitmap instance comes back, not a copy, when it already fits.
            return bitmap;
        }
        // the longer side is measured against maxWidth, the shorter one against maxHeight
        float scaleX = (float) maxWidth / max;
        float scaleY = (float) maxHeight / min;
        // Taking the smaller factor keeps the aspect ratio while fitting both limits. For example,
        // 2000x1000 with limits 1000 and 800 gives scaleX 0.5 and scaleY 0.8, so the result is
        // 1000x500.
        float scale = scaleX < scaleY ? scaleX : scaleY;
        Matrix matrix = new Matrix();
        matrix.postScale(scale, scale);
        // Filtering smooths the scaled pixels. The source bitmap is left as it is.
        Bitmap retBitmap = Bitmap.createBitmap(bitmap, 0, 0, w, h, matrix, true);
        return retBitmap;
    }

    /**
     * 把bitmap写到默认路径，并展示到相册
     */
    private static String writeToDefaultPathAndShowInAlbum(Bitmap bitmap, Context context) throws IOException {
        // The title comes from generateFileName and the description is empty. insertImage returns
        // null when the insert fails.
        String uri = MediaStore.Images.Media.insertImage(context.getContentResolver(), bitmap, RenderUtils.generateFileName(), "");
        RVLogger.d(TAG, "writeToDefaultPathAndShowInAlbum: " + uri);
        return uri;
    }

    /**
     * 通知系统相册有新图片添加，引发媒体扫描动作。
     */
    private static void notifyNewMedia(Uri uri, Context context) {
        // The scan broadcast asks the media scanner to index the given URI so it appears in the
        // gallery.
        Intent intentMediaScanner = new Intent("android.intent.action.MEDIA_SCANNER_SCAN_FILE");
        intentMediaScanner.setData(uri);
        context.sendBroadcast(intentMediaScanner);
    }

    private static void saveBitmapToPath(Context context, Bitmap bitmap, Uri targetUri) throws IOException {
        OutputStream out = null;
        ParcelFileDescriptor openFileDescriptor = null;
        try {
            openFileDescriptor = context.getContentResolver().openFileDescriptor(targetUri, "w");
            out = new FileOutputStream(openFileDescriptor.getFileDescriptor());
            // This path writes JPEG at quality 100 whatever the caller asked for. Failures inside
            // the try are only logged, but flush or close in finally can still throw IOException.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
        } catch (Throwable th) {
            RVLogger.w(Log.getStackTraceString(th));
        } finally {
            if (out != null) {
                out.flush();
                out.close();
            }
            if (openFileDescriptor != null) {
                openFileDescriptor.close();
            }
        }
    }

    private static String saveBitmapToCache(Context context, Bitmap bitmap, String type, int quality)
            throws IOException {
        long timeStamp = System.currentTimeMillis();
        File file;
        // The name has no extension and is based on milliseconds, so two saves in the same
        // millisecond target the same file.
        String fileName = "triver_image_" + timeStamp;
        file = new File(context.getCacheDir().getAbsolutePath() + File.separator + fileName);
        Bitmap.CompressFormat format;
        // Any type other than exactly "png", including null or "PNG", produces JPEG. PNG is
        // lossless and ignores quality.
        if ("png".equals(type))
            format = Bitmap.CompressFormat.PNG;
        else
            format = Bitmap.CompressFormat.JPEG;
        OutputStream os = null;
        try {
            os = new FileOutputStream(file);
            bitmap.compress(format, quality, os);
        } catch (Exception e) {
            // A failure while opening or compressing returns null, and the finally block still
            // closes an opened stream.
            return null;
        } finally {
            if (os != null) {
                os.close();
            }
        }
        return file.getAbsolutePath();
    }

    private static String generateFileName() {
        // Locale.US keeps the digits ASCII. Names have one-second resolution.
        String timeStamp = new SimpleDateFormat("yyyy-MM-dd_HH-mm-ss", Locale.US).format(new Date());
        return "TRIVER_" + timeStamp + ".jpg";
    }

    private static boolean checkSavePlan(Context context) {
        // On KitKat and later this returns false. Below that, it is true only if external storage
        // write permission is granted.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            return false;
        }
        return context.checkCallingOrSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED;
    }

    public static boolean isDebug(Context context) {
        try {
            ApplicationInfo info = context.getApplicationInfo();
            // The FLAG_DEBUGGABLE bit reflects the manifest's debuggable setting. An exception
            // yields false.
            return (info.flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
        } catch (Exception e) {
            RVLogger.w(Log.getStackTraceString(e));
        }
        return false;
    }

    public static boolean isFirstPage(Page page) {
        // True only when the page cannot go back and is either the start page, or both the first
        // tab and the home page.
        if (!TRiverUtils.canGoBack(page) && (TRiverUtils.isStartPage(page)
                || (TRiverUtils.isFirstTab(page) && TRiverUtils.isHomePage(page)))) {
            return true;
        }
        return false;
    }

    public static int createRenderId() {
        return com.alibaba.triver.support.ui.SupportUiUtils.createRenderId();
    }

}

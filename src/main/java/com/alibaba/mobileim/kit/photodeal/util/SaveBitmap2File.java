package com.alibaba.mobileim.kit.photodeal.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Writes the editor's pictures: a photo whose EXIF says it is turned is saved upright, and an
 * edited picture is saved as a JPEG in the app's cache.
 */
public class SaveBitmap2File {

    /** The path of an upright copy of the picture (the picture's own path when it needs no turn). */
    public static String saveRotateFile(Context context, String path) {
        int degree = readDegree(path);
        if (degree == 0) {
            return path;
        }
        Bitmap bitmap = BitmapFactory.decodeFile(path);
        if (bitmap == null) {
            return path;
        }
        Matrix matrix = new Matrix();
        matrix.postRotate(degree);
        Bitmap rotated = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
        String saved = saveBitmap(context, rotated);
        return saved == null ? path : saved;
    }

    /** Saves the bitmap as a JPEG in the cache; null when it cannot be written. */
    public static String saveBitmap(Context context, Bitmap bitmap) {
        File file = new File(context.getCacheDir(), "photodeal_" + System.currentTimeMillis() + ".jpg");
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(file);
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
            out.flush();
            return file.getAbsolutePath();
        } catch (IOException e) {
            return null;
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (IOException ignored) {
                }
            }
        }
    }

    private static int readDegree(String path) {
        try {
            int orientation = new ExifInterface(path).getAttributeInt(ExifInterface.TAG_ORIENTATION,
                    ExifInterface.ORIENTATION_NORMAL);
            switch (orientation) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    return 90;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    return 180;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    return 270;
                default:
                    return 0;
            }
        } catch (IOException e) {
            return 0;
        }
    }
}

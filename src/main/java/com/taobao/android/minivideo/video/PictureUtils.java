/*
 * Writes a bitmap as a JPEG file, creating the folder when needed.
 */
package com.taobao.android.minivideo.video;

import android.graphics.Bitmap;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;

public class PictureUtils {
    private static final String TAG = "PictureUtils";

    /** Saves a thumbnail as JPEG into dir/name; a null bitmap is skipped. */
    public static void saveImageToSDForEdit(Bitmap bitmap, String dir, String name) {
        if (bitmap == null) {
            return;
        }
        File folder = new File(dir);
        // Missing parent folders are created too.
        if (!folder.exists()) {
            folder.mkdirs();
        }
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(new File(folder, name));
            // Quality is 80; exceptions while writing are logged rather than thrown, and the
            // stream is closed in the finally block either way.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 80, out);
            out.flush();
        } catch (Exception e) {
            Log.e(TAG, "saveImageToSDForEdit " + name, e);
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (Exception ignored) {
                }
            }
        }
    }
}

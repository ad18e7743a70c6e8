/*
 * Decodes an image file into a bitmap that fits a given box. A bounds-only pass reads the size, a
 * power-of-two sample size shrinks the real decode, and a final scaled copy trims what is left.
 * Returns null when the file is missing or cannot be decoded.
 */
package com.cyrarex.kakalib.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;

/**
 * 从相册图片生成不超过指定尺寸的缩略图
 */
public class ImageTool {

    /**
     * @param keepRatio true 时按比例缩放到 maxWidth x maxHeight 之内
     */
    public static Bitmap createThumbnail(File file, int maxWidth, int maxHeight, boolean keepRatio) {
        if (file == null || !file.exists()) {
            return null;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(file.getAbsolutePath(), options);
        int sample = 1;
        // Doubling goes on while one more halving still leaves both sides at or above the limit.
        // For 4000x3000 into 1000x1000, sample 2 gives 2000x1500, and sample 4 would give 750
        // rows, so it stops at 2.
        while (options.outWidth / (sample * 2) >= maxWidth && options.outHeight / (sample * 2) >= maxHeight) {
            sample *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sample;
        Bitmap bitmap = BitmapFactory.decodeFile(file.getAbsolutePath(), options);
        if (bitmap == null || (bitmap.getWidth() <= maxWidth && bitmap.getHeight() <= maxHeight)) {
            return bitmap;
        }
        float scaleX = maxWidth / (float) bitmap.getWidth();
        float scaleY = maxHeight / (float) bitmap.getHeight();
        // Without keepRatio each side is scaled to its own limit, so the picture's shape can
        // change.
        if (keepRatio) {
            float scale = Math.min(scaleX, scaleY);
            scaleX = scale;
            scaleY = scale;
        }
        // Math.max keeps each side at least one pixel after truncation.
        return Bitmap.createScaledBitmap(bitmap, Math.max(1, (int) (bitmap.getWidth() * scaleX)),
                Math.max(1, (int) (bitmap.getHeight() * scaleY)), true);
    }
}

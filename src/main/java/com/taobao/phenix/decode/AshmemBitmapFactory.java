package com.taobao.phenix.decode;

import android.graphics.Bitmap;

/**
 * Makes the bitmaps that purgeable decoding fills. Without a native pinning core the bitmaps are ordinary
 * ones; BitmapDecodeHelper then falls back to its back buffer.
 */
public class AshmemBitmapFactory {
    private static final AshmemBitmapFactory sInstance = new AshmemBitmapFactory();

    public static AshmemBitmapFactory instance() {
        return sInstance;
    }

    public Bitmap newBitmap(int width, int height, Bitmap.Config config) {
        try {
            return Bitmap.createBitmap(width, height, config);
        } catch (OutOfMemoryError e) {
            return null;
        }
    }
}

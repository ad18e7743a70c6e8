/*
 * Supplies output bitmaps to bitmap processors; get allocates a new bitmap of the requested size
 * on every call.
 */
package com.taobao.android;

import android.graphics.Bitmap;

import com.taobao.phenix.bitmap.BitmapSupplier;

/**
 * 给 {@link AliBitmapProcessor} 提供输出用的 bitmap.
 */
public class BitmapSupplierAdapter {

    private final BitmapSupplier mSupplier;

    public BitmapSupplierAdapter(BitmapSupplier supplier) {
        mSupplier = supplier;
    }

    public Bitmap get(int width, int height, Bitmap.Config config) {
        // A null config falls back to ARGB_8888.
        return Bitmap.createBitmap(width, height, config != null ? config : Bitmap.Config.ARGB_8888);
    }
}

package com.gardelix.adapter.uikit;

import android.app.Application;
import android.graphics.Bitmap;

import com.taobao.phenix.bitmap.BitmapProcessor;
import com.taobao.phenix.bitmap.BitmapSupplier;

/**
 * Scales the bitmap down by the sampling
 * factor and blurs it with a box blur of the given radius (three passes), in plain Java on the pixels.
 */
public class TLiveBlurProcesser implements BitmapProcessor {
    private final int mRadius;
    private final int mSampling;

    public TLiveBlurProcesser(Application application, int radius, int sampling) {
        mRadius = Math.max(1, radius);
        mSampling = Math.max(1, sampling);
    }

    @Override
    public String getId() {
        return "TLiveBlur" + mRadius + "_" + mSampling;
    }

    @Override
    public Bitmap process(String url, BitmapSupplier supplier, Bitmap in) {
        if (in == null) {
            return null;
        }
        int width = Math.max(1, in.getWidth() / mSampling);
        int height = Math.max(1, in.getHeight() / mSampling);
        Bitmap scaled = Bitmap.createScaledBitmap(in, width, height, true);
        int[] pixels = new int[width * height];
        scaled.getPixels(pixels, 0, width, 0, 0, width, height);
        int radius = Math.min(mRadius, Math.max(1, Math.min(width, height) / 2));
        int[] buffer = new int[pixels.length];
        for (int pass = 0; pass < 3; pass++) {
            blur(pixels, buffer, width, height, radius, true);
            blur(buffer, pixels, width, height, radius, false);
        }
        Bitmap out = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        out.setPixels(pixels, 0, width, 0, 0, width, height);
        return out;
    }

    private static void blur(int[] src, int[] dst, int width, int height, int radius, boolean horizontal) {
        int lines = horizontal ? height : width;
        int length = horizontal ? width : height;
        for (int line = 0; line < lines; line++) {
            for (int i = 0; i < length; i++) {
                int a = 0, r = 0, g = 0, b = 0, count = 0;
                for (int k = Math.max(0, i - radius); k <= Math.min(length - 1, i + radius); k++) {
                    int p = horizontal ? src[line * width + k] : src[k * width + line];
                    a += p >>> 24;
                    r += (p >> 16) & 0xff;
                    g += (p >> 8) & 0xff;
                    b += p & 0xff;
                    count++;
                }
                int index = horizontal ? line * width + i : i * width + line;
                dst[index] = ((a / count) << 24) | ((r / count) << 16) | ((g / count) << 8) | (b / count);
            }
        }
    }
}

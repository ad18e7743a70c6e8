/*
 * Blurs a mutable ARGB_8888 copy of a bitmap with a box blur that works on rows and columns
 * separately, and leaves the source bitmap unchanged. asyncBlur runs blur on one shared background
 * thread, so requests are handled in order, and posts each result to the main looper for its
 * listener. blur runs boxBlur along rows and then columns, twice over, passing the pixels back and
 * forth between two arrays.
 */
package com.alibaba.triver.kit.alibaba.utils;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;

import androidx.annotation.NonNull;

import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

/**
 * Blurs a bitmap off the main thread (a box blur of the given radius, run across and down twice)
 * and hands the blurred copy back on the main thread.
 */
public class BlurTool {
    private static final Executor sExecutor = Executors.newSingleThreadExecutor();

    public interface OnBlurCompleteListener {
        void onBlurComplete(@NonNull Bitmap bitmap);
    }

    public static void asyncBlur(final Bitmap source, final int radius, final OnBlurCompleteListener listener) {
        final Handler main = new Handler(Looper.getMainLooper());
        sExecutor.execute(new Runnable() {
            @Override
            public void run() {
                final Bitmap blurred = blur(source, radius);
                main.post(new Runnable() {
                    @Override
                    public void run() {
                        listener.onBlurComplete(blurred);
                    }
                });
            }
        });
    }

    public static Bitmap blur(Bitmap source, int radius) {
        Bitmap copy = source.copy(Bitmap.Config.ARGB_8888, true);
        // A radius below 1 returns the unblurred copy, which is still a new bitmap.
        if (radius < 1) {
            return copy;
        }
        int width = copy.getWidth();
        int height = copy.getHeight();
        int[] pixels = new int[width * height];
        copy.getPixels(pixels, 0, width, 0, 0, width, height);
        int[] buffer = new int[pixels.length];
        // Each pass blurs rows from pixels into buffer and columns back into pixels, so the result
        // always ends up in pixels.
        for (int pass = 0; pass < 2; pass++) {
            boxBlur(pixels, buffer, width, height, radius, true);
            boxBlur(buffer, pixels, width, height, radius, false);
        }
        copy.setPixels(pixels, 0, width, 0, 0, width, height);
        return copy;
    }

    /** One box-blur pass along rows (horizontal) or columns, from src into dst. */
    private static void boxBlur(int[] src, int[] dst, int width, int height, int radius, boolean horizontal) {
        int lines = horizontal ? height : width;
        int length = horizontal ? width : height;
        for (int line = 0; line < lines; line++) {
            for (int i = 0; i < length; i++) {
                int a = 0, r = 0, g = 0, b = 0, count = 0;
                // The window is clipped at the edges and the sum is divided by the pixels actually
                // counted. With radius 2 at i=0, indices 0 to 2 are averaged: three pixels, not
                // five.
                int from = Math.max(0, i - radius);
                int to = Math.min(length - 1, i + radius);
                for (int k = from; k <= to; k++) {
                    int p = horizontal ? src[line * width + k] : src[k * width + line];
                    // The unsigned shift keeps alpha in the range 0 to 255 even when the top bit
                    // is set.
                    a += p >>> 24;
                    r += (p >> 16) & 0xff;
                    g += (p >> 8) & 0xff;
                    b += p & 0xff;
                    count++;
                }
                // Integer division rounds each channel average down.
                int value = ((a / count) << 24) | ((r / count) << 16) | ((g / count) << 8) | (b / count);
                if (horizontal) {
                    dst[line * width + i] = value;
                } else {
                    dst[i * width + line] = value;
                }
            }
        }
    }
}

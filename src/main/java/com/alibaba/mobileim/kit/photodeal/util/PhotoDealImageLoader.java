package com.alibaba.mobileim.kit.photodeal.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;

import com.alibaba.mobileim.kit.photodeal.ActionImageView;

/**
 * Loads the picture to edit into the editor's canvas off the main thread, scaled down to the
 * canvas, and tells the listener when it starts and when the canvas has it.
 */
public class PhotoDealImageLoader {

    public interface LoadListener {
        void onStart();

        void onEnd();
    }

    private static final PhotoDealImageLoader sInstance = new PhotoDealImageLoader();
    private final Handler mMainHandler = new Handler(Looper.getMainLooper());

    public static PhotoDealImageLoader getInstance() {
        return sInstance;
    }

    public void loadBitmap(final String path, final ActionImageView view, final LoadListener listener) {
        listener.onStart();
        new Thread() {
            @Override
            public void run() {
                final Bitmap bitmap = decode(path, Math.max(view.getWidth(), 1), Math.max(view.getHeight(), 1));
                mMainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        view.setSourceBitmap(bitmap);
                        listener.onEnd();
                    }
                });
            }
        }.start();
    }

    /** The picture scaled down by powers of two until it is no more than twice the target size. */
    public static Bitmap decode(String path, int width, int height) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        int sample = 1;
        while (options.outWidth / (sample * 2) >= width * 2 || options.outHeight / (sample * 2) >= height * 2) {
            sample *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sample;
        return BitmapFactory.decodeFile(path, options);
    }
}

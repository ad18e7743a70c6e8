/*
 * Downloads images off the main thread and shows them in ImageViews. One shared instance owns a
 * pool of three worker threads and a Handler on the main looper. setImageDrawable tags the view
 * with the URL and hands the work to a worker, which runs download. The bitmap is then posted back
 * to the main thread and set only if the view still carries that URL, so a reused row keeps the
 * image for the URL it was given last.
 */
package com.cyrarex.mobile.common.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 按 URL 在后台下载图片并设置到 ImageView（ImageView 的 tag 记录要显示的 URL，复用时不串图）
 */
public class NativeImageBinder {

    private static NativeImageBinder instance;

    /**
     * At most three downloads run at once; further requests wait in the pool's queue.
     */
    private final ExecutorService executor = Executors.newFixedThreadPool(3);
    private final Handler handler = new Handler(Looper.getMainLooper());

    public static synchronized NativeImageBinder getInstance() {
        if (instance == null) {
            instance = new NativeImageBinder();
        }
        return instance;
    }

    public void setImageDrawable(final String url, final ImageView imageView) {
        if (url == null || imageView == null) {
            return;
        }
        // The tag is written before queuing, so a later call on the same view overwrites it and
        // causes this request's bitmap to be dropped when it arrives.
        imageView.setTag(url);
        executor.execute(new Runnable() {
            @Override
            public void run() {
                final Bitmap bitmap = download(url);
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (bitmap != null && url.equals(imageView.getTag())) {
                            imageView.setImageBitmap(bitmap);
                        }
                    }
                });
            }
        });
    }

    /**
     * Returns the decoded bitmap, or null when connecting, reading or decoding throws; a null
     * result leaves the view's current image untouched.
     */
    static Bitmap download(String url) {
        HttpURLConnection conn = null;
        try {
            conn = (HttpURLConnection) new URL(url).openConnection();
            // Connect and read each give up after 15 seconds; the timeout exception is caught
            // below and becomes null.
            conn.setConnectTimeout(15000);
            conn.setReadTimeout(15000);
            InputStream in = conn.getInputStream();
            try {
                // decodeStream itself returns null for data it cannot decode, which also reaches
                // the caller as null.
                return BitmapFactory.decodeStream(in);
            } finally {
                in.close();
            }
        } catch (Exception e) {
            EtaoLog.e("NativeImageBinder", "load " + url + " failed", e);
            return null;
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
    }
}

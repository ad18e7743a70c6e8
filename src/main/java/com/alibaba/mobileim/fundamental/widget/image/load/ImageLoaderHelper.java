/*
 * Provides one shared image loader. It fetches a URL over HTTP on a three-thread pool, decodes the
 * reply to a bitmap and shows it on the main thread. Each load tags the view with its URL, and the
 * main-thread step applies its result only if the tag still holds that URL, so a view reused for
 * another picture keeps the newest one. Any failure goes through fail, which shows the error
 * picture and gives the fail listener the HTTP status.
 */
package com.alibaba.mobileim.fundamental.widget.image.load;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.ImageView;

import com.taobao.etao.R;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Gives the IM kit's image loader: it downloads the picture with HttpURLConnection on a small
 * pool, decodes it with BitmapFactory and sets it on the main thread, unless the view has been
 * given another URL meanwhile. Failures show the error picture and report the HTTP status (or -1).
 */
public class ImageLoaderHelper {

    private static final ExecutorService POOL = Executors.newFixedThreadPool(3);
    private static final Handler MAIN = new Handler(Looper.getMainLooper());
    /**
     * View tag key under which the URL of the view's latest load is kept.
     */
    private static final int TAG_URL = R.id.aliwx_image_load_url;

    private static final IImageLoader LOADER = new IImageLoader() {
        @Override
        public void load(final ImageView imageView, final String url, final LoadParmas params) {
            // Null params act as all defaults: no placeholder, no error picture, no grey and no
            // listeners.
            final LoadParmas options = params != null ? params : new LoadParmas();
            // Tagging happens before any early return, so even an empty URL stops an older load
            // still in flight from being shown.
            imageView.setTag(TAG_URL, url);
            if (options.defaultId != 0) {
                imageView.setImageResource(options.defaultId);
            }
            if (TextUtils.isEmpty(url)) {
                // An empty or null URL fails at once on the calling thread with code -1, and no
                // request is made.
                fail(imageView, url, options, -1);
                return;
            }
            POOL.execute(new Runnable() {
                @Override
                public void run() {
                    // Stays -1 if the connection throws before a response code arrives. A non-200
                    // code leaves the bitmap null and is reported as it is. A 200 whose body does
                    // not decode is reported as 200.
                    int code = -1;
                    Bitmap bitmap = null;
                    HttpURLConnection connection = null;
                    try {
                        connection = (HttpURLConnection) new URL(url).openConnection();
                        connection.setConnectTimeout(10000);
                        connection.setReadTimeout(15000);
                        code = connection.getResponseCode();
                        if (code == HttpURLConnection.HTTP_OK) {
                            InputStream in = connection.getInputStream();
                            bitmap = BitmapFactory.decodeStream(in);
                            in.close();
                        }
                    } catch (Exception e) {
                        bitmap = null;
                    } finally {
                        if (connection != null) {
                            connection.disconnect();
                        }
                    }
                    final Bitmap result = bitmap;
                    final int status = code;
                    MAIN.post(new Runnable() {
                        @Override
                        public void run() {
                            // A later load of the same view changed the tag, so this stale result
                            // is dropped without calling any listener.
                            if (!url.equals(imageView.getTag(TAG_URL))) {
                                return;
                            }
                            if (result == null) {
                                fail(imageView, url, options, status);
                                return;
                            }
                            Drawable drawable = new BitmapDrawable(imageView.getResources(), result);
                            if (options.grey) {
                                ColorMatrix matrix = new ColorMatrix();
                                // Saturation 0 turns the picture to greys.
                                matrix.setSaturation(0);
                                drawable.setColorFilter(new ColorMatrixColorFilter(matrix));
                            }
                            imageView.setImageDrawable(drawable);
                            if (options.succListener != null) {
                                options.succListener.onSuccess(imageView, url, drawable, false);
                            }
                        }
                    });
                }
            });
        }
    };

    public static IImageLoader getImageLoader() {
        return LOADER;
    }

    private static void fail(ImageView imageView, String url, IImageLoader.LoadParmas options, int code) {
        if (options.errorId != 0) {
            imageView.setImageResource(options.errorId);
        }
        if (options.failListener != null) {
            options.failListener.onFail(imageView, url, code);
        }
    }
}

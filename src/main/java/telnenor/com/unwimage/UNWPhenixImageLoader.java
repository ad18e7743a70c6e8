/*
 * Fetches an image by url on one of two shared background threads and hands the result back on the
 * main thread. An empty url fails at once with "EMPTY_URL". Otherwise a url that starts with "//"
 * gets "https:" in front and is downloaded through UNWImageView.download. On the main thread a
 * null bitmap reports "LOAD_FAILED"; a bitmap is wrapped in a map of url, bitmap and drawable for
 * success, and then listener hears of it.
 */
package telnenor.com.unwimage;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import telnenor.com.unwbase.UNWManager;
import telnenor.com.unwbase.callback.ImageDownloadSuccess;
import telnenor.com.unwimage.interfaces.DownloadLisenter;

/**
 * Loads an image from its url in the background (as UNWImageView does) and hands it over on the main thread.
 */
public class UNWPhenixImageLoader {
    /**
     * Shared by every loader instance, so at most two downloads run at a time and further ones
     * wait in the queue.
     */
    private static final ExecutorService sLoader = Executors.newFixedThreadPool(2);
    private static final Handler sMainHandler = new Handler(Looper.getMainLooper());

    /**
     * Loads url; success gets the image, listener (may be null) hears of success and failure.
     */
    public void fetch(String url, final ImageDownloadSuccess success, final DownloadLisenter listener) {
        // Checked before anything is queued, so the failure is reported at once on the caller's
        // thread, with the url as given (null or empty).
        if (TextUtils.isEmpty(url)) {
            if (listener != null) {
                listener.onFail(url, "EMPTY_URL", "no url");
            }
            return;
        }
        final String target = url.startsWith("//") ? "https:" + url : url;
        sLoader.execute(new Runnable() {
            @Override
            public void run() {
                final Bitmap bitmap = UNWImageView.download(target);
                // Failure is posted to the main thread as well as success, so both callbacks may
                // touch views.
                sMainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (bitmap == null) {
                            if (listener != null) {
                                listener.onFail(target, "LOAD_FAILED", "image not loaded");
                            }
                            return;
                        }
                        if (success != null) {
                            Map<String, Object> image = new HashMap<>();
                            image.put("url", target);
                            image.put("bitmap", bitmap);
                            // Built with the application's resources when UNWManager holds an
                            // application, and with null resources otherwise.
                            image.put("drawable", new BitmapDrawable(UNWManager.getInstance().application != null
                                    ? UNWManager.getInstance().application.getResources() : null, bitmap));
                            success.callback(image);
                        }
                        // Runs after success.callback has returned, and also when success is null.
                        if (listener != null) {
                            listener.onSuccess(target);
                        }
                    }
                });
            }
        });
    }
}

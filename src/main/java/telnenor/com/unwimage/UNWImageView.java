/*
 * Shows a picture from an http(s) url, a local uri, a resource, a bitmap or a drawable. A remote
 * load first checks the shared cache. On a miss it downloads and decodes on the shared pool,
 * stores the bitmap and posts the outcome to the main thread. mUrl holds the url of the latest
 * remote load, and every other setter clears it. A download that finishes late for an older url is
 * therefore dropped rather than shown over newer content. The listener and the error placeholder
 * apply only to remote loads.
 */
package telnenor.com.unwimage;

import android.content.ContentResolver;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Outline;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.LruCache;
import android.view.View;
import android.view.ViewOutlineProvider;
import android.widget.ImageView;

import java.io.InputStream;

import telnenor.com.unwimage.interfaces.DownloadLisenter;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * ImageView that loads its picture from a URL. Downloads run on a small background pool, decoded
 * bitmaps are kept in a memory cache, and only the URL asked for last is shown when several
 * loads overlap.
 */
public class UNWImageView extends ImageView {
    /**
     * Three threads are shared by all instances; further loads wait in the queue.
     */
    private static final ExecutorService sLoader = Executors.newFixedThreadPool(3);
    private static final Handler sMainHandler = new Handler(Looper.getMainLooper());
    /**
     * Capacity in bytes is an eighth of the maximum heap, so a 256 MB heap allows 32 MB of
     * bitmaps; Math.min keeps the cast within int range.
     */
    private static final LruCache<String, Bitmap> sCache = new LruCache<String, Bitmap>(
            (int) Math.min(Runtime.getRuntime().maxMemory() / 8, Integer.MAX_VALUE)) {
        @Override
        protected int sizeOf(String key, Bitmap value) {
            // Weighing each entry by its byte count makes the capacity a size in bytes rather than
            // a number of entries.
            return value.getByteCount();
        }
    };

    /**
     * Url of the latest remote load; the posted callbacks compare against it.
     */
    private String mUrl;
    private DownloadLisenter mDownloadListener;
    private int mErrorPlaceHolder;

    public UNWImageView(Context context) {
        super(context);
    }

    public UNWImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public UNWImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Shows the picture at the url. A url starting with "//" is taken as https; an empty url
     * clears the view.
     */
    public void setAnyImageUrl(String url) {
        if (TextUtils.isEmpty(url)) {
            mUrl = null;
            setImageDrawable(null);
            return;
        }
        if (url.startsWith("//")) {
            url = "https:" + url;
        }
        // Anything other than http(s) is handed to setAnyImageURI, which shows local schemes and
        // ignores the rest.
        if (!url.startsWith("http://") && !url.startsWith("https://")) {
            setAnyImageURI(Uri.parse(url));
            return;
        }
        // mUrl is set before the cache check, so callbacks still pending from an earlier load see
        // a different url and drop their result.
        mUrl = url;
        Bitmap cached = sCache.get(url);
        // A cache hit shows the bitmap and tells the listener at once, without using the pool.
        if (cached != null) {
            setImageBitmap(cached);
            if (mDownloadListener != null) {
                mDownloadListener.onSuccess(url);
            }
            return;
        }
        // Final copy of the url for the runnables to capture.
        final String target = url;
        sLoader.execute(new Runnable() {
            @Override
            public void run() {
                final Bitmap bitmap = download(target);
                if (bitmap == null) {
                    sMainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            // A failure is ignored when the view has since been given another url
                            // or other content.
                            if (!TextUtils.equals(target, mUrl)) {
                                return;
                            }
                            // The placeholder is shown only when one was set, that is, when it is
                            // non-zero.
                            if (mErrorPlaceHolder != 0) {
                                setImageResource(mErrorPlaceHolder);
                            }
                            if (mDownloadListener != null) {
                                mDownloadListener.onFail(target, "LOAD_FAILED", "image not loaded");
                            }
                        }
                    });
                    return;
                }
                // The bitmap is cached even if the view has moved on, so a later request for the
                // same url hits the cache.
                sCache.put(target, bitmap);
                sMainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        // The bitmap is shown only if this url is still the latest one asked for.
                        if (TextUtils.equals(target, mUrl)) {
                            setImageBitmap(bitmap);
                            if (mDownloadListener != null) {
                                mDownloadListener.onSuccess(target);
                            }
                        }
                    }
                });
            }
        });
    }

    /**
     * Like setAnyImageUrl for http(s) uris; content, file and resource uris are shown directly.
     */
    public void setAnyImageURI(Uri uri) {
        if (uri == null) {
            mUrl = null;
            setImageDrawable(null);
            return;
        }
        String scheme = uri.getScheme();
        if ("http".equals(scheme) || "https".equals(scheme)) {
            setAnyImageUrl(uri.toString());
            return;
        }
        // An empty scheme means a plain path; these uris are shown at once by ImageView, and any
        // other scheme is ignored.
        if (TextUtils.isEmpty(scheme) || ContentResolver.SCHEME_CONTENT.equals(scheme)
                || ContentResolver.SCHEME_FILE.equals(scheme)
                || ContentResolver.SCHEME_ANDROID_RESOURCE.equals(scheme)) {
            mUrl = null;
            setImageURI(uri);
        }
    }

    /**
     * Clips the view to a rectangle with corners of the radius (in pixels); 0 turns clipping off.
     */
    public void setRoundedCorners(final int radius) {
        // A radius of 0 or less turns clipping off; the previous outline provider stays set.
        if (radius <= 0) {
            setClipToOutline(false);
            return;
        }
        setOutlineProvider(new ViewOutlineProvider() {
            @Override
            public void getOutline(View view, Outline outline) {
                // The outline is computed from the current size each time, so it follows resizes.
                outline.setRoundRect(0, 0, view.getWidth(), view.getHeight(), radius);
            }
        });
        setClipToOutline(true);
    }

    public void setImageScaleType(ScaleType scaleType) {
        setScaleType(scaleType);
    }

    /** Shows the drawable resource resId (a picture set by url before is dropped). */
    public void setAnyImageRes(int resId) {
        // Clearing mUrl also stops any pending download from being shown later.
        mUrl = null;
        setImageResource(resId);
    }

    /** Same as setAnyImageRes. */
    public void setRes(int resId) {
        setAnyImageRes(resId);
    }

    /** The drawable resource shown when a picture set by url fails to load; 0 for none. */
    public void setErrorPlaceHolder(int resId) {
        mErrorPlaceHolder = resId;
    }

    /** Told (on the main thread) when a picture set by url has loaded or failed. */
    public void setDownLoadListener(DownloadLisenter listener) {
        mDownloadListener = listener;
    }

    /**
     * Like setAnyImageRes, this clears mUrl so that a pending download cannot replace the bitmap.
     */
    public void setBitmap(Bitmap bitmap) {
        mUrl = null;
        setImageBitmap(bitmap);
    }

    public void setDrawable(Drawable drawable) {
        mUrl = null;
        setImageDrawable(drawable);
    }

    /**
     * Returns null on any failure, which the caller treats as a failed load.
     */
    static Bitmap download(String url) {
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(url).openConnection();
            // Connecting and reading may each take up to ten seconds.
            connection.setConnectTimeout(10000);
            connection.setReadTimeout(10000);
            connection.setInstanceFollowRedirects(true);
            // Only 2xx codes are accepted: 404 / 100 = 4 and 304 / 100 = 3 both give null.
            if (connection.getResponseCode() / 100 != 2) {
                return null;
            }
            InputStream in = connection.getInputStream();
            try {
                // decodeStream returns null for data that is not a picture, which also counts as a
                // failure.
                return BitmapFactory.decodeStream(in);
            } finally {
                in.close();
            }
        } catch (Throwable e) {
            return null;
        } finally {
            // The connection is released on every path, including early returns.
            if (connection != null) {
                connection.disconnect();
            }
        }
    }
}

/*
 * Loads image urls itself instead of through a drawee controller. setImageURI drops any
 * controller, records the url as current, and checks a static memory cache. On a miss it sends the
 * load to a shared pool, and the result is posted back to the main thread. There it reaches the
 * hierarchy only if the url is still current. Direct drawable and resource setters clear the
 * current url so late results are ignored.
 */
package com.taobao.sns.views.image;

import android.app.Application;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.util.LruCache;
import android.widget.ImageView;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.drawable.ScalingUtils;
import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.drawee.generic.RoundingParams;
import com.facebook.drawee.view.GenericDraweeView;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The app's image view: a drawee view (placeholder, rounding, scale type and overlay through its
 * GenericDraweeHierarchy) that shows the image of a url. The image is fetched with plain Android
 * code on a small thread pool (http, https, file, content and android.resource urls), decoded no
 * larger than the screen, kept in a memory cache by url, and shown through the hierarchy. A view
 * that gets a new url before the old one arrived shows only the new one.
 */
public class EtaoDraweeView extends GenericDraweeView {
    private static final String TAG = "EtaoDraweeView";
    /**
     * Prefix added to protocol-relative urls in setAnyImageUrl.
     */
    private static final String HTTP_PRE = "http:";
    private static final String DOUBLE_SLASH = "//";

    /**
     * Four worker threads shared by every view, so at most four images download or decode at once.
     */
    private static final ExecutorService sExecutor = Executors.newFixedThreadPool(4);
    /**
     * Worker results are posted here because the hierarchy's drawables must be changed on the main
     * thread.
     */
    private static final Handler sMainHandler = new Handler(Looper.getMainLooper());
    /**
     * Sized in bytes: one eighth of the heap limit, e.g. 32 MB of bitmaps for a 256 MB heap, with
     * each entry counted by getByteCount.
     */
    private static final LruCache<String, Bitmap> sMemoryCache = new LruCache<String, Bitmap>(
            (int) Math.min(Runtime.getRuntime().maxMemory() / 8, Integer.MAX_VALUE)) {
        @Override
        protected int sizeOf(String key, Bitmap value) {
            return value.getByteCount();
        }
    };

    /**
     * False while the super constructors run, when the hierarchy does not exist yet.
     */
    private boolean mInited;
    private String mCurrentUrl;

    public EtaoDraweeView(Context context) {
        super(context);
        mInited = true;
    }

    public EtaoDraweeView(Context context, GenericDraweeHierarchy hierarchy) {
        super(context, hierarchy);
        mInited = true;
    }

    public EtaoDraweeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mInited = true;
    }

    public EtaoDraweeView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mInited = true;
    }

    /**
     * Sets up the drawee image pipeline for the code that builds its own controllers.
     */
    public static void init(Application application) {
        // Needed before getImagePipeline can be used, which is why the cache clearers below check
        // hasBeenInitialized first.
        Fresco.initialize(application);
    }

    public static void clearMemoryCache() {
        // The view's own cache is always emptied; the pipeline's caches only when the pipeline was
        // started.
        sMemoryCache.evictAll();
        if (Fresco.hasBeenInitialized()) {
            Fresco.getImagePipeline().clearMemoryCaches();
        }
    }

    public static void clearDiskCache() {
        if (Fresco.hasBeenInitialized()) {
            Fresco.getImagePipeline().clearDiskCaches();
        }
    }

    /**
     * The url of a CDN image scaled to width x height (the CDN's "_WxH.jpg" suffix). Urls of
     * other hosts, and sizes of 0 or less, are kept as they are.
     */
    public static String getRemoteUrl(String url, int width, int height) {
        // Empty urls and non-positive sizes come back unchanged, before any host check.
        if (TextUtils.isEmpty(url) || width <= 0 || height <= 0) {
            return url;
        }
        if (!(url.contains("alicdn.com") || url.contains("taobaocdn.com"))) {
            return url;
        }
        // E.g. a url on one of the two hosts ending in a.jpg, with 200 by 300, becomes
        // ...a.jpg_200x300.jpg.
        return url + "_" + width + "x" + height + ".jpg";
    }

    /**
     * Takes protocol-relative ("//host/path"), absolute file paths and every uri form; empty
     * clears the image.
     */
    public void setAnyImageUrl(String url) {
        if (TextUtils.isEmpty(url)) {
            setImageURI((Uri) null);
            return;
        }
        if (url.startsWith(DOUBLE_SLASH)) {
            url = HTTP_PRE + url;
        }
        // A path such as "/sdcard/a.jpg" becomes a file uri, which load opens through the content
        // resolver.
        if (url.startsWith(File.separator)) {
            setImageURI(Uri.fromFile(new File(url)));
        } else {
            setImageURI(Uri.parse(url));
        }
    }

    public void setAnyImageURI(Uri uri) {
        setImageURI(uri);
    }

    /**
     * Shows a local drawable resource as the image, in place of any url being loaded.
     */
    public void setAnyImageRes(int resId) {
        // Clearing the url first makes any pending load for the old url find it is no longer
        // current and drop its result.
        setImageURI((Uri) null);
        getHierarchy().setImage(getResources().getDrawable(resId), 1f, true);
    }

    @Override
    public void setImageURI(Uri uri) {
        if (getController() != null) {
            // Removing the controller stops it from also driving the hierarchy alongside this
            // loader.
            setController(null);
        }
        if (getDrawable() != getTopLevelDrawable()) {
            // A drawable set directly took the hierarchy's place.
            setHierarchy(getHierarchy());
        }
        final String url = uri == null ? null : uri.toString();
        // Recorded before any load starts, so the callback of an earlier request can compare
        // against the newest url.
        mCurrentUrl = url;
        if (url == null) {
            getHierarchy().reset();
            return;
        }
        // A cache hit is shown at once on the calling thread with no placeholder step.
        Bitmap cached = sMemoryCache.get(url);
        if (cached != null) {
            getHierarchy().setImage(new BitmapDrawable(getResources(), cached), 1f, true);
            return;
        }
        // Reset shows the hierarchy's placeholder while the load runs.
        getHierarchy().reset();
        // The worker is given only the application context, used for the content resolver.
        final Context context = getContext().getApplicationContext();
        // The longer screen side bounds decoding, e.g. 1920 on a 1080x1920 screen.
        final int maxSize = Math.max(getResources().getDisplayMetrics().widthPixels,
                getResources().getDisplayMetrics().heightPixels);
        sExecutor.execute(new Runnable() {
            @Override
            public void run() {
                final Bitmap bitmap = load(context, url, maxSize);
                // Failed loads are not cached, so the same url is fetched again next time.
                if (bitmap != null) {
                    sMemoryCache.put(url, bitmap);
                }
                sMainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        // A result for a url this view no longer shows is dropped, though it stays
                        // in the cache for later.
                        if (!TextUtils.equals(url, mCurrentUrl)) {
                            return;
                        }
                        if (bitmap != null) {
                            getHierarchy().setImage(new BitmapDrawable(getResources(), bitmap), 1f, true);
                        } else {
                            // Sets the hierarchy's failure state for this view.
                            getHierarchy().setFailure(new IllegalStateException("image load failed: " + url));
                        }
                    }
                });
            }
        });
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        // Clearing the url makes a pending load discard its result instead of replacing this
        // drawable.
        mCurrentUrl = null;
        super.setImageDrawable(drawable);
    }

    @Override
    public void setImageResource(int resId) {
        mCurrentUrl = null;
        super.setImageResource(resId);
    }

    private static Bitmap load(Context context, String url, int maxSize) {
        try {
            byte[] data;
            Uri uri = Uri.parse(url);
            String scheme = uri.getScheme();
            InputStream in;
            HttpURLConnection connection = null;
            // Only http and https go over the network with 10-second connect and read timeouts;
            // any other scheme goes to the content resolver.
            if ("http".equalsIgnoreCase(scheme) || "https".equalsIgnoreCase(scheme)) {
                connection = (HttpURLConnection) new URL(url).openConnection();
                connection.setConnectTimeout(10000);
                connection.setReadTimeout(10000);
                try {
                    in = connection.getInputStream();
                } catch (IOException e) {
                    // The connection is released when no stream was obtained, since the finally
                    // block below is not reached in that case.
                    connection.disconnect();
                    throw e;
                }
            } else {
                in = context.getContentResolver().openInputStream(uri);
            }
            // The whole file is read into memory because it is decoded twice: once for bounds,
            // once for pixels.
            try {
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                byte[] buffer = new byte[8192];
                int n;
                while ((n = in.read(buffer)) != -1) {
                    out.write(buffer, 0, n);
                }
                data = out.toByteArray();
            } finally {
                in.close();
                if (connection != null) {
                    connection.disconnect();
                }
            }
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            // With inJustDecodeBounds only outWidth and outHeight are filled and no pixels are
            // allocated.
            BitmapFactory.decodeByteArray(data, 0, data.length, options);
            int sampleSize = 1;
            // Doubles while halving once more still leaves the long side at or above maxSize. E.g.
            // a 4000px side with maxSize 1920 stops at 2 (4000/4 = 1000 < 1920), decoding 2000px.
            // The long side ends below twice maxSize, and never smaller than maxSize if it started
            // larger.
            while (maxSize > 0 && Math.max(options.outWidth, options.outHeight) / (sampleSize * 2) >= maxSize) {
                sampleSize *= 2;
            }
            options.inJustDecodeBounds = false;
            options.inSampleSize = sampleSize;
            return BitmapFactory.decodeByteArray(data, 0, data.length, options);
        } catch (Exception e) {
            Log.w(TAG, "load failed: " + url + " " + e);
            return null;
        }
    }

    public void setRoundedCorners(float radius) {
        getHierarchy().setRoundingParams(RoundingParams.fromCornersRadius(radius));
    }

    /**
     * Radii of the top-left, top-right, bottom-right and bottom-left corners.
     */
    public void setRoundedCorners(float topLeft, float topRight, float bottomRight, float bottomLeft) {
        getHierarchy().setRoundingParams(RoundingParams.fromCornersRadii(topLeft, topRight, bottomRight, bottomLeft));
    }

    public void setOverlay(Drawable overlay) {
        getHierarchy().setOverlayImage(overlay);
    }

    public void setCenterInside() {
        getHierarchy().setActualImageScaleType(ScalingUtils.ScaleType.CENTER_INSIDE);
    }

    public void setFitCenter() {
        getHierarchy().setActualImageScaleType(ScalingUtils.ScaleType.FIT_CENTER);
    }

    public void setFitStart() {
        getHierarchy().setActualImageScaleType(ScalingUtils.ScaleType.FIT_START);
    }

    /**
     * Scales the image inside the hierarchy; MATRIX has no counterpart there and is ignored.
     */
    @Override
    public void setScaleType(ImageView.ScaleType scaleType) {
        // Before construction finishes, the call goes to the plain ImageView version, since the
        // hierarchy cannot be reached yet.
        if (!mInited) {
            super.setScaleType(scaleType);
            return;
        }
        ScalingUtils.ScaleType type = toDraweeScaleType(scaleType);
        // A null mapping (MATRIX) leaves the current drawee scale type as it is.
        if (type != null) {
            getHierarchy().setActualImageScaleType(type);
        }
    }

    private static ScalingUtils.ScaleType toDraweeScaleType(ImageView.ScaleType scaleType) {
        switch (scaleType) {
            case CENTER:
                return ScalingUtils.ScaleType.CENTER;
            case CENTER_CROP:
                return ScalingUtils.ScaleType.CENTER_CROP;
            case CENTER_INSIDE:
                return ScalingUtils.ScaleType.CENTER_INSIDE;
            case FIT_CENTER:
                return ScalingUtils.ScaleType.FIT_CENTER;
            case FIT_START:
                return ScalingUtils.ScaleType.FIT_START;
            case FIT_END:
                return ScalingUtils.ScaleType.FIT_END;
            case FIT_XY:
                return ScalingUtils.ScaleType.FIT_XY;
            // Any type without a drawee counterpart maps to null here.
            default:
                return null;
        }
    }
}

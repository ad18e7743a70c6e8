/*
 * Stand-in for the image library's entry (outside SDK). Images load from their URL with plain Android code:
 * http(s) through HttpURLConnection, local files, assets ("asset://"), resources ("res://<id>") and content
 * URIs, decoded by BitmapFactory on a background thread, kept in a memory LruCache and delivered on the
 * main thread.
 */
package com.taobao.phenix.intf;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.LruCache;

import com.taobao.phenix.animate.AnimatedImageDrawable;
import com.taobao.phenix.bitmap.BitmapProcessor;
import com.taobao.phenix.bitmap.BitmapSupplier;
import com.taobao.phenix.bytes.BytesPool;
import com.taobao.phenix.intf.event.IPhenixListener;
import com.taobao.phenix.intf.event.PrefetchEvent;
import com.taobao.phenix.loader.LocalSchemeHandler;
import com.taobao.phenix.request.SchemeInfo;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;

public class Phenix {
    private static final Phenix sInstance = new Phenix();

    private final Handler mMainHandler = new Handler(Looper.getMainLooper());
    private final ExecutorService mExecutor = Executors.newFixedThreadPool(4);
    private final LruCache<String, Bitmap> mMemoryCache =
            new LruCache<String, Bitmap>((int) Math.min(Runtime.getRuntime().maxMemory() / 8, Integer.MAX_VALUE)) {
                @Override
                protected int sizeOf(String key, Bitmap value) {
                    return value.getByteCount();
                }
            };
    private final List<LocalSchemeHandler> mLocalSchemeHandlers = new CopyOnWriteArrayList<LocalSchemeHandler>();
    private Context mContext;

    public static Phenix instance() {
        return sInstance;
    }

    public Phenix with(Context context) {
        if (context != null) {
            mContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        }
        return this;
    }

    public Context applicationContext() {
        return mContext;
    }

    /** Ends the set-up; nothing more to prepare here. */
    public void build() {
    }

    public PhenixCreator load(String url) {
        return new PhenixCreator(this, url);
    }

    /**
     * moduleName is ignored here, so every module shares the one memory cache, executor and
     * loader; in the library the name picks that module's own loading strategy, such as its cache
     * and scheduling priorities.
     */
    public PhenixCreator load(String moduleName, String url) {
        return new PhenixCreator(this, url);
    }

    /**
     * As with load, moduleName is ignored here.
     */
    public PrefetchCreator preload(String moduleName, List<String> urls) {
        return new PrefetchCreator(this, urls);
    }

    public BytesPoolBuilder bytesPoolBuilder() {
        return new BytesPoolBuilder();
    }

    public HttpLoaderBuilder httpLoaderBuilder() {
        return new HttpLoaderBuilder();
    }

    /** Keeps a handler of app-defined schemes; loads here read only the schemes listed above. */
    public void registerLocalSchemeHandler(LocalSchemeHandler handler) {
        if (handler != null) {
            mLocalSchemeHandlers.add(handler);
        }
    }

    /** The library's shared byte pool; none is kept here. */
    public static class BytesPoolBuilder {

        public BytesPool build() {
            return null;
        }
    }

    /** The library's network loader; http is read here with HttpURLConnection, whatever loader is given. */
    public static class HttpLoaderBuilder {

        public HttpLoaderBuilder with(Object httpLoader) {
            return this;
        }
    }

    /** Loads a list of URLs into the memory cache. */
    public static class PrefetchCreator {
        private final Phenix mPhenix;
        private final List<String> mUrls;
        private IPhenixListener<PrefetchEvent> mCompleteListener;

        PrefetchCreator(Phenix phenix, List<String> urls) {
            mPhenix = phenix;
            mUrls = urls != null ? new ArrayList<String>(urls) : Collections.<String>emptyList();
        }

        public PrefetchCreator completeListener(IPhenixListener<PrefetchEvent> listener) {
            mCompleteListener = listener;
            return this;
        }

        public void fetch() {
            final List<String> succeeded = Collections.synchronizedList(new ArrayList<String>());
            final List<String> failed = Collections.synchronizedList(new ArrayList<String>());
            final AtomicInteger left = new AtomicInteger(mUrls.size());
            if (mUrls.isEmpty()) {
                complete(succeeded, failed);
                return;
            }
            for (final String url : mUrls) {
                mPhenix.mExecutor.execute(new Runnable() {
                    @Override
                    public void run() {
                        Bitmap bitmap = mPhenix.mMemoryCache.get(key(url, null));
                        if (bitmap == null) {
                            try {
                                bitmap = mPhenix.decode(url, 0, 0, null);
                                mPhenix.mMemoryCache.put(key(url, null), bitmap);
                            } catch (LoadException e) {
                                bitmap = null;
                            }
                        }
                        (bitmap != null ? succeeded : failed).add(url);
                        if (left.decrementAndGet() == 0) {
                            mPhenix.mMainHandler.post(new Runnable() {
                                @Override
                                public void run() {
                                    complete(succeeded, failed);
                                }
                            });
                        }
                    }
                });
            }
        }

        private void complete(List<String> succeeded, List<String> failed) {
            if (mCompleteListener != null) {
                mCompleteListener.onHappen(new PrefetchEvent(new ArrayList<String>(succeeded),
                        new ArrayList<String>(failed)));
            }
        }
    }

    // ---- loading, for PhenixCreator ----

    static String key(String url, List<BitmapProcessor> processors) {
        StringBuilder key = new StringBuilder(String.valueOf(url));
        if (processors != null) {
            for (BitmapProcessor processor : processors) {
                key.append('#').append(processor.getId());
            }
        }
        return key.toString();
    }

    Bitmap getCached(String key) {
        return mMemoryCache.get(key);
    }

    void putCached(String key, Bitmap bitmap) {
        mMemoryCache.put(key, bitmap);
    }

    void execute(Runnable task) {
        mExecutor.execute(task);
    }

    void postMain(Runnable task) {
        mMainHandler.post(task);
    }

    Resources resources() {
        return mContext != null ? mContext.getResources() : Resources.getSystem();
    }

    BitmapDrawable toDrawable(Bitmap bitmap, boolean animated) {
        return animated ? new AnimatedImageDrawable(resources(), bitmap) : new BitmapDrawable(resources(), bitmap);
    }

    /** A load failure: httpCode is the server's status when it answered with an error, else -1. */
    static class LoadException extends Exception {
        final int httpCode;

        LoadException(String message, int httpCode) {
            super(message);
            this.httpCode = httpCode;
        }
    }

    /** Reads and decodes url, scaled down to fit maxWidth x maxHeight (0: no limit), then runs the processors. */
    Bitmap decode(String url, int maxWidth, int maxHeight, List<BitmapProcessor> processors) throws LoadException {
        if (TextUtils.isEmpty(url)) {
            throw new LoadException("empty url", -1);
        }
        SchemeInfo info = SchemeInfo.parse(url);
        Bitmap bitmap;
        if (info.resId != 0) {
            bitmap = decodeResource(info.resId);
        } else {
            bitmap = decodeBytes(readBytes(url, info), maxWidth, maxHeight);
        }
        if (bitmap == null) {
            throw new LoadException("cannot decode " + url, -1);
        }
        if (processors != null) {
            for (BitmapProcessor processor : processors) {
                Bitmap processed = processor.process(url, new BitmapSupplier(), bitmap);
                if (processed != null) {
                    bitmap = processed;
                }
            }
        }
        return bitmap;
    }

    /**
     * Here only the URL's extension, with any query cut off, marks an image as animated.
     * BitmapFactory decodes just the first frame of a GIF, so the drawable holds one still bitmap,
     * whereas the library plays animated images.
     */
    static boolean isGif(String url) {
        return url != null && url.toLowerCase().split("\\?")[0].endsWith(".gif");
    }

    private Bitmap decodeResource(int resId) throws LoadException {
        Drawable drawable;
        try {
            drawable = resources().getDrawable(resId);
        } catch (Resources.NotFoundException e) {
            throw new LoadException("no resource " + resId, -1);
        }
        if (drawable instanceof BitmapDrawable) {
            return ((BitmapDrawable) drawable).getBitmap();
        }
        int width = Math.max(1, drawable.getIntrinsicWidth());
        int height = Math.max(1, drawable.getIntrinsicHeight());
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        drawable.setBounds(0, 0, width, height);
        drawable.draw(new Canvas(bitmap));
        return bitmap;
    }

    private byte[] readBytes(String url, SchemeInfo info) throws LoadException {
        InputStream in = null;
        HttpURLConnection connection = null;
        try {
            if (info.isAssetUri()) {
                if (mContext == null) {
                    throw new LoadException("no context for " + url, -1);
                }
                in = mContext.getAssets().open(info.path);
            } else if (info.path != null) {
                in = new FileInputStream(info.path);
            } else if (url.startsWith("content://") || url.startsWith("android.resource://")) {
                if (mContext == null) {
                    throw new LoadException("no context for " + url, -1);
                }
                in = mContext.getContentResolver().openInputStream(android.net.Uri.parse(url));
            } else {
                String httpUrl = url.startsWith("//") ? "https:" + url : url;
                connection = (HttpURLConnection) new URL(httpUrl).openConnection();
                connection.setConnectTimeout(15000);
                connection.setReadTimeout(20000);
                connection.setInstanceFollowRedirects(true);
                int code = connection.getResponseCode();
                if (code < 200 || code >= 300) {
                    throw new LoadException(code + " " + connection.getResponseMessage(), code);
                }
                in = connection.getInputStream();
            }
            if (in == null) {
                throw new LoadException("cannot open " + url, -1);
            }
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) > 0) {
                out.write(buffer, 0, n);
            }
            return out.toByteArray();
        } catch (IOException e) {
            throw new LoadException(String.valueOf(e.getMessage()), -1);
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException ignored) {
                    // nothing to do
                }
            }
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    private static Bitmap decodeBytes(byte[] data, int maxWidth, int maxHeight) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        if (maxWidth > 0 || maxHeight > 0) {
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeByteArray(data, 0, data.length, options);
            int sample = 1;
            while ((maxWidth <= 0 || options.outWidth / (sample * 2) >= maxWidth)
                    && (maxHeight <= 0 || options.outHeight / (sample * 2) >= maxHeight)) {
                sample *= 2;
            }
            options = new BitmapFactory.Options();
            options.inSampleSize = sample;
        }
        return BitmapFactory.decodeByteArray(data, 0, data.length, options);
    }
}

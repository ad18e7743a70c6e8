/*
 * Loads a zip of images from a URL off the main thread and decodes each picture entry into a
 * drawable. It hands the list, ordered by entry name, to a listener on the main thread.
 * getDrawables first looks in a per-URL memory cache guarded by its own lock. On a miss it starts
 * a thread that runs load and stores only a non-null result, so a failed URL is fetched again on
 * the next call.
 */
package com.taobao.taolive.room.service;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/**
 * Loads frame sets for the room's animations: a zip of images at a URL, whose pictures become
 * drawables in the order of their names. A loaded set is kept in memory by URL; listeners are told
 * on the main thread.
 */
public class ResourceManager {
    private static ResourceManager sInstance;

    /**
     * Keyed by URL and holding only non-empty loaded sets; every read and write locks this map
     * because loader threads write to it.
     */
    private final Map<String, ArrayList<Drawable>> mCache = new HashMap<>();
    private final Handler mMainHandler = new Handler(Looper.getMainLooper());

    public interface IGetDrawablesListener {
        void onGetSuccess(ArrayList<Drawable> drawables);

        void onGetFail();
    }

    public static synchronized ResourceManager getInstance() {
        if (sInstance == null) {
            sInstance = new ResourceManager();
        }
        return sInstance;
    }

    public void getDrawables(final String url, final IGetDrawablesListener listener) {
        ArrayList<Drawable> cached;
        synchronized (mCache) {
            cached = mCache.get(url);
        }
        // On a hit the listener is called synchronously on the caller's thread, before
        // getDrawables returns, not through the handler.
        if (cached != null) {
            if (listener != null) {
                listener.onGetSuccess(cached);
            }
            return;
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                final ArrayList<Drawable> drawables = load(url);
                if (drawables != null) {
                    synchronized (mCache) {
                        mCache.put(url, drawables);
                    }
                }
                // The result is posted to the main looper so listeners can touch views; a null
                // list reaches onGetFail.
                mMainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (listener == null) {
                            return;
                        }
                        if (drawables != null) {
                            listener.onGetSuccess(drawables);
                        } else {
                            listener.onGetFail();
                        }
                    }
                });
            }
        }, "TBLiveResource").start();
    }

    private static ArrayList<Drawable> load(String url) {
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setConnectTimeout(10000);
            connection.setReadTimeout(15000);
            // Any status but 200 counts as failure, as does any exception below; both end in null.
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                return null;
            }
            // The TreeMap sorts frames by entry name using string comparison, so "f10.png" comes
            // before "f2.png". A later entry with an equal name replaces the earlier one.
            TreeMap<String, Drawable> frames = new TreeMap<>();
            InputStream in = connection.getInputStream();
            ZipInputStream zip = new ZipInputStream(in);
            ZipEntry entry;
            while ((entry = zip.getNextEntry()) != null) {
                String name = entry.getName();
                // Directory entries, and names containing "__MACOSX" or "..", are skipped without
                // being read.
                if (entry.isDirectory() || name.contains("__MACOSX") || name.contains("..")) {
                    continue;
                }
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                byte[] buffer = new byte[8192];
                int read;
                while ((read = zip.read(buffer)) != -1) {
                    out.write(buffer, 0, read);
                }
                byte[] bytes = out.toByteArray();
                // An entry that does not decode as a bitmap is dropped, and loading goes on.
                Bitmap bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
                if (bitmap != null) {
                    frames.put(name, new BitmapDrawable(null, bitmap));
                }
            }
            zip.close();
            // An archive with no decodable image yields null, so it is reported as a failure and
            // not cached.
            return frames.isEmpty() ? null : new ArrayList<>(frames.values());
        } catch (Exception e) {
            return null;
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }
}

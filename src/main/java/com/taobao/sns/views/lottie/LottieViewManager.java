/*
 * Loads remote still images, GIFs and zipped Lottie animations into GifLottieAnimationView
 * instances through one process-wide singleton. Each public entry point checks an in-memory map
 * first. It then checks disk: the EtaoDiskLruCache folder for images and GIFs, or an unzip folder
 * for animations. Only on a miss does it start a download request, kept in mRequestMap by key.
 * Download callbacks cache the result, show or hide the view, and pass the item to a per-call
 * ready callback that binds it to the view. A connectivity receiver registered at construction
 * restarts failed or stalled requests when a network appears.
 */
package com.taobao.sns.views.lottie;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Environment;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import com.airbnb.lottie.ImageAssetDelegate;
import com.airbnb.lottie.LottieImageAsset;
import com.telnenor.union.util.DeepLog;
import com.taobao.sns.AppCoreInit;
import com.taobao.sns.usertrack.EtaoUNWLogger;

import in.srain.cube.cache.DiskFileUtils;
import in.srain.cube.cache.disk.EtaoDiskLruCache;
import in.srain.cube.request.DownloadHttpResponseCallback;
import in.srain.cube.request.DownloadRxHttpRequest;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.FilenameFilter;
import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import org.json.JSONException;
import org.json.JSONObject;

public class LottieViewManager {
    private static final String TAG = "LottieViewManager";

    private static final String PNG_EXT = ".png";
    private static final String GIF_EXT = ".gif";
    private static final String ZIP_EXT = ".zip";
    private static final String LOTTIE_JSON = "data.json";
    private static final String LOTTIE_IMAGES = "images";
    private static final String LOTTIE_IMG_ID = "image_%d";
    private static final String LOTTIE_UNZIP_FOLDER = "etao-lottie-zip";

    /**
     * Absolute unzip folder path ending in a separator, set by the constructor. The static unzip
     * and getAnim append a key to it, so the singleton must exist before either runs.
     */
    private static String sLottieUnzipPath;
    private static LottieViewManager sInstance;

    /**
     * Registered once against the application context in the constructor.
     */
    private NetworkChangeBroadcastReceiver mReceiver = new NetworkChangeBroadcastReceiver();

    /**
     * Image and GIF requests are keyed by their full URL, animation requests by the stripped file
     * name. Entries are reused, so a later caller with the same key gets the existing request
     * together with the callback and view it was built with.
     */
    private ConcurrentHashMap<String, LottieRequest> mRequestMap = new ConcurrentHashMap<>();
    /**
     * Parsed animations, keyed by the name stripUrlForFileName returns.
     */
    private ConcurrentHashMap<String, LottieAnim> mAnimMap = new ConcurrentHashMap<>();
    /**
     * Decoded images keyed by URL. The bitmap is held weakly, so an entry can outlive its bitmap,
     * and getImage then decodes the disk copy again.
     */
    private ConcurrentHashMap<String, ImageItem> mImgMap = new ConcurrentHashMap<>();
    /**
     * GIF bytes keyed by URL and held strongly; nothing here removes entries.
     */
    private ConcurrentHashMap<String, GifItem> mGifMap = new ConcurrentHashMap<>();

    /**
     * Tag under which each download callback is registered with DownloadRxHttpRequest.
     */
    private static final String LOTTIE = "LOTTIE";

    /**
     * Lazily creates the singleton with double-checked locking on the class. The first call
     * resolves the unzip folder and registers the network receiver, so AppCoreInit.sApplication
     * must already be set.
     */
    public static LottieViewManager getInstance() {
        if (sInstance == null) {
            synchronized (LottieViewManager.class) {
                if (sInstance == null) {
                    sInstance = new LottieViewManager();
                }
            }
        }
        return sInstance;
    }

    private LottieViewManager() {
        // Uses the external cache when usable, else the internal cache, then appends the unzip
        // folder name.
        File dir = getDiskCacheDir(AppCoreInit.sApplication, LOTTIE_UNZIP_FOLDER);
        sLottieUnzipPath = dir.getAbsolutePath() + File.separator;
        registerNetworkChangeReceiver();
    }

    /**
     * Routes a URL to the GIF path or the still-bitmap path. Empty or non-hierarchical URLs are
     * ignored without touching the view.
     */
    public void setImage(GifLottieAnimationView image, String url, int reqWidth, int reqHeight) {


        if (TextUtils.isEmpty(url)) {
            return;
        }
        Uri uri = Uri.parse(url);

        if (!uri.isHierarchical()) {
            return;
        }

        String lastPathSegment = uri.getLastPathSegment();
        String animationQuery = uri.getQueryParameter("animation");
        // GIF playback needs both a last segment ending in .gif and the query parameter
        // animation=true. A URL whose path ends in banner.gif but lacks that parameter is decoded
        // as a still bitmap.
        if (!TextUtils.isEmpty(lastPathSegment) && lastPathSegment.endsWith(GIF_EXT)
                && TextUtils.equals(animationQuery, "true")) {
            setGif(image, url);
        } else {
            setImageImpl(image, url, reqWidth, reqHeight);
        }
    }

    /**
     * Sets the view type before the empty check, so even an empty URL changes the view's mode. It
     * then serves from memory or disk, or downloads using the given size for subsampling.
     */
    private void setImageImpl(final GifLottieAnimationView image, final String url, int reqWidth, int reqHeight) {
        if (image != null) {
            image.setViewType(19);
        }

        if (TextUtils.isEmpty(url)) {
            return;
        }

        // Binds only if the weakly held bitmap is still reachable; a collected bitmap leaves the
        // view unchanged.
        final ImgCallback callback = new ImgCallback() {
            @Override
            public void onImgReady(GifLottieAnimationView view, ImageItem item) {
                if (item != null && item.mBitmapRef.get() != null && view != null) {
                    view.setImageBitmap(item.mBitmapRef.get());
                }
            }
        };
        // Non-null when a decoded item is cached or the disk cache holds the file.
        ImageItem item = getImage(url, reqWidth, reqHeight);
        if (item != null) {
            callback.onImgReady(image, item);
        } else {
            // On a miss, the shared request for this URL is started; requestAsync does nothing if
            // it is already running.
            getImgRequest(url, image, callback, reqWidth, reqHeight).requestAsync();
        }
    }

    /**
     * Follows the same memory, disk, then network order as setImageImpl, but keeps the raw GIF
     * bytes and starts playback instead of decoding a bitmap.
     */
    private void setGif(GifLottieAnimationView image, final String url) {
        if (image != null) {
            image.setViewType(18);
        }

        if (TextUtils.isEmpty(url)) {
            return;
        }

        final GifCallback callback = new GifCallback() {
            @Override
            public void onGifReady(GifLottieAnimationView view, GifItem item) {
                // A GifItem whose file could not be read carries null data and is skipped.
                if (view == null || item == null || item.data == null) {
                    return;
                }

                view.setBytes(item.data);
                view.startAnimation();
            }
        };
        GifItem item = getGif(url);
        if (item != null) {
            callback.onGifReady(image, item);
        } else {
            getGifRequest(url, image, callback).requestAsync();
        }
    }

    public void setAnimation(GifLottieAnimationView animationView, String url) {

        if (animationView == null) {
            return;
        }



        // The suffix test runs on the whole string, so a URL with a query string after .zip
        // returns here.
        if (TextUtils.isEmpty(url) || !url.endsWith(ZIP_EXT)) {
            return;
        }
        animationView.setViewType(17);
        // This is the cache and request key: the last path segment without its extension, so a
        // path ending in party.zip gives party. URLs sharing that segment share one folder and one
        // entry.
        String fileName = stripUrlForFileName(url);
        EtaoUNWLogger.Lottie.path("url="+url);

        final AnimCallback callback = new AnimCallback() {
            // Called synchronously with a cached anim, or from AnimResponseCallback after
            // download, where the view may already be null.
            @Override
            public void onAnimReady(GifLottieAnimationView view, @NonNull final LottieAnim anim) {
                if (view == null) {
                    Log.d(TAG, "lottieAnimationView is null when animation is ready");
                    return;
                }
                view.loop(true);
                // Lottie asks for each image by id. readAnimImgItems assigns ids image_0, image_1
                // and so on in numeric img_ order, so an asset id matches the PNG at that sorted
                // position.
                view.setImageAssetDelegate(new ImageAssetDelegate() {
                    @Override
                    public Bitmap fetchBitmap(LottieImageAsset asset) {
                        String id = asset.getId();
                        List<LottieImageItem> animItems = anim.animItems;
                        if (animItems != null && !animItems.isEmpty()) {
                            for (LottieImageItem item : animItems) {
                                if (TextUtils.equals(item.id, id)) {
                                    // Decodes from disk on every fetch, subsampled to the asset's
                                    // declared size.
                                    return decodeBitmap(item.dir + File.separator + item.fileName, asset.getWidth(), asset.getHeight());
                                }
                            }
                        }
                        // When the list is missing or no id matches, Lottie receives null for this
                        // asset.
                        EtaoUNWLogger.Lottie.path("return null");
                        return null;
                    }
                });
                try {
                    // An empty or null JSON string, as left by a failed unzip or an unreadable
                    // data.json, skips playback entirely.
                    if (!TextUtils.isEmpty(anim.animJson)) {
                        view.setScale(0.1f);
                        view.setAnimation(new JSONObject(anim.animJson));
                        view.playAnimation();
                    }
                } catch (JSONException e) {
                    EtaoUNWLogger.Lottie.path("error = "+e.getLocalizedMessage());
                    Log.w(TAG, "onAnimReady create json exception", e);
                }
            }
        };
        // Checks memory first, then an existing unzip folder on disk; only when neither exists is
        // the zip downloaded.
        LottieAnim anim = getAnim(fileName);
        if (anim != null) {
            EtaoUNWLogger.Lottie.path("lottie read from disk");
            callback.onAnimReady(animationView, anim);
        } else {
            getAnimRequest(url, animationView, fileName, callback).requestAsync();
        }
    }

    /**
     * Returns the request stored under the URL, or builds, stores and returns a new one. The view
     * and callback are wired in only when a new request is built.
     */
    private LottieRequest getGifRequest(final String url, GifLottieAnimationView image, GifCallback callback) {
        LottieRequest lottieRequest = null;
        if (mRequestMap.containsKey(url)) {
            lottieRequest = mRequestMap.get(url);
        }
        if (lottieRequest == null) {
            lottieRequest = new LottieRequest.LottieRequestBuilder().setUrl(url)
                    .setCallback(new GifResponseCallback(image, callback))
                    .setDiskFileName(url)
                    .setNeedOriData(true)
                    .build();
            mRequestMap.put(url, lottieRequest);
        }
        return lottieRequest;
    }

    /**
     * Image counterpart of getGifRequest. The size is captured in the callback when the request is
     * created, so later callers asking for other sizes get the first size.
     */
    private LottieRequest getImgRequest(final String url, GifLottieAnimationView image, ImgCallback callback,
                                        int reqWidth, int reqHeight) {
        LottieRequest lottieRequest = null;
        if (mRequestMap.containsKey(url)) {
            lottieRequest = mRequestMap.get(url);
        }
        if (lottieRequest == null) {
            lottieRequest = new LottieRequest.LottieRequestBuilder().setUrl(url)
                    .setCallback(new ImgResponseCallback(image, callback, reqWidth, reqHeight))
                    .setDiskFileName(url)
                    .setNeedOriData(true)
                    .build();
            mRequestMap.put(url, lottieRequest);
        }
        return lottieRequest;
    }

    /**
     * Keyed by the stripped file name rather than the URL, matching the anim cache and the unzip
     * folder.
     */
    private LottieRequest getAnimRequest(final String url, GifLottieAnimationView animView, final String fileName
            , AnimCallback callback) {
        LottieRequest lottieRequest = null;
        if (mRequestMap.containsKey(fileName)) {
            lottieRequest = mRequestMap.get(fileName);
        }
        if (lottieRequest == null) {
            lottieRequest = new LottieRequest.LottieRequestBuilder().setUrl(url)
                    .setCallback(new AnimResponseCallback(animView, fileName, callback))
                    .setDiskFileName(fileName)
                    .setNeedOriData(true)
                    .build();
            mRequestMap.put(fileName, lottieRequest);
        }
        return lottieRequest;
    }

    /**
     * With positive sizes, a bounds-only decode reads the dimensions, the sample size is chosen,
     * then the real decode runs. With a zero or negative size, the file is decoded at full size.
     * Returns null when BitmapFactory cannot decode the file.
     */
    private Bitmap decodeBitmap(String path, int reqWidth, int reqHeight) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        if (reqWidth > 0 && reqHeight > 0) {
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(path, options);
            options.inSampleSize = calculateInSampleSize(options, reqWidth, reqHeight);
            options.inJustDecodeBounds = false;
        }
        return BitmapFactory.decodeFile(path, options);
    }

    /**
     * Null keys or items are skipped because ConcurrentHashMap rejects null keys and values.
     */
    private void saveAnim(String key, LottieAnim animItem) {
        if (key != null && animItem != null) {
            mAnimMap.put(key, animItem);
        }
    }

    /**
     * Skips empty keys as well as nulls.
     */
    private void saveImage(String key, ImageItem imageItem) {
        if (!TextUtils.isEmpty(key) && imageItem != null) {
            mImgMap.put(key, imageItem);
        }
    }

    private void saveGif(String key, GifItem gifItem) {
        if (!TextUtils.isEmpty(key) && gifItem != null) {
            mGifMap.put(key, gifItem);
        }
    }

    /**
     * Falls back to an unzip folder left on disk by an earlier download. The folder's existence is
     * the only test, so a folder without data.json yields an empty JSON string and an empty image
     * list, which are still cached.
     */
    @Nullable
    private LottieAnim getAnim(String key) {
        LottieAnim animItem = mAnimMap.get(key);
        if (animItem == null) {
            File file = new File(sLottieUnzipPath + key);
            if (file.exists()) {
                animItem = new LottieAnim();
                animItem.animJson = getInstance().readAnimJson(file + File.separator + LOTTIE_JSON);
                animItem.animItems = getInstance().readAnimImgItems(file + File.separator + LOTTIE_IMAGES);
                getInstance().saveAnim(key, animItem);
            }
        }
        return animItem;
    }

    /**
     * Rebuilds the entry when it is missing or its weak bitmap was collected, reading the
     * disk-cache file named by the hashed URL plus .0. The entry is created and cached even if
     * decoding returns null.
     */
    private ImageItem getImage(String url, int reqWidth, int reqHeight) {
        ImageItem imageItem = mImgMap.get(url);
        if (imageItem == null || imageItem.mBitmapRef == null || imageItem.mBitmapRef.get() == null) {
            File dir = EtaoDiskLruCache.getInstance().getDiskCacheFolder();
            if (dir != null && dir.exists()) {
                File file = new File(dir + File.separator + EtaoDiskLruCache.hashKeyForDisk(url) + ".0");
                if (file.exists()) {
                    Bitmap bitmap = decodeBitmap(file.getAbsolutePath(), reqWidth, reqHeight);
                    imageItem = new ImageItem();
                    imageItem.url = url;
                    imageItem.localPath = file.getAbsolutePath();
                    imageItem.mBitmapRef = new WeakReference<>(bitmap);
                    mImgMap.put(url, imageItem);
                }
            }
        }
        return imageItem;
    }

    /**
     * Reads bytes from the same hashed .0 disk file when the map has no entry. A read failure
     * still caches an item with null data.
     */
    private GifItem getGif(String url) {
        GifItem gifItem = mGifMap.get(url);
        if (gifItem == null) {
            File dir = EtaoDiskLruCache.getInstance().getDiskCacheFolder();
            if (dir != null && dir.exists()) {
                File file = new File(dir + File.separator + EtaoDiskLruCache.hashKeyForDisk(url) + ".0");
                if (file.exists()) {
                    gifItem = new GifItem();
                    gifItem.url = url;
                    gifItem.localPath = file.getAbsolutePath();
                    gifItem.data = readyGifData(gifItem.localPath);
                    mGifMap.put(url, gifItem);
                }
            }
        }
        return gifItem;
    }

    /**
     * Returns the last path segment cut at its final dot, so archive.v2.zip becomes archive.v2. An
     * empty input, or a URL with no last segment, comes back unchanged.
     */
    private String stripUrlForFileName(String url) {
        if (!TextUtils.isEmpty(url)) {
            Uri uri = Uri.parse(url);
            String lastPathSegment = uri.getLastPathSegment();
            if (!TextUtils.isEmpty(lastPathSegment)) {
                if (lastPathSegment.lastIndexOf(".") != -1) {
                    url = lastPathSegment.substring(0, lastPathSegment.lastIndexOf("."));
                } else {
                    url = lastPathSegment;
                }
            }
        }
        return url;
    }

    /**
     * Lists only .png files directly inside dir, sorts them by the number between img_ and .png,
     * and assigns ids by sorted index. A missing folder yields an empty list.
     */
    private List<LottieImageItem> readAnimImgItems(String dir) {
        List<LottieImageItem> animItems = new ArrayList<>();

        File path = new File(dir);
        String[] files = path.list(new FilenameFilter() {
            @Override
            public boolean accept(File dir, String name) {
                return name.endsWith(PNG_EXT);
            }
        });

        if (files != null) {
            Arrays.sort(files, new Comparator<String>() {

                // Numeric order puts img_2.png before img_10.png, which plain string order would
                // reverse.
                @Override
                public int compare(String o1, String o2) {
                    try {
                        int startIndex1 = o1.indexOf("img_") + "img_".length();
                        int endIndex1 = o1.indexOf(".png");
                        int num1 = Integer.parseInt(o1.substring(startIndex1, endIndex1));
                        int startIndex2 = o2.indexOf("img_") + "img_".length();
                        int endIndex2 = o2.indexOf(".png");
                        int num2 = Integer.parseInt(o2.substring(startIndex2, endIndex2));
                        return num1 - num2;
                    } catch (NumberFormatException e) {
                        // When the text between the markers is not an int, lexical order decides
                        // for that pair.
                        return o1.compareTo(o2);
                    }
                }
            });
            for (int i = 0; i < files.length; i++) {
                LottieImageItem item = new LottieImageItem();
                // The id comes from the position, not the file's own number: files img_1 and img_3
                // get image_0 and image_1.
                item.id = String.format(LOTTIE_IMG_ID, i);
                item.dir = dir;
                item.fileName = files[i];
                animItems.add(item);
            }
        }
        return animItems;
    }

    /**
     * Reads the file character by character using the platform default charset. On an I/O error,
     * the text read so far, possibly empty, is returned.
     */
    private String readAnimJson(String filename) {
        StringBuilder buffer = new StringBuilder();
        File file = new File(filename);

        try (BufferedReader reader = new BufferedReader(new FileReader(file))) {
            int i = 0;
            while ((i = reader.read()) != -1) {
                buffer.append((char) i);
            }
        } catch (IOException e) {

        }
        return buffer.toString();
    }

    /**
     * Reads the whole file into one array sized from File.length. Any exception gives null, which
     * onGifReady treats as nothing to show.
     */
    private byte[] readyGifData(String gifPath) {

        if (TextUtils.isEmpty(gifPath)) {
            return null;
        }
        byte[] bytes = null;
        FileInputStream stream = null;
        try {
            File f = new File(gifPath);
            stream = new FileInputStream(new File(gifPath));
            bytes = new byte[(int) f.length()];
            stream.read(bytes);
        } catch (FileNotFoundException e) {
            bytes = null;
        } catch (IOException e) {
            bytes = null;
        } catch (Exception e) {
            bytes = null;
        } finally {
            if (stream != null) {
                try {
                    stream.close();
                } catch (IOException e) {

                }
            }
        }
        return bytes;
    }

    /**
     * Extracts the zip at path into sLottieUnzipPath plus fileName, keeping entry paths and
     * skipping directory entries. The downloaded zip file is deleted whether extraction succeeds
     * or fails.
     */
    private static File unzip(String path, String fileName) {
        if (TextUtils.isEmpty(path)) {
            return null;
        }

        String unzipPath = sLottieUnzipPath + fileName;
        ZipInputStream zis = null;
        boolean failed = false;
        try {
            FileInputStream fis = new FileInputStream(path);
            zis = new ZipInputStream(new BufferedInputStream(fis));
            ZipEntry entry;
            // A failure in one entry sets failed, but extraction continues with the next entry.
            while ((entry = zis.getNextEntry()) != null) {
                BufferedOutputStream bos = null;
                try {
                    if (entry.isDirectory()) {
                        continue;
                    }
                    // Serves both as the copy buffer and as the output stream's buffer size.
                    int size = 4096;
                    byte[] buffer = new byte[size];
                    String entryPath = entry.getName();
                    final File file = new File(unzipPath + File.separator + entryPath);
                    // skip entries that would be written outside the unzip folder
                    if (!file.getCanonicalPath().startsWith(new File(unzipPath).getCanonicalPath() + File.separator)) {
                        continue;
                    }
                    // Creates parent folders so an entry such as images/img_0.png can be written
                    // even when the zip has no directory entry for it.
                    File dir = new File(file.getParent());
                    if (!dir.exists()) {
                        dir.mkdirs();
                    }

                    FileOutputStream fos = new FileOutputStream(file);
                    bos = new BufferedOutputStream(fos, size);
                    int read = 0;
                    while ((read = zis.read(buffer, 0, size)) != -1) {
                        bos.write(buffer, 0, read);
                    }
                    bos.flush();
                } catch (Exception e) {
                    failed = true;
                } finally {
                    if (bos != null) {
                        try {
                            bos.close();
                        } catch (IOException e) {

                        }
                    }
                }
            }
        } catch (Exception e) {
            failed = true;
        } finally {
            if (zis != null) {
                try {
                    zis.close();
                } catch (IOException e) {

                }
            }
            // Runs after success or failure alike.
            File file = new File(path);
            file.delete();
        }

        // Any failure removes the partial folder, because getAnim only tests that the folder
        // exists and would otherwise treat a partial one as complete.
        if (failed) {
            deleteDir(new File(unzipPath));
            return null;
        }

        // Returns the folder path even when no entry was extracted; null comes back for an
        // empty zip path or a failed extraction.
        return new File(unzipPath);
    }

    /**
     * Depth first: children are removed before their parent, since File.delete fails on a
     * non-empty folder.
     */
    private static void deleteDir(File dir) {
        File[] children = dir.listFiles();
        if (children != null) {
            for (File child : children) {
                deleteDir(child);
            }
        }
        dir.delete();
    }

    /**
     * Uses the external cache when storage is mounted or not removable and the helper returns a
     * folder; otherwise uses the app's internal cache.
     */
    private static File getDiskCacheDir(Context context, String uniqueName) {

        String cachePath = null;
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())
                || !Environment.isExternalStorageRemovable()) {
            File file = DiskFileUtils.getExternalCacheDir(context);
            if (file != null) {
                cachePath = file.getPath();
            } else {
                cachePath = context.getCacheDir().getPath();
            }
        } else {
            cachePath = context.getCacheDir().getPath();
        }
        return new File(cachePath + File.separator + uniqueName);
    }

    /**
     * Example: a 1000x800 image with a 200x200 request halves to 500x400. The loop doubles 1 to 2
     * (500 and 400 both fit), then to 4 (250 and 200 fit), then stops at 125, giving 4 and a
     * 250x200 bitmap. Images already within the request keep 1.
     */
    private static int calculateInSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight) {
        // Raw height and width of image
        final int height = options.outHeight;
        final int width = options.outWidth;
        int inSampleSize = 1;

        if (height > reqHeight || width > reqWidth) {

            final int heightRatio = height / 2;
            final int widthRatio = width / 2;

            // Largest power of two that keeps both half dimensions at least
            // as large as the requested height and width.
            while (heightRatio / inSampleSize >= reqHeight && widthRatio / inSampleSize >= reqWidth) {
                inSampleSize *= 2;
            }
        }
        return inSampleSize;
    }

    /**
     * Drops the request for a key so the next miss builds a fresh request.
     */
    private void deleteRequestFromQueue(String fileName) {
        if (mRequestMap.containsKey(fileName)) {
            mRequestMap.remove(fileName);
        }
    }

    /**
     * Lets the static receiver reach the singleton's requests.
     */
    private ConcurrentHashMap<String, LottieRequest> getRequestMap() {
        return mRequestMap;
    }

    /**
     * Registers on the application context, so the registration is not tied to any activity.
     */
    private void registerNetworkChangeReceiver() {
        IntentFilter filter = new IntentFilter();
        filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        AppCoreInit.sApplication.registerReceiver(mReceiver, filter);
    }

    public static class NetworkChangeBroadcastReceiver extends BroadcastReceiver {

        /**
         * On a connectivity broadcast with an active network, walks every stored request. Those
         * still marked requesting are forced to failed, and each failed request is started again;
         * new and successful ones are untouched.
         */
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (ConnectivityManager.CONNECTIVITY_ACTION.equals(action)) {
                ConnectivityManager cm =
                        (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
                NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
                // Only a non-null active network is required; its connected state is not checked.
                boolean isConnected = activeNetwork != null;
                if (isConnected) {
                    Iterator<Map.Entry<String, LottieRequest>> it =
                            LottieViewManager.getInstance().getRequestMap().entrySet().iterator();
                    while (it.hasNext()) {
                        Map.Entry<String, LottieRequest> entry = it.next();
                        LottieRequest request = entry.getValue();
                        // The reset is needed because requestAsync ignores a request still marked
                        // requesting, so a download stalled by a dropped connection would never
                        // restart.
                        if (request.isRequesting()) {
                            request.setState(LottieRequest.STATE_FAILURE);
                        }
                        if (request.isFailed()) {
                            request.requestAsync();
                        }
                    }
                }
            }
        }
    }

    /**
     * Per-call hooks that bind a loaded item to its view; each response callback calls one after
     * caching.
     */
    private interface GifCallback {
        void onGifReady(GifLottieAnimationView view, GifItem item);
    }

    private interface ImgCallback {
        void onImgReady(GifLottieAnimationView view, ImageItem item);
    }

    private interface AnimCallback {
        void onAnimReady(GifLottieAnimationView view, LottieAnim anim);
    }

    /**
     * Holds the view weakly so a pending download does not keep it alive. The LottieRequest
     * constructor sets mRequest, and onResponse relies on it to update the state.
     */
    private static class GifResponseCallback implements DownloadHttpResponseCallback {

        private LottieRequest mRequest;
        private GifCallback mGifCallback;
        private WeakReference<GifLottieAnimationView> mViewRef;

        public GifResponseCallback(GifLottieAnimationView view, GifCallback callback) {
            mViewRef = new WeakReference<>(view);
            mGifCallback = callback;
        }

        public void setRequest(LottieRequest request) {
            mRequest = request;
        }

        @Override
        public void onResponse(String url, DownloadRxHttpRequest.DiskResult result) {
            // The view may have been collected by now; caching still happens without it.
            GifLottieAnimationView view = mViewRef != null && mViewRef.get() != null ? mViewRef.get() : null;
            if (result != null && result.isSuccess) {
                mRequest.setState(LottieRequest.STATE_SUCCESS);
                GifItem item = new GifItem();
                // Keyed by the URL the download result reports.
                item.url = result.url;
                item.localPath = result.path;
                item.data = getInstance().readyGifData(result.path);
                getInstance().saveGif(item.url, item);
                if (view != null) {
                    if (mGifCallback != null) {
                        mGifCallback.onGifReady(view, item);
                    }
                    view.setVisibility(View.VISIBLE);
                }
            } else {
                // A failed download hides the view and leaves the request failed, for the network
                // receiver to retry.
                mRequest.setState(LottieRequest.STATE_FAILURE);
                if (view != null) {
                    view.setVisibility(View.GONE);
                }
            }
        }

    }

    /**
     * Also keeps the size requested when the request was built and applies it to the decode once
     * the file is on disk.
     */
    private static class ImgResponseCallback implements DownloadHttpResponseCallback {

        private LottieRequest mRequest;
        private ImgCallback mImgCallback;
        private int mRequiredWidth;
        private int mRequiredHeight;
        private WeakReference<GifLottieAnimationView> mViewRef;

        public ImgResponseCallback(GifLottieAnimationView view, ImgCallback callback, int reqWidth, int reqHeight) {
            mViewRef = new WeakReference<>(view);
            mImgCallback = callback;
            mRequiredWidth = reqWidth;
            mRequiredHeight = reqHeight;
        }

        public void setLottieRequest(LottieRequest request) {
            mRequest = request;
        }

        @Override
        public void onResponse(String url, DownloadRxHttpRequest.DiskResult result) {
            GifLottieAnimationView view = mViewRef != null && mViewRef.get() != null ? mViewRef.get() : null;
            if (result != null && result.isSuccess) {
                mRequest.setState(LottieRequest.STATE_SUCCESS);
                ImageItem item = new ImageItem();
                // The cache key is the request's URL, the same key setImageImpl looks up.
                item.url = mRequest.getImageUrl();
                item.localPath = result.path;

                // Weak reference: the map alone does not keep the bitmap alive.
                item.mBitmapRef = new WeakReference<>(getInstance()
                        .decodeBitmap(result.path, mRequiredWidth, mRequiredHeight));
                getInstance().saveImage(item.url, item);

                if (view != null) {
                    view.setVisibility(View.VISIBLE);
                    if (mImgCallback != null) {
                        mImgCallback.onImgReady(view, item);
                    }
                }
            } else {
                mRequest.setState(LottieRequest.STATE_FAILURE);
                if (view != null) {
                    view.setVisibility(View.GONE);
                }
            }
        }
    }

    /**
     * Unzips the downloaded archive and parses it. mDiskFileName is both the folder name and the
     * anim cache key.
     */
    private static class AnimResponseCallback implements DownloadHttpResponseCallback {

        private LottieRequest mRequest;
        private AnimCallback mAnimCallback;
        private String mDiskFileName;
        private WeakReference<GifLottieAnimationView> mViewRef;

        public AnimResponseCallback(GifLottieAnimationView view, String fileName, AnimCallback callback) {
            mViewRef = new WeakReference<>(view);
            mDiskFileName = fileName;
            mAnimCallback = callback;
        }

        public void setLottieRequest(LottieRequest request) {
            mRequest = request;
        }

        @Override
        public void onResponse(String url, DownloadRxHttpRequest.DiskResult result) {
            GifLottieAnimationView view = mViewRef != null && mViewRef.get() != null ? mViewRef.get() : null;
            if (result != null && result.isSuccess) {
                EtaoUNWLogger.Lottie.path("response"+result.path);
                mRequest.setState(LottieRequest.STATE_SUCCESS);
                String zipPath = result.path;
                // 解压缩
                File unzipFolder = unzip(zipPath, mDiskFileName);
                LottieAnim animItem = new LottieAnim();
                // Only a successful unzip is cached. On failure, an empty LottieAnim is still
                // passed on, and the ready callback plays nothing because its JSON is null.
                if (unzipFolder != null) {
                    animItem.animJson = getInstance().readAnimJson(
                            unzipFolder + File.separator + LOTTIE_JSON);
                    animItem.animItems = getInstance().readAnimImgItems(
                            unzipFolder + File.separator + LOTTIE_IMAGES);
                    getInstance().saveAnim(mDiskFileName, animItem);
                } else {
                    DeepLog.error(TAG, "lottie unzip folder is null for path: " + zipPath + ", diskFileName: " + mDiskFileName);
                }

                // Called even with a null view; in that case the ready callback logs and returns.
                if (mAnimCallback != null) {
                    mAnimCallback.onAnimReady(view, animItem);
                }
                if (view != null) {
                    view.setVisibility(View.VISIBLE);
                }
            } else {
                EtaoUNWLogger.Lottie.path("lottie download fail");
                mRequest.setState(LottieRequest.STATE_FAILURE);
                if (view != null) {
                    view.setVisibility(View.GONE);
                }
            }
        }

    }

    /**
     * One PNG of an unzipped animation: the Lottie asset id it answers to, its folder and its file
     * name.
     */
    private static class LottieImageItem {
        String id;
        String dir;
        String fileName;
    }

    /**
     * data is null when the file could not be read.
     */
    private static class GifItem {
        String localPath;
        String url;
        byte[] data;
    }

    private static class ImageItem {
        String url;
        String localPath;
        WeakReference<Bitmap> mBitmapRef;
    }

    /**
     * animJson is the raw data.json text; animItems is the sorted PNG list, empty when the images
     * folder is missing.
     */
    private static class LottieAnim {
        String animJson;
        List<LottieImageItem> animItems;
    }

    /**
     * Wraps one download with a state flag that goes new, then requesting, then success or failure
     * as set by the response callback. The flag gates requestAsync and drives the network retry.
     */
    private static class LottieRequest {

        /**
         * Empty marker used to tag state ints; it enforces nothing.
         */
        public @interface State {

        }

        private static final int STATE_NEW = 16;
        private static final int STATE_REQUESTING = 17;
        private static final int STATE_SUCCESS = 18;
        private static final int STATE_FAILURE = 19;

        @State
        private int mState = STATE_NEW;

        private String mDiskFileName;
        private DownloadRxHttpRequest mRequest;
        private DownloadHttpResponseCallback mCallback;

        public LottieRequest(String diskFileName, DownloadRxHttpRequest request, DownloadHttpResponseCallback callback) {
            mDiskFileName = diskFileName;
            mRequest = request;
            mCallback = callback;
            // Links itself back into whichever response callback type it was given, so that
            // callback can update this request's state when the download finishes.
            if (mCallback instanceof AnimResponseCallback) {
                ((AnimResponseCallback) mCallback).setLottieRequest(this);
            } else if (mCallback instanceof ImgResponseCallback) {
                ((ImgResponseCallback) mCallback).setLottieRequest(this);
            } else if (mCallback instanceof GifResponseCallback) {
                ((GifResponseCallback) mCallback).setRequest(this);
            }
        }

        public String getImageUrl() {
            return mRequest.getUrl();
        }

        /**
         * Starts the download unless one is running, so new, failed and even successful requests
         * are started again.
         */
        public void requestAsync() {
            if (mRequest == null) {
                return;
            }
            if (!isRequesting()) {
                setState(STATE_REQUESTING);
                mRequest.get();
            }
        }

        /**
         * Calls unregister on the download without changing the state, so a request cancelled
         * while requesting still reads as requesting.
         */
        public void cancel() {
            if (mRequest == null) {
                return;
            }
            mRequest.unregister();
        }

        public void setState(@State int state) {
            mState = state;
        }

        public boolean isRequesting() {
            return mState == STATE_REQUESTING;
        }

        public boolean isSuccessful() {
            return mState == STATE_SUCCESS;
        }

        public boolean isFailed() {
            return mState == STATE_FAILURE;
        }

        public String getDiskFileName() {
            return mDiskFileName;
        }

        /**
         * Collects settings; build then creates the DownloadRxHttpRequest, and the disk file name
         * set here is the name the download is saved under.
         */
        static class LottieRequestBuilder {

            private DownloadHttpResponseCallback mCallback;
            private String mUrl;
            private DownloadRxHttpRequest mRequest;
            private String mDiskFileName;
            private boolean mNeedOriData;

            public LottieRequestBuilder() {

            }

            public LottieRequestBuilder setCallback(DownloadHttpResponseCallback callback) {
                mCallback = callback;
                return this;
            }

            public LottieRequestBuilder setUrl(String url) {
                mUrl = url;
                return this;
            }

            public LottieRequestBuilder setDiskFileName(String diskFileName) {
                mDiskFileName = diskFileName;
                return this;
            }

            public LottieRequestBuilder setNeedOriData(boolean needOriData) {
                mNeedOriData = needOriData;
                return this;
            }

            /**
             * Each build makes a new download object. The callback is registered under the LOTTIE
             * tag before the new LottieRequest links itself to it.
             */
            public LottieRequest build() {
                mRequest = new DownloadRxHttpRequest();
                mRequest.setDownloadResponse(LOTTIE, mCallback);
                mRequest.setNeedOriData(mNeedOriData);
                mRequest.setFileName(mDiskFileName);
                mRequest.setReqUrl(mUrl);
                return new LottieRequest(mDiskFileName, mRequest, mCallback);
            }
        }

    }

}

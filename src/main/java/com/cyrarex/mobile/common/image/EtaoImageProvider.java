/*
 * Image provider that replaces the base disk provider with an ImageFileCache and a SpdyDownloader.
 * fetchBitmapData reads bytes by the task's file cache key and, on a miss, downloads them from the
 * task's remote URL and writes them back to the cache. It then decodes the bytes, retrying at half
 * resolution if memory runs out. Baseline metrics and task statistics are updated at the
 * cache-check and download steps. Any exception yields a null bitmap.
 */
package com.cyrarex.mobile.common.image;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;

import com.cyrarex.mobile.stat.EtaoStat;
import com.syvedor.baseline.Baseline;
import com.taobao.tao.TaoApplication;

import in.srain.cube.image.ImageLoader;
import in.srain.cube.image.ImageProvider;
import in.srain.cube.image.ImageTask;
import in.srain.cube.image.iface.ImageMemoryCache;
import in.srain.cube.image.iface.ImageReSizer;
import in.srain.cube.util.Debug;

import java.io.IOException;

public class EtaoImageProvider extends ImageProvider {

    protected static final String MSG_FETCH_BEGIN = "%s fetchBitmapData";
    protected static final String MSG_FETCH_BEGIN_IDENTITY_KEY = "%s identityKey: %s";
    protected static final String MSG_FETCH_BEGIN_FILE_CACHE_KEY = "%s fileCacheKey: %s";
    protected static final String MSG_FETCH_BEGIN_ORIGIN_URL = "%s originUrl: %s";
    protected static final String MSG_FETCH_BEGIN_IDENTITY_URL = "%s identityUrl: %s";
    protected static final String MSG_FETCH_DOWNLOAD = "%s downloading: %s";

    protected ImageFileCache mFileCache;
    protected SpdyDownloader mDownloader;

    public EtaoImageProvider(Context context, ImageMemoryCache memoryCache, ImageFileCache fileCache,
                             SpdyDownloader downloader) {
        // Null is passed as the base file provider, so caching goes only through mFileCache, which
        // may itself be null.
        super(context, memoryCache, null);
        mFileCache = fileCache;
        mDownloader = downloader;
    }

    @Override
    public Bitmap fetchBitmapData(ImageLoader imageLoader, ImageTask imageTask, ImageReSizer imageResizer) {

        Bitmap bitmap = null;

        // 淘宝内存量统计数据：有多少张图片
        if (TaoApplication.isPrintEtaoStat) {
            EtaoStat.getInstance().addImageNum();
        }

        String fileCacheKey = imageTask.getFileCacheKey();

        if (Debug.DEBUG_IMAGE) {
            Log.d("image_provider", String.format(MSG_FETCH_BEGIN, imageTask));
            Log.d("image_provider", String.format(MSG_FETCH_BEGIN_IDENTITY_KEY, imageTask, imageTask.getIdentityKey()));
            Log.d("image_provider", String.format(MSG_FETCH_BEGIN_FILE_CACHE_KEY, imageTask, fileCacheKey));
            Log.d("image_provider", String.format(MSG_FETCH_BEGIN_ORIGIN_URL, imageTask, imageTask.getOriginUrl()));
            Log.d("image_provider", String.format(MSG_FETCH_BEGIN_IDENTITY_URL, imageTask, imageTask.getIdentityUrl()));
        }

        byte[] data = null;

        try {
            // Read metrics bracket the cache lookup and record whether bytes were found, even when
            // no file cache exists.
            Baseline.Cache.readCacheStart();

            if (mFileCache != null) {
                data = mFileCache.read(fileCacheKey);
            }

            Baseline.Cache.readCacheEnd(data != null);

            if (imageTask.getStatistics() != null) {
                imageTask.getStatistics().s2_afterCheckFileCache(data != null);
            }

            if (data == null) { // file cache is null

                data = downloadImage(imageTask);

                // When the download returns null, the method returns null without writing to the
                // cache, decoding, or recording the download statistic.
                if (data == null) {
                    return bitmap;
                }

                if (mFileCache != null) {
                    Baseline.Cache.writeCacheStart();

                    if (mFileCache.write(fileCacheKey, data)) {
                        Baseline.Cache.writeCacheEnd(data.length);

                        if (Debug.DEBUG_IMAGE) {
                            Log.d("image_provider", imageTask + " " + fileCacheKey + " file cache write success");
                        }
                    } else {
                        // A failed cache write is only logged; the downloaded bytes are still
                        // decoded and returned.
                        Log.e("image_provider", imageTask + " " + fileCacheKey + " file cache write failed");
                    }
                }

                if (imageTask.getStatistics() != null) {
                    // This statistic is recorded only after a successful download, never on a
                    // cache hit.
                    imageTask.getStatistics().s3_afterDownload();
                }
            } else {
                if (Debug.DEBUG_IMAGE) {
                    Log.d("image_provider", imageTask + " " + fileCacheKey + " file cache hit");
                }

                // 淘宝内存量统计数据：有多少张图片是从cache获取的
                if (TaoApplication.isPrintEtaoStat) {
                    EtaoStat.getInstance().addImageCacheNum();
                }
            }

            // Cache hits and downloads share this decode. IOException from downloading, and any
            // other exception, are logged, and null is returned.
            bitmap = decodeBitmap(data);
        } catch (Exception e) {
            Log.e("image_provider", imageTask + " " + fileCacheKey + " fetch bitmap exception", e);
        }

        return bitmap;
    }

    /**
     * Downloads from getRemoteUrl, which EtaoImageTask builds from the origin URL and the request
     * size. A null result means failure and is logged. mDownloader must be non-null.
     */
    public byte[] downloadImage(ImageTask imageTask) throws IOException {
        String url = imageTask.getRemoteUrl();

        byte[] data = mDownloader.download(url);

        if (data == null) {
            Log.e("image_provider", imageTask + " " + url + " download failed!");
        } else {
            if (Debug.DEBUG_IMAGE) {
                Log.d("image_provider", String.format(MSG_FETCH_DOWNLOAD, imageTask, url));
            }
        }

        return data;
    }

    /**
     * Decodes at full size first. On OutOfMemoryError it retries with inSampleSize 2, so a
     * 1000x800 image decodes to 500x400 using about a quarter of the pixel memory. A second
     * failure returns null.
     */
    private Bitmap decodeBitmap(byte[] data) {
        Bitmap bitmap = null;

        try {
            bitmap = BitmapFactory.decodeByteArray(data, 0, data.length);
        } catch (OutOfMemoryError e) {
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inSampleSize = 2;

            try {
                bitmap = BitmapFactory.decodeByteArray(data, 0, data.length, options);
            } catch (OutOfMemoryError errNumber2) {
                errNumber2.printStackTrace();
            }
        }

        return bitmap;
    }
}

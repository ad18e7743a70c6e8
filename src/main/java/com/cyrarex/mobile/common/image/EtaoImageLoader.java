/*
 * Image loader that wires shared static caches and providers into per-screen loader instances.
 * initImageProvider must run first. It chooses, per device, either an origin-schema path built on
 * LRU disk file providers or a path built on ChocolateCache-backed file caches plus a
 * SpdyDownloader. It then builds the mutable and stable providers, which share one memory cache.
 * The create factories build loaders on one of those providers. Each loader registers with its
 * context's lifecycle container and creates EtaoImageTask instances that carry its origin-size
 * flag.
 */
package com.cyrarex.mobile.common.image;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.text.TextUtils;
import android.util.TypedValue;

import com.cyrarex.mobile.common.util.DeviceIdUtil;
import com.cyrarex.mobile.common.util.GlobalConfig;
import com.taobao.etao.R;
import com.taobao.tao.TaoApplication;

import in.srain.cube.app.lifecycle.IComponentContainer;
import in.srain.cube.app.lifecycle.LifeCycleComponent;
import in.srain.cube.app.lifecycle.LifeCycleComponentManager;
import in.srain.cube.file.FileUtil;
import in.srain.cube.image.CubeImageView;
import in.srain.cube.image.ImageLoader;
import in.srain.cube.image.ImagePerformanceStatistics;
import in.srain.cube.image.ImageProvider;
import in.srain.cube.image.ImageReuseInfo;
import in.srain.cube.image.ImageTask;
import in.srain.cube.image.iface.ImageFileProvider;
import in.srain.cube.image.iface.ImageLoadHandler;
import in.srain.cube.image.iface.ImageResizer;
import in.srain.cube.image.iface.ImageTaskExecutor;
import in.srain.cube.image.impl.DefaultImageLoadHandler;
import in.srain.cube.image.impl.DefaultImageTaskExecutor;
import in.srain.cube.image.impl.DefaultMemoryCache;
import in.srain.cube.image.impl.LruImageFileProvider;

import java.io.IOException;
import java.io.InputStream;

public class EtaoImageLoader extends ImageLoader implements LifeCycleComponent {

    /**
     * Format of the per-task statistics line built in EtaoImageTask: eleven values, from the
     * schema flag through to the identity URL.
     */
    public final static String STATISTIC_LOG_PATTEN = "l=%d, mc=%d, fc=%d, w1=%d, rc=%d, dl=%d, de=%d, w2=%d, all=%d, size=%d, url=%s";

    /**
     * Factor and size pairs passed to ImageCacheFileUtil.getCacheFileParameters for the two coss
     * caches. The sizes are 8 MB (8,388,608 bytes) for stable and 20 MB for mutable.
     */
    private static final int STABLE_CACHE_FILE_FACTOR = 2;
    private static final int MUTABLE_CACHE_FILE_FACTOR = 5;

    private static final long STABLE_CACHE_FILE_SIZE = 1024 * 1024 * 8;
    private static final long MUTABLE_CACHE_FILE_SIZE = 1024 * 1024 * 20;

    private static EtaoImageResizer sEtaoImageResizer;

    private static ImageFileCache sStableFileCache;
    private static ImageFileCache sMutableFileCache;

    private static ImageFileProvider sStableImageFileProvider;
    private static ImageFileProvider sMutableImageFileProvider;

    private static ImageProvider sStableImageProvider;
    private static ImageProvider sMutableImageProvider;

    private static DefaultMemoryCache sDefaultMemoryCache;

    private static SpdyDownloader mDownloader;

    /**
     * When true, initImageProvider takes the LRU disk-provider path. The value is also reported
     * through useOriginSchema.
     */
    private static boolean sUSE_ORIGIN_SCHEMA = false;

    /**
     * Builds a mutable loader whose handler shows a placeholder bitmap decoded from a drawable
     * resource and fades images in.
     */
    public static EtaoImageLoader createMutableImageLoader(Context ctx) {
        Bitmap loadingBitmap = decodeResource(ctx.getResources(), R.drawable.cccccc);
        DefaultImageLoadHandler imageLoadHandler = new DefaultImageLoadHandler(ctx);
        imageLoadHandler.setLoadingBitmap(loadingBitmap);
        imageLoadHandler.setImageFadeIn(true);
        return createMutableImageLoader(ctx, imageLoadHandler);
    }

    /**
     * Uses sMutableImageProvider, which is only assigned inside initImageProvider.
     */
    public static EtaoImageLoader createMutableImageLoader(Context ctx, ImageLoadHandler imageLoadHandler) {
        EtaoImageLoader temp = new EtaoImageLoader(ctx, sMutableImageProvider, DefaultImageTaskExecutor.getInstance(),
                sEtaoImageResizer, imageLoadHandler);

        return temp;
    }

    /**
     * Builds a stable loader with no placeholder or error display; its handler only sets the
     * drawable when loading finishes.
     */
    public static EtaoImageLoader createStableImageLoader(Context ctx) {
        ImageLoadHandler imageLoadHandler = new SimpleImageLoaderHandler();
        return createStableImageLoader(ctx, imageLoadHandler);
    }

    public static EtaoImageLoader createStableImageLoader(Context ctx, ImageLoadHandler imageLoadHandler) {
        EtaoImageLoader temp = new EtaoImageLoader(ctx, sStableImageProvider, DefaultImageTaskExecutor.getInstance(),
                sEtaoImageResizer, imageLoadHandler);
        return temp;
    }

    /**
     * Decodes through openRawResource and decodeResourceStream, so the density recorded in the
     * TypedValue is applied. Any exception yields null, and the stream is closed whenever it was
     * opened.
     */
    public static Bitmap decodeResource(Resources res, int id) {

        Bitmap bm = null;
        InputStream is = null;

        try {
            final TypedValue value = new TypedValue();
            is = res.openRawResource(id, value);

            bm = BitmapFactory.decodeResourceStream(res, value, is, null, null);
        } catch (Exception e) {
            // just ignore
        } finally {
            if (is != null) {
                try {
                    is.close();
                } catch (IOException e) {
                }
            }
        }

        return bm;
    }


    /**
     * Handler for stable loaders: loading and error callbacks do nothing, and on finish it sets
     * the drawable if the view exists.
     */
    private static class SimpleImageLoaderHandler implements ImageLoadHandler {

        @Override
        public void onLoading(ImageTask imageTask, CubeImageView cubeImageView) {

        }

        @Override
        public void onLoadFinish(ImageTask imageTask, CubeImageView cubeImageView, BitmapDrawable drawable) {
            if (cubeImageView != null) {
                cubeImageView.setImageDrawable(drawable);
            }
        }

        @Override
        public void onLoadError(ImageTask aImageTask, CubeImageView aImageViewWrapper, int errorCode) {

        }
    }

    public static void initImageProvider(Context context) {
        String deviceId = DeviceIdUtil.getInstance().getDeviceId();

        // Splits devices by the parity of the device id's hash: an empty id or an even hashCode
        // selects the origin schema. A hash of -3 gives -3 % 2 = -1, which is not 0, so that
        // device takes the coss path.
        sUSE_ORIGIN_SCHEMA = TextUtils.isEmpty(deviceId) || (deviceId.hashCode() % 2 == 0);

        // Devices whose model starts with the given prefix are forced onto the origin schema
        // unless the config flag hmnote_coss_cache is true.
        if (!GlobalConfig.getInstance().getBoolean("hmnote_coss_cache", false) && Build.MODEL != null
                && Build.MODEL.startsWith("HM NOTE")) {
            // 小米note,使用原图方案
            sUSE_ORIGIN_SCHEMA = true;
        }

        // The statistics sample value is 100 in the online environment and 1 everywhere else.
        if (TaoApplication.env.equals("online")) {
            ImagePerformanceStatistics.setSample(100);
        } else {
            ImagePerformanceStatistics.setSample(1);
        }

        sEtaoImageResizer = new EtaoImageResizer();

        // Use 1/5th of the max heap (in KB) for the memory cache.
        final int memCacheSize = Math.round(0.2f * Runtime.getRuntime().maxMemory() / 1024f);

        // The memory cache gets a fifth of the maximum heap, in KB. For example, a 256 MB heap
        // gives round(0.2 × 268,435,456 / 1024) = 52,429 KB. Both providers share this one cache.
        sDefaultMemoryCache = new DefaultMemoryCache(memCacheSize);

        if (sUSE_ORIGIN_SCHEMA) {
            FileUtil.CacheDirInfo imageCacheDirMuta = null;
            FileUtil.CacheDirInfo imageCacheDirStab = null;

            // Each disk cache requests 10 MB (10,485,760 bytes). The providers take the realSize
            // and path returned by the directory lookup, and both disk caches are then initialized
            // asynchronously.
            long maxCachSize = 1024 * 1024 * 10;

            imageCacheDirMuta = FileUtil.getDiskCacheDir(context, "mutable_image", (int) maxCachSize);
            imageCacheDirStab = FileUtil.getDiskCacheDir(context, "stable_image", (int) maxCachSize);

            sMutableImageFileProvider = new LruImageFileProvider(imageCacheDirMuta.realSize, imageCacheDirMuta.path);
            sStableImageFileProvider = new LruImageFileProvider(imageCacheDirStab.realSize, imageCacheDirStab.path);

            ((LruImageFileProvider) sMutableImageFileProvider).initDiskCacheAsync();
            ((LruImageFileProvider) sStableImageFileProvider).initDiskCacheAsync();

            sMutableImageProvider = new ImageProvider(context, sDefaultMemoryCache, sMutableImageFileProvider);

            sStableImageProvider = new ImageProvider(context, sDefaultMemoryCache, sStableImageFileProvider);
        } else {
            // A coss cache is built only when getCacheFileParameters returns parameters. Otherwise
            // the field is left unassigned (null on a first call), and EtaoImageProvider skips
            // file cache reads and writes for it.
            ImageCacheFileUtil.CacheFileParameters parameter = ImageCacheFileUtil.getCacheFileParameters(context,
                    "mutable_coss_cache", MUTABLE_CACHE_FILE_FACTOR, MUTABLE_CACHE_FILE_SIZE);

            if (parameter != null) {
                sMutableFileCache = new CossImageFileCache(parameter.path, parameter.size);
            }

            parameter = ImageCacheFileUtil.getCacheFileParameters(context, "stable_coss_cache",
                    STABLE_CACHE_FILE_FACTOR, STABLE_CACHE_FILE_SIZE);

            if (parameter != null) {
                sStableFileCache = new CossImageFileCache(parameter.path, parameter.size);
            }

            // A single SpdyDownloader serves both providers.
            mDownloader = SpdyDownloader.getInstance();

            sMutableImageProvider = new EtaoImageProvider(context, sDefaultMemoryCache, sMutableFileCache, mDownloader);

            sStableImageProvider = new EtaoImageProvider(context, sDefaultMemoryCache, sStableFileCache, mDownloader);
        }

    }

    /**
     * 解析出图片资源的唯一地址
     */
    public static String getIdentityUrl(String strUrl) {
        // Returns the tail from the last slash, slash included: "img/x/c.jpg" gives "/c.jpg".
        // Empty input, or input with no slash, gives an empty string.
        String result = "";
        if (!TextUtils.isEmpty(strUrl) && strUrl.lastIndexOf('/') >= 0) {
            result = strUrl.substring(strUrl.lastIndexOf('/'));
        }
        return result;
    }

    /**
     * 用于清理本地文件缓存
     */
    public static void clearFileCache() {
        // Requires initImageProvider to have run, since both providers are dereferenced here.
        sMutableImageProvider.clearDiskCache();
        sStableImageProvider.clearDiskCache();
    }

    private boolean mRequestOriginSize;

    public EtaoImageLoader(Context ctx, ImageProvider imageProvider, ImageTaskExecutor imageTaskExecutor,
                           ImageResizer imageResizer, ImageLoadHandler imageLoadHandler) {
        super(ctx, imageProvider, imageTaskExecutor, imageResizer, imageLoadHandler);

        // The context must implement IComponentContainer so the loader can join its lifecycle.
        // This is checked after the superclass constructor has run.
        if (!(ctx instanceof IComponentContainer)) {
            throw new IllegalArgumentException("context should implement IComponentContainer");
        }
        LifeCycleComponentManager.tryAddComponentToContainer(this, ctx);
    }

    /**
     * Affects only tasks created after the call, because each task copies the flag in
     * createImageTask.
     */
    public void setRequestOriginSize(boolean requestOriginSize) {
        mRequestOriginSize = requestOriginSize;
    }

    @Override
    public ImageTask createImageTask(String url, int width, int height, ImageReuseInfo info) {
        // Reuses a pooled task when obtain returns one and creates a new one otherwise. The cast
        // requires the pool to hold only EtaoImageTask instances, and renew is called before the
        // URL, size and reuse info are set.
        EtaoImageTask task = (EtaoImageTask) EtaoImageTask.obtain();
        if (task == null) {
            task = new EtaoImageTask();
        }
        task.renew().setOriginUrl(url).setRequestSize(width, height).setReuseInfo(info);
        task.setRequestOriginSize(mRequestOriginSize);
        return task;
    }


    /**
     * Reported as the l field in each task's statistics line.
     */
    public static boolean useOriginSchema() {
        return sUSE_ORIGIN_SCHEMA;
    }

}

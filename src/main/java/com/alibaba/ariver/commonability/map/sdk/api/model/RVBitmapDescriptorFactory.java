package com.alibaba.ariver.commonability.map.sdk.api.model;

import android.graphics.Bitmap;
import android.util.LruCache;
import android.view.View;

import com.alibaba.ariver.commonability.map.api.sdk.MapSDKManager;
import com.alibaba.ariver.commonability.map.api.uitls.RVMapConfigUtils;
import com.alibaba.ariver.commonability.map.sdk.api.IMapSDKFactory;
import com.alibaba.ariver.commonability.map.sdk.utils.MapSDKContext;

import java.lang.ref.SoftReference;

/**
 * BitmapDescriptorFactory is used to create instances of {@link RVBitmapDescriptor} that are used
 * in other map related objects.
 */
public class RVBitmapDescriptorFactory {

    /**
     * This is a tri-state flag: -1 means the config has not been read yet, 1 means enabled and 0
     * means disabled. It is resolved once and then kept.
     */
    private static int sResourceBitmapCacheEnabled = -1;
    /**
     * The cache is keyed by resource id and holds at most 20 entries. Soft references let the VM
     * reclaim the bitmaps, so a cache hit can still give a null bitmap.
     */
    private static final LruCache<Integer, SoftReference<Bitmap>> sResourceBitmapCaches = new LruCache<>(20);

    /**
     * This is null when no factory is registered for the context, and every from* method then
     * returns null.
     */
    private static IBitmapDescriptorFactory getBitmapDescriptorFactory(MapSDKContext context) {
        IMapSDKFactory factory = MapSDKManager.INSTANCE.getFactoryByContext(context);
        return factory != null ? factory.staticBitmapDescriptorFactory() : null;
    }

    /**
     * Creates a RVBitmapDescriptor from an existing Android {@link Bitmap}.
     *
     * @param context mapSdkContext
     * @param bitmap The bitmap to use.
     * @return A bitmap descriptor that can be used in map related objects.
     */
    public static RVBitmapDescriptor fromBitmap(MapSDKContext context, Bitmap bitmap) {
        IBitmapDescriptorFactory factory = getBitmapDescriptorFactory(context);
        RVBitmapDescriptor rvBitmapDescriptor = null;
        if (factory != null) {
            IBitmapDescriptor bitmapDescriptor = factory.fromBitmap(bitmap);
            if (bitmapDescriptor != null) {
                rvBitmapDescriptor = new RVBitmapDescriptor(bitmapDescriptor);
            }
        }
        return rvBitmapDescriptor;
    }

    /**
     * Creates a RVBitmapDescriptor from an existing Android {@link View}.
     *
     * @param context mapSdkContext
     * @param view The view to use as a bitmap.
     *
     * @return A bitmap descriptor that can be used in map related objects.
     */
    public static RVBitmapDescriptor fromView(MapSDKContext context, View view) {
        IBitmapDescriptorFactory factory = getBitmapDescriptorFactory(context);
        RVBitmapDescriptor rvBitmapDescriptor = null;
        if (factory != null) {
            IBitmapDescriptor bitmapDescriptor = factory.fromView(view);
            if (bitmapDescriptor != null) {
                rvBitmapDescriptor = new RVBitmapDescriptor(bitmapDescriptor);
            }
        }
        return rvBitmapDescriptor;
    }


    /**
     * Creates a RVBitmapDescriptor from the identifier of an existing resource in the global
     * asset/res bundle.
     *
     * @param context mapSdkContext
     * @param resourceId The android resource identifier in the app bundle
     * (integer value returned in R.class).
     * @return A bitmap descriptor that can be used in map related objects.
     */
    public static RVBitmapDescriptor fromResource(MapSDKContext context, int resourceId) {
        IBitmapDescriptorFactory factory = getBitmapDescriptorFactory(context);
        RVBitmapDescriptor rvBitmapDescriptor = null;
        if (factory != null) {
            Bitmap bitmap = null;
            boolean isResourceBitmapCacheEnabled = isResourceBitmapCacheEnabled();
            if (isResourceBitmapCacheEnabled) {
                SoftReference<Bitmap> bmp = sResourceBitmapCaches.get(resourceId);
                bitmap = bmp == null ? null : bmp.get();
            }
            // A cleared or recycled cached bitmap counts as a miss, and the resource is loaded
            // again through fromResource.
            if (bitmap != null && !bitmap.isRecycled()) {
                IBitmapDescriptor bitmapDescriptor = factory.fromBitmap(bitmap);
                if (bitmapDescriptor != null) {
                    rvBitmapDescriptor = new RVBitmapDescriptor(bitmapDescriptor);
                }
            } else {
                IBitmapDescriptor bitmapDescriptor = factory.fromResource(resourceId);
                if (bitmapDescriptor != null) {
                    // The cache is filled only on a miss. Later calls for the same id wrap the
                    // cached bitmap through fromBitmap instead of fromResource.
                    if (isResourceBitmapCacheEnabled) {
                        Bitmap resBitmap = bitmapDescriptor.getBitmap();
                        if (resBitmap != null) {
                            // The cache stores what Bitmap.createBitmap returns for the
                            // descriptor's bitmap. A descriptor without a bitmap leaves the cache
                            // untouched.
                            sResourceBitmapCaches.put(resourceId, new SoftReference<>(Bitmap.createBitmap(resBitmap)));
                        }
                    }

                    rvBitmapDescriptor = new RVBitmapDescriptor(bitmapDescriptor);
                }
            }
        }
        return rvBitmapDescriptor;
    }

    private static boolean isResourceBitmapCacheEnabled () {
        // The config default is true, so the cache stays on unless the key turns it off. There is
        // no locking, so concurrent first calls may each read the config.
        if (sResourceBitmapCacheEnabled == -1) {
            sResourceBitmapCacheEnabled = RVMapConfigUtils.getConfigBooleanOfIntString("ta_map_res_bmp_cache", true) ? 1 : 0;
        }

        return sResourceBitmapCacheEnabled == 1;
    }
}

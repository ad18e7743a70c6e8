package com.taobao.android;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Image options
 *
 */
public class AliImageOptions {

    /**
     * Bit flags combined in mSwitchFlags; each setter sets or clears only its own bit, so
     * SKIP_CACHE and ONLY_CACHE can both be set.
     */
    public static final int PRELOAD_WITH_SMALL = 1;
    public static final int SCALE_FROM_LARGE = 1 << 1;
    public static final int SKIP_CACHE = 1 << 2;
    public static final int ONLY_CACHE = 1 << 3;
    public static final int USE_ORIGIN_IF_THUMB_NOT_EXIST = 1 << 4;

    public int mSwitchFlags;
    public int thumbnailType;
    public AliBitmapProcessor[] bitmapProcessors;

    public String priorityModuleName; // images loaded by priority of exclusive module name

    public Map<String, String> mLoaderExtras; // images loaded with other special strategies

    public boolean isOpened(int flag) {
        // With a combined mask this is true if any one of its bits is set, e.g.
        // isOpened(SKIP_CACHE | ONLY_CACHE) is true when only ONLY_CACHE is set.
        return (mSwitchFlags & flag) > 0;
    }

    public AliImageOptions priorityModuleName(String moduleName){
        this.priorityModuleName = moduleName;
        return this;
    }

    /**
     * Configure if use origin image when thumbnail not available
     * @param thumbType thumb type
     * @param useOnFailure true when use origin image, false when not
     * @return options
     */
    public AliImageOptions asThumbnail(int thumbType, boolean useOnFailure) {
        // The thumb type is stored whether or not falling back to the original image is allowed.
        thumbnailType = thumbType;
        if (useOnFailure) {
            mSwitchFlags |= USE_ORIGIN_IF_THUMB_NOT_EXIST;
        } else {
            mSwitchFlags &= ~USE_ORIGIN_IF_THUMB_NOT_EXIST;
        }
        return this;
    }

    /**
     * Add a variety of {@link AliBitmapProcessor}
     *
     * @return options
     */
    public AliImageOptions bitmapProcessors(AliBitmapProcessor... processors) {
        // Replaces any processors set earlier instead of adding to them; the given array is kept
        // as passed.
        bitmapProcessors = processors;
        return this;
    }

    /**
     * Use smaller image resource to preload, then replace with a larger one
     *
     * @param requestModuleBiz true to enable preloading with a smaller image
     * @return options
     */
    public AliImageOptions preloadWithSmall(boolean requestModuleBiz) {
        if (requestModuleBiz) {
            mSwitchFlags |= PRELOAD_WITH_SMALL;
        } else {
            mSwitchFlags &= ~PRELOAD_WITH_SMALL;
        }
        return this;
    }

    /**
     * Use larger Bitmap to calculate thumbnail, instead of loading resource from bundles
     *
     * @return options
     */
    public AliImageOptions scaleFromLarge(boolean scaleFromLargeEnable) {
        if (scaleFromLargeEnable) {
            mSwitchFlags |= SCALE_FROM_LARGE;
        } else {
            mSwitchFlags &= ~SCALE_FROM_LARGE;
        }
        return this;
    }

    /**
     * Ignore any image cache stored in memory or disk, and load with the strategies of networking or bundles retrieving
     *
     * @return options
     */
    public AliImageOptions skipCache(boolean ignoreCache) {
        if (ignoreCache) {
            mSwitchFlags |= SKIP_CACHE;
        } else {
            mSwitchFlags &= ~SKIP_CACHE;
        }
        return this;
    }

    /**
     * Only take image cache task from disk(in the memory of lru and the file system),
     * do not make any attempts to load remote network or local bundle part
     *
     * @return options
     */
    public AliImageOptions onlyCache(boolean isOnlyCache) {
        if(isOnlyCache) {
            mSwitchFlags |= ONLY_CACHE;
        }else {
            mSwitchFlags &= ~ONLY_CACHE;
        }
        return this;
    }

    /**
     * Add a extra parameter, which would be used in image loader
     */
    public AliImageOptions addLoaderExtra(String field, String value) {
        if (mLoaderExtras == null) {
            // Created lazily, so options without extras keep mLoaderExtras null; ConcurrentHashMap
            // throws NullPointerException for a null field or value.
            mLoaderExtras = new ConcurrentHashMap();
        }
        mLoaderExtras.put(field, value);
        return this;
    }
}

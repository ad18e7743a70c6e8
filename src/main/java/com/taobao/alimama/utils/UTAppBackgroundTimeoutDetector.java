package com.taobao.alimama.utils;

/**
 * Whether the next ad click should write its click id into the tracker's page cache again. It starts true,
 * so the first click of a run writes it; the click that wrote it sets it false.
 */
public class UTAppBackgroundTimeoutDetector {
    private static final UTAppBackgroundTimeoutDetector sInstance = new UTAppBackgroundTimeoutDetector();

    private volatile boolean mShouldRewriteTpkCache = true;

    public static UTAppBackgroundTimeoutDetector getInstance() {
        return sInstance;
    }

    public boolean shouldRewriteTpkCache() {
        return mShouldRewriteTpkCache;
    }

    public void setShouldRewriteTpkCache(boolean shouldRewrite) {
        mShouldRewriteTpkCache = shouldRewrite;
    }
}

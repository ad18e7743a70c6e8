package com.taobao.taolive.uikit.utils;

import android.util.LruCache;

import com.taobao.taolive.uikit.mtop.VideoInfo;

/**
 * Keeps the live details the cards fetched, by liveId, so that a card bound again fills at once.
 */
public class LiveDataManager {
    private static final int MAX_SIZE = 50;
    private static LiveDataManager sInstance;

    private final LruCache<String, VideoInfo> mCache = new LruCache<>(MAX_SIZE);

    public static synchronized LiveDataManager getInstance() {
        if (sInstance == null) {
            sInstance = new LiveDataManager();
        }
        return sInstance;
    }

    public VideoInfo getLiveData(String liveId) {
        if (liveId == null) {
            return null;
        }
        return mCache.get(liveId);
    }

    public void addLiveData(String liveId, VideoInfo info) {
        if (liveId == null || info == null) {
            return;
        }
        mCache.put(liveId, info);
    }
}

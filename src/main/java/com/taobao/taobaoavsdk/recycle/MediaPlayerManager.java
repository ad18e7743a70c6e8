package com.taobao.taobaoavsdk.recycle;

/**
 * Keeps the video players of the app's video views: at most 4, by token; when one more is
 * needed, the least recently used one is recycled.
 */
public class MediaPlayerManager {
    private static final int MAX_PLAYERS = 4;
    private static MediaPlayerManager sInstance;

    private final MediaPlayerLruCache mCache = new MediaPlayerLruCache(MAX_PLAYERS);

    public static synchronized MediaPlayerManager getInstance() {
        if (sInstance == null) {
            sInstance = new MediaPlayerManager();
        }
        return sInstance;
    }

    /**
     * The recycler of token, made when there is none.
     */
    public MediaPlayerRecycler getMediaPlayerRecycler(String token, MediaPlayerRecycler.OnRecycleListener listener) {
        MediaPlayerRecycler recycler = mCache.get(token);
        if (listener != null && !recycler.mRecycleListeners.contains(listener)) {
            recycler.mRecycleListeners.add(listener);
        }
        recycler.mRecycled = false;
        return recycler;
    }

    /**
     * Lets go of token's player now.
     */
    public void removePlayerFromCache(String token) {
        mCache.remove(token);
    }

    public MediaPlayerRecycler create(String token) {
        return new MediaPlayerRecycler(token);
    }

    public void entryRemoved(boolean evicted, String token, MediaPlayerRecycler recycler) {
        if (recycler != null) {
            recycler.recycle(evicted);
        }
    }
}

package com.taobao.taobaoavsdk.recycle;

import java.util.ArrayList;
import java.util.List;

/**
 * One video view's claim on a player, kept by token in a player cache. When the cache drops the
 * claim to make room, its listeners release the player; the next use builds a new one.
 */
public class MediaPlayerRecycler {
    public final String mToken;
    public Object mMediaPlayer;
    public boolean mRecycled;
    public final List<OnRecycleListener> mRecycleListeners = new ArrayList<>();

    /**
     * Told when the player of a recycler is taken back.
     */
    public interface OnRecycleListener {
        void release(boolean evicted);
    }

    public MediaPlayerRecycler(String token) {
        mToken = token;
    }

    /**
     * Releases the player: each listener lets go of it.
     */
    public void recycle(boolean evicted) {
        mRecycled = true;
        for (OnRecycleListener listener : new ArrayList<>(mRecycleListeners)) {
            listener.release(evicted);
        }
        mMediaPlayer = null;
    }
}

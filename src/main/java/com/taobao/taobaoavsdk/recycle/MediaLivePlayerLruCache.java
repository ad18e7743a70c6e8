/*
 * Android LruCache of MediaPlayerRecycler objects keyed by string. Creating missing entries and
 * handling removed ones are both delegated to the MediaLivePlayerManager singleton. Each override
 * first checks $ipChange; when it is set, the call goes through ipc$dispatch with the method
 * descriptor and boxed arguments instead of running the body.
 */
package com.taobao.taobaoavsdk.recycle;

import android.util.LruCache;

import com.android.alibaba.ip.runtime.InstantReloadException;
import com.android.alibaba.ip.runtime.IpChange;

public class MediaLivePlayerLruCache extends LruCache<String, MediaPlayerRecycler> {
    public static transient volatile IpChange $ipChange;
    /**
     * Because sizeOf counts each entry as 1, i is a number of entries. For example, 3 keeps three
     * recyclers, and adding a fourth evicts the least recently used one.
     */
    public MediaLivePlayerLruCache(int i) {
        super(i);
    }

    @Override
    public final MediaPlayerRecycler create(String key) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            return (MediaPlayerRecycler)ipChange.ipc$dispatch("create.(Ljava/lang/String;)Lcom/taobao/taobaoavsdk/recycle/MediaPlayerRecycler;", new Object[]{this, key});
        }
        // LruCache.get calls this on a miss. If the manager returns null, the key stays absent and
        // get returns null.
        return MediaLivePlayerManager.getInstance().create(key);
    }

    @Override
    public final int sizeOf(String key, MediaPlayerRecycler mediaPlayerRecycler) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            return ((Number)ipChange.ipc$dispatch("sizeOf.(Ljava/lang/String;Lcom/taobao/taobaoavsdk/recycle/MediaPlayerRecycler;)I", new Object[]{this, key, mediaPlayerRecycler})).intValue();
        }
        return 1;
    }

    @Override
    public final void entryRemoved(boolean evicted, String key, MediaPlayerRecycler oldValue, MediaPlayerRecycler newValue) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("entryRemoved.(ZLjava/lang/String;Lcom/taobao/taobaoavsdk/recycle/MediaPlayerRecycler;Lcom/taobao/taobaoavsdk/recycle/MediaPlayerRecycler;)V", new Object[]{this, new Boolean(evicted), key, oldValue, newValue});
        } else {
            // Runs on eviction, explicit removal or replacement. newValue is dropped, so the
            // manager sees only the outgoing recycler and the evicted flag.
            MediaLivePlayerManager.getInstance().entryRemoved(evicted, key, oldValue);
        }
    }

    /**
     * No method name matches, so every call ends in InstantReloadException naming the method, its
     * hash code and this class.
     */
    public static Object ipc$super(MediaLivePlayerLruCache cache, String methodName, Object... args) {
        try {
            methodName.hashCode();
            throw new InstantReloadException(String.format("String switch could not find '%s' with hashcode %s in %s",
                    methodName, Integer.valueOf(methodName.hashCode()), "com/taobao/taobaoavsdk/recycle/MediaLivePlayerLruCache"));
        } catch (Throwable throwable) {
            throw rethrow$(throwable);
        }
    }

    /**
     * The unchecked cast lets a checked Throwable be rethrown unchanged without being declared.
     */
    private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T {
        throw (T) thrown;
    }
}

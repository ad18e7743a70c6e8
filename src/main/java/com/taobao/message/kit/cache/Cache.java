/*
 * Base for a keyed cache with a count limit and a time limit; subclasses supply put, get and
 * clear. commit writes the whole object, subclass state included, with Java serialization into
 * PersistentStore, under CacheConfig.PERSISTENT_PREFIX and mKeyImpl. The static load reads it
 * back. isTimeInvalid lets subclasses age entries against this cache's own limit and a maximum
 * passed by the caller. ifClearable runs onClear on values that implement Clearable.
 */
package com.taobao.message.kit.cache;

import androidx.annotation.NonNull;

import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.message.kit.util.Env;
import com.taobao.message.kit.util.MessageLog;
import com.taobao.message.kit.util.TimeStamp;
import com.taobao.persistentstore.PersistentStore;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

public abstract class Cache<K, V> implements Serializable {
    /**
     * Static, so it is never part of the serialized state.
     */
    public static transient volatile IpChange $ipChange;

    /**
     * Kept fixed so that saved bytes stay readable by load; if it does not match, readObject
     * throws InvalidClassException, and load logs it and returns null.
     */
    private static final long serialVersionUID = 1L;
    private static final String TAG = "Cache";

    /**
     * Falls back to 32 when the constructor gets a count of zero or less.
     */
    public int mMaxCount = 32;
    /**
     * Negative means this cache has no time limit of its own; see isTimeInvalid.
     */
    public long mTimeLimit = -1;
    /**
     * Storage key used by commit, and the id that getUniqueId returns.
     */
    public String mKeyImpl;

    public Cache(@NonNull String key, int maxCount) {
        this(key, maxCount, -1);
    }

    public Cache(String key, int maxCount, long time) {
        this.mKeyImpl = key;
        // Example: maxCount 0 keeps 32, and maxCount 50 sets 50.
        mMaxCount = maxCount <= 0 ? mMaxCount : maxCount;
        mTimeLimit = time;
    }

    public abstract void put(K key, V value);

    public V getIgnoreState(@NonNull K key) {
        IpChange ipChange = $ipChange;
        // At this level the same as get.
        return (ipChange == null || !(ipChange instanceof IpChange)) ? get(key) : (V) ipChange.ipc$dispatch("getIgnoreState.(Ljava/lang/Object;)Ljava/lang/Object;", new Object[]{this, key});
    }

    public abstract V get(K key);

    public String getUniqueId() {
        IpChange ipChange = $ipChange;
        return (ipChange == null || !(ipChange instanceof IpChange)) ? this.mKeyImpl : (String) ipChange.ipc$dispatch("getUniqueId.()Ljava/lang/String;", new Object[]{this});
    }

    public int getMaxSize() {
        IpChange ipChange = $ipChange;
        return (ipChange == null || !(ipChange instanceof IpChange)) ? mMaxCount : ((Number) ipChange.ipc$dispatch("getMaxSize.()I", new Object[]{this})).intValue();
    }

    public long getTimeLimit() {
        IpChange ipChange = $ipChange;
        return (ipChange == null || !(ipChange instanceof IpChange)) ? mTimeLimit : ((Number) ipChange.ipc$dispatch("getTimeLimit.()J", new Object[]{this})).longValue();
    }

    public static Cache load(String key) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            // A missing entry gives null data, so load returns null.
            byte[] data = PersistentStore.getInstance(Env.getApplication()).load(CacheConfig.PERSISTENT_PREFIX, key);
            if (data != null) {
                ByteArrayInputStream input = new ByteArrayInputStream(data);
                try {
                    ObjectInputStream ois = new ObjectInputStream(input);
                    // Unchecked cast: the class of the stored object decides which concrete Cache
                    // subclass is returned.
                    return (Cache) ois.readObject();
                } catch (ClassNotFoundException | IOException e) {
                    MessageLog.e(TAG, e.getMessage());
                }
            }
            return null;
        }
        return (Cache) ipChange.ipc$dispatch("load.(Ljava/lang/String;)Lcom/taobao/message/kit/cache/Cache;", new Object[]{key});
    }

    public final void commit() {
        IpChange ipChange = $ipChange;
        boolean ioException = false;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            ByteArrayOutputStream output = new ByteArrayOutputStream();
            // The lock covers only serialization, so the snapshot stays consistent against other
            // code that locks this object; the store call runs outside the lock.
            synchronized (this) {
                try {
                    ObjectOutputStream oos = new ObjectOutputStream(output);
                    oos.writeObject(this);
                } catch (IOException | IllegalArgumentException e) {
                    ioException = true;
                    MessageLog.e(TAG, e.getMessage());
                }
            }

            // Short-circuit: after a serialization error nothing is stored, and either failure is
            // only logged, and only in debug mode.
            if (ioException || !PersistentStore.getInstance(Env.getApplication()).store(CacheConfig.PERSISTENT_PREFIX, mKeyImpl, output.toByteArray())) {
                if (MessageLog.isDebug()) {
                    MessageLog.d(TAG, "persistent store failed!");
                }
            }
        } else {
            ipChange.ipc$dispatch("commit.()V", new Object[]{this});
        }
    }

    public abstract void clear();

    public interface TimeTrackable extends Serializable {
        long created();
        long getTTL();
    }

    public boolean isTimeInvalid(long time, long maxTimeLimit) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            // Ages are in the units of TimeStamp.getCurrentTimeStamp. Example: with mTimeLimit
            // 1000 and maxTimeLimit 2000, an entry 500 old is valid and one 1000 old is invalid
            // (strict <); with mTimeLimit -1, an entry 2000 old is still valid (<=).
            if ((mTimeLimit < 0 || TimeStamp.getCurrentTimeStamp() - time < mTimeLimit)
                    && TimeStamp.getCurrentTimeStamp() - time <= maxTimeLimit) {
                return false;
            }
            return true;
        }
        return ((Boolean) ipChange.ipc$dispatch("isTimeInvalid.(JJ)Z", new Object[]{this, new Long(time), new Long(maxTimeLimit)})).booleanValue();
    }

    public static boolean ifClearable(Object value) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            // Calls onClear as a side effect before returning true; any other value is left alone.
            if (value instanceof Clearable) {
                ((Clearable) value).onClear();
                return true;
            }
            return false;
        }
        return ((Boolean) ipChange.ipc$dispatch("ifClearable.(Ljava/lang/Object;)Z", new Object[]{value})).booleanValue();
    }
}

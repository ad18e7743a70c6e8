/*
 * A fixed-capacity cache that evicts in insertion order, built on an insertion-ordered
 * LinkedHashMap. It calls onClear on any Clearable value it evicts, on a value replaced by an
 * unequal one, and on every value when cleared. CacheManager can use it as a group registry, where
 * onClear removes the cache an entry points to.
 */
package com.taobao.message.kit.cache;

import androidx.annotation.NonNull;

import com.taobao.message.kit.util.Env;
import com.taobao.message.kit.util.MessageLog;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * FIFO is first in first out
 * 
 * last in last out 
 */
public class FIFOCache<K,V> extends Cache<K,V>{
    private static final long serialVersionUID = 1L;
    private static final String TAG = "FIFOCache";
    /**
     * accessOrder is false, so reads never reorder entries; mMaxCount is set by the superclass
     * constructor, which runs before this field initializer.
     */
    private LinkedHashMap<K, V> cache = new LinkedHashMap<K,V>(mMaxCount, 0.75f, false) {
        @Override
        public boolean removeEldestEntry(Map.Entry<K, V> eldest) {
            if(size() > mMaxCount) {
                if(Env.isDebug()) {
                    if (MessageLog.isDebug()) {
                        MessageLog.d(TAG, "kill: " + eldest.getValue());
                    }
                }
                V value = eldest.getValue();
                if(value instanceof Clearable) {
                    ((Clearable)value).onClear();
                }
            }
            return size() > mMaxCount;
        }
    };

    public FIFOCache(String uniqueId, int maxCount){
        super(uniqueId,maxCount);
    }

    @Override
    public void put(@NonNull K key, @NonNull V value) {
        synchronized (this){
            // Removing before re-putting moves a replaced key to the newest position, since a
            // plain put on an insertion-ordered map keeps the key's old slot.
            if(cache.containsKey(key)){
                V oldValue = cache.get(key);
                if(!oldValue.equals(value)){
                    if(oldValue instanceof Clearable){
                        ((Clearable) oldValue).onClear();
                    }
                }
                cache.remove(key);
            }
            cache.put(key, value);
        }
        if(Env.isDebug()){
            MessageLog.d(TAG,"Cache: count = " + cache.size() + " maxCount = "+mMaxCount);
        }
    }

	@Override
	public V get(@NonNull K key) {
		synchronized (this){
			return cache.get(key);
		}
	}

    @Override
    public void clear() {
        synchronized (this){
            // onClear runs for every value before the map is emptied, so each callback still sees
            // its entry present.
            Iterator<Map.Entry<K, V>> it = cache.entrySet().iterator();
            while(it.hasNext()){
                Map.Entry<K, V> entry = it.next();
                V v = entry.getValue();
                if(v instanceof Clearable){
                    ((Clearable) v).onClear();
                }
            }
            cache.clear();
        }
        if(Env.isDebug()){
            MessageLog.d(TAG,"Cache: count = " + cache.size() + " maxCount = "+mMaxCount);
        }
    }
}

/*
 * Extends androidx LongSparseArray with a copy constructor, a putAll that copies every key/value
 * pair from another array, and a containsKey that tests indexOfKey. putAll walks the source by
 * index and calls put for each entry, so keys already present here take the source's values.
 * ipc$super has no method names to match and always throws.
 */
package com.taobao.android.abilitykit;

import androidx.collection.LongSparseArray;

import com.android.alibaba.ip.runtime.InstantReloadException;
import com.android.alibaba.ip.runtime.IpChange;

/**
 * 包装androidx中的LongSparseArray
 * 新增putAll方法，并提供containsKey
 */
public class AKAbilityLongSparseArray<E> extends LongSparseArray<E> {
    public static transient volatile IpChange $ipChange;

    public AKAbilityLongSparseArray() {}

    public AKAbilityLongSparseArray(int initialCapacity) {
        super(initialCapacity);
    }

    /**
     * Starts at the default capacity and fills through putAll, so a null source yields an empty
     * array.
     */
    public AKAbilityLongSparseArray(AKAbilityLongSparseArray<E> longSparseArray) {
        putAll(longSparseArray);
    }

    public void putAll(AKAbilityLongSparseArray<E> longSparseArray) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("putAll.(Lcom/taobao/android/abilitykit/AKAbilityLongSparseArray;)V", new Object[]{this, longSparseArray});
            return;
        }

        if (longSparseArray == null) return;
        // Visits entries by index from 0 to size()-1; put keeps this array sorted by key, so
        // copying order does not matter.
        for (int i = 0; i < longSparseArray.size(); i++) {
            this.put(longSparseArray.keyAt(i), longSparseArray.valueAt(i));
        }
    }

    @Override
    public boolean containsKey(long key) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            return ((Boolean) ipChange.ipc$dispatch("containsKey.(J)Z", new Object[]{this, key})).booleanValue();
        }

        // indexOfKey gives a negative value when the key is absent, for example -1 on an empty
        // array, so any index of 0 or more means present.
        return this.indexOfKey(key) < 0 ? false:true;
    }

    /**
     * Instant Run 的父类方法分发入口，此类没有可分发的方法
     */
    public static Object ipc$super(AKAbilityLongSparseArray instance, String methodName, Object... args) {
        try {
            // Called so a null methodName throws NullPointerException here; otherwise an
            // InstantReloadException reports the name and its hash, and either is rethrown through
            // sneakyThrow.
            methodName.hashCode();
            throw new InstantReloadException(String.format("String switch could not find '%s' with hashcode %s in %s",
                    methodName, Integer.valueOf(methodName.hashCode()), "com/taobao/android/abilitykit/AKAbilityLongSparseArray"));
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    /**
     * 不声明受检异常直接抛出
     */
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The unchecked cast to T lets a checked Throwable leave without a throws clause on
        // callers; the declared RuntimeException return is never produced.
        throw (T) thrown;
    }
}

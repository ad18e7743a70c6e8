package com.taobao.message.container.common.custom.appfrm;

import androidx.databinding.ObservableArrayMap;

/**
 * An observable map that presenters write from any thread: reads and writes are serialised on
 * the map itself.
 */
public class SafetyObservableArrayMap<K, V> extends ObservableArrayMap<K, V> {

    @Override
    public synchronized V put(K k, V v) {
        return super.put(k, v);
    }

    @Override
    public synchronized V get(Object key) {
        return super.get(key);
    }

    @Override
    public synchronized V remove(Object key) {
        return super.remove(key);
    }

    @Override
    public synchronized void clear() {
        super.clear();
    }
}

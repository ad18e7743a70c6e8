package com.taobao.message.container.common.custom.appfrm;

import androidx.databinding.ObservableMap;

/**
 * One change of an observable map: the map and the key that was put or removed. The value is
 * read from the map when needed.
 */
public class MapChangedEvent<K, V> {
    private ObservableMap<K, V> map;
    private K key;

    @SuppressWarnings("unchecked")
    public MapChangedEvent(ObservableMap map, Object key) {
        this.map = map;
        this.key = (K) key;
    }

    public ObservableMap<K, V> getMap() {
        return map;
    }

    public K getKey() {
        return key;
    }
}

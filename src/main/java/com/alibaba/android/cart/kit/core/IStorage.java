package com.alibaba.android.cart.kit.core;

import java.util.HashMap;
import java.util.Map;

/**
 * Engine service that keeps objects between two steps of a flow (the item sent to the sku page,
 * read back when the page answers).
 */
public interface IStorage {

    void put(String key, Object value);

    Object get(String key);

    Object remove(String key);

    class DefaultImpl implements IStorage {
        private final Map<String, Object> mValues = new HashMap<>();

        @Override
        public synchronized void put(String key, Object value) {
            mValues.put(key, value);
        }

        @Override
        public synchronized Object get(String key) {
            return mValues.get(key);
        }

        @Override
        public synchronized Object remove(String key) {
            return mValues.remove(key);
        }
    }
}

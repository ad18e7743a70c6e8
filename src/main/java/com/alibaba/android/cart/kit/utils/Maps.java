/*
 * A fluent builder over a HashMap: add puts each pair and returns the builder, and make returns
 * the map.
 */
package com.alibaba.android.cart.kit.utils;

import java.util.HashMap;
import java.util.Map;

/**
 * Small builder for the extra maps that events carry.
 */
public class Maps {

    public static Builder builder() {
        return new Builder();
    }

    public static class Builder {
        private final Map<String, Object> mMap = new HashMap<>();

        public Builder add(String key, Object value) {
            mMap.put(key, value);
            return this;
        }

        public Map<String, Object> make() {
            // Returns the builder's own map, not a copy, so a later add changes a map already
            // handed out.
            return mMap;
        }
    }
}

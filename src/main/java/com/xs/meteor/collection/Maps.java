package com.xs.meteor.collection;

import java.util.HashMap;

/**
 * Map factory that lets the key and value types be inferred at the call site.
 */
public class Maps {

    private Maps() {
    }

    public static <K, V> HashMap<K, V> newHashMap() {
        return new HashMap<K, V>();
    }
}

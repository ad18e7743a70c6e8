/* Stand-in for the older IM kit's bounded cache map (outside SDK): keeps at most maxSize entries, dropping the one
 * used longest ago; put gives back the entry it dropped (or the value the key had). */
package com.alibaba.mobileim.utility;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

public class IMLRUMap<K, V> extends LinkedHashMap<K, V> {

    private final int maxSize;

    public IMLRUMap(int maxSize) {
        super(16, 0.75f, true);
        this.maxSize = maxSize;
    }

    @Override
    public V put(K key, V value) {
        V previous = super.put(key, value);
        if (previous != null || size() <= maxSize) {
            return previous;
        }
        Iterator<Map.Entry<K, V>> eldest = entrySet().iterator();
        V dropped = eldest.next().getValue();
        eldest.remove();
        return dropped;
    }
}

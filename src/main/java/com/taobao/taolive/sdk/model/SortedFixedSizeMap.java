/*
 * Keeps at most mMax entries in a TreeMap ordered by the caller's comparator and drops the lowest
 * keys whenever an insert pushes the size past that limit. Inserts go through putInOrder, which
 * puts into the map and then calls ensureSize to trim. Reads return the values whose keys come
 * strictly after a given key, either all of them or up to a count. The public methods other than
 * size are synchronized on the instance, and each method checks the $ipChange hook first and
 * forwards to ipc$dispatch when it is set.
 */
package com.taobao.taolive.sdk.model;

import com.android.alibaba.ip.runtime.IpChange;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.Map;
import java.util.NavigableMap;
import java.util.TreeMap;

public class SortedFixedSizeMap<K, V> {
    public static transient volatile IpChange $ipChange;
    private int mMax;
    private TreeMap<K, V> map;

    /**
     * A null comparator gives the keys' natural ordering. A max of zero or less empties the map on
     * every insert, because the excess computed in ensureSize is then at least the whole size.
     */
    public SortedFixedSizeMap(int max, Comparator<? super K> comparator) {
        this.mMax = max;
        this.map = new TreeMap<>(comparator);
    }

    public synchronized boolean putInOrder(K k, V v) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            // Putting an existing key only replaces its value, so the size does not grow and
            // nothing is trimmed.
            this.map.put(k, v);
            ensureSize();
            // Always reports true, whether or not the new entry survived trimming.
            return true;
        }
        return ((Boolean) ipChange.ipc$dispatch("putInOrder.(Ljava/lang/Object;Ljava/lang/Object;)Z", new Object[]{this, k, v})).booleanValue();
    }

    public synchronized boolean putInOrder(Map<K, V> other) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            // The whole batch is added before a single trim, so the survivors are the mMax highest
            // keys overall; for example, with max 3, map {1,2,3} plus {4,5} becomes {3,4,5}.
            this.map.putAll(other);
            ensureSize();
            return true;
        }
        return ((Boolean) ipChange.ipc$dispatch("putInOrder.(Ljava/util/Map;)Z", new Object[]{this, other})).booleanValue();
    }

    public synchronized V get(K k) {
        V v;
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            v = this.map.get(k);
        } else {
            v = (V) ipChange.ipc$dispatch("get.(Ljava/lang/Object;)Ljava/lang/Object;", new Object[]{this, k});
        }
        return v;
    }

    public synchronized ArrayList<V> getFromOrder(K startKey) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && (ipChange instanceof IpChange)) {
            return (ArrayList<V>) ipChange.ipc$dispatch("getFromOrder.(Ljava/lang/Object;)Ljava/util/ArrayList;", new Object[]{this, startKey});
        }
        NavigableMap<K, V> sub;
        // The view excludes startKey, which need not be present in the map; a null startKey under
        // natural ordering makes TreeMap throw NullPointerException.
        sub = this.map.tailMap(startKey, false);
        return new ArrayList<>(sub.values());
    }

    public synchronized ArrayList<V> getFromOrder(K startKey, int num) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && (ipChange instanceof IpChange)) {
            return (ArrayList<V>) ipChange.ipc$dispatch("getFromOrder.(Ljava/lang/Object;I)Ljava/util/ArrayList;", new Object[]{this, startKey, Integer.valueOf(num)});
        }
        ArrayList<V> list;
        list = new ArrayList<>();
        NavigableMap<K, V> sub = this.map.tailMap(startKey, false);
        if (sub.size() > 0) {
            int i = 0;
            while (true) {
                // A num of zero or less returns an empty list.
                if (i >= num) {
                    break;
                }
                // Steps through the tail view without removing anything from the backing map.
                Map.Entry<K, V> entry = sub.firstEntry();
                if (entry == null) {
                    break;
                }
                list.add(entry.getValue());
                // Each step narrows the view to keys after the one just taken; for example, keys 1
                // to 5 with startKey 2 and num 2 give the view {3,4,5}, take 3, then the view
                // {4,5}, take 4, and return those two values.
                sub = sub.tailMap(entry.getKey(), false);
                i++;
            }
        }
        return list;
    }

    public synchronized K getFirstKey() {
        K firstKey;
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            // TreeMap.firstKey throws NoSuchElementException when the map is empty.
            firstKey = this.map.firstKey();
        } else {
            firstKey = (K) ipChange.ipc$dispatch("getFirstKey.()Ljava/lang/Object;", new Object[]{this});
        }
        return firstKey;
    }

    public synchronized K getLastKey() {
        K lastKey;
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            // TreeMap.lastKey throws NoSuchElementException when the map is empty.
            lastKey = this.map.lastKey();
        } else {
            lastKey = (K) ipChange.ipc$dispatch("getLastKey.()Ljava/lang/Object;", new Object[]{this});
        }
        return lastKey;
    }

    public synchronized void clear() {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            this.map.clear();
        } else {
            ipChange.ipc$dispatch("clear.()V", new Object[]{this});
        }
    }

    /**
     * Not synchronized, so it reads the size without holding the lock that the mutating methods
     * take.
     */
    public int size() {
        int size;
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            size = this.map.size();
        } else {
            size = ((Number) ipChange.ipc$dispatch("size.()I", new Object[]{this})).intValue();
        }
        return size;
    }

    private void ensureSize() {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            // The number of excess entries; for example, a size of 7 with max 5 gives 2, so the
            // loop polls twice before the post-decremented count reaches zero.
            int i = this.map.size() - this.mMax;
            while (true) {
                int toPoll = i;
                i = toPoll - 1;
                if (toPoll > 0) {
                    // Removes the lowest key under the comparator, so the comparator decides which
                    // entries are evicted.
                    this.map.pollFirstEntry();
                } else {
                    return;
                }
            }
        } else {
            ipChange.ipc$dispatch("ensureSize.()V", new Object[]{this});
        }
    }
}

package com.taobao.tao.powermsg.common.Utils;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.Map;
import java.util.NavigableMap;
import java.util.TreeMap;

/**
 * SortedFixedSizeMap
 */
public class SortedFixedSizeMap<K, V> {
    /**
     * Max map size limit.
     */
    private int mMax;
    private TreeMap<K,V> map;

    public SortedFixedSizeMap(int max, Comparator<? super K> comparator) {
        this.mMax = max;
        map = new TreeMap<>(comparator);
    }


    /**
     * Put a element in map.
     *
     * @param key   KEY.
     * @param value V
     * @return true
     */
    public synchronized boolean putInOrder(K key,V value) {
        map.put(key,value);
        // Eviction drops the lowest keys by the comparator, and that can include the key just
        // added. With max 3 and keys 1 to 4, key 1 goes.
        ensureSize();
        return true;
    }

    /**
     * Put series elements in map.
     *
     * @param map K-V Map.
     * @return true
     */
    public synchronized boolean putInOrder(Map<K, V> map) {
        this.map.putAll(map);
        ensureSize();
        return true;
    }

    public synchronized V get(K key){
        return map.get(key);
    }

    public synchronized ArrayList<V> getFromOrder(K seq){
        // Keys equal to seq are excluded.
        NavigableMap<K,V> tailMap = map.tailMap(seq,false);
        return new ArrayList<>(tailMap.values());
    }


    public synchronized ArrayList<V> getFromOrder(K seq,int size){
        ArrayList<V> result = new ArrayList<>();
        NavigableMap<K,V> tailMap = map.tailMap(seq,false);
        if(tailMap.size() >0){
            for(int i = 0;i<size;i++){
                // Steps through the tail view without removing anything from the backing map, as
                // the other overload does.
                Map.Entry<K,V> entry = tailMap.firstEntry();
                if(entry== null){
                    return result;
                }
                result.add(entry.getValue());
                tailMap = tailMap.tailMap(entry.getKey(),false);
            }
        }
        return result;
    }

    public synchronized K getFirstKey(){
        // Throws NoSuchElementException when the map is empty, as does getLastKey.
        return map.firstKey();
    }

    public synchronized K getLastKey(){
        return map.lastKey();
    }

    public synchronized void clear(){
        map.clear();
    }

    public int size() {
        return map.size();
    }


    /**
     * Ensure inner map size, dropping the lowest entries beyond the limit.
     */
    private void ensureSize() {
        int size = map.size();
        // Negative when under the limit, so the loop removes nothing.
        int excess = size - mMax;
        for (int i = 0; i < excess; i++) {
            map.pollFirstEntry();
        }
    }

}

package com.taobao.taobao.message.monitor.store;

import java.util.LinkedList;

/**
 * A list that keeps at most maxSize entries: adding to a full list drops the oldest entry.
 */
public class LruLinkedList<T> extends LinkedList<T> {
    private final int maxSize;

    public LruLinkedList(int maxSize) {
        this.maxSize = maxSize;
    }

    @Override
    public synchronized boolean add(T t) {
        boolean result = super.add(t);
        while (size() > maxSize) {
            removeFirst();
        }
        return result;
    }
}

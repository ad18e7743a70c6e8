/*
 * Wraps android.util.SparseArray so that each overridden read and write runs synchronized on the
 * array itself, letting several threads share one int-keyed map without corrupting its internal
 * storage.
 */
package com.taobao.message.chat.message.text;

import android.util.SparseArray;

/**
 * A SparseArray whose reads and writes lock on the array, for the text parse tasks that fill it off the main thread.
 */
public class SynchronizedSparseArray<E> extends SparseArray<E> {

    @Override
    public synchronized E get(int key) {
        return super.get(key);
    }

    @Override
    public synchronized E get(int key, E valueIfKeyNotFound) {
        return super.get(key, valueIfKeyNotFound);
    }

    @Override
    public synchronized void put(int key, E value) {
        super.put(key, value);
    }

    @Override
    public synchronized void remove(int key) {
        super.remove(key);
    }

    @Override
    public synchronized void delete(int key) {
        super.delete(key);
    }

    @Override
    public synchronized void clear() {
        super.clear();
    }

    @Override
    public synchronized int size() {
        return super.size();
    }

    /**
     * Each call takes the lock on its own, so a loop over size() and keyAt or valueAt sees a
     * consistent array only if the caller synchronizes on the array around the whole loop.
     */
    @Override
    public synchronized int keyAt(int index) {
        return super.keyAt(index);
    }

    @Override
    public synchronized E valueAt(int index) {
        return super.valueAt(index);
    }

    @Override
    public synchronized int indexOfKey(int key) {
        return super.indexOfKey(key);
    }
}

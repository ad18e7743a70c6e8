package com.taobao.hotpatch.patch;

import java.util.LinkedHashSet;

/**
 * A set that is changed seldom and read often: readers take a snapshot array that later changes do
 * not touch.
 */
public class ReadWriteSet<E> {

    private final LinkedHashSet<E> mElements = new LinkedHashSet<E>();
    private Object[] mSnapshot = new Object[0];

    public synchronized boolean add(E element) {
        boolean added = mElements.add(element);
        if (added) {
            mSnapshot = mElements.toArray();
        }
        return added;
    }

    public synchronized Object[] getSnapshot() {
        return mSnapshot;
    }
}

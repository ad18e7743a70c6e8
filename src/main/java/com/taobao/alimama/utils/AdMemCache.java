package com.taobao.alimama.utils;

import java.util.Observable;

/**
 * Holds the latest value of an ad bundle in memory; observers are told each time it is replaced.
 */
public final class AdMemCache<T> extends Observable {
    private volatile T mValue;

    public T fetchAdvertise() {
        return mValue;
    }

    public void updateAdvertise(T value) {
        mValue = value;
        setChanged();
        notifyObservers(value);
    }
}

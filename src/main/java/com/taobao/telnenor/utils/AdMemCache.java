/*
 * Holds the latest value of type T and notifies registered observers each time it is replaced.
 */
package com.taobao.telnenor.utils;

import java.util.Observable;
import java.util.concurrent.atomic.AtomicReference;

public final class AdMemCache<T> extends Observable{
    private volatile AtomicReference<T> mCachedAd = new AtomicReference<>();

    public T fetchAdvertise(){
        return mCachedAd.get();
    }

    public void updateAdvertise(T banner){
        mCachedAd.set(banner);
        // Without setChanged, notifyObservers does nothing.
        setChanged();
        notifyObservers(banner);
    }
}

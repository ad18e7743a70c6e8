/*
 * Keeps one settings object holding the audio and storage adapters; both stay null until their
 * setters run.
 */
package com.taobao.android.weex_framework;

import com.taobao.android.weex_framework.module.builtin.storage.IMUSStorageAdapter;

/**
 * Global settings of the script engine: the adapters the app gives it (none by default).
 */
public class MUSDKManager {
    /**
     * Built at class load, so getInstance needs no locking.
     */
    private static final MUSDKManager sInstance = new MUSDKManager();
    /**
     * Volatile, so an adapter set on one thread is seen by getters on any other thread.
     */
    private volatile IWeexAudioResolver wxAudioResolver;
    private volatile IMUSStorageAdapter storageAdapter;

    public static MUSDKManager getInstance() {
        return sInstance;
    }

    public IWeexAudioResolver getWxAudioResolver() {
        return wxAudioResolver;
    }

    public void setWxAudioResolver(IWeexAudioResolver resolver) {
        this.wxAudioResolver = resolver;
    }

    public IMUSStorageAdapter getStorageAdapter() {
        return storageAdapter;
    }

    public void setStorageAdapter(IMUSStorageAdapter adapter) {
        this.storageAdapter = adapter;
    }
}

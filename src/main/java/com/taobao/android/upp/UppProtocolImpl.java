/*
 * Holds the one protocol object of the process, created on first use, and with it the single plan
 * store that every caller shares.
 */
package com.taobao.android.upp;

/**
 * The process's placement protocol, holding the plan store.
 */
public class UppProtocolImpl implements UppProtocol {
    private static volatile UppProtocolImpl sInstance;
    private final UppStore mUppStore = new UppStore();

    public static UppProtocol getInstance() {
        return getInstanceImpl();
    }

    public static UppProtocolImpl getInstanceImpl() {
        // Double-checked locking; the volatile field makes the built object visible to other
        // threads.
        if (sInstance == null) {
            synchronized (UppProtocolImpl.class) {
                if (sInstance == null) {
                    sInstance = new UppProtocolImpl();
                }
            }
        }
        return sInstance;
    }

    @Override
    public UppStore getUppStore() {
        return mUppStore;
    }
}

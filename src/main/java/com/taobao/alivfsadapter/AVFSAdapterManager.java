/*
 * Process-wide singleton that passes the application to AVFSApplicationUtils the first time
 * ensureInitialized receives a non-null one; later calls change nothing.
 */
package com.taobao.alivfsadapter;

import android.app.Application;

import com.taobao.alivfsadapter.utils.AVFSApplicationUtils;

/**
 * Initializes the storage adapter once per process with the application.
 */
public class AVFSAdapterManager {

    private static final AVFSAdapterManager sInstance = new AVFSAdapterManager();

    private volatile boolean mInitialized;

    public static AVFSAdapterManager getInstance() {
        return sInstance;
    }

    public synchronized void ensureInitialized(Application application) {
        // A null application leaves the flag unset, so a later call with a real application still
        // records it.
        if (mInitialized || application == null) {
            return;
        }
        AVFSApplicationUtils.setApplication(application);
        mInitialized = true;
    }
}

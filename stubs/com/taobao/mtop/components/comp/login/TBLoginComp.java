/* Stand-in for the old client components' sign-in component (outside SDK, sign-in): one per process, holds the
   session data it was last given and the listeners waiting for a sign-in, by key. It starts signed out. */
package com.taobao.mtop.components.comp.login;

import android.util.SparseArray;

import com.taobao.mtop.components.security.TBSessionData;

public class TBLoginComp {
    private static TBLoginComp sInstance;

    private TBSessionData mSessionData;
    private final SparseArray<Object> mLoadedListeners = new SparseArray<Object>();

    private TBLoginComp() {
    }

    public static synchronized TBLoginComp getInstance(TBSessionData data) {
        if (sInstance == null) {
            sInstance = new TBLoginComp();
        }
        sInstance.mSessionData = data;
        return sInstance;
    }

    public synchronized int addLoadedListener(Object listener) {
        int key = mLoadedListeners.size() + 1;
        while (mLoadedListeners.get(key) != null) {
            key++;
        }
        mLoadedListeners.put(key, listener);
        return key;
    }

    public synchronized void deleteLoadedListener(int key) {
        mLoadedListeners.remove(key);
    }

    public boolean isLogin() {
        return false;
    }
}

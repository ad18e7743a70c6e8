package com.taobao.android.behavix.safe;

import com.taobao.android.behavir.util.ThreadUtil;

public class BehaviXStoreHelper {

    /**
     * Takes a runnable that has not run yet off the worker thread.
     */
    public static void removeRunnable(Runnable runnable) {
        ThreadUtil.removeRunnable(runnable);
    }
}

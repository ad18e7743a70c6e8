package com.taobao.android.weex_framework.util;

import com.taobao.android.weex_framework.util.MUSLog;

/**
 * Runnable whose work may throw: an exception is logged instead of killing the thread.
 */
public abstract class RunnableEx implements Runnable {

    @Override
    public final void run() {
        try {
            safeRun();
        } catch (Throwable t) {
            MUSLog.e("RunnableEx error: ", t);
        }
    }

    public abstract void safeRun() throws Exception;
}

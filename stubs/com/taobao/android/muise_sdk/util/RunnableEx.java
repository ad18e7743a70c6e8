/* Stand-in for the rendering engine's guarded task (outside SDK, rendering engine): run calls
 * safeRun and logs what it throws instead of crashing the thread. */
package com.taobao.android.muise_sdk.util;

import android.util.Log;

public abstract class RunnableEx implements Runnable {

    @Override
    public final void run() {
        try {
            safeRun();
        } catch (Throwable e) {
            Log.e("RunnableEx", "task failed", e);
        }
    }

    public abstract void safeRun() throws Exception;
}

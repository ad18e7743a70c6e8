/* Stand-in for the app framework's PanguApplication (outside SDK): runs a task on the main thread (at once when
 * called there). */
package com.taobao.android.lifecycle;

import android.app.Application;
import android.os.Handler;
import android.os.Looper;

public class PanguApplication extends Application {
    private static final Handler sMainHandler = new Handler(Looper.getMainLooper());

    public static void runOnUiThread(Runnable runnable) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            runnable.run();
        } else {
            sMainHandler.post(runnable);
        }
    }
}

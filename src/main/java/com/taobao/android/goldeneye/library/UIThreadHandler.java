package com.taobao.android.goldeneye.library;

import android.os.Handler;
import android.os.Looper;

/**
 * Handler bound to the main looper, for posting results back to the UI thread.
 */
public class UIThreadHandler extends Handler {
    public UIThreadHandler() {
        super(Looper.getMainLooper());
    }
}

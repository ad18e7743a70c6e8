/* Stand-in for the IM kit's main-thread handler (outside SDK): a handler on the main looper whose pending work can
 * be dropped at once when its owner goes away. */
package com.alibaba.wxlib.thread;

import android.os.Handler;
import android.os.Looper;

public class AutoCloseHandler extends Handler {

    public AutoCloseHandler() {
        super(Looper.getMainLooper());
    }

    public void close() {
        removeCallbacksAndMessages(null);
    }
}

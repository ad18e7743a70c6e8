/* Stand-in for the client risk engine's main-thread handler (outside SDK): a Handler on the main looper. */
package com.alibaba.security.client.smart.core.handler;

import android.os.Handler;
import android.os.Looper;

public class MainHandler extends Handler {

    public MainHandler(Handler.Callback callback) {
        super(Looper.getMainLooper(), callback);
    }
}

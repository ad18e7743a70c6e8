/* Stand-in for the IM base library's main-thread handler (outside SDK). */
package com.alibaba.wxlib.util;

import android.os.Handler;
import android.os.Looper;

public class UIHandler {
    public static final Handler handler = new Handler(Looper.getMainLooper());
}

/* Stand-in for the maker's runtime globals (outside SDK): whether the caller runs on the main thread. */
package com.taobao.android.runtime;

import android.os.Looper;

public class RuntimeGlobals {

    public static boolean isMainThread() {
        return Looper.myLooper() == Looper.getMainLooper();
    }
}

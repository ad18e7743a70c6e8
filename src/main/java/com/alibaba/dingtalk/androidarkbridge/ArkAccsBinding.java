/*
 * Loads the sqlite3 and aim native libraries when the class initializes and exposes one static
 * entry that runs the native binding, unless a dispatcher set in $ipChange takes the call.
 */
package com.alibaba.dingtalk.androidarkbridge;

import com.android.alibaba.ip.runtime.IpChange;

public class ArkAccsBinding {
    public static transient volatile IpChange $ipChange;

    public static void bindingAccs() {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            nativeBindingAccs();
        } else {
            ipChange.ipc$dispatch("bindingAccs.()V", new Object[0]);
        }
    }

    private static native void nativeBindingAccs();

    static {
        // Any load failure is swallowed, so class initialization still completes.
        try {
            System.loadLibrary("sqlite3");
            System.loadLibrary("aim");
        } catch (Throwable exception) {
        }
    }
}

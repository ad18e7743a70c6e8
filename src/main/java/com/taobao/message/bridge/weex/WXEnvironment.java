package com.taobao.message.bridge.weex;

import com.taobao.message.kit.util.Env;

/**
 * Environment facts of the message container's script bridge.
 */
public class WXEnvironment {

    /** Whether the app is a debuggable build. */
    public static boolean isApkDebugable() {
        return Env.isDebug();
    }
}

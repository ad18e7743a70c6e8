package com.taobao.accs.utl;

import android.content.Context;

/**
 * The push channel's remote switches. Remote config is not part of this build, so each switch keeps its
 * default: off.
 */
public class OrangeAdapter {

    /** Whether the channel's ANR fix (the AB switch of the channel unlock) is on. */
    public static boolean isChannelAnrFix(Context context) {
        return false;
    }

    /** Whether connection states come through the listener API rather than the CONNECTINFO broadcast. */
    public static boolean isConnectStateListenerEnable(Context context) {
        return false;
    }
}

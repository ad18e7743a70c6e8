/*
 * Writes debug output to the Android log under the tag "AntSDK", but only while the global
 * LOG_OPEN flag is true. It can also switch on the analytics SDK's debug plugin.
 */
package com.tmall.wireless.ant.utils;

import android.util.Log;

import com.alibaba.analytics.core.config.DebugPluginSwitch;

/**
 * log小工具类
 * 
 */
public class AntLogUtils {

    private static final String TAG = "AntSDK";
    
    /**
     * Global switch read on every call; it is false by default, so both log methods do nothing
     * until it is set.
     */
    public static boolean LOG_OPEN = false;

    public static final void info(String... msgs) {
        if (!LOG_OPEN) {
            return;
        }

        StringBuilder sb = new StringBuilder();
        // Each part is followed by a space, so ("a", "b") logs "a b ".
        for (int i = 0; i < msgs.length; i++) {
            sb.append(msgs[i]);
            sb.append(" ");
        }
        Log.i(TAG, sb.toString());
    }

    public static final void exception(Throwable e){
        if(!LOG_OPEN){
            return;
        }
        if(null == e){
            Log.i(TAG, "log exception, Throwable null");
            return;
        }else{
            StringBuilder sb = new StringBuilder();
            sb.append(e.toString());
            sb.append("\n");
            // Logs the exception's toString, then one line per stack frame.
            StackTraceElement[] EArray = e.getStackTrace();
            for (int i = 0; i < EArray.length; i++) {
                sb.append(EArray[i].toString());
                sb.append("\n");
            }
            Log.i(TAG, sb.toString());
        }
    }

    public static void openUtPluginOnDebug() {
        // 打开ut内部debug模式，方便查看埋点
        DebugPluginSwitch debugPluginSwitch = new DebugPluginSwitch();
        // Sets the "sw_plugin" switch to "true" on a new DebugPluginSwitch.
        debugPluginSwitch.onChange("sw_plugin", "true");
    }
}

/*
 * Routes log messages to their outputs: info and debug messages always go to TLog and also go to
 * android.util.Log when the app is debuggable. Error messages go to TLog only, and log_test writes
 * only to android Log. Each single-argument form uses the SoLoader tag. The debuggable check goes
 * through the ConfigManager singleton.
 */
package com.taobao.soloader;

import android.util.Log;

import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.tao.log.TLog;

public class LogUtils {

    public static transient volatile IpChange $ipChange;
    public static final String TAG = "SoLoader";

    public static void i(String msg) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) { ipChange.ipc$dispatch("i.(Ljava/lang/String;)V", new Object[]{msg}); return;}

        i(TAG, msg);
    }

    public static void i(String tag, String msg) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) { ipChange.ipc$dispatch("i.(Ljava/lang/String;Ljava/lang/String;)V", new Object[]{tag, msg}); return;}

        // isDebug returns false until ConfigManager.init has stored the Application, so messages
        // logged earlier reach TLog only.
        if (ConfigManager.getInstance().isDebug()) {
            Log.i(tag, msg);
        }
        TLog.logi(tag, msg);
    }

    public static void d(String msg) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) { ipChange.ipc$dispatch("d.(Ljava/lang/String;)V", new Object[]{msg}); return;}

        d(TAG, msg);
    }

    public static void d(String tag, String msg) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) { ipChange.ipc$dispatch("d.(Ljava/lang/String;Ljava/lang/String;)V", new Object[]{tag, msg}); return;}

        if (ConfigManager.getInstance().isDebug()) {
            Log.d(tag, msg);
        }
        TLog.logd(tag, msg);
    }

    public static void throwAble(Throwable t) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) { ipChange.ipc$dispatch("throwAble.(Ljava/lang/Throwable;)V", new Object[]{t}); return;}

        // Logs the whole stack-trace text from SoLoaderUtils as one error message.
        e(SoLoaderUtils.getStackTrace(t));
    }

    public static void e(String msg) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) { ipChange.ipc$dispatch("e.(Ljava/lang/String;)V", new Object[]{msg}); return;}

        e(TAG, msg);
    }

    public static void e(String tag, String msg) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) { ipChange.ipc$dispatch("e.(Ljava/lang/String;Ljava/lang/String;)V", new Object[]{tag, msg}); return;}
        TLog.loge(tag, msg);
    }

    public static void log_test(String msg) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) { ipChange.ipc$dispatch("log_test.(Ljava/lang/String;)V", new Object[]{msg}); return;}
        // Writes unconditionally to logcat at debug level. It is not mirrored to TLog and not
        // gated on the debuggable flag.
        Log.d(TAG, msg);
    }
}

/*
 * Records crash flags on the HotPatchManager singleton when the crash reporter calls back. A
 * native crash is flagged only if it comes within TIME_SPACE of the startTime given to the
 * constructor. A Java crash is flagged together with whether its printed stack trace contains
 * "_CF_". The listener itself returns null, so it adds no data to the report.
 */
package com.taobao.hotpatch.crashmonitor;

import android.util.Log;

import com.alibaba.motu.crashreporter.IUTCrashCaughtListener;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.updatecenter.hotpatch.HotPatchManager;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.Map;

public class NativeCrashMonitor implements IUTCrashCaughtListener {
    public static transient volatile IpChange $ipChange;

    private static String TAG = "NativeCrashMonitor";

    public NativeCrashMonitor(long startTime) {
        this.startTime = startTime;
    }

    public long startTime;
    private static final long TIME_SPACE = 10000;

    @Override
    public Map<String, Object> onCrashCaught(Thread thread, Throwable throwable) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && (ipChange instanceof IpChange)) {
            // When $ipChange holds a handler, the call is forwarded to it and none of the flagging
            // below runs.
            return (Map) ipChange.ipc$dispatch("onCrashCaught.(Ljava/lang/Thread;Ljava/lang/Throwable;)Ljava/util/Map;", new Object[]{this, thread, throwable});
        }
        // No thread and no throwable means a native crash; only flag it if it happened soon after start
        if (thread == null && throwable == null) {
            // The window is inclusive and in milliseconds: with startTime 1000, a crash at 11000
            // is flagged, at 11001 not.
            if (System.currentTimeMillis() - startTime <= TIME_SPACE) {
                HotPatchManager.getInstance().setNativeCrashFlag();
            }
        } else if(throwable != null) {
            ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
            PrintStream ps = new PrintStream(outputStream);
            throwable.printStackTrace(ps);
            boolean bCCrash = outputStream.toString().contains("_CF_");
            Log.e(TAG, "the crash message is : " + outputStream.toString());
            HotPatchManager.getInstance().setJavaCrashFlag(bCCrash);
        }
        return null;
    }

}

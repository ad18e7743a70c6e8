/*
 * Static logging front end that forwards to the TLog adapter held by TLiveAdapter. The plain
 * methods (e, i, d, v, w, wtf) write only when AndroidUtils reports a debuggable APK. The tlog
 * variants write in every build: in debuggable builds the message gets a caller-location prefix,
 * and otherwise it is passed bare. The prefix comes from getMethodNames, which reads frame 1 of a
 * fresh Throwable's stack trace into three static fields; createLog then formats those fields in
 * front of the message. A null tag becomes "TaoLive". When $ipChange is set, every method forwards
 * through ipc$dispatch instead.
 */
package com.taobao.taolive.room.utils;

import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.taolive.sdk.adapter.TLiveAdapter;

public class TaoLiveLog {
    public static transient volatile IpChange $ipChange;

    private static final String TAG = "TaoLive";
    /**
     * Holds StackTraceElement.getFileName(), which is the source file name such as "Foo.java", not
     * a class name. It is null when the frame carries no file information.
     */
    private static String className;
    private static String methodName;
    /**
     * Read from the same frame; StackTraceElement reports a negative value when the line is
     * unknown.
     */
    private static int lineNumber;

    private TaoLiveLog() {
    }

    public static boolean isDebuggable() {
        IpChange ipChange = $ipChange;
        if (ipChange != null && (ipChange instanceof IpChange)) {
            return ((Boolean) ipChange.ipc$dispatch("isDebuggable.()Z", new Object[0])).booleanValue();
        }
        // Checked again on every logging call rather than cached here.
        return AndroidUtils.isApkDebuggable();
    }

    /**
     * Example: className "Foo.java", methodName "bar", lineNumber 42 and log "hi" give
     * "[Foo.java-bar:42]hi", with no space after the bracket. A null field is written as "null".
     */
    private static String createLog(String log) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && (ipChange instanceof IpChange)) {
            return (String) ipChange.ipc$dispatch("createLog.(Ljava/lang/String;)Ljava/lang/String;", new Object[]{log});
        }
        StringBuffer buffer = new StringBuffer();
        buffer.append("[");
        buffer.append(className);
        buffer.append("-");
        buffer.append(methodName);
        buffer.append(":");
        buffer.append(lineNumber);
        buffer.append("]");
        buffer.append(log);

        return buffer.toString();
    }

    /**
     * Frame 0 is the logging method that created the Throwable, so frame 1 is whoever called it.
     * For TaoLiveLog.e("hi"), the Throwable is made in e(String, String), so frame 1 is e(String)
     * in TaoLiveLog.java, and the prefix names that method rather than the outside caller. A
     * direct call to e(tag, msg) records the outside caller.
     */
    private static void getMethodNames(StackTraceElement[] sElements) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && (ipChange instanceof IpChange)) {
            ipChange.ipc$dispatch("getMethodNames.([Ljava/lang/StackTraceElement;)V", new Object[]{sElements});
            return;
        }
        className = sElements[1].getFileName();
        methodName = sElements[1].getMethodName();
        lineNumber = sElements[1].getLineNumber();
    }

    public static void e(String message) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && (ipChange instanceof IpChange)) {
            ipChange.ipc$dispatch("e.(Ljava/lang/String;)V", new Object[]{message});
            return;
        }
        // Passes a null tag, so the two-argument form falls back to TAG.
        e(null, message);
    }

    public static void e(String tag, String message) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && (ipChange instanceof IpChange)) {
            ipChange.ipc$dispatch("e.(Ljava/lang/String;Ljava/lang/String;)V", new Object[]{tag, message});
            return;
        }
        // In non-debuggable builds plain e returns before building a stack trace, so nothing is
        // written and no Throwable is created.
        if (!isDebuggable()) {
            return;
        }
        // The stack trace has to be captured in this method, because getMethodNames always reads
        // index 1 relative to where the Throwable was made.
        getMethodNames(new Throwable().getStackTrace());
        TLiveAdapter.getInstance().getTLogAdapter().loge(tag == null ? TAG : tag, createLog(message));
    }

    public static void tlogE(String tag, String message) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && (ipChange instanceof IpChange)) {
            ipChange.ipc$dispatch("tlogE.(Ljava/lang/String;Ljava/lang/String;)V", new Object[]{tag, message});
            return;
        }
        // In debuggable builds the message goes out with the location prefix. In other builds it
        // is sent bare, and the call is skipped when no TLog adapter is set.
        if (isDebuggable()) {
            getMethodNames(new Throwable().getStackTrace());
            TLiveAdapter.getInstance().getTLogAdapter().loge(tag == null ? TAG : tag, createLog(message));
        } else if (TLiveAdapter.getInstance().getTLogAdapter() != null) {
            TLiveAdapter.getInstance().getTLogAdapter().loge(tag == null ? TAG : tag, message);
        }
    }

    public static void i(String message) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && (ipChange instanceof IpChange)) {
            ipChange.ipc$dispatch("i.(Ljava/lang/String;)V", new Object[]{message});
            return;
        }
        i(null, message);
    }

    public static void i(String tag, String message) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && (ipChange instanceof IpChange)) {
            ipChange.ipc$dispatch("i.(Ljava/lang/String;Ljava/lang/String;)V", new Object[]{tag, message});
            return;
        }
        if (!isDebuggable()) {
            return;
        }
        getMethodNames(new Throwable().getStackTrace());
        TLiveAdapter.getInstance().getTLogAdapter().logi(tag == null ? TAG : tag, createLog(message));
    }

    public static void tlogI(String tag, String message) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && (ipChange instanceof IpChange)) {
            ipChange.ipc$dispatch("tlogI.(Ljava/lang/String;Ljava/lang/String;)V", new Object[]{tag, message});
            return;
        }
        // Unlike tlogE, neither branch here checks the adapter for null before calling logi.
        if (isDebuggable()) {
            getMethodNames(new Throwable().getStackTrace());
            TLiveAdapter.getInstance().getTLogAdapter().logi(tag == null ? TAG : tag, createLog(message));
        } else {
            // Non-debuggable path: the raw message is written with no stack-trace work.
            TLiveAdapter.getInstance().getTLogAdapter().logi(tag == null ? TAG : tag, message);
        }
    }

    public static void d(String message) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && (ipChange instanceof IpChange)) {
            ipChange.ipc$dispatch("d.(Ljava/lang/String;)V", new Object[]{message});
            return;
        }
        d(null, message);
    }

    public static void d(String tag, String message) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && (ipChange instanceof IpChange)) {
            ipChange.ipc$dispatch("d.(Ljava/lang/String;Ljava/lang/String;)V", new Object[]{tag, message});
            return;
        }
        if (!isDebuggable()) {
            return;
        }
        getMethodNames(new Throwable().getStackTrace());
        TLiveAdapter.getInstance().getTLogAdapter().logd(tag == null ? TAG : tag, createLog(message));
    }

    public static void tlogD(String tag, String message) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && (ipChange instanceof IpChange)) {
            ipChange.ipc$dispatch("tlogD.(Ljava/lang/String;Ljava/lang/String;)V", new Object[]{tag, message});
            return;
        }
        if (isDebuggable()) {
            getMethodNames(new Throwable().getStackTrace());
            TLiveAdapter.getInstance().getTLogAdapter().logd(tag == null ? TAG : tag, createLog(message));
        } else {
            TLiveAdapter.getInstance().getTLogAdapter().logd(tag == null ? TAG : tag, message);
        }
    }

    public static void v(String message) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && (ipChange instanceof IpChange)) {
            ipChange.ipc$dispatch("v.(Ljava/lang/String;)V", new Object[]{message});
            return;
        }
        v(null, message);
    }

    public static void v(String tag, String message) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && (ipChange instanceof IpChange)) {
            ipChange.ipc$dispatch("v.(Ljava/lang/String;Ljava/lang/String;)V", new Object[]{tag, message});
            return;
        }
        if (!isDebuggable()) {
            return;
        }
        getMethodNames(new Throwable().getStackTrace());
        TLiveAdapter.getInstance().getTLogAdapter().logv(tag == null ? TAG : tag, createLog(message));
    }

    public static void tlogV(String tag, String message) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && (ipChange instanceof IpChange)) {
            ipChange.ipc$dispatch("tlogV.(Ljava/lang/String;Ljava/lang/String;)V", new Object[]{tag, message});
            return;
        }
        if (isDebuggable()) {
            getMethodNames(new Throwable().getStackTrace());
            TLiveAdapter.getInstance().getTLogAdapter().logv(tag == null ? TAG : tag, createLog(message));
        } else {
            TLiveAdapter.getInstance().getTLogAdapter().logv(tag == null ? TAG : tag, message);
        }
    }

    public static void w(String message) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && (ipChange instanceof IpChange)) {
            ipChange.ipc$dispatch("w.(Ljava/lang/String;)V", new Object[]{message});
            return;
        }
        w(null, message);
    }

    public static void w(String tag, String message) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && (ipChange instanceof IpChange)) {
            ipChange.ipc$dispatch("w.(Ljava/lang/String;Ljava/lang/String;)V", new Object[]{tag, message});
            return;
        }
        if (!isDebuggable()) {
            return;
        }
        getMethodNames(new Throwable().getStackTrace());
        TLiveAdapter.getInstance().getTLogAdapter().logw(tag == null ? TAG : tag, createLog(message));
    }

    public static void tlogW(String tag, String message) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && (ipChange instanceof IpChange)) {
            ipChange.ipc$dispatch("tlogW.(Ljava/lang/String;Ljava/lang/String;)V", new Object[]{tag, message});
            return;
        }
        if (isDebuggable()) {
            getMethodNames(new Throwable().getStackTrace());
            TLiveAdapter.getInstance().getTLogAdapter().logw(tag == null ? TAG : tag, createLog(message));
        } else {
            TLiveAdapter.getInstance().getTLogAdapter().logw(tag == null ? TAG : tag, message);
        }
    }

    public static void wtf(String message) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && (ipChange instanceof IpChange)) {
            ipChange.ipc$dispatch("wtf.(Ljava/lang/String;)V", new Object[]{message});
            return;
        }
        wtf(null, message);
    }

    /**
     * In debuggable builds wtf writes at debug level through logd; nothing is written otherwise.
     */
    public static void wtf(String tag, String message) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && (ipChange instanceof IpChange)) {
            ipChange.ipc$dispatch("wtf.(Ljava/lang/String;Ljava/lang/String;)V", new Object[]{tag, message});
            return;
        }
        if (!isDebuggable()) {
            return;
        }
        getMethodNames(new Throwable().getStackTrace());
        TLiveAdapter.getInstance().getTLogAdapter().logd(tag == null ? TAG : tag, createLog(message));
    }

    /**
     * In debuggable builds this writes through logd with the prefix. Otherwise it writes the bare
     * message through loge, and only when a TLog adapter is set.
     */
    public static void tlogWTF(String tag, String message) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && (ipChange instanceof IpChange)) {
            ipChange.ipc$dispatch("tlogWTF.(Ljava/lang/String;Ljava/lang/String;)V", new Object[]{tag, message});
            return;
        }
        if (isDebuggable()) {
            getMethodNames(new Throwable().getStackTrace());
            TLiveAdapter.getInstance().getTLogAdapter().logd(tag == null ? TAG : tag, createLog(message));
        } else {
            if (TLiveAdapter.getInstance().getTLogAdapter() != null) {
                TLiveAdapter.getInstance().getTLogAdapter().loge(tag == null ? TAG : tag, message);
            }
        }
    }
}

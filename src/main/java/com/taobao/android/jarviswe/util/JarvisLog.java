/*
 * Provides static logging that sends every message both to Android logcat and, when an adapter has
 * been registered, to a remote sink. Public entry points e, w, d, inf and df return at once while
 * the global switch is off. Otherwise they prefix the tag with a fixed string and the message with
 * a level marker, then call a toLogcat* writer followed by the matching toRemote* forwarder. The
 * switch, the remote adapter and a run name are static state shared by all callers and changed
 * through the setters. The run name is added only to remote tags.
 */
package com.taobao.android.jarviswe.util;

import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.Nullable;

import com.android.alibaba.ip.runtime.IpChange;

import java.io.PrintWriter;
import java.io.StringWriter;

public class JarvisLog {
    /**
     * When this field is set, every method in this class passes its call to ipc$dispatch with a
     * signature string and its arguments, and skips its own body. When it is null, the local logic
     * runs.
     */
    public static transient volatile IpChange $ipChange;

    /**
     * This is the global switch, on by default. It is read through getLogStatus by each public
     * logging method and again by each logcat writer.
     */
    private static boolean sIsPrintLog = true;
    /**
     * Prepended to the caller's tag, so the tag "Net" is logged as "JarvisWE.Net".
     */
    private static String sLogTag = "JarvisWE.";

    /**
     * Added to remote tags in brackets only when non-empty. TextUtils.isEmpty treats null the same
     * as "".
     */
    private static String sRunDagName = "";

    /**
     * While this is null, every toRemote* method returns without doing anything.
     */
    private static RemoteLogAdapter sRemoteLogAdapter;

    public static void setLogSwitcher(boolean isPrintLog) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            sIsPrintLog = isPrintLog;
        } else {
            ipChange.ipc$dispatch("setLogSwitcher.(Z)V", new Object[]{new Boolean(isPrintLog)});
        }
    }

    public static void setRemoteLogAdapter(RemoteLogAdapter remoteLogAdapter) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            sRemoteLogAdapter = remoteLogAdapter;
        } else {
            ipChange.ipc$dispatch("setRemoteLogAdapter.(Lcom/taobao/android/jarviswe/util/JarvisLog$RemoteLogAdapter;)V", new Object[]{remoteLogAdapter});
        }
    }

    public static void setRunDagName(String runDagName) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            sRunDagName = runDagName;
        } else {
            ipChange.ipc$dispatch("setRunDagName.(Ljava/lang/String;)V", new Object[]{runDagName});
        }
    }

    public static boolean getLogStatus() {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            return sIsPrintLog;
        }
        return ((Boolean) ipChange.ipc$dispatch("getLogStatus.()Z", new Object[0])).booleanValue();
    }

    /**
     * Supplied by the caller through setRemoteLogAdapter. It receives tags that already carry the
     * prefix and messages that already carry the level marker.
     */
    public interface RemoteLogAdapter {
        void logD(String tag, String msg);

        void logE(String tag, String msg);

        void logI(String tag, String msg);

        void logW(String tag, String msg);
    }

    /**
     * Error level: only this path carries a Throwable. Logcat receives it as the throwable
     * argument, and the remote side receives it as a stack-trace text appended to the message.
     */
    public static void e(String tag, String msg, Throwable e) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            if (getLogStatus()) {
                String logTag = sLogTag + tag;
                String logMsg = "[error] " + msg;
                // Logcat is written first and remote second, both with the same prefixed tag and
                // marked message. Neither call is wrapped here, so anything thrown from the logcat
                // call reaches the caller.
                toLogcatE(logTag, logMsg, e);
                toRemoteE(logTag, logMsg, e);
                return;
            }
            return;
        }
        ipChange.ipc$dispatch("e.(Ljava/lang/String;Ljava/lang/String;Ljava/lang/Throwable;)V", new Object[]{tag, msg, e});
    }

    /**
     * Same as the three-argument form with no Throwable, so the remote message gets no stack-trace
     * suffix.
     */
    public static void e(String tag, String msg) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            e(tag, msg, null);
        } else {
            ipChange.ipc$dispatch("e.(Ljava/lang/String;Ljava/lang/String;)V", new Object[]{tag, msg});
        }
    }

    public static void w(String tag, String msg) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            if (getLogStatus()) {
                String logTag = sLogTag + tag;
                String logMsg = "[warning] " + msg;
                toLogcatW(logTag, logMsg, null);
                toRemoteW(logTag, logMsg);
                return;
            }
            return;
        }
        ipChange.ipc$dispatch("w.(Ljava/lang/String;Ljava/lang/String;)V", new Object[]{tag, msg});
    }

    /**
     * Formats the message with String.format before logging at info level. Format errors are
     * caught, so a bad pattern drops the message instead of throwing.
     */
    public static void inf(String tag, String format, Object... objects) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            if (getLogStatus()) {
                try {
                    // For example, ("%d items", 3) gives "3 items". A pattern such as "%d" with a
                    // String argument throws, and the catch below prints the stack trace without
                    // logging anything.
                    String msg = String.format(format, objects);
                    String logTag = sLogTag + tag;
                    String logMsg = "[info] " + msg;
                    toLogcatI(logTag, logMsg, null);
                    toRemoteI(logTag, logMsg);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } else {
            ipChange.ipc$dispatch("inf.(Ljava/lang/String;Ljava/lang/String;[Ljava/lang/Object;)V", new Object[]{tag, format, objects});
        }
    }

    public static void d(String tag, String msg) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            if (getLogStatus()) {
                String logTag = sLogTag + tag;
                String logMsg = "[debug] " + msg;
                toLogcatD(logTag, logMsg, null);
                toRemoteD(logTag, logMsg);
                return;
            }
            return;
        }
        ipChange.ipc$dispatch("d.(Ljava/lang/String;Ljava/lang/String;)V", new Object[]{tag, msg});
    }

    /**
     * Debug-level counterpart of inf, with the same formatting and the same catch.
     */
    public static void df(String tag, String format, Object... objects) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            if (getLogStatus()) {
                try {
                    String msg = String.format(format, objects);
                    String logTag = sLogTag + tag;
                    String logMsg = "[debug] " + msg;
                    toLogcatD(logTag, logMsg, null);
                    toRemoteD(logTag, logMsg);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } else {
            ipChange.ipc$dispatch("df.(Ljava/lang/String;Ljava/lang/String;[Ljava/lang/Object;)V", new Object[]{tag, format, objects});
        }
    }

    /**
     * Splits long messages into chunks of 1000 characters by recursing on the remainder. A
     * 2500-character message is written as 1000, 1000 and 500 characters. The switch is checked
     * again on each step.
     */
    private static void toLogcatD(String tag, String msg, Throwable tr) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            if (getLogStatus()) {
                if (msg.length() > 1000) {
                    // Earlier chunks get a null throwable, so tr is attached only to the last
                    // piece, written by the non-recursive branch.
                    Log.d(tag, msg.substring(0, 1000), null);
                    toLogcatD(tag, msg.substring(1000), tr);
                    return;
                }
                Log.d(tag, msg, tr);
                return;
            }
            return;
        }
        ipChange.ipc$dispatch("toLogcatD.(Ljava/lang/String;Ljava/lang/String;Ljava/lang/Throwable;)V", new Object[]{tag, msg, tr});
    }

    /**
     * Same chunking as toLogcatD, at info level.
     */
    private static void toLogcatI(String tag, String msg, Throwable tr) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            if (getLogStatus()) {
                if (msg.length() > 1000) {
                    Log.i(tag, msg.substring(0, 1000), null);
                    toLogcatI(tag, msg.substring(1000), tr);
                    return;
                }
                Log.i(tag, msg, tr);
                return;
            }
            return;
        }
        ipChange.ipc$dispatch("toLogcatI.(Ljava/lang/String;Ljava/lang/String;Ljava/lang/Throwable;)V", new Object[]{tag, msg, tr});
    }

    /**
     * Same chunking as toLogcatD, at warning level.
     */
    private static void toLogcatW(String tag, String msg, Throwable tr) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            if (getLogStatus()) {
                if (msg.length() > 1000) {
                    Log.w(tag, msg.substring(0, 1000), null);
                    toLogcatW(tag, msg.substring(1000), tr);
                    return;
                }
                Log.w(tag, msg, tr);
                return;
            }
            return;
        }
        ipChange.ipc$dispatch("toLogcatW.(Ljava/lang/String;Ljava/lang/String;Ljava/lang/Throwable;)V", new Object[]{tag, msg, tr});
    }

    /**
     * Same chunking as toLogcatD, at error level. A Throwable from e is printed only with the
     * final chunk.
     */
    private static void toLogcatE(String tag, String msg, Throwable tr) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            if (getLogStatus()) {
                if (msg.length() > 1000) {
                    Log.e(tag, msg.substring(0, 1000), null);
                    toLogcatE(tag, msg.substring(1000), tr);
                    return;
                }
                Log.e(tag, msg, tr);
                return;
            }
            return;
        }
        ipChange.ipc$dispatch("toLogcatE.(Ljava/lang/String;Ljava/lang/String;Ljava/lang/Throwable;)V", new Object[]{tag, msg, tr});
    }

    /**
     * Does not check the log switch itself. The switch is applied only when this is reached
     * through e.
     */
    public static void toRemoteE(String tag, String msg, Throwable exception) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            if (sRemoteLogAdapter == null) {
                return;
            }
            try {
                String prefix = "";
                // For example, run name "feed" and tag "JarvisWE.Net" give the remote tag "[feed]
                // JarvisWE.Net".
                if (!TextUtils.isEmpty(sRunDagName)) {
                    prefix = "[" + sRunDagName + "] ";
                }
                String remoteTag = prefix + tag;
                if (exception == null) {
                    sRemoteLogAdapter.logE(remoteTag, msg);
                } else {
                    // The message gets a newline, then the exception's own message, ":" and the
                    // printed stack trace.
                    sRemoteLogAdapter.logE(remoteTag, msg + "\n" + exceptionToMsg(exception, exception.getMessage()));
                }
            } catch (Throwable e) {
                e.printStackTrace();
            }
        } else {
            ipChange.ipc$dispatch("toRemoteE.(Ljava/lang/String;Ljava/lang/String;Ljava/lang/Throwable;)V", new Object[]{tag, msg, exception});
        }
    }

    /**
     * Warning forwarder, with the same run-name prefix and the same swallowing of adapter failures
     * as toRemoteE.
     */
    public static void toRemoteW(String tag, String msg) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            if (sRemoteLogAdapter == null) {
                return;
            }
            try {
                String prefix = "";
                if (!TextUtils.isEmpty(sRunDagName)) {
                    prefix = "[" + sRunDagName + "] ";
                }
                sRemoteLogAdapter.logW(prefix + tag, msg);
            } catch (Throwable e) {
                e.printStackTrace();
            }
        } else {
            ipChange.ipc$dispatch("toRemoteW.(Ljava/lang/String;Ljava/lang/String;)V", new Object[]{tag, msg});
        }
    }

    /**
     * Info forwarder, with the same prefix and error handling as toRemoteW.
     */
    public static void toRemoteI(String tag, String msg) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            if (sRemoteLogAdapter == null) {
                return;
            }
            try {
                String prefix = "";
                if (!TextUtils.isEmpty(sRunDagName)) {
                    prefix = "[" + sRunDagName + "] ";
                }
                sRemoteLogAdapter.logI(prefix + tag, msg);
            } catch (Throwable e) {
                e.printStackTrace();
            }
        } else {
            ipChange.ipc$dispatch("toRemoteI.(Ljava/lang/String;Ljava/lang/String;)V", new Object[]{tag, msg});
        }
    }

    /**
     * Debug forwarder, with the same prefix and error handling as toRemoteW.
     */
    public static void toRemoteD(String tag, String msg) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            if (sRemoteLogAdapter == null) {
                return;
            }
            try {
                String prefix = "";
                if (!TextUtils.isEmpty(sRunDagName)) {
                    prefix = "[" + sRunDagName + "] ";
                }
                sRemoteLogAdapter.logD(prefix + tag, msg);
            } catch (Throwable e) {
                e.printStackTrace();
            }
        } else {
            ipChange.ipc$dispatch("toRemoteD.(Ljava/lang/String;Ljava/lang/String;)V", new Object[]{tag, msg});
        }
    }

    /**
     * Builds msg, then ":", then the full stack trace of throwable. A message "boom" gives "boom:"
     * followed by the throwable's toString and its frames. A null throwable returns msg unchanged.
     */
    private static String exceptionToMsg(Throwable throwable, @Nullable String msg) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            if (throwable == null) {
                return msg;
            }
            StringWriter stringWriter = new StringWriter();
            PrintWriter printWriter = new PrintWriter(stringWriter);
            // A null msg is skipped, so the text then starts with ":".
            if (msg != null) {
                printWriter.append((CharSequence) msg);
            }
            printWriter.append((CharSequence) ":");
            throwable.printStackTrace(printWriter);
            return stringWriter.toString();
        }
        return (String) ipChange.ipc$dispatch("exceptionToMsg.(Ljava/lang/Throwable;Ljava/lang/String;)Ljava/lang/String;", new Object[]{throwable, msg});
    }
}

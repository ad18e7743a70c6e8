/*
 * Implements the RVLogger proxy by sending debug, warning and error messages to TLog on one
 * background HandlerThread, with each tag given the module prefix "Triver.". The constructor
 * starts the thread and binds a Handler to its Looper. Each logging method wraps its TLog call in
 * a Runnable and hands it to runOnLogThread, which posts it, so messages are written in posting
 * order and off the caller's thread. Errors can also go straight to Logcat on the caller's thread
 * when a switch, read once by reflection at class load, is on.
 */
package com.alibaba.triver.impl;

import android.os.Handler;
import android.os.HandlerThread;
import android.util.Log;

import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.tlog.adapter.AdapterForTLog;

/**
 * 内部实现类，具体日志输入接口，可以转发到Tlog/Logcat
 */
public class TriverLogProxyImpl implements RVLogger.Proxy {

    /**
     * When this is non-null, each method here passes its signature string and arguments to this
     * handler and returns without running its own body; each anonymous Runnable repeats the same
     * check.
     */
    public static transient volatile IpChange $ipChange;
    /**
     * Read once during class initialization; a reflection failure leaves it false, so errors are
     * not mirrored to Logcat.
     */
    private static final boolean FORCE_ENABLE_RELEASE_LOG = readForceEnableReleaseLogConfig();

    /**
     * Bound to mLogHandlerThread's Looper, so every posted Runnable runs on that single thread in
     * FIFO order.
     */
    private Handler mLogHandler;
    private HandlerThread mLogHandlerThread;
    public static final String TLOG_MODULE = "Triver";

    public TriverLogProxyImpl() {
        if (mLogHandlerThread == null) {
            // The process id in the thread name gives each process's log thread a distinct name;
            // start() must run before getLooper() below, which returns null for a thread that is
            // not yet alive.
            mLogHandlerThread = new HandlerThread("TriverLogHandlerThread-" + android.os.Process.myPid());
            mLogHandlerThread.start();
        }

        if (mLogHandler == null) {
            mLogHandler = new Handler(mLogHandlerThread.getLooper());
        }
    }

    @Override
    public void debug(final String tag, final String msg) {
        IpChange ipChange = $ipChange;
        if (ipChange != null
            && ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("debug.(Ljava/lang/String;Ljava/lang/String;)V", new Object[] { this, tag, msg });
            return;
        }

        // debug and d behave the same: both write at debug level through logd on the log thread.
        runOnLogThread(new Runnable() {
            public static transient volatile IpChange $ipChange;

            public void run() {
                IpChange ipChange = $ipChange;
                if (ipChange != null
                    && ipChange instanceof IpChange) {
                    ipChange.ipc$dispatch("run.()V", new Object[] { this });
                    return;
                }

                // The module prefix is joined to the caller's tag, e.g. tag "Engine" becomes
                // "Triver.Engine"; the other levels build their tags the same way.
                AdapterForTLog.logd(TLOG_MODULE + "." + tag, msg);
            }
        });
    }

    @Override
    public void d(final String tag, final String msg) {
        IpChange ipChange = $ipChange;
        if (ipChange != null
            && ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("d.(Ljava/lang/String;Ljava/lang/String;)V", new Object[] { this, tag, msg });
            return;
        }

        // 在日志线程中异步写入，避免阻塞调用线程
        runOnLogThread(new Runnable() {
            public static transient volatile IpChange $ipChange;

            public void run() {
                IpChange ipChange = $ipChange;
                if (ipChange != null
                    && ipChange instanceof IpChange) {
                    ipChange.ipc$dispatch("run.()V", new Object[] { this });
                    return;
                }

                AdapterForTLog.logd(TLOG_MODULE + "." + tag, msg);
            }
        });
    }

    @Override
    public void w(final String tag, final String msg, final Throwable tr) {
        IpChange ipChange = $ipChange;
        if (ipChange != null
            && ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("w.(Ljava/lang/String;Ljava/lang/String;Ljava/lang/Throwable;)V",
                new Object[] { this, tag, msg, tr });
            return;
        }

        runOnLogThread(new Runnable() {
            public static transient volatile IpChange $ipChange;

            public void run() {
                IpChange ipChange = $ipChange;
                if (ipChange != null
                    && ipChange instanceof IpChange) {
                    ipChange.ipc$dispatch("run.()V", new Object[] { this });
                    return;
                }

                AdapterForTLog.logw(TLOG_MODULE + "." + tag, msg, tr);
            }
        });
    }

    @Override
    public void e(final String tag, final String msg, final Throwable tr) {
        IpChange ipChange = $ipChange;
        if (ipChange != null
            && ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("e.(Ljava/lang/String;Ljava/lang/String;Ljava/lang/Throwable;)V",
                new Object[] { this, tag, msg, tr });
            return;
        }

        // The Logcat write is synchronous and uses the raw tag without the module prefix; the TLog
        // write below happens whether or not this branch runs.
        if (FORCE_ENABLE_RELEASE_LOG) {
            Log.e(tag, msg, tr);
        }

        runOnLogThread(new Runnable() {
            public static transient volatile IpChange $ipChange;

            public void run() {
                IpChange ipChange = $ipChange;
                if (ipChange != null
                    && ipChange instanceof IpChange) {
                    ipChange.ipc$dispatch("run.()V", new Object[] { this });
                    return;
                }

                AdapterForTLog.loge(TLOG_MODULE + "." + tag, msg, tr);
            }
        });
    }

    /**
     * Posts the runnable to the log thread; if the thread or the handler is missing, it logs a
     * fixed error to TLog on the calling thread instead, and the message is dropped.
     */
    private void runOnLogThread(final Runnable runnable) {
        IpChange ipChange = $ipChange;
        if (ipChange != null
            && ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("runOnLogThread.(Ljava/lang/Runnable;)V", new Object[] { this, runnable });
            return;
        }

        if (mLogHandlerThread == null || mLogHandler == null) {
            AdapterForTLog.loge("Triver", "TLog线程未准备好");
        } else {
            mLogHandler.post(runnable);
        }
    }

    /**
     * Looks up a static no-argument method by class name and invokes it with a null receiver; a
     * missing class or method, an exception thrown by the method, a null result or a non-Boolean
     * result all end in the catch and yield false.
     */
    private static boolean readForceEnableReleaseLogConfig() {
        try {
            return (Boolean) Class.forName("com.alibaba.triver.kit.api.utils.NativeSwitchController")
                .getMethod("enableForceReleaseErrorLog").invoke(null);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

}

/*
 * Static wrappers around android.util.Log with two gates. Each method first checks the shared
 * $ipChange hook and, if one is set, hands the call to it and returns without logging. Otherwise
 * it writes to Log only when the isDebug flag allows and the message is non-null. String overloads
 * take the tag directly, while Class overloads use the class's simple name as the tag, and
 * getStackTraceString only formats a trace and never logs.
 */
package com.taobao.message.zhouyi.databinding.anim;

import android.util.Log;

import com.android.alibaba.ip.runtime.IpChange;

public class ALog {
    /**
     * Shared by every method of the class. Each method reads it once into a local, so the null
     * test and the dispatch use the same reference even if another thread reassigns this volatile
     * field in between. The descriptor string passed along names the method and its parameter
     * types, which keeps the overloads apart.
     */
    public static transient volatile IpChange $ipChange;

    /**
     * Gates all output except e(String, String, Throwable) and getStackTraceString. It starts true
     * and nothing in this class assigns it, so without a dispatcher the gated calls do log.
     */
    private static boolean isDebug = true;

    public static void i(String tag, String msg) {
        IpChange change = $ipChange;
        if (change != null && change instanceof IpChange) {
            change.ipc$dispatch("i.(Ljava/lang/String;Ljava/lang/String;)V", new Object[]{tag, msg});
            return;
        }
        // A null message is dropped silently rather than passed to Log; an empty string is still
        // logged.
        if (isDebug && null != msg) {
            Log.i(tag, msg);
        }
    }

    public static void e(String tag, String msg) {
        IpChange change = $ipChange;
        if (change != null && change instanceof IpChange) {
            change.ipc$dispatch("e.(Ljava/lang/String;Ljava/lang/String;)V", new Object[]{tag, msg});
            return;
        }
        if (isDebug && null != msg) {
            Log.e(tag, msg);
        }
    }

    // Errors with a throwable are logged regardless of the debug flag
    public static void e(String tag, String msg, Throwable tr) {
        IpChange change = $ipChange;
        if (change != null && change instanceof IpChange) {
            change.ipc$dispatch("e.(Ljava/lang/String;Ljava/lang/String;Ljava/lang/Throwable;)V",
                    new Object[]{tag, msg, tr});
            return;
        }
        // The null message check still applies here; a null throwable with a non-null message is
        // passed on to Log as is.
        if (null != msg) {
            Log.e(tag, msg, tr);
        }
    }

    public static void d(String tag, String msg) {
        IpChange change = $ipChange;
        if (change != null && change instanceof IpChange) {
            change.ipc$dispatch("d.(Ljava/lang/String;Ljava/lang/String;)V", new Object[]{tag, msg});
            return;
        }
        if (isDebug && null != msg) {
            Log.d(tag, msg);
        }
    }

    public static void w(String tag, String msg) {
        IpChange change = $ipChange;
        if (change != null && change instanceof IpChange) {
            change.ipc$dispatch("w.(Ljava/lang/String;Ljava/lang/String;)V", new Object[]{tag, msg});
            return;
        }
        if (isDebug && null != msg) {
            Log.w(tag, msg);
        }
    }

    public static void w(String tag, Throwable tr) {
        IpChange change = $ipChange;
        if (change != null && change instanceof IpChange) {
            change.ipc$dispatch("w.(Ljava/lang/String;Ljava/lang/Throwable;)V", new Object[]{tag, tr});
            return;
        }
        // This overload has no message to test, so only isDebug gates it, and a null throwable is
        // forwarded to Log.w unchecked.
        if (isDebug) {
            Log.w(tag, tr);
        }
    }

    public static void w(String tag, String msg, Throwable tr) {
        IpChange change = $ipChange;
        if (change != null && change instanceof IpChange) {
            change.ipc$dispatch("w.(Ljava/lang/String;Ljava/lang/String;Ljava/lang/Throwable;)V",
                    new Object[]{tag, msg, tr});
            return;
        }
        if (isDebug && null != msg) {
            Log.w(tag, msg, tr);
        }
    }

    public static void v(String tag, String msg) {
        IpChange change = $ipChange;
        if (change != null && change instanceof IpChange) {
            change.ipc$dispatch("v.(Ljava/lang/String;Ljava/lang/String;)V", new Object[]{tag, msg});
            return;
        }
        if (isDebug && null != msg) {
            Log.v(tag, msg);
        }
    }

    public static void v(String tag, String msg, Throwable tr) {
        IpChange change = $ipChange;
        if (change != null && change instanceof IpChange) {
            change.ipc$dispatch("v.(Ljava/lang/String;Ljava/lang/String;Ljava/lang/Throwable;)V",
                    new Object[]{tag, msg, tr});
            return;
        }
        if (isDebug && null != msg) {
            Log.v(tag, msg, tr);
        }
    }

    public static void i(Class<?> cls, String msg) {
        IpChange change = $ipChange;
        if (change != null && change instanceof IpChange) {
            change.ipc$dispatch("i.(Ljava/lang/Class;Ljava/lang/String;)V", new Object[]{cls, msg});
            return;
        }
        if (isDebug && null != msg) {
            // The tag is the class's simple name: Outer.Inner.class gives "Inner", and an
            // anonymous class gives an empty tag. A null cls throws NullPointerException here, but
            // only after the debug and message checks have passed.
            Log.i(cls.getSimpleName(), msg);
        }
    }

    public static void e(Class<?> cls, String msg) {
        IpChange change = $ipChange;
        if (change != null && change instanceof IpChange) {
            change.ipc$dispatch("e.(Ljava/lang/Class;Ljava/lang/String;)V", new Object[]{cls, msg});
            return;
        }
        if (isDebug && null != msg) {
            Log.e(cls.getSimpleName(), msg);
        }
    }

    public static void e(Class<?> cls, String msg, Throwable tr) {
        IpChange change = $ipChange;
        if (change != null && change instanceof IpChange) {
            change.ipc$dispatch("e.(Ljava/lang/Class;Ljava/lang/String;Ljava/lang/Throwable;)V", new Object[]{cls, msg, tr});
            return;
        }
        // Unlike the String-tag overload of e with a throwable, this one is silenced when isDebug
        // is false.
        if (isDebug && null != msg) {
            Log.e(cls.getSimpleName(), msg, tr);
        }
    }

    public static void d(Class<?> cls, String msg) {
        IpChange change = $ipChange;
        if (change != null && change instanceof IpChange) {
            change.ipc$dispatch("d.(Ljava/lang/Class;Ljava/lang/String;)V", new Object[]{cls, msg});
            return;
        }
        if (isDebug && null != msg) {
            Log.d(cls.getSimpleName(), msg);
        }
    }

    public static void w(Class<?> cls, String msg) {
        IpChange change = $ipChange;
        if (change != null && change instanceof IpChange) {
            change.ipc$dispatch("w.(Ljava/lang/Class;Ljava/lang/String;)V", new Object[]{cls, msg});
            return;
        }
        if (isDebug && null != msg) {
            Log.w(cls.getSimpleName(), msg);
        }
    }

    public static void w(Class<?> cls, String msg, Throwable tr) {
        IpChange change = $ipChange;
        if (change != null && change instanceof IpChange) {
            change.ipc$dispatch("w.(Ljava/lang/Class;Ljava/lang/String;Ljava/lang/Throwable;)V", new Object[]{cls, msg, tr});
            return;
        }
        if (isDebug && null != msg) {
            Log.w(cls.getSimpleName(), msg, tr);
        }
    }

    public static void v(Class<?> cls, String msg) {
        IpChange change = $ipChange;
        if (change != null && change instanceof IpChange) {
            change.ipc$dispatch("v.(Ljava/lang/Class;Ljava/lang/String;)V", new Object[]{cls, msg});
            return;
        }
        if (isDebug && null != msg) {
            Log.v(cls.getSimpleName(), msg);
        }
    }

    public static void v(Class<?> cls, String msg, Throwable tr) {
        IpChange change = $ipChange;
        if (change != null && change instanceof IpChange) {
            change.ipc$dispatch("v.(Ljava/lang/Class;Ljava/lang/String;Ljava/lang/Throwable;)V", new Object[]{cls, msg, tr});
            return;
        }
        if (isDebug && null != msg) {
            Log.v(cls.getSimpleName(), msg, tr);
        }
    }

    public static String getStackTraceString(Exception exception) {
        IpChange change = $ipChange;
        if (change != null && change instanceof IpChange) {
            // With a dispatcher, its return value is cast to String, so a non-String result throws
            // ClassCastException.
            return (String) change.ipc$dispatch("getStackTraceString.(Ljava/lang/Exception;)Ljava/lang/String;",
                    new Object[]{exception});
        }
        // Without a dispatcher the trace text is returned whatever isDebug is; nothing is written
        // to the log.
        return Log.getStackTraceString(exception);
    }

    public static void i(String tag, String msg, Throwable tr) {
        IpChange change = $ipChange;
        if (change != null && change instanceof IpChange) {
            change.ipc$dispatch("i.(Ljava/lang/String;Ljava/lang/String;Ljava/lang/Throwable;)V",
                    new Object[]{tag, msg, tr});
            return;
        }
        // Same gate as the two-argument i(String, String): isDebug must be true and the message
        // non-null.
        if (isDebug && null != msg) Log.i(tag, msg, tr);
    }

    public static void d(String tag, String msg, Throwable tr) {
        IpChange change = $ipChange;
        if (change != null && change instanceof IpChange) {
            change.ipc$dispatch("d.(Ljava/lang/String;Ljava/lang/String;Ljava/lang/Throwable;)V",
                    new Object[]{tag, msg, tr});
            return;
        }
        // Debug-level counterpart of the overload above, under the same isDebug and null-message
        // gate.
        if (isDebug && null != msg) Log.d(tag, msg, tr);
    }
}

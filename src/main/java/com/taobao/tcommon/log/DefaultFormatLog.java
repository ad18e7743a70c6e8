/*
 * Sends log messages to Android's system log, formatting each one with the inherited fastFormat
 * before passing it to the matching android.util.Log level method. A minimum level, starting at
 * Log.WARN, decides only what isLoggable reports; the output methods do not check it themselves.
 * Every public instance method first reads the static $ipChange, and if it holds an IpChange, it
 * hands the method signature and arguments to ipc$dispatch and skips its own body.
 */
package com.taobao.tcommon.log;

import com.android.alibaba.ip.runtime.InstantReloadException;
import com.android.alibaba.ip.runtime.IpChange;

/**
 * @desc <p>Android平台下的FormatLog的默认实现</p>
 */
public class DefaultFormatLog extends FastFormatLog {
    /**
     * Being static, a dispatcher set here redirects the calls of every instance at once.
     */
    public static transient volatile IpChange $ipChange;

    /**
     * Compared against android.util.Log priority constants, so by default VERBOSE, DEBUG and INFO
     * report as not loggable.
     */
    private int mMinLevel = android.util.Log.WARN;

    @Override
    public boolean isLoggable(int level) {
        // Reading the volatile field once into a local means the instanceof check and the dispatch
        // use the same object, even if the field changes in between.
        IpChange $ipChange = DefaultFormatLog.$ipChange;
        if ($ipChange instanceof IpChange) {
            return ((Boolean) $ipChange.ipc$dispatch("isLoggable.(I)Z", new Object[]{this, new Integer(level)})).booleanValue();
        }
        // Example: with the default WARN (5), ERROR (6) gives true and INFO (4) gives false.
        return level >= this.mMinLevel;
    }

    @Override
    public void setMinLevel(int minLevel) {
        IpChange $ipChange = DefaultFormatLog.$ipChange;
        if ($ipChange instanceof IpChange) {
            $ipChange.ipc$dispatch("setMinLevel.(I)V", new Object[]{this, new Integer(minLevel)});
            return;
        }
        // Any int is accepted without a range check; a value above Log.ASSERT makes isLoggable
        // false for every standard level.
        this.mMinLevel = minLevel;
    }

    @Override
    public void v(String tag, String formatString, Object... args) {
        IpChange $ipChange = DefaultFormatLog.$ipChange;
        if ($ipChange instanceof IpChange) {
            $ipChange.ipc$dispatch("v.(Ljava/lang/String;Ljava/lang/String;[Ljava/lang/Object;)V", new Object[]{this, tag, formatString, args});
        } else {
            // There is no isLoggable check here, so the message is formatted and written whatever
            // mMinLevel holds.
            android.util.Log.v(tag, fastFormat(formatString, args));
        }
    }

    @Override
    public void d(String tag, String formatString, Object... args) {
        IpChange $ipChange = DefaultFormatLog.$ipChange;
        if ($ipChange instanceof IpChange) {
            $ipChange.ipc$dispatch("d.(Ljava/lang/String;Ljava/lang/String;[Ljava/lang/Object;)V", new Object[]{this, tag, formatString, args});
        } else {
            android.util.Log.d(tag, fastFormat(formatString, args));
        }
    }

    @Override
    public void i(String tag, String formatString, Object... args) {
        IpChange $ipChange = DefaultFormatLog.$ipChange;
        if ($ipChange instanceof IpChange) {
            $ipChange.ipc$dispatch("i.(Ljava/lang/String;Ljava/lang/String;[Ljava/lang/Object;)V", new Object[]{this, tag, formatString, args});
        } else {
            android.util.Log.i(tag, fastFormat(formatString, args));
        }
    }

    @Override
    public void w(String tag, String formatString, Object... args) {
        IpChange $ipChange = DefaultFormatLog.$ipChange;
        if ($ipChange instanceof IpChange) {
            $ipChange.ipc$dispatch("w.(Ljava/lang/String;Ljava/lang/String;[Ljava/lang/Object;)V", new Object[]{this, tag, formatString, args});
        } else {
            android.util.Log.w(tag, fastFormat(formatString, args));
        }
    }

    @Override
    public void e(String tag, String formatString, Object... args) {
        IpChange $ipChange = DefaultFormatLog.$ipChange;
        if ($ipChange instanceof IpChange) {
            $ipChange.ipc$dispatch("e.(Ljava/lang/String;Ljava/lang/String;[Ljava/lang/Object;)V", new Object[]{this, tag, formatString, args});
        } else {
            android.util.Log.e(tag, fastFormat(formatString, args));
        }
    }

    @Override
    public void e(int logType, String tag, String log) {
        IpChange $ipChange = DefaultFormatLog.$ipChange;
        if ($ipChange instanceof IpChange) {
            $ipChange.ipc$dispatch("e.(ILjava/lang/String;Ljava/lang/String;)V", new Object[]{this, new Integer(logType), tag, log});
        } else {
            // The message is written as given, without fastFormat.
            android.util.Log.e(tag, log);
        }
    }

    public static Object ipc$super(DefaultFormatLog log, String methodName, Object... args) {
        try {
            // No method name is matched, so every call ends in an InstantReloadException carrying
            // the name and its hash code.
            methodName.hashCode();
            throw new InstantReloadException(String.format("String switch could not find '%s' with hashcode %s in %s",
                    methodName, Integer.valueOf(methodName.hashCode()), "com/taobao/tcommon/log/DefaultFormatLog"));
        } catch (Throwable undeclared$) {
            // rethrow$ lets the caught throwable leave without a throws clause, and its return
            // type lets the call be written after throw.
            throw rethrow$(undeclared$);
        }
    }

    // Rethrows any throwable without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T {
        // The cast to T is erased at runtime, so checked exceptions pass through unwrapped.
        throw (T) thrown;
    }
}

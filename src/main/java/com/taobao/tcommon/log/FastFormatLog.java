package com.taobao.tcommon.log;

/**
 * A log that takes a format string and its arguments and formats only the lines it writes.
 */
public abstract class FastFormatLog {

    public abstract boolean isLoggable(int level);

    public abstract void setMinLevel(int minLevel);

    public abstract void v(String tag, String formatString, Object... args);

    public abstract void d(String tag, String formatString, Object... args);

    public abstract void i(String tag, String formatString, Object... args);

    public abstract void w(String tag, String formatString, Object... args);

    public abstract void e(String tag, String formatString, Object... args);

    public abstract void e(int logType, String tag, String log);

    /** The format string as it is when there are no arguments, else String.format of it ("%s of %d"). */
    protected String fastFormat(String formatString, Object... args) {
        if (args == null || args.length == 0) {
            return formatString;
        }
        return String.format(formatString, args);
    }
}

/*
 * Static logging front end over android.util.Log: the warn, error, info and wtf methods join their
 * varargs into one message and forward it with the tag and any throwable, returning Log's result.
 * The debug, verbose, println and stack-trace methods forward nothing and return 0 or an empty
 * string.
 */
package com.taobao.alivfsadapter.utils;

import android.util.Log;

/**
 * @see android.util.Log
 */
public class AVFSLogUtils {

    public static int w(String tag, Object... contents) {
        final Integer ret = Log.w(tag, concat(contents));
        return ret;
    }

    /**
     * Only reports Log's check; none of the methods here consult it before logging.
     */
    public static boolean isLoggable(String tag, int level) {
        return Log.isLoggable(tag, level);
    }

    public static int e(String tag, Throwable t, Object... contents) {
        final Integer ret = Log.e(tag, concat(contents), t);
        return ret;
    }

    public static int wtf(String tag, Throwable tr) {
        final Integer ret = Log.wtf(tag, tr);
        return ret;
    }

    public static int w(String tag, Throwable tr, Object... contents) {
        final Integer ret = Log.w(tag, concat(contents), tr);
        return ret;
    }

    public static int w(String tag, Throwable tr) {
        final Integer ret = Log.w(tag, tr);
        return ret;
    }

    public static int e(String tag, Object... contents) {
        final Integer ret = Log.e(tag, concat(contents));
        return ret;
    }

    public static int wtf(String tag, Throwable tr, Object... contents) {
        final Integer ret = Log.wtf(tag, concat(contents), tr);
        return ret;
    }

    public static int wtf(String tag, Object... contents) {
        final Integer ret = Log.wtf(tag, concat(contents));
        return ret;
    }

    public static int i(String tag, Object... contents) {
        final Integer ret = Log.i(tag, concat(contents));
        return ret;
    }

    public static int i(String tag, Throwable tr, Object... contents) {
        final Integer ret = Log.i(tag, concat(contents), tr);
        return ret;
    }

    /**
     * Joins contents by appending each element's string form plus a space, so ("a", 5) gives "a 5
     * " with a trailing space; null elements read as "null", an empty array gives "", and a null
     * array throws NullPointerException in the loop.
     */
    private static String concat(final Object[] contents) {
        String resultString = "";
        for (Object object : contents) {
            resultString += (object + " ");
        }
        return resultString;
    }

    /**
     * Ignores its arguments and writes nothing; callers always get 0.
     */
    public static int d(String tag, Throwable tr, Object... contents) {
        return 0;
    }

    public static int d(String tag, final Object... contents) {
        return 0;
    }

    public static String getStackTraceString(Throwable tr) {
        return "";
    }

    public static int println(int priority, String tag, Object... contents) {
        return 0;
    }

    public static int v(String tag, Throwable tr, Object... contents) {
        return 0;
    }

    public static int v(String tag, Object... contents) {
        return 0;
    }
}

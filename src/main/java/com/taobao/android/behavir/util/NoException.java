/*
 * Runs a callback and absorbs anything it throws, depending on the build. Debug builds print the
 * stack trace and rethrow. Other builds report the error, tagged with its source position, and
 * return null.
 */
package com.taobao.android.behavir.util;

import com.taobao.android.behavix.utils.Debuggable;

public class NoException {

    private static final String TAG = "NoException";

    public interface Callback<T> {
        T callback();
    }

    /**
     * Adapts a callback with no result to Callback, so exec returns null for it.
     */
    public abstract static class VoidCallback implements Callback<Void> {

        public abstract void voidCallback();

        public final Void callback() {
            voidCallback();
            return null;
        }
    }

    public static <T> T exec(Callback<T> callback) {
        try {
            return callback.callback();
        } catch (Throwable e) {
            if (Debuggable.isDebug()) {
                e.printStackTrace();
                // Rethrowing a Throwable compiles here because callback() declares no checked
                // exceptions.
                throw e;
            } else {
                ExceptionUtils.catchException(getErrorPos(e), e);
                return null;
            }
        }
    }

    /**
     * Finds the first stack frame whose class name starts with "com" and formats it as file name
     * and line, such as "Foo.java:42". It falls back to TAG when there is no throwable, no such
     * frame, or an error while reading frames.
     */
    private static String getErrorPos(Throwable e) {
        if (e == null) {
            return TAG;
        }
        String pos = TAG;
        StackTraceElement targetElement = null;
        try {
            for (StackTraceElement element : e.getStackTrace()) {
                //取第一个类名以 com 开头的栈帧
                if (element.getClassName().startsWith("com")) {
                    targetElement = element;
                    break;
                }
            }
            if (targetElement != null) {
                pos = targetElement.getFileName() + ":" + targetElement.getLineNumber();
            }
        } catch (Exception ignore) {
        }
        return pos;
    }
}

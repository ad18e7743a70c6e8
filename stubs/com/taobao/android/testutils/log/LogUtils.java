/* Stand-in for the test tools' log (outside SDK): a module, a tag and message parts, joined into one line of the
   Android log. */
package com.taobao.android.testutils.log;

import android.util.Log;

public class LogUtils {

    public static void d(String module, String tag, String... messages) {
        Log.d(module + "." + tag, join(messages));
    }

    public static void i(String module, String tag, String... messages) {
        Log.i(module + "." + tag, join(messages));
    }

    public static void e(String module, String tag, String... messages) {
        Log.e(module + "." + tag, join(messages));
    }

    private static String join(String... messages) {
        StringBuilder builder = new StringBuilder();
        if (messages != null) {
            for (String message : messages) {
                if (builder.length() > 0) {
                    builder.append(' ');
                }
                builder.append(message);
            }
        }
        return builder.toString();
    }
}

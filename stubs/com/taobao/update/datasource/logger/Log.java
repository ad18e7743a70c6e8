/* Stand-in for the update library's log (outside SDK, logging): writes to the Android log under its tag. */
package com.taobao.update.datasource.logger;

public class Log {
    private final String tag;

    public Log(String tag) {
        this.tag = tag;
    }

    public void d(String msg) {
        android.util.Log.d(tag, msg);
    }

    public void i(String msg) {
        android.util.Log.i(tag, msg);
    }

    public void w(String msg) {
        android.util.Log.w(tag, msg);
    }

    public void e(String msg) {
        android.util.Log.e(tag, msg);
    }
}

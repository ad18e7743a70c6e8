/* Stand-in for the template engine's log (outside SDK; logging): writes to the Android log. */
package com.taobao.tao.flexbox.layoutmanager.log;

import android.util.Log;

public class TNodeLog {

    public static void d(String tag, String message) {
        Log.d(tag, message);
    }
}

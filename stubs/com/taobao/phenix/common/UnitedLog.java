/* Stand-in for the image library's log (outside SDK): formats with String.format and writes through
   the library's common logger FLog, so the same minimum level holds. */
package com.taobao.phenix.common;

import android.util.Log;

import com.taobao.tcommon.log.FLog;

public class UnitedLog {

    public static void i(String tag, String format, Object... args) {
        if (FLog.isLoggable(Log.INFO)) {
            Log.i(tag, String.format(format, args));
        }
    }
}

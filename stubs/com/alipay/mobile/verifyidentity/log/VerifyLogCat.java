/* Stand-in for the verify-identity SDK's log (outside SDK): writes to android.util.Log. */
package com.alipay.mobile.verifyidentity.log;

import android.util.Log;

public class VerifyLogCat {

    public static void i(String tag, String msg) {
        Log.i(tag, msg);
    }

    public static void w(String tag, String msg) {
        Log.w(tag, msg);
    }
}

/* Stand-in for the IM base library's user tracking (outside SDK, analytics): nothing is sent; page
 * visits and clicks are written to android.util.Log. */
package com.alibaba.wxlib.util.ut;

import android.app.Activity;
import android.util.Log;

public class UTWrapper {

    private static final String TAG = "UTWrapper";

    public static void controlClick(String pageName, String controlName) {
        Log.d(TAG, "click " + pageName + " " + controlName);
    }

    public static void controlClick(String pageName, String controlName, String extra, java.util.Map<String, String> args) {
        Log.d(TAG, "click " + pageName + " " + controlName + " " + extra + " " + args);
    }

    public static void enterPage(Activity activity, String pageName) {
        Log.d(TAG, "enter " + pageName + " " + activity);
    }

    public static void leavePage(Activity activity) {
        Log.d(TAG, "leave " + activity);
    }
}

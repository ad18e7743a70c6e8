/* Stand-in for the user behaviour tracking SDK (outside SDK, analytics): page enter and leave are
 * only logged. */
package com.taobao.android.behavix;

import android.util.Log;

public class UserActionTrack {

    private static final String TAG = "UserActionTrack";

    public static void commitEnter(String scene, String actionName, Object context) {
        Log.d(TAG, "enter " + scene + " " + actionName);
    }

    public static void commitLeave(String scene, String actionName, Object context) {
        Log.d(TAG, "leave " + scene + " " + actionName);
    }
}

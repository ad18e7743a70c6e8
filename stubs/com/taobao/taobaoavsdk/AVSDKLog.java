/* Stand-in for the audio/video SDK's log (outside SDK): error lines go to the Android log under the caller's tag. */
package com.taobao.taobaoavsdk;

import android.util.Log;

public class AVSDKLog {
    public static void e(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
    }
}

/* Stand-in for the phone maker's push client (outside SDK; push channel): push channels are not connected in this
 * build, so registering and unregistering only log. */
package com.xiaomi.mipush.sdk;

import android.content.Context;
import android.util.Log;

public class MiPushClient {

    public static void registerPush(Context context, String appId, String appKey) {
        Log.i("MiPushClient", "push channel not connected; register skipped");
    }

    public static void unregisterPush(Context context) {
        Log.i("MiPushClient", "push channel not connected; unregister skipped");
    }
}

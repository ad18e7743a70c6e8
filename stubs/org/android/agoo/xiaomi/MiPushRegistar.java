/* Stand-in for the push service's xiaomi channel registration (outside SDK): push channels are not connected in this build, so registering only logs. */
package org.android.agoo.xiaomi;

import android.app.Application;
import android.util.Log;

public class MiPushRegistar {

    public static void register(Application application, String appId, String appKey) {
        Log.i("MiPushRegistar", "push channel not connected; register skipped");
    }
}

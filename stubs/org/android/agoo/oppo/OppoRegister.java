/* Stand-in for the push service's oppo channel registration (outside SDK): push channels are not connected in this build, so registering only logs. */
package org.android.agoo.oppo;

import android.app.Application;
import android.util.Log;

public class OppoRegister {

    public static void register(Application application, String appId, String appKey) {
        Log.i("OppoRegister", "push channel not connected; register skipped");
    }
}

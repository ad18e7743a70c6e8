/* Stand-in for the push service's huawei channel registration (outside SDK): push channels are not connected in this build, so registering only logs. */
package org.android.agoo.huawei;

import android.app.Application;
import android.util.Log;

public class HuaWeiRegister {

    public static void register(Application application) {
        Log.i("HuaWeiRegister", "push channel not connected; register skipped");
    }
}

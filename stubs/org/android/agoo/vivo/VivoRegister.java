/* Stand-in for the push service's vivo channel registration (outside SDK): push channels are not connected in this build, so registering only logs. */
package org.android.agoo.vivo;

import android.app.Application;
import android.util.Log;

public class VivoRegister {

    public static void register(Application application) {
        Log.i("VivoRegister", "push channel not connected; register skipped");
    }
}

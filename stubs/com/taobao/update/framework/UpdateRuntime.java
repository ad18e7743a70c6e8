/* Stand-in for the update SDK's runtime (outside SDK): the application context the updater works with, set at
   its start or else taken from the running application. */
package com.taobao.update.framework;

import android.content.Context;

public class UpdateRuntime {

    private static volatile Context sContext;

    public static void init(Context context) {
        sContext = context.getApplicationContext();
    }

    public static Context getContext() {
        if (sContext == null) {
            try {
                sContext = (Context) Class.forName("android.app.ActivityThread").getMethod("currentApplication").invoke(null);
            } catch (Exception e) {
                // no running application
            }
        }
        return sContext;
    }
}

/* Stand-in for the remote-config SDK's global state (outside SDK): the context the config service runs in. */
package com.taobao.orange;

import android.content.Context;

public class GlobalOrange {
    private static volatile Context sContext;

    public static Context getContext() {
        return sContext;
    }

    public static void setContext(Context context) {
        sContext = context == null ? null : context.getApplicationContext();
    }
}

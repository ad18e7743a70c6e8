/* Stand-in for the content-risk SDK's context (outside SDK): keeps the application and the app's ttid for the
 * services. */
package com.alibaba.security.ccrc.service;

import android.content.Context;

public class CcrcContext {

    private static Context sContext;
    private static String sTtid;

    public static void init(Context context, String ttid) {
        sContext = context.getApplicationContext();
        sTtid = ttid;
    }
}

/* Stand-in for the on-device compute SDK's context holder (outside SDK): the application context, set by the host
   or else taken from the running application. */
package com.tmall.android.dai.internal;

import android.content.Context;

public class SdkContext {

    private static final SdkContext INSTANCE = new SdkContext();
    private volatile Context context;

    public static SdkContext getInstance() {
        return INSTANCE;
    }

    public void setContext(Context context) {
        this.context = context == null ? null : context.getApplicationContext();
    }

    public Context getContext() {
        if (context == null) {
            try {
                Object app = Class.forName("android.app.ActivityThread").getMethod("currentApplication").invoke(null);
                if (app instanceof Context) {
                    context = (Context) app;
                }
            } catch (Exception e) {
                // no running application
            }
        }
        return context;
    }
}

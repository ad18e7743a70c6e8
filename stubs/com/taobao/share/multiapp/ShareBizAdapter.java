/* Stand-in for the share kit's host adapter (outside SDK): tells the share kit about the app it runs in; here
   the app environment gives this process's application. */
package com.taobao.share.multiapp;

import android.app.Application;

public class ShareBizAdapter {
    private static final ShareBizAdapter sInstance = new ShareBizAdapter();
    private final AppEnv mAppEnv = new AppEnv();

    public static ShareBizAdapter getInstance() {
        return sInstance;
    }

    public AppEnv getAppEnv() {
        return mAppEnv;
    }

    public static class AppEnv {
        public Application getApplication() {
            return com.taobao.tao.Globals.getApplication();
        }
    }
}
